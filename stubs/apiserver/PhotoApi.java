// Stand-in for the app's back end: photo albums (village and personal albums, their photos by day, recent and top photos, photo uploads) and download-size reports.
package apiserver;

import static apiserver.ApiCall.newestFirst;
import static apiserver.ApiCall.notEmpty;
import static apiserver.ApiCall.time;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * An album is a row of MusicApi's "folders" table whose fun is an album kind (301 a village's
 * album, 302 a person's album): /createFolder makes and edits it, /alubumMIdDetail and /delAlbum
 * (MusicApi) show and delete it. A user's default album ("isDefault") is made on first ask.
 * /addPhotos puts one row per picture in "photos" (shared with SquareApi's /getPhotoDetail; /delPhoto
 * deletes one: mId, uuid, imgUrl, videoUrl, summary, albumMId, squareMId, fun, cunMId, CreateTime,
 * created_at, createDay) and one post in "squares" that links the album (albumMId, albumFun,
 * albumCunId, albumMsg), which the recent-photo lists page like /squareList. A post shows only
 * its pictures still in "photos" and in an album that still exists.
 */
public class PhotoApi {

    static final List<String> ALBUM_FUNS = Arrays.asList("301", "302");
    static final int PHOTO_PAGE = 30;
    static final int POST_PAGE = 20;

    static void register(ApiServer server) {
        server.route("/getAlbumLists", PhotoApi::getAlbumLists);
        server.route("/getDefaultAlbum", PhotoApi::getDefaultAlbum);
        server.route("/getPhotoListByDay", PhotoApi::getPhotoListByDay);
        server.route("/recentPhotos", PhotoApi::recentPhotos);
        server.route("/allRecentPhotos", PhotoApi::allRecentPhotos);
        server.route("/allTopRecentPhotos", PhotoApi::allTopRecentPhotos);
        server.route("/addPhotos", PhotoApi::addPhotos);
        server.route("/delPhoto", PhotoApi::delPhoto);
        server.route("/uploadSize", PhotoApi::uploadSize);
    }

    // ---- albums ----

    /**
     * fun (an album kind; none: both kinds), queryUuid (a person's albums; else the caller's for
     * personal albums), page. Newest first, each with its photo count.
     */
    static void getAlbumLists(ApiCall call) {
        ApiStore store = call.store();
        String fun = call.param("fun");
        String owner = call.owner("queryUuid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject album : newestFirst(store.table("folders"), "createTime")) {
            String albumFun = ApiStore.text(album, "fun");
            if (!ALBUM_FUNS.contains(albumFun)) continue;
            if (ALBUM_FUNS.contains(fun) && !fun.equals(albumFun)) continue;
            if ("302".equals(albumFun) && !owner.equals(ApiStore.text(album, "uuid"))) continue;
            rows.add(album);
        }
        JsonArray list = new JsonArray();
        for (JsonObject album : call.page(rows, POST_PAGE)) {
            list.add(albumView(call, album));
        }
        call.okList(list);
    }

    /** fun: the caller's default album of that kind (302 when none is given), made on first ask. */
    static void getDefaultAlbum(ApiCall call) {
        ApiStore store = call.store();
        String uuid = call.viewer();
        if (store.find("users", "uuid", uuid) == null) {
            call.fail(1003, "请先登录");
            return;
        }
        String fun = ALBUM_FUNS.contains(call.param("fun")) ? call.param("fun") : "302";
        JsonObject found = null;
        for (JsonObject album : store.findAll("folders", "uuid", uuid)) {
            if (fun.equals(ApiStore.text(album, "fun")) && "true".equals(ApiStore.text(album, "isDefault"))) {
                found = album;
            }
        }
        if (found == null) {
            found = new JsonObject();
            found.addProperty("mId", UUID.randomUUID().toString().replace("-", ""));
            found.addProperty("uuid", uuid);
            found.addProperty("name", "默认相册");
            found.addProperty("title", "默认相册");
            found.addProperty("summary", "");
            found.addProperty("fun", Integer.parseInt(fun));
            found.addProperty("coverImg", "");
            found.addProperty("isDefault", true);
            found.addProperty("createTime", System.currentTimeMillis());
            store.insert("folders", found);
        }
        call.ok(albumView(call, found));
    }

