// Stand-in for the app's back end: music (song pages, details and lyrics, the opera radio, song sheets, collects, play errors) and the short tones it serves as media.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Tables: "songs" (XimaMp3 rows: mId, title, name, coverLarge, coverMiddle, playUrl64, duration,
 * playtimes, detailType, fun, mp3Type, lrc), "shouyinji" (the opera radio, same fields), "folders"
 * (song and book sheets: mId, uuid, name, summary, fun, coverImg, sImages, videoUrl, createTime),
 * "folderItems" (folderMId, songMId, createTime), "collects" (shared with SquareApi: uuid,
 * collectId, collectType, title, coverImg, detailType) and "playErrors" (videoMId, fun, summary).
 * A playUrl64 that starts with "/" is a file of this server: it is answered as an absolute URL.
 * Media: /media/tone/{hertz}-{seconds}.wav is a tone made on each request.
 */
public class MusicApi {

    static final int PAGE = 20;

    static void register(ApiServer server) {
        server.route("/mp3detail", MusicApi::mp3detail);
        server.route("/newChangshiLrc", MusicApi::newChangshiLrc);
        server.route("/shouyinjiList", MusicApi::shouyinjiList);
        server.route("/Ncollect", MusicApi::nCollect);
        server.route("/insertErrorVideo", MusicApi::insertErrorVideo);
        server.route("/getFolderList", MusicApi::getFolderList);
        server.route("/createFolder", MusicApi::createFolder);
        server.route("/insertFolderRelation", MusicApi::insertFolderRelation);
        server.route("/folderItemList", MusicApi::folderItemList);
        server.route("/alubumMIdDetail", MusicApi::alubumMIdDetail);
        server.route("/delAlbum", MusicApi::delAlbum);
        server.routePrefix("/media/tone/", MusicApi::tone);
    }

    // ---- songs ----

    /**
     * Two callers: the player asks with mId and gets the song's Mp3Info as data (what it may do,
     * and whether the caller collected it); the music service pages the list with albumId and
     * page and gets the songs as dataList.
     */
    static void mp3detail(ApiCall call) {
        JsonObject data = null;
        String mId = call.param("mId");
        if (notEmpty(mId)) {
            JsonObject song = call.store().find("songs", "mId", mId);
            if (song == null) {
                call.fail(0, "歌曲不存在");
                return;
            }
            data = new JsonObject();
            data.addProperty("canCollect", 1);
            data.addProperty("canDown", notEmpty(ApiStore.text(song, "playUrl64")) ? 1 : 2);
            data.addProperty("canDownMsg", "该曲目暂不支持下载");
            data.addProperty("canShare", 1);
            data.addProperty("canCommit", 1);
            data.addProperty("canGeCi", notEmpty(ApiStore.text(song, "lrc")) ? 1 : 2);
            data.addProperty("canGeCiMsg", "暂无歌词");
            data.addProperty("collected", findCollect(call.store(), viewer(call), mId, null) != null ? 1 : 0);
        }
        JsonArray list = new JsonArray();
        if (call.has("albumId") || call.has("page")) {
            list = page(call, call.store().table("songs"));
        }
        call.json(200, ApiCall.resultBean(1, "", data, list));
    }

    /** mId: the song's lyrics (LRC text) in msg; an empty msg when it has none. */
    static void newChangshiLrc(ApiCall call) {
        JsonObject song = call.store().find("songs", "mId", call.param("mId"));
        if (song == null) {
            song = call.store().find("shouyinji", "mId", call.param("mId"));
        }
        String lrc = song == null ? null : ApiStore.text(song, "lrc");
        call.json(200, ApiCall.resultBean(1, lrc == null ? "" : lrc, null, null));
    }

    /** The opera radio stations, one page. */
    static void shouyinjiList(ApiCall call) {
        call.okList(page(call, call.store().table("shouyinji")));
    }

