// Stand-in for Qiniu's upload host (the form upload of qiniu-android-sdk 7.3.15) and for the file host that serves the uploads back.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * /qiniuToken?key=: an upload token in Qiniu's form accessKey:sign:policy (policy = URL-safe
 * Base64 of {"scope":"bucket[:key]","deadline":seconds}), the form the SDK's UpToken.parse
 * accepts; the reply is {"token":...} at the top (QiniuBean) inside a ResultBean.
 * POST / (multipart: token, key, crc32, file; what FormUploader sends to its zone's up host):
 * checks the token and stores the file under key (the content's hash when no key is sent);
 * replies like Qiniu, {"hash","key"} with an X-Reqid header, or {"error"} with Qiniu's status.
 * GET /files/{key}: the stored file, with byte ranges for media players.
 */
public class UploadApi {

    private static final int BLOCK = 4 * 1024 * 1024;

    static void register(ApiServer server) {
        server.route("/qiniuToken", UploadApi::qiniuToken);
        // TrStatic.fetchQiniuToken asks the API root itself (apiUrl + a blank path)
        server.route("", UploadApi::qiniuToken);
        server.route("/", UploadApi::upload);
        server.routePrefix(ApiServer.FILES_PATH, UploadApi::file);
    }

    static void qiniuToken(ApiCall call) throws Exception {
        JsonObject reply = ApiCall.resultBean(1, "", null, null);
        reply.addProperty("token", uploadToken(call.store(), call.param("key")));
        call.json(200, reply);
    }

    /** An upload token for the key (null or empty: any key), valid for seed qiniu.tokenSeconds. */
    public static String uploadToken(ApiStore store, String key) throws Exception {
        JsonObject qiniu = store.object("qiniu");
        JsonObject policy = new JsonObject();
        String bucket = ApiStore.text(qiniu, "bucket");
        policy.addProperty("scope", key == null || key.isEmpty() ? bucket : bucket + ":" + key);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + qiniu.get("tokenSeconds").getAsLong());
        String encodedPolicy = base64(policy.toString().getBytes(StandardCharsets.UTF_8));
        return ApiStore.text(qiniu, "accessKey") + ":" + sign(store, encodedPolicy) + ":" + encodedPolicy;
    }

    static void upload(ApiCall call) throws Exception {
        call.replyHeader("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        if (!"POST".equals(call.method())) {
            error(call, 405, "only POST is accepted");
            return;
        }
        // The crc32 part is never read here, unlike Qiniu's form upload, which checks the received
        // content against the crc32 when one is sent.
        String token = call.param("token");
        ApiCall.Part file = call.part("file");
        if (token == null) {
            error(call, 401, "token not specified");
            return;
        }
        if (file == null) {
            error(call, 400, "file not specified");
            return;
        }
        JsonObject policy = checkToken(call.store(), token);
        if (policy == null) {
            error(call, 401, "bad token");
            return;
        }
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            error(call, 401, "expired token");
            return;
        }
        String hash = etag(file.data);
        String key = call.has("key") ? call.param("key") : hash;
        String scope = ApiStore.text(policy, "scope");
        int colon = scope.indexOf(':');
        if (colon >= 0 && !scope.substring(colon + 1).equals(key)) {
            error(call, 403, "key doesn't match with scope");
            return;
        }
        ApiStore.StoredFile had = call.store().file(key);
        if (had != null && colon < 0 && !had.hash.equals(hash)) {
            error(call, 614, "file exists");
            return;
        }
        String mimeType = URLConnection.guessContentTypeFromName(key);
        if (mimeType == null) {
            mimeType = file.contentType == null ? "application/octet-stream" : file.contentType;
        }
        call.store().putFile(new ApiStore.StoredFile(key, mimeType, file.data, hash));
        // The reply is always just hash and key, since only scope and deadline are read from the
        // policy; on Qiniu, a returnBody in the put policy shapes the reply, and other policy
        // fields such as size limits are enforced.
        JsonObject reply = new JsonObject();
        reply.addProperty("hash", hash);
        reply.addProperty("key", key);
        call.reply(200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void file(ApiCall call) {
        ApiStore.StoredFile stored = call.store().file(call.rest());
        if (stored == null) {
            call.reply(404, "text/plain; charset=utf-8", ("no file " + call.rest()).getBytes(StandardCharsets.UTF_8));
            return;
        }
        call.replyHeader("Accept-Ranges", "bytes");
        call.replyHeader("ETag", "\"" + stored.hash + "\"");
        int length = stored.data.length;
        String range = call.header("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",") && length > 0) {
            String[] ends = range.substring("bytes=".length()).trim().split("-", -1);
            try {
                int first;
                int last;
                if (ends[0].isEmpty()) {
                    first = Math.max(0, length - Integer.parseInt(ends[1]));
                    last = length - 1;
                } else {
                    first = Integer.parseInt(ends[0]);
                    last = ends[1].isEmpty() ? length - 1 : Math.min(length - 1, Integer.parseInt(ends[1]));
                }
                if (first > last || first >= length) {
                    call.replyHeader("Content-Range", "bytes */" + length);
                    call.reply(416, stored.mimeType, new byte[0]);
                    return;
                }
                call.replyHeader("Content-Range", "bytes " + first + "-" + last + "/" + length);
                call.reply(206, stored.mimeType, Arrays.copyOfRange(stored.data, first, last + 1));
                return;
            } catch (NumberFormatException e) {
                // not a range we read: the whole file
            }
        }
        call.reply(200, stored.mimeType, stored.data);
    }

    private static void error(ApiCall call, int status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", message);
        call.reply(status, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The token's policy when this server signed it, else null. */
    private static JsonObject checkToken(ApiStore store, String token) throws Exception {
        String[] pieces = token.split(":");
        if (pieces.length != 3 || !pieces[0].equals(ApiStore.text(store.object("qiniu"), "accessKey"))) {
            return null;
        }
        if (!MessageDigest.isEqual(pieces[1].getBytes(StandardCharsets.UTF_8), sign(store, pieces[2]).getBytes(StandardCharsets.UTF_8))) {
            return null;
        }
        try {
            JsonElement policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(pieces[2]), StandardCharsets.UTF_8));
            return policy.isJsonObject() && policy.getAsJsonObject().has("scope") && policy.getAsJsonObject().has("deadline")
                    ? policy.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** HMAC-SHA1 with this store's secret (made at first use, never sent). */
    private static String sign(ApiStore store, String encodedPolicy) throws Exception {
        // The signing secret is made at random and kept in this store, so only tokens this server
        // issued pass; on Qiniu, tokens are signed with the account's secret key.
        String secret = store.text("qiniuSecret");
        if (secret == null) {
            byte[] random = new byte[20];
            new SecureRandom().nextBytes(random);
            secret = base64(random);
            store.putValue("qiniuSecret", new com.google.gson.JsonPrimitive(secret));
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return base64(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
    }

    /** Qiniu's file hash: SHA-1 of the content (one 4 MB block) or of the blocks' SHA-1s, behind a marker byte, URL-safe Base64. */
    static String etag(byte[] data) throws Exception {
        byte[] digest;
        byte marker;
        if (data.length <= BLOCK) {
            digest = MessageDigest.getInstance("SHA-1").digest(data);
            marker = 0x16;
        } else {
            MessageDigest all = MessageDigest.getInstance("SHA-1");
            for (int at = 0; at < data.length; at += BLOCK) {
                MessageDigest block = MessageDigest.getInstance("SHA-1");
                block.update(data, at, Math.min(BLOCK, data.length - at));
                all.update(block.digest());
            }
            digest = all.digest();
            marker = (byte) 0x96;
        }
        byte[] tagged = new byte[digest.length + 1];
        tagged[0] = marker;
        System.arraycopy(digest, 0, tagged, 1, digest.length);
        return base64(tagged);
    }

    private static String base64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }
}