    // ---- photos ----

    /**
     * albumMId, page (page 1 starts at the newest photo; later pages go on below lastCreateTime),
     * listByuuid (one uploader's photos). dataList: RecentPhoto day groups {title, photoList}.
     */
    static void getPhotoListByDay(ApiCall call) {
        ApiStore store = call.store();
        if (album(store, call.param("albumMId")) == null) {
            call.fail(0, "相册不存在或已删除");
            return;
        }
        long before = call.before();
        String uploader = call.param("listByuuid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject photo : newestFirst(store.findAll("photos", "albumMId", call.param("albumMId")), "CreateTime")) {
            if (time(photo, "CreateTime") >= before) continue;
            if (notEmpty(uploader) && !uploader.equals(ApiStore.text(photo, "uuid"))) continue;
            rows.add(photo);
            if (rows.size() == PHOTO_PAGE) break;
        }
        call.okList(byDay(call, rows));
    }

    /** fun, lastCreateTime, page, listByuuid, cunId (a village's photos for fun 301): album photo posts, newest first. */
    static void recentPhotos(ApiCall call) {
        String cunId = call.param("cunId");
        boolean village = "301".equals(call.param("fun")) && notEmpty(cunId) && !"-1".equals(cunId);
        postPage(call, village ? cunId : null, false);
    }

    /** fun, lastCreateTime, page, listByuuid: every album's photo posts of that kind, newest first. */
    static void allRecentPhotos(ApiCall call) {
        postPage(call, null, false);
    }

    /** fun, page: photo posts of that kind, most liked first. */
    static void allTopRecentPhotos(ApiCall call) {
        postPage(call, null, true);
    }