    /**
     * status 1 collects, 2 un-collects. The app sends the id and type with blank names, so a
     * collect is keyed by collectId (or a photo's parentMId) when one is named, else by the title it sends.
     */
    static void nCollect(ApiCall call) {
        ApiStore store = call.store();
        String uuid = viewer(call);
        if (store.find("users", "uuid", uuid) == null) {
            call.fail(1003, "请先登录");
            return;
        }
        String collectId = call.param("collectId", call.param("parentMId"));
        String title = call.param("title");
        JsonObject row = findCollect(store, uuid, collectId, title);
        if (call.intParam("status", 1) == 1) {
            if (row == null) {
                row = new JsonObject();
                row.addProperty("uuid", uuid);
                row.addProperty("collectId", collectId == null ? idByTitle(store, title) : collectId);
                row.addProperty("collectType", call.param("collectType", "4"));
                row.addProperty("title", title);
                row.addProperty("coverImg", call.param("coverImg", ""));
                row.addProperty("summary", call.param("summary", ""));
                row.addProperty("detailType", call.param("detailType", ""));
                row.addProperty("createTime", System.currentTimeMillis());
                store.insert("collects", row);
            }
            call.ok(null, "收藏成功");
        } else {
            if (row != null) store.remove("collects", row);
            call.ok(null, "已取消收藏");
        }
    }

    /** videoMId, fun, summary (the failed URL): kept for the admins. */
    static void insertErrorVideo(ApiCall call) {
        JsonObject row = new JsonObject();
        row.addProperty("videoMId", call.param("videoMId", ""));
        row.addProperty("fun", call.param("fun", ""));
        row.addProperty("summary", call.param("summary", ""));
        row.addProperty("uuid", viewer(call));
        row.addProperty("createTime", System.currentTimeMillis());
        call.store().insert("playErrors", row);
        call.ok(null, "已反馈");
    }

    // ---- song sheets ----

    /**
     * The sheets of queryUuid (else the caller) with the fun asked for, newest first, one page;
     * with mId (a song) each sheet holding it is marked checked = 1.
     */
    static void getFolderList(ApiCall call) {
        ApiStore store = call.store();
        String owner = notEmpty(call.param("queryUuid")) ? call.param("queryUuid") : viewer(call);
        String fun = call.param("fun");
        String songMId = call.param("mId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject folder : newestFirst(store.table("folders"))) {
            if (!owner.equals(ApiStore.text(folder, "uuid"))) continue;
            if (notEmpty(fun) && !fun.equals(ApiStore.text(folder, "fun"))) continue;
            rows.add(folder);
        }
        JsonArray list = new JsonArray();
        for (JsonObject folder : pageRows(call, rows)) {
            JsonObject view = folder.deepCopy();
            view.addProperty("checked", notEmpty(songMId) && findItem(store, ApiStore.text(folder, "mId"), songMId) != null ? 1 : 0);
            list.add(view);
        }
        call.okList(list);
    }

    /**
     * name (a sheet with no name is refused), summary, fun, cover/videoUrl or sImages; with
     * albumMId an own sheet is edited instead. data: the sheet.
     */
    static void createFolder(ApiCall call) {
        ApiStore store = call.store();
        String uuid = viewer(call);
        if (store.find("users", "uuid", uuid) == null) {
            call.fail(1003, "请先登录");
            return;
        }
        String name = call.param("name");
        if (name == null || name.trim().isEmpty()) {
            call.fail(0, "请填写名称");
            return;
        }
        JsonObject folder = store.find("folders", "mId", call.param("albumMId"));
        if (folder != null && !uuid.equals(ApiStore.text(folder, "uuid"))) {
            call.fail(0, "只能修改自己的歌单");
            return;
        }
        if (folder == null) {
            folder = new JsonObject();
            folder.addProperty("mId", UUID.randomUUID().toString().replace("-", ""));
            folder.addProperty("uuid", uuid);
            folder.addProperty("createTime", System.currentTimeMillis());
            store.insert("folders", folder);
        }
        folder.addProperty("name", name.trim());
        folder.addProperty("title", name.trim());
        folder.addProperty("summary", call.param("summary", ""));
        folder.addProperty("fun", call.intParam("fun", 4));
        String images = call.param("sImages", "");
        String cover = call.hasValue("cover") ? call.param("cover") : images.split(",")[0];
        folder.addProperty("coverImg", fileUrl(call, cover));
        JsonArray imageList = new JsonArray();   // a list, as the app's SquareBean reads it
        for (String key : images.split(",")) if (!key.isEmpty()) imageList.add(key);
        folder.add("sImages", imageList);
        folder.addProperty("videoUrl", call.param("videoUrl", ""));
        call.ok(folder.deepCopy(), "创建成功");
    }

