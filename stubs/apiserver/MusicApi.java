// Stand-in for the app's back end: music (song pages, details and lyrics, the opera radio, song sheets, collects, play errors) and the short tones it serves as media.
package apiserver;

import static apiserver.ApiCall.newestFirst;
import static apiserver.ApiCall.notEmpty;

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
     * Two callers: the player asks with mId and gets the song's Mp3Info as data (what it may do:
     * the song row's canCollect, canShare, canCommit and their messages, the app's default 1 where
     * the row has none; and whether the caller collected it), which is also the song the caller
     * has open; the music service pages the list with albumId and page and gets the songs as dataList.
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
            for (String flag : new String[]{"canCollect", "canCollectMsg", "canShare", "canShareMsg", "canCommit", "canCommitMsg"}) {
                if (song.has(flag)) data.add(flag, song.get(flag));
            }
            data.addProperty("canDown", notEmpty(ApiStore.text(song, "playUrl64")) ? 1 : 2);
            data.addProperty("canDownMsg", "该曲目暂不支持下载");
            data.addProperty("canGeCi", notEmpty(ApiStore.text(song, "lrc")) ? 1 : 2);
            data.addProperty("canGeCiMsg", "暂无歌词");
            data.addProperty("collected", CollectApi.collectOf(call, mId) != null ? 1 : 0);
            CollectApi.recordView(call, mId);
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
     * status 1 collects, 2 un-collects the item found by {@link #collected}; the row keeps its mId
     * (collectId) and the type of the table it stands in (collectType).
     */
    static void nCollect(ApiCall call) {
        ApiStore store = call.store();
        String uuid = call.viewer();
        if (store.find("users", "uuid", uuid) == null) {
            call.fail(1003, "请先登录");
            return;
        }
        JsonObject found = collected(call);
        JsonObject row = found == null ? null : CollectApi.collectOf(call, ApiStore.text(found, "collectId"));
        if (call.intParam("status", 1) == 1) {
            if (found == null) {
                call.fail(0, "没有找到要收藏的内容");
                return;
            }
            if (row == null) {
                row = found;
                row.addProperty("uuid", uuid);
                row.addProperty("title", call.param("title"));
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
        row.addProperty("uuid", call.viewer());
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
        String owner = call.owner("queryUuid");
        String fun = call.param("fun");
        String songMId = call.param("mId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject folder : newestFirst(store.table("folders"))) {
            if (!owner.equals(ApiStore.text(folder, "uuid"))) continue;
            if (notEmpty(fun) && !fun.equals(ApiStore.text(folder, "fun"))) continue;
            rows.add(folder);
        }
        JsonArray list = new JsonArray();
        for (JsonObject folder : call.page(rows, PAGE)) {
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
        String uuid = call.viewer();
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
        folder.addProperty("coverImg", call.fileUrl(cover));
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
        String uuid = call.viewer();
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
        boolean own = call.viewer().equals(ApiStore.text(folder, "uuid"));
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
        } else if (!call.viewer().equals(ApiStore.text(folder, "uuid"))) {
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
    static JsonArray page(ApiCall call, List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        for (JsonObject row : call.page(rows, PAGE)) {
            JsonObject view = row.deepCopy();
            view.remove("lrc");
            view.addProperty("playUrl64", call.absolute(ApiStore.text(row, "playUrl64")));
            list.add(view);
        }
        return list;
    }

    /**
     * What /Ncollect names, found in the store by the values sent (the id under a blank name, or
     * parentMId: a video's parentMId with vIndex names its episode) as a video's, photo's or
     * song's mId, else the song the caller has open if it has the title sent, else a song of that
     * title: a collects row with the item's collectId and the
     * collectType of its table (1 a video, 1001 a 优酷 video, 26 a photo, 4 audio); null for none.
     */
    private static JsonObject collected(ApiCall call) {
        ApiStore store = call.store();
        JsonObject item = null;
        int type = 0;
        for (String value : call.sent("parentMId")) {
            if (item != null) break;
            if ((item = VideoApi.find(store, value, call.intParam("vIndex", 0))) != null) {
                type = "优酷".equals(ApiStore.text(item, "from")) ? 1001 : 1;
            } else if ((item = store.find("photos", "mId", value)) != null) {
                type = 26;
            } else if ((item = store.find("songs", "mId", value)) != null || (item = store.find("shouyinji", "mId", value)) != null) {
                type = 4;
            }
        }
        JsonObject open = store.find("songs", "mId", CollectApi.lastViewed(call));
        if (item == null && open != null && ApiStore.text(open, "title").equals(call.param("title"))) {
            item = open;   // of the songs sharing the title sent, the one the caller has open
            type = 4;
        }
        if (item == null && ((item = store.find("songs", "title", call.param("title"))) != null
                || (item = store.find("shouyinji", "title", call.param("title"))) != null)) {
            type = 4;
        }
        if (item == null) return null;
        JsonObject row = new JsonObject();
        row.addProperty("collectId", ApiStore.text(item, "mId"));
        row.addProperty("collectType", type);
        return row;
    }

    private static JsonObject findItem(ApiStore store, String folderMId, String songMId) {
        for (JsonObject item : store.findAll("folderItems", "folderMId", folderMId)) {
            if (songMId.equals(ApiStore.text(item, "songMId"))) return item;
        }
        return null;
    }
}
