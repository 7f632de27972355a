// Stand-in for the app's back end: videos (categories, lists, the detail with its episodes, parse reports, broken-video reports) and the small media files it serves for them.
package apiserver;

import static apiserver.ApiCall.notEmpty;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Tables: "videoCategories" (MenuCategory rows: id, name, remenType, haokanAdId: the tabs of the
 * video screen) and "videos" (RemenBean rows: mId, parentMId (the album; episodes share it), vIndex,
 * name, title, coverImg, summary, content, category, from, detailType, fun, file = the key the media
 * is served at under /files/, "" for a video without an address; and what the player may do:
 * haveCollect, haveAirplay (1 where the row has none), haveDown, startPosition (the app reads 0
 * where the row has none), status of an episode ("在线" where none)). Reports go to "playErrors" (shared with MusicApi) and
 * "errorReports" (/uploadErrorCode); WebApi keeps the pages the app scraped (/insertHtml).
 * A detail (xiquIndexDetail, haokandetail, xiquDetailContent) is the episode parentMId + vIndex as
 * data: the row, youkuId its media address, list its album's episodes in vIndex order (the one
 * shown has selected = 1), collectStatus 1 when the caller collected it, else 2. It is also the
 * video the caller has open (CollectApi.recordView).
 * Files: at start the server makes each video's file it doesn't hold yet (a .wav key: a short tone).
 */
public class VideoApi {

    static final int PAGE = 10;

    static void register(ApiServer server) {
        server.route("/getVideoCategory", VideoApi::getVideoCategory);
        server.route("/getHaokanList", VideoApi::getHaokanList);
        server.route("/getYouxibaikeVideoList", VideoApi::getHaokanList);
        server.route("/xiquIndexDetail", VideoApi::detail);
        server.route("/haokandetail", VideoApi::detail);
        server.route("/xiquDetailContent", VideoApi::detail);
        server.routePrefix("/xiquDetail/", VideoApi::xiquDetailPage);
        server.route("/yk404", VideoApi::yk404);
        server.route("/uploadErrorCode", VideoApi::uploadErrorCode);
        makeFiles(server.getStore());
    }

    static void getVideoCategory(ApiCall call) {
        call.okList(ApiStore.toArray(call.store().table("videoCategories")));
    }

    /** One page (page from 1) of the videos, of the named category when one is sent; first episodes only. */
    static void getHaokanList(ApiCall call) {
        String category = call.param("category");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject video : call.store().table("videos")) {
            if (notEmpty(category) && !category.equals(ApiStore.text(video, "category"))) continue;
            if (video.has("vIndex") && video.get("vIndex").getAsInt() != 0) continue;
            rows.add(video);
        }
        JsonArray list = new JsonArray();
        for (JsonObject video : call.page(rows, PAGE)) {
            list.add(view(call, video));
        }
        call.okList(list);
    }

    static void detail(ApiCall call) {
        JsonObject video = find(call.store(), call.param("parentMId"), call.intParam("vIndex", 0));
        if (video == null) {
            call.fail(0, "视频不存在");
            return;
        }
        JsonObject data = view(call, video);
        String parentMId = ApiStore.text(video, "parentMId");
        JsonArray list = new JsonArray();
        for (JsonObject episode : episodes(call.store(), parentMId)) {
            JsonObject item = new JsonObject();
            for (String field : new String[]{"mId", "parentMId", "title", "detailType", "coverImg"}) {
                item.addProperty(field, ApiStore.text(episode, field));
            }
            item.addProperty("vIndex", episode.get("vIndex").getAsInt());
            item.addProperty("fun", episode.has("fun") ? episode.get("fun").getAsInt() : 1);
            item.addProperty("status", episode.has("status") ? ApiStore.text(episode, "status") : "在线");
            item.addProperty("selected", episode == video ? 1 : 0);
            list.add(item);
        }
        data.add("list", list);
        for (String flag : new String[]{"haveCollect", "haveAirplay"}) {
            if (!data.has(flag)) data.addProperty(flag, 1);
        }
        data.addProperty("collectStatus", CollectApi.collectOf(call, ApiStore.text(video, "mId")) != null ? 1 : 2);
        CollectApi.recordView(call, ApiStore.text(video, "mId"));
        call.ok(data);
    }

    /** The share page of a video (the url extra the player gets). */
    static void xiquDetailPage(ApiCall call) {
        JsonObject video = call.store().find("videos", "mId", call.rest());
        if (video == null) {
            call.reply(404, "text/plain; charset=utf-8", new byte[0]);
            return;
        }
        call.html("<html><head><meta charset=\"utf-8\"><title>" + ApiStore.text(video, "title") + "</title></head><body><h3>"
                + ApiStore.text(video, "title") + "</h3><p>" + ApiStore.text(video, "summary") + "</p></body></html>");
    }

    /** mId: its source page is gone (404); kept with the play errors. */
    static void yk404(ApiCall call) {
        JsonObject row = new JsonObject();
        row.addProperty("videoMId", call.param("mId", ""));
        row.addProperty("fun", "1");
        row.addProperty("summary", "yk404");
        row.addProperty("createTime", System.currentTimeMillis());
        call.store().insert("playErrors", row);
        call.ok(null, "已反馈");
    }

    /** An error the app reports (TrStatic.uploadErrorReport: title, errCode, eStr, e.g. a video without an address): kept in "errorReports". */
    static void uploadErrorCode(ApiCall call) {
        JsonObject row = new JsonObject();
        row.addProperty("title", call.param("title", ""));
        row.addProperty("errCode", call.param("errCode", ""));
        row.addProperty("eStr", call.param("eStr", ""));
        row.addProperty("uuid", call.param("uuid", ""));
        row.addProperty("createTime", System.currentTimeMillis());
        call.store().insert("errorReports", row);
        call.ok(null, "已反馈");
    }

    // ---- files ----

    static void makeFiles(ApiStore store) {
        for (JsonObject video : store.table("videos")) {
            String key = ApiStore.text(video, "file");
            if (notEmpty(key) && key.endsWith(".wav") && store.file(key) == null) {
                try {
                    byte[] data = DownApi.wav(523);
                    store.putFile(new ApiStore.StoredFile(key, "audio/wav", data, UploadApi.etag(data)));
                } catch (Exception e) {
                    throw new IllegalStateException("can't make " + key, e);
                }
            }
        }
    }

    // ---- helpers ----

    /** The row as the app's RemenBean: youkuId and videoUrl are its media address ("" without a file). */
    static JsonObject view(ApiCall call, JsonObject video) {
        JsonObject data = video.deepCopy();
        data.remove("file");
        String key = ApiStore.text(video, "file");
        String url = notEmpty(key) ? call.server().getFileUrlPrefix() + key : "";
        data.addProperty("youkuId", url);
        data.addProperty("videoUrl", url);
        return data;
    }

    /** The episode vIndex of the album parentMId; a parentMId that is an episode's own mId names that episode. */
    static JsonObject find(ApiStore store, String parentMId, int vIndex) {
        for (JsonObject episode : episodes(store, parentMId)) {
            if (episode.get("vIndex").getAsInt() == vIndex) return episode;
        }
        return store.find("videos", "mId", parentMId);
    }

    private static List<JsonObject> episodes(ApiStore store, String parentMId) {
        List<JsonObject> rows = new ArrayList<>(store.findAll("videos", "parentMId", parentMId));
        rows.sort((a, b) -> Integer.compare(a.get("vIndex").getAsInt(), b.get("vIndex").getAsInt()));
        return rows;
    }
}
