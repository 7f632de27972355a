// Stand-in for the app's back end: downloads (/downFile, /getDownCategory) and the small files it serves for them.
package apiserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Tables: "downFiles" (what can be downloaded, as the app's DownFile: mId, title, detailType, fun
 * (4 audio, 1 video, 26 image), fileType (1 audio, 2 a plain file, 3/4 m3u8), coverImg, file = the
 * key it is served at under /files/) and "downCategories" (MenuCategory rows: id, name, remenType,
 * the tabs of the downloads screen).
 * /downFile: TrStatic.fetchDownInfo sends mId and fun with blank names (dropped), so the item is
 * the one with the named mId when a caller sends it, else the first with the detailType sent.
 * The reply is the DownFile as data, its url the file's address and fileSize its length; an item
 * not found is typeCode 1004 (the app shows msg and stops).
 * Files: at start the server makes the files of "downFiles" that it can make and doesn't hold yet
 * (a .wav key: a short tone; a .png key: a small picture); any other key stays missing, so a
 * download of it gets 404.
 */
public class DownApi {

    static void register(ApiServer server) {
        server.route("/downFile", DownApi::downFile);
        server.route("/getDownCategory", DownApi::getDownCategory);
        makeFiles(server.getStore());
    }

    static void downFile(ApiCall call) {
        ApiStore store = call.store();
        JsonObject item = store.find("downFiles", "mId", call.param("mId"));
        if (item == null) {
            item = store.find("downFiles", "detailType", call.param("detailType"));
        }
        if (item == null) {
            call.fail(1004, "没有找到要下载的文件");
            return;
        }
        JsonObject data = item.deepCopy();
        data.remove("file");
        String key = ApiStore.text(item, "file");
        data.addProperty("url", call.server().getFileUrlPrefix() + key);
        ApiStore.StoredFile file = store.file(key);
        if (file != null) {
            data.addProperty("fileSize", String.valueOf(file.data.length));
        }
        call.ok(data);
    }

    static void getDownCategory(ApiCall call) {
        call.okList(ApiStore.toArray(call.store().table("downCategories")));
    }

    // ---- files ----

    static void makeFiles(ApiStore store) {
        for (JsonObject item : store.table("downFiles")) {
            String key = ApiStore.text(item, "file");
            if (key == null || store.file(key) != null) continue;
            try {
                if (key.endsWith(".wav")) {
                    store.putFile(new ApiStore.StoredFile(key, "audio/wav", wav(440), UploadApi.etag(wav(440))));
                } else if (key.endsWith(".png")) {
                    store.putFile(new ApiStore.StoredFile(key, "image/png", png(16, 16), UploadApi.etag(png(16, 16))));
                }
            } catch (Exception e) {
                throw new IllegalStateException("can't make " + key, e);
            }
        }
    }

    /** Half a second of a sine tone, 8 kHz mono 8-bit PCM. */
    static byte[] wav(int hertz) {
        int rate = 8000;
        int samples = rate / 2;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples);
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        writeLittle(out, 36 + samples, 4);
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        writeLittle(out, 16, 4);
        writeLittle(out, 1, 2);
        writeLittle(out, 1, 2);
        writeLittle(out, rate, 4);
        writeLittle(out, rate, 4);
        writeLittle(out, 1, 2);
        writeLittle(out, 8, 2);
        out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        writeLittle(out, samples, 4);
        for (int i = 0; i < samples; i++) {
            out.write((int) (128 + 100 * Math.sin(2 * Math.PI * hertz * i / rate)));
        }
        return out.toByteArray();
    }

    /** An RGB picture, red fading to blue from left to right. */
    static byte[] png(int width, int height) {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            pixels.write(0);
            for (int x = 0; x < width; x++) {
                pixels.write(255 - 255 * x / Math.max(1, width - 1));
                pixels.write(64);
                pixels.write(255 * x / Math.max(1, width - 1));
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(pixels.toByteArray());
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();

        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeBig(header, width);
        writeBig(header, height);
        header.write(8);
        header.write(2);
        header.write(0);
        header.write(0);
        header.write(0);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        writeBig(out, data.length);
        out.writeBytes(name);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        writeBig(out, (int) crc.getValue());
    }

    private static void writeBig(ByteArrayOutputStream out, int value) {
        for (int i = 3; i >= 0; i--) out.write((value >> (8 * i)) & 0xff);
    }

    private static void writeLittle(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) out.write((value >> (8 * i)) & 0xff);
    }
}
