// Stand-in for the app's back end: downloads (/downFile, /getDownCategory) and the small files it serves for them.
package apiserver;

import com.google.gson.JsonObject;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.HashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Tables: "downFiles" (what can be downloaded, as the app's DownFile: mId = the song's or video's,
 * title, detailType, fun (4 audio, 1 video, 26 image), fileType (1 audio, 2 a plain file, 3/4
 * m3u8), coverImg, file = the key it is served at under /files/) and "downCategories" (MenuCategory
 * rows: id, name, remenType, the tabs of the downloads screen).
 * /downFile: TrStatic.fetchDownInfo names the item only under blank names, so the item is the one
 * whose mId a value sent holds, else the one the caller has open (CollectApi.lastViewed).
 * The reply is the DownFile as data, its url the file's address and fileSize its length; an item
 * not found is typeCode 1004 (the app shows msg and stops).
 * The address is on a file host of its own (nanohttpd, whole files or a byte range), which writes its
 * header names as real servers do: the download service reads "Content-Length" by its exact name,
 * and the JDK's server sends it as "Content-length". A fetchDownInfo address holding "9999" would
 * be rewritten by the app, so the host's port never holds it.
 * Files: at start the server makes the files of "downFiles" that it can make and doesn't hold yet
 * (a .wav key: a short tone; a .png key: a small picture); any other key stays missing, so a
 * download of it gets 404.
 */
public class DownApi {

    private static final Map<ApiServer, NanoHTTPD> FILE_HOSTS = new HashMap<>();

    static void register(ApiServer server) {
        server.route("/downFile", DownApi::downFile);
        server.route("/getDownCategory", DownApi::getDownCategory);
        makeFiles(server.getStore());
    }

    static void downFile(ApiCall call) throws IOException {
        ApiStore store = call.store();
        JsonObject item = null;
        for (String value : call.sent("mId")) {
            if (item == null) item = store.find("downFiles", "mId", value);
        }
        if (item == null) {
            item = store.find("downFiles", "mId", CollectApi.lastViewed(call));
        }
        if (item == null) {
            call.fail(1004, "没有找到要下载的文件");
            return;
        }
        JsonObject data = item.deepCopy();
        data.remove("file");
        String key = ApiStore.text(item, "file");
        data.addProperty("url", fileHost(call.server()) + key);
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

    /** The address of the server's download file host, started on first use: GET /{key} is the stored file (or the Range asked for) or 404. */
    static String fileHost(ApiServer server) throws IOException {
        synchronized (FILE_HOSTS) {
            NanoHTTPD host = FILE_HOSTS.get(server);
            if (host == null) {
                int port = 0;
                while (port == 0 || String.valueOf(port).contains("9999")) {
                    try (ServerSocket probe = new ServerSocket(0)) {
                        port = probe.getLocalPort();
                    }
                }
                host = new NanoHTTPD(ApiServer.HOST, port) {
                    @Override
                    public Response serve(IHTTPSession session) {
                        ApiStore.StoredFile file;
                        synchronized (server.getStore()) {
                            file = server.getStore().file(session.getUri().substring(1));
                        }
                        if (file == null) {
                            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "no file " + session.getUri());
                        }
                        String range = session.getHeaders().get("range");
                        if (range == null || !range.startsWith("bytes=")) {
                            return newFixedLengthResponse(Response.Status.OK, file.mimeType, new ByteArrayInputStream(file.data), file.data.length);
                        }
                        String[] ends = range.substring(6).split("-", -1);
                        int from = Integer.parseInt(ends[0]);
                        int to = ends[1].isEmpty() ? file.data.length - 1 : Math.min(Integer.parseInt(ends[1]), file.data.length - 1);
                        Response part = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, file.mimeType,
                                new ByteArrayInputStream(file.data, from, to - from + 1), to - from + 1);
                        part.addHeader("Content-Range", "bytes " + from + "-" + to + "/" + file.data.length);
                        return part;
                    }
                };
                host.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
                FILE_HOSTS.put(server, host);
            }
            return "http://" + ApiServer.HOST + ":" + host.getListeningPort() + "/";
        }
    }

    /** Stops the server's download file host, if one was started. */
    static void stopFileHost(ApiServer server) {
        synchronized (FILE_HOSTS) {
            NanoHTTPD host = FILE_HOSTS.remove(server);
            if (host != null) {
                host.stop();
            }
        }
    }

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