    /**
     * song_mId and mIdListStr ("a,b," the caller's sheets that now hold it): the song is put in
     * those sheets and taken out of the caller's other sheets of the same fun.
     */
    static void insertFolderRelation(ApiCall call) {
        ApiStore store = call.store();
        String uuid = viewer(call);
        String songMId = call.param("song_mId");
        if (!notEmpty(songMId)) {
            call.fail(0, "缺少歌曲");
            return;
        }
        List<String> chosen = Arrays.asList(call.param("mIdListStr", "").split(","));
        String fun = call.param("fun");
        JsonArray list = new JsonArray();
        for (JsonObject folder : store.findAll("folders", "uuid", uuid)) {
            if (notEmpty(fun) && !fun.equals(ApiStore.text(folder, "fun"))) continue;
            String folderMId = ApiStore.text(folder, "mId");
            JsonObject item = findItem(store, folderMId, songMId);
            if (chosen.contains(folderMId)) {
                if (item == null) {
                    item = new JsonObject();
                    item.addProperty("folderMId", folderMId);
                    item.addProperty("songMId", songMId);
                    item.addProperty("detailType", call.param("detailType", ""));
                    item.addProperty("createTime", System.currentTimeMillis());
                    store.insert("folderItems", item);
                }
                list.add(folder.deepCopy());
            } else if (item != null) {
                store.remove("folderItems", item);
            }
        }
        call.okList(list);
    }

    /** folder_mId: the sheet's songs, most recently added first, one page. */
    static void folderItemList(ApiCall call) {
        ApiStore store = call.store();
        List<JsonObject> songs = new ArrayList<>();
        for (JsonObject item : newestFirst(store.findAll("folderItems", "folderMId", call.param("folder_mId")))) {
            JsonObject song = store.find("songs", "mId", ApiStore.text(item, "songMId"));
            if (song == null) song = store.find("shouyinji", "mId", ApiStore.text(item, "songMId"));
            if (song != null) songs.add(song);
        }
        call.okList(page(call, songs));
    }

    /** albumMId: the sheet as an AlbumBean (canSave/canDel for its owner). */
    static void alubumMIdDetail(ApiCall call) {
        JsonObject folder = call.store().find("folders", "mId", call.param("albumMId"));
        if (folder == null) {
            call.fail(0, "歌单不存在或已删除");
            return;
        }
        JsonObject view = folder.deepCopy();
        boolean own = viewer(call).equals(ApiStore.text(folder, "uuid"));
        view.addProperty("canSave", own);
        // a user's default photo album (PhotoApi) is never deleted
        view.addProperty("canDel", own && !"true".equals(ApiStore.text(folder, "isDefault")));
        call.ok(view);
    }

    /** albumMId: deletes an own sheet with its items. */
    static void delAlbum(ApiCall call) {
        ApiStore store = call.store();
        JsonObject folder = store.find("folders", "mId", call.param("albumMId"));
        if (folder == null) {
            call.fail(0, "歌单不存在或已删除");
        } else if (!viewer(call).equals(ApiStore.text(folder, "uuid"))) {
            call.fail(0, "只能删除自己的歌单");
        } else {
            for (JsonObject item : store.findAll("folderItems", "folderMId", ApiStore.text(folder, "mId"))) {
                store.remove("folderItems", item);
            }
            store.remove("folders", folder);
            call.ok(null, "删除成功");
        }
    }

    // ---- media ----