    /**
     * albumMId, summary, and sImages (uploaded keys "a,b") or cover and videoUrl; also
     * secondCategoryMId and queryCunMId. Adds the photos and the album's post; dataList: the new
     * photos as day groups.
     */
    static void addPhotos(ApiCall call) {
        ApiStore store = call.store();
        JsonObject user = store.find("users", "uuid", call.viewer());
        if (user == null) {
            call.fail(1003, "请先登录");
            return;
        }
        JsonObject album = album(store, call.param("albumMId"));
        if (album == null) {
            call.fail(0, "相册不存在或已删除");
            return;
        }
        String videoUrl = call.fileUrl(call.param("videoUrl", ""));
        List<String> images = new ArrayList<>();
        if (notEmpty(videoUrl)) {
            images.add(call.fileUrl(call.param("cover", "")));
        } else {
            for (String key : call.param("sImages", "").split(",")) {
                if (notEmpty(key.trim())) images.add(call.fileUrl(key.trim()));
            }
        }
        if (images.isEmpty()) {
            call.fail(0, "你还没有上传图片哦");
            return;
        }
        long now = System.currentTimeMillis();
        String uuid = ApiStore.text(user, "uuid");
        String cunMId = notEmpty(call.param("queryCunMId")) ? call.param("queryCunMId") : "";
        String summary = call.param("summary", "");
        JsonObject post = new JsonObject();
        post.addProperty("mId", UUID.randomUUID().toString().replace("-", ""));
        post.addProperty("uid", uuid);
        post.addProperty("nickname", ApiStore.text(user, "nickname"));
        post.addProperty("avatar", ApiStore.text(user, "avatar"));
        post.addProperty("summary", summary);
        post.addProperty("stype", notEmpty(videoUrl) ? 1 : 4);
        post.addProperty("cover", notEmpty(videoUrl) ? images.get(0) : "");
        post.addProperty("videoUrl", videoUrl);
        post.addProperty("secondCategoryMId", call.param("secondCategoryMId", ""));
        post.addProperty("albumMId", ApiStore.text(album, "mId"));
        post.addProperty("albumFun", album.get("fun").getAsInt());
        post.addProperty("albumCunId", cunMId);
        post.addProperty("fun", album.get("fun").getAsInt());
        post.addProperty("createTime", now);
        post.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now)));
        store.insert("squares", post);
        List<JsonObject> added = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            JsonObject photo = new JsonObject();
            photo.addProperty("mId", UUID.randomUUID().toString().replace("-", ""));
            photo.addProperty("uuid", uuid);
            photo.addProperty("imgUrl", images.get(i));
            photo.addProperty("videoUrl", videoUrl);
            photo.addProperty("summary", summary);
            photo.addProperty("albumMId", ApiStore.text(album, "mId"));
            photo.addProperty("squareMId", ApiStore.text(post, "mId"));
            photo.addProperty("fun", album.get("fun").getAsInt());
            photo.addProperty("cunMId", cunMId);
            // newest first within one upload keeps the picked order
            photo.addProperty("CreateTime", now - i);
            photo.addProperty("created_at", ApiStore.text(post, "created_at"));
            photo.addProperty("createDay", new SimpleDateFormat("yyyy-MM-dd").format(new Date(now)));
            added.add(store.insert("photos", photo));
        }
        if (!notEmpty(ApiStore.text(album, "coverImg"))) {
            album.addProperty("coverImg", images.get(0));
        }
        call.json(200, ApiCall.resultBean(1, "发布成功", null, byDay(call, added)));
    }

    /** photoMId: the uploader (or a super admin) deletes the photo. */
    static void delPhoto(ApiCall call) {
        JsonObject photo = call.store().find("photos", "mId", call.param("photoMId"));
        if (photo == null) {
            call.fail(0, "图片不存在或已删除");
        } else if (!call.viewer().equals(ApiStore.text(photo, "uuid")) && !SquareApi.isSuperAdmin(call)) {
            call.fail(0, "只能删除自己的图片");
        } else {
            call.store().remove("photos", photo);
            call.ok(null, "删除成功");
        }
    }

    /** detailType and fileSize of a downloaded file (the file's id and kind come under hidden names): kept for the admins. */
    static void uploadSize(ApiCall call) {
        JsonObject row = new JsonObject();
        row.addProperty("uuid", call.viewer());
        row.addProperty("detailType", call.param("detailType", ""));
        row.addProperty("fileSize", call.longParam("fileSize", 0));
        row.addProperty("createTime", System.currentTimeMillis());
        call.store().insert("fileSizes", row);
        call.ok(null);
    }

    // ---- helpers ----

    /**
     * One page of album posts of the asked fun: typeCode -1 with an empty list when none is left,
     * the reply's createTime is the next cursor (as /squareList). Newest first below
     * lastCreateTime (page 1 from the newest), or most liked first by page number.
     */
    private static void postPage(ApiCall call, String cunId, boolean top) {
        ApiStore store = call.store();
        String fun = call.param("fun");
        String uploader = call.param("listByuuid");
        long before = top ? Long.MAX_VALUE : call.before();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject post : newestFirst(store.table("squares"), "createTime")) {
            if (!notEmpty(ApiStore.text(post, "albumMId")) || album(store, ApiStore.text(post, "albumMId")) == null) continue;
            if (notEmpty(fun) && !fun.equals(ApiStore.text(post, "albumFun"))) continue;
            if (notEmpty(uploader) && !uploader.equals(ApiStore.text(post, "uid"))) continue;
            if (cunId != null && !cunId.equals(ApiStore.text(post, "albumCunId"))) continue;
            if (time(post, "createTime") >= before || pictures(store, post).size() == 0) continue;
            rows.add(post);
        }
        if (top) {
            rows.sort((a, b) -> Integer.compare(likeCount(store, ApiStore.text(b, "mId")), likeCount(store, ApiStore.text(a, "mId"))));
            rows = call.page(rows, POST_PAGE);
        } else if (rows.size() > POST_PAGE) {
            rows = new ArrayList<>(rows.subList(0, POST_PAGE));
        }
        JsonArray list = new JsonArray();
        for (JsonObject post : rows) {
            list.add(postView(call, post));
        }
        JsonObject reply = ApiCall.resultBean(rows.isEmpty() ? -1 : 1, "", null, list);
        reply.addProperty("createTime", rows.isEmpty() ? before : time(rows.get(rows.size() - 1), "createTime"));
        call.json(200, reply);
    }

    private static JsonObject postView(ApiCall call, JsonObject post) {
        ApiStore store = call.store();
        JsonObject view = post.deepCopy();
        String mId = ApiStore.text(post, "mId");
        JsonArray images = new JsonArray();
        for (JsonObject photo : pictures(store, post)) {
            images.add(ApiStore.text(photo, "imgUrl"));
        }
        if (!notEmpty(ApiStore.text(post, "videoUrl"))) {
            view.add("sImages", images);
        }
        JsonObject album = album(store, ApiStore.text(post, "albumMId"));
        view.addProperty("albumMsg", "上传到相册《" + ApiStore.text(album, "name") + "》");
        view.addProperty("likes_total", likeCount(store, mId));
        boolean liked = false;
        for (JsonObject like : store.findAll("squareLikes", "mId", mId)) {
            liked |= call.viewer().equals(ApiStore.text(like, "uuid")) && "1001".equals(ApiStore.text(like, "discussType"));
        }
        view.addProperty("islike", liked ? 1 : 0);
        view.addProperty("discuss_total", store.findAll("squareComments", "activity_id", mId).size());
        return view;
    }

    /** Photos grouped by day, in the given order: [{title: day, photoList: [photo]}]. */
    private static JsonArray byDay(ApiCall call, List<JsonObject> photos) {
        Map<String, JsonArray> days = new LinkedHashMap<>();
        for (JsonObject photo : photos) {
            String day = ApiStore.text(photo, "createDay");
            if (!days.containsKey(day)) days.put(day, new JsonArray());
            days.get(day).add(photoView(call, photo));
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> day : days.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("title", day.getKey());
            group.add("photoList", day.getValue());
            list.add(group);
        }
        return list;
    }

    /** A photo with what the caller may do: delete (its uploader), collect or uncollect, download (others' photos not). */
    private static JsonObject photoView(ApiCall call, JsonObject photo) {
        JsonObject view = photo.deepCopy();
        String uuid = call.viewer();
        boolean own = uuid.equals(ApiStore.text(photo, "uuid"));
        boolean collected = CollectApi.collectOf(call, ApiStore.text(photo, "mId")) != null;
        if (photo.has("id")) view.addProperty("photoId", photo.get("id").getAsInt());
        view.addProperty("canDel", own);
        view.addProperty("canCollect", !uuid.isEmpty() && !collected);
        view.addProperty("canUnCollect", collected);
        view.addProperty("disableDown", !own);
        return view;
    }

    private static List<JsonObject> pictures(ApiStore store, JsonObject post) {
        return store.findAll("photos", "squareMId", ApiStore.text(post, "mId"));
    }

    /** An album (a folder of an album kind), or null. */
    private static JsonObject album(ApiStore store, String mId) {
        JsonObject folder = store.find("folders", "mId", mId);
        return folder != null && ALBUM_FUNS.contains(ApiStore.text(folder, "fun")) ? folder : null;
    }

    private static JsonObject albumView(ApiCall call, JsonObject album) {
        JsonObject view = album.deepCopy();
        boolean own = call.viewer().equals(ApiStore.text(album, "uuid"));
        boolean isDefault = "true".equals(ApiStore.text(album, "isDefault"));
        view.addProperty("canSave", own && !isDefault);
        view.addProperty("canDel", own && !isDefault);
        view.addProperty("photoNum", call.store().findAll("photos", "albumMId", ApiStore.text(album, "mId")).size());
        return view;
    }

    private static int likeCount(ApiStore store, String mId) {
        int count = 0;
        for (JsonObject like : store.findAll("squareLikes", "mId", mId)) {
            if ("1001".equals(ApiStore.text(like, "discussType"))) count++;
        }
        return count;
    }
}