    /** {hertz}.wav (two seconds) or {hertz}-{seconds}.wav (up to 60): a sine tone, 8 kHz mono 16-bit PCM. */
    static void tone(ApiCall call) {
        int hertz;
        int seconds = 2;
        try {
            String[] name = call.rest().replace(".wav", "").split("-");
            hertz = Integer.parseInt(name[0]);
            if (name.length > 1) seconds = Math.max(1, Math.min(60, Integer.parseInt(name[1])));
        } catch (RuntimeException e) {
            call.reply(404, "text/plain; charset=utf-8", "no such tone".getBytes());
            return;
        }
        int rate = 8000;
        int samples = rate * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples * 2);
        writeText(out, "RIFF");
        writeInt(out, 36 + samples * 2, 4);
        writeText(out, "WAVEfmt ");
        writeInt(out, 16, 4);
        writeInt(out, 1, 2);
        writeInt(out, 1, 2);
        writeInt(out, rate, 4);
        writeInt(out, rate * 2, 4);
        writeInt(out, 2, 2);
        writeInt(out, 16, 2);
        writeText(out, "data");
        writeInt(out, samples * 2, 4);
        for (int i = 0; i < samples; i++) {
            writeInt(out, (int) (8000 * Math.sin(2 * Math.PI * hertz * i / rate)), 2);
        }
        call.reply(200, "audio/wav", out.toByteArray());
    }

    private static void writeText(ByteArrayOutputStream out, String text) {
        for (char c : text.toCharArray()) out.write(c);
    }

    private static void writeInt(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) out.write((value >> (8 * i)) & 0xff);
    }

    // ---- helpers ----

    /** One page (page from 1, PAGE rows) of song rows, each with its playUrl64 made absolute. */
    private static JsonArray page(ApiCall call, List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        for (JsonObject row : pageRows(call, rows)) {
            JsonObject view = row.deepCopy();
            view.remove("lrc");
            view.addProperty("playUrl64", absolute(call, ApiStore.text(row, "playUrl64")));
            list.add(view);
        }
        return list;
    }

    private static List<JsonObject> pageRows(ApiCall call, List<JsonObject> rows) {
        int page = Math.max(1, call.intParam("page", 1));
        int from = Math.min(rows.size(), (page - 1) * PAGE);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE)));
    }

    private static String absolute(ApiCall call, String url) {
        return url != null && url.startsWith("/") ? call.server().getBaseUrl() + url : url;
    }

    /** An uploaded key as the URL the files are served at. */
    private static String fileUrl(ApiCall call, String key) {
        if (!notEmpty(key) || key.startsWith("http")) return key;
        return call.server().getFileUrlPrefix() + key;
    }

    private static String idByTitle(ApiStore store, String title) {
        JsonObject song = store.find("songs", "title", title);
        return song == null ? null : ApiStore.text(song, "mId");
    }

    private static JsonObject findCollect(ApiStore store, String uuid, String collectId, String title) {
        for (JsonObject row : store.table("collects")) {
            if (!uuid.equals(ApiStore.text(row, "uuid"))) continue;
            if (notEmpty(collectId) && collectId.equals(ApiStore.text(row, "collectId"))) return row;
            if (!notEmpty(collectId) && notEmpty(title) && title.equals(ApiStore.text(row, "title"))) return row;
        }
        return null;
    }

    private static JsonObject findItem(ApiStore store, String folderMId, String songMId) {
        for (JsonObject item : store.findAll("folderItems", "folderMId", folderMId)) {
            if (songMId.equals(ApiStore.text(item, "songMId"))) return item;
        }
        return null;
    }

    /** The caller: the first uuid (buildRequest's), "" for a guest. */
    private static String viewer(ApiCall call) {
        String uuid = call.firstParam("uuid");
        return uuid == null ? "" : uuid;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> Long.compare(createTime(b), createTime(a)));
        return sorted;
    }

    private static long createTime(JsonObject row) {
        return row.has("createTime") && !row.get("createTime").isJsonNull() ? row.get("createTime").getAsLong() : 0;
    }

    private static boolean notEmpty(String text) {
        return text != null && !text.isEmpty() && !"null".equals(text);
    }
}
