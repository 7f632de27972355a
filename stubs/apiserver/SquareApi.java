// Stand-in for the app's back end: the community feed (posts, comments and replies, likes, reports, collects, share info, admin tools).
package apiserver;

import static apiserver.ApiCall.createTime;
import static apiserver.ApiCall.newestFirst;
import static apiserver.ApiCall.notEmpty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Tables: "squares" (posts: mId, uid, nickname, avatar, summary, stype, sImages, cover, videoUrl,
 * createTime, created_at), "squareComments" (comments: mId, activity_id = the post's mId,
 * parentMId (empty for a top comment), uuid, nickname, avatar, content, toId, toUuid, createTime,
 * created_at), "squareLikes" (uuid, mId, discussType 1001 post / 1002 comment), "reports" (uuid,
 * mId, typeName, discussType, toUuid), "collects" (uuid, collectId, collectType), "photos" (album photos: mId, uuid, imgUrl), "avatars"
 * (the avatars an admin can give: id, name, avatar) and the value "share" (ShareInfo fields).
 * The caller is the first uuid parameter (TrStatic.buildRequest adds it); a user row with
 * "superAdmin": true may delete any post and change an author's avatar.
 * Lists are ResultBean dataList pages ordered newest first, cut at lastCreateTime; counts and the
 * viewer's like state (islike) are worked out from the tables on every answer.
 */
public class SquareApi {

    static final int SQUARE_PAGE = 20;
    static final int COMMENT_PAGE = 20;

    static void register(ApiServer server) {
        server.route("/squareList", SquareApi::squareList);
        server.route("/postSquare", SquareApi::postSquare);
        server.route("/squareDetail", SquareApi::squareDetail);
        server.route("/getPhotoDetail", SquareApi::getPhotoDetail);
        server.route("/discussDetail", SquareApi::discussDetail);
        server.route("/commentListByTime", SquareApi::commentListByTime);
        server.route("/discussDetailCommentList", SquareApi::discussDetailCommentList);
        server.route("/commentList", SquareApi::commentList);
        server.route("/postSquareCommit", SquareApi::postSquareCommit);
        server.route("/squarePostLike", SquareApi::squarePostLike);
        server.route("/delComment", SquareApi::delComment);
        server.route("/delSquare", SquareApi::delSquare);
        server.route("/delSquareBySuperAdmin", SquareApi::delSquareBySuperAdmin);
        server.route("/randomAvatar", SquareApi::randomAvatar);
        server.route("/changeAvatar", SquareApi::changeAvatar);
        server.route("/insertReport", SquareApi::insertReport);
        server.route("/iscollect", SquareApi::iscollect);
        server.route("/collect", SquareApi::collect);
        server.route("/shareInfo", SquareApi::shareInfo);
    }

    // ---- posts ----

    /**
     * Params lastCreateTime, page, and optionally listByuuid or queryUuid (one author's posts) or
     * secondCategoryMId (one circle). Page 1 starts at the newest post (the app's first cursor is
     * a fixed old time); typeCode -1 with an empty list when nothing is older than the cursor; the
     * reply's createTime is the cursor for the next page.
     */
    static void squareList(ApiCall call) {
        long before = call.before();
        String author = call.value("listByuuid", "queryUuid");
        String circle = call.param("secondCategoryMId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject post : newestFirst(call.store().table("squares"))) {
            if (createTime(post) >= before) continue;
            if (notEmpty(author) && !author.equals(ApiStore.text(post, "uid"))) continue;
            if (notEmpty(circle) && !circle.equals(ApiStore.text(post, "secondCategoryMId"))) continue;
            rows.add(post);
            if (rows.size() == SQUARE_PAGE) break;
        }
        JsonArray list = new JsonArray();
        for (JsonObject post : rows) {
            list.add(postView(call, post));
        }
        JsonObject reply = ApiCall.resultBean(rows.isEmpty() ? -1 : 1, "", null, list);
        reply.addProperty("createTime", rows.isEmpty() ? before : createTime(rows.get(rows.size() - 1)));
        call.json(200, reply);
    }

    /**
     * summary; sImages (uploaded keys, comma-joined) or cover + videoUrl; or articleMId (an
     * article forwarded, shown as its card); secondCategoryMId: the circle it goes into (empty:
     * the square only); fromCunMId. data: the new post, which is the newest of the next
     * /squareList. A guest and a post with nothing in it are refused.
     */
    static void postSquare(ApiCall call) {
        ApiStore store = call.store();
        JsonObject user = store.find("users", "uuid", call.viewer());
        String summary = call.param("summary", "");
        String images = call.param("sImages", "");
        String videoUrl = call.param("videoUrl", "");
        String articleMId = call.param("articleMId", "");
        if (user == null) {
            call.fail(1003, "请先登录");
            return;
        }
        if (summary.trim().isEmpty() && !notEmpty(images) && !notEmpty(videoUrl) && !notEmpty(articleMId)) {
            call.fail(0, "请输入内容");
            return;
        }
        long now = System.currentTimeMillis();
        JsonObject post = new JsonObject();
        post.addProperty("mId", UUID.randomUUID().toString().replace("-", ""));
        post.addProperty("uid", ApiStore.text(user, "uuid"));
        post.addProperty("nickname", ApiStore.text(user, "nickname"));
        post.addProperty("avatar", ApiStore.text(user, "avatar"));
        post.addProperty("summary", summary);
        JsonArray imageList = new JsonArray();
        if (notEmpty(videoUrl)) {
            post.addProperty("stype", 1);
            post.addProperty("videoUrl", videoUrl);
            post.addProperty("cover", call.param("cover", ""));
        } else if (notEmpty(images)) {
            post.addProperty("stype", 3);
            for (String key : images.split(",")) {
                if (!key.isEmpty()) imageList.add(key);
            }
        } else if (notEmpty(articleMId)) {
            JsonObject article = store.find("articles", "mId", articleMId);
            if (article == null) {
                call.fail(0, "文章不存在或已删除");
                return;
            }
            post.addProperty("stype", 5);
            post.addProperty("articleMId", articleMId);
            post.addProperty("article_title", ApiStore.text(article, "title"));
            post.addProperty("article_coverImg", ApiStore.text(article, "coverImg"));
            post.addProperty("article_des", ApiStore.text(article, "des"));
            post.add("article_articleType", article.get("articleType"));
        } else {
            post.addProperty("stype", 0);
        }
        post.add("sImages", imageList);
        String circleMId = call.param("secondCategoryMId");
        if (notEmpty(circleMId)) {
            JsonObject circle = store.find("circles", "mId", circleMId);
            if (circle == null) {
                call.fail(0, "圈子不存在");
                return;
            }
            post.addProperty("secondCategoryMId", circleMId);
            post.addProperty("secondCategoryName", ApiStore.text(circle, "name"));
            post.addProperty("secondCategoryCoverImg", ApiStore.text(circle, "imgUrl"));
        }
        if (notEmpty(call.param("fromCunMId"))) post.addProperty("fromCunMId", call.param("fromCunMId"));
        post.addProperty("fun", call.intParam("fun", 2));
        // never the same createTime as the newest post, so the new post is first and no page cursor skips it
        long newest = 0;
        for (JsonObject other : store.table("squares")) newest = Math.max(newest, createTime(other));
        post.addProperty("createTime", Math.max(now, newest + 1));
        post.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now)));
        store.insert("squares", post);
        call.ok(postView(call, post), "发布成功");
    }

    /** mId: the post as the one entry of dataList. */
    static void squareDetail(ApiCall call) {
        JsonObject post = call.store().find("squares", "mId", call.param("mId"));
        if (post == null) {
            call.fail(0, "内容不存在或已删除");
            return;
        }
        CollectApi.recordView(call, ApiStore.text(post, "mId"));
        JsonArray list = new JsonArray();
        list.add(postView(call, post));
        call.okList(list);
    }

    /** mId: the photo as data. */
    static void getPhotoDetail(ApiCall call) {
        JsonObject photo = call.store().find("photos", "mId", call.param("mId"));
        if (photo == null) {
            call.fail(0, "图片不存在或已删除");
            return;
        }
        JsonObject view = photo.deepCopy();
        view.addProperty("canDel", call.viewer().equals(ApiStore.text(photo, "uuid")));
        call.ok(view);
    }

    static void delSquare(ApiCall call) {
        JsonObject post = call.store().find("squares", "mId", call.param("mId"));
        if (post == null) {
            call.fail(0, "内容不存在或已删除");
        } else if (!call.viewer().equals(ApiStore.text(post, "uid"))) {
            call.fail(0, "只能删除自己发布的内容");
        } else {
            deletePost(call.store(), post);
            call.ok(null, "删除成功");
        }
    }

    static void delSquareBySuperAdmin(ApiCall call) {
        JsonObject post = call.store().find("squares", "mId", call.param("mId"));
        if (!isSuperAdmin(call)) {
            call.fail(0, "没有权限");
        } else if (post == null) {
            call.fail(0, "内容不存在或已删除");
        } else {
            deletePost(call.store(), post);
            call.ok(null, "删除成功");
        }
    }

    /** The avatars an admin may give an author, as dataList. */
    static void randomAvatar(ApiCall call) {
        if (!isSuperAdmin(call)) {
            call.fail(0, "没有权限");
            return;
        }
        call.okList(ApiStore.toArray(call.store().table("avatars")));
    }

    /** queryUuid: the author, tdId: the avatar's id. data: the author (UserInfo); their posts show it. */
    static void changeAvatar(ApiCall call) {
        ApiStore store = call.store();
        JsonObject user = store.find("users", "uuid", call.param("queryUuid"));
        JsonObject avatar = store.find("avatars", "id", call.param("tdId"));
        if (!isSuperAdmin(call)) {
            call.fail(0, "没有权限");
        } else if (user == null || avatar == null) {
            call.fail(0, "用户或头像不存在");
        } else {
            user.addProperty("avatar", ApiStore.text(avatar, "avatar"));
            for (JsonObject post : store.findAll("squares", "uid", ApiStore.text(user, "uuid"))) {
                post.addProperty("avatar", ApiStore.text(avatar, "avatar"));
            }
            call.ok(UserApi.publicView(user));
        }
    }

    // ---- comments ----

    /**
     * mId: the post; page, lastCreateTime: the cursor. dataList: its top comments older than the
     * cursor, each with its replies (secontList); msg: the number of top comments.
     */
    static void commentListByTime(ApiCall call) {
        String postMId = call.param("mId");
        commentPage(call, topComments(call.store(), postMId));
    }

    /** queryParentMId: a top comment; dataList: its replies, as comments; msg: their number. */
    static void discussDetailCommentList(ApiCall call) {
        commentPage(call, call.store().findAll("squareComments", "parentMId", call.param("queryParentMId")));
    }

    /** The older comment list: id or mId names the post, lastId the last comment shown (0: from the newest). */
    static void commentList(ApiCall call) {
        String postMId = call.hasValue("mId") ? call.param("mId") : postMIdById(call.store(), call.param("id"));
        List<JsonObject> all = newestFirst(topComments(call.store(), postMId));
        int lastId = call.intParam("lastId", 0);
        JsonArray list = new JsonArray();
        for (JsonObject comment : all) {
            if (lastId > 0 && comment.get("id").getAsInt() >= lastId) continue;
            list.add(commentView(call, comment));
            if (list.size() == COMMENT_PAGE) break;
        }
        call.json(200, ApiCall.resultBean(1, String.valueOf(all.size()), null, list));
    }

    /** mId: a top comment, as data (the thread's head). */
    static void discussDetail(ApiCall call) {
        JsonObject comment = call.store().find("squareComments", "mId", call.param("mId"));
        if (comment == null) {
            call.fail(0, "评论不存在或已删除");
            return;
        }
        call.ok(commentView(call, comment));
    }

    /**
     * content, activity_id (the post), and for a reply parent_id, toId, toUuid. A top comment
     * answers typeCode 1 with the comment as data, a reply typeCode 2 with the reply as data.
     * Empty text and an unknown post are refused; a guest may not comment.
     */
    static void postSquareCommit(ApiCall call) {
        ApiStore store = call.store();
        JsonObject user = store.find("users", "uuid", call.viewer());
        String content = call.param("content", "").trim();
        String postMId = call.param("activity_id");
        String parentMId = call.param("parent_id", "");
        if (user == null) {
            call.fail(1003, "请先登录");
            return;
        }
        if (content.isEmpty()) {
            call.fail(0, "评论内容不能为空");
            return;
        }
        if (store.find("squares", "mId", postMId) == null && store.find("squareComments", "mId", postMId) == null && store.find("videos", "mId", postMId) == null && store.find("articles", "id", postMId) == null) {
            call.fail(0, "内容不存在或已删除");
            return;
        }
        if (!parentMId.isEmpty() && store.find("squareComments", "mId", parentMId) == null) {
            call.fail(0, "评论不存在或已删除");
            return;
        }
        long now = System.currentTimeMillis();
        JsonObject comment = new JsonObject();
        comment.addProperty("mId", UUID.randomUUID().toString().replace("-", ""));
        comment.addProperty("activity_id", postMId);
        comment.addProperty("parentMId", parentMId);
        comment.addProperty("uuid", ApiStore.text(user, "uuid"));
        comment.addProperty("nickname", ApiStore.text(user, "nickname"));
        comment.addProperty("avatar", ApiStore.text(user, "avatar"));
        comment.addProperty("content", call.param("content"));
        comment.addProperty("toId", call.intParam("toId", 0));
        comment.addProperty("toUuid", call.param("toUuid", ""));
        comment.addProperty("createTime", now);
        comment.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now)));
        store.insert("squareComments", comment);
        JsonObject post = store.find("squares", "mId", postMId);
        if (post != null) OtherApi.addNotice(store, ApiStore.text(post, "uid"), ApiStore.text(user, "uuid"), 3, ApiStore.text(user, "nickname") + " 评论了你: " + content, ApiStore.text(post, "summary"), postMId);
        JsonObject view = commentView(call, comment);
        call.json(200, ApiCall.resultBean(parentMId.isEmpty() ? 1 : 2, "评论成功", view, null));
    }

    /** mId; only the comment's author or the post's author may delete it; its replies go with it. */
    static void delComment(ApiCall call) {
        ApiStore store = call.store();
        JsonObject comment = store.find("squareComments", "mId", call.param("mId"));
        if (comment == null) {
            call.fail(0, "评论不存在或已删除");
            return;
        }
        if (!canDelete(call, comment)) {
            call.fail(0, "只能删除自己的评论");
            return;
        }
        deleteComment(store, comment);
        call.ok(null, "删除成功");
    }

    // ---- likes, reports, collects, share ----

    /** mId, setlike (1 like, 0 unlike), discussType (1001 a post, 1002 a comment). data: likes and islike. */
    static void squarePostLike(ApiCall call) {
        ApiStore store = call.store();
        String uuid = call.viewer();
        String mId = call.param("mId");
        String type = call.param("discussType", "1001");
        boolean comment = "1002".equals(type);
        if (store.find("users", "uuid", uuid) == null) {
            call.fail(1003, "请先登录");
            return;
        }
        if (store.find(comment ? "squareComments" : "squares", "mId", mId) == null) {
            call.fail(0, "内容不存在或已删除");
            return;
        }
        JsonObject like = findLike(store, uuid, mId, type);
        if (call.intParam("setlike", 1) == 1) {
            if (like == null) {
                JsonObject row = new JsonObject();
                row.addProperty("uuid", uuid);
                row.addProperty("mId", mId);
                row.addProperty("discussType", type);
                store.insert("squareLikes", row);
                JsonObject post = comment ? null : store.find("squares", "mId", mId);
                if (post != null) OtherApi.addNotice(store, ApiStore.text(post, "uid"), uuid, 4, "赞了你的帖子", ApiStore.text(post, "summary"), mId);
            }
        } else if (like != null) {
            store.remove("squareLikes", like);
        }
        JsonObject data = new JsonObject();
        data.addProperty("likes", likeCount(store, mId, type));
        data.addProperty("islike", findLike(store, uuid, mId, type) == null ? 0 : 1);
        call.ok(data);
    }

    /**
     * typeName (the reason), discussType (1001 a post, 1002 a comment), toUuid (its author); kept in
     * table "reports" with the post or comment (mId): the one a value sent names (the app names it
     * only under a blank name), else the author's one post, or one comment under the post the
     * caller has open; "" when that leaves not exactly one.
     */
    static void insertReport(ApiCall call) {
        ApiStore store = call.store();
        boolean comment = "1002".equals(call.param("discussType"));
        String table = comment ? "squareComments" : "squares";
        List<JsonObject> found = new ArrayList<>();
        for (String value : call.sent()) {
            JsonObject item = store.find(table, "mId", value);
            if (item != null) found.add(item);
        }
        if (found.isEmpty()) {
            String open = CollectApi.lastViewed(call);
            for (JsonObject item : store.findAll(table, comment ? "uuid" : "uid", call.param("toUuid"))) {
                if (!comment || open == null || open.equals(ApiStore.text(item, "activity_id"))) found.add(item);
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("uuid", call.viewer());
        row.addProperty("mId", found.size() == 1 ? ApiStore.text(found.get(0), "mId") : "");
        row.addProperty("typeName", call.param("typeName", ""));
        row.addProperty("discussType", call.param("discussType", ""));
        row.addProperty("toUuid", call.param("toUuid", ""));
        row.addProperty("createTime", System.currentTimeMillis());
        call.store().insert("reports", row);
        call.ok(null, "举报成功");
    }

    /** mId: typeCode 1 when the caller has collected it, else 0. */
    static void iscollect(ApiCall call) {
        boolean collected = CollectApi.collectOf(call, call.param("mId")) != null;
        call.json(200, ApiCall.resultBean(collected ? 1 : 0, "", null, null));
    }

    /** collectId, collectType, status (1 collect, 2 un-collect). */
    static void collect(ApiCall call) {
        ApiStore store = call.store();
        String uuid = call.viewer();
        String collectId = call.param("collectId");
        if (store.find("users", "uuid", uuid) == null) {
            call.fail(1003, "请先登录");
            return;
        }
        JsonObject row = CollectApi.collectOf(call, collectId);
        if (call.intParam("status", 1) == 1) {
            if (row == null) {
                row = new JsonObject();
                row.addProperty("uuid", uuid);
                row.addProperty("collectId", collectId);
                row.addProperty("collectType", call.param("collectType", ""));
                row.addProperty("createTime", System.currentTimeMillis());
                store.insert("collects", row);
            }
            call.ok(null, "收藏成功");
        } else {
            if (row != null) store.remove("collects", row);
            call.ok(null, "已取消收藏");
        }
    }

    /** data: the ShareInfo (seed value "share"), with the detailType asked for. */
    static void shareInfo(ApiCall call) {
        JsonObject share = call.store().object("share");
        share.addProperty("detailType", call.param("detailType", ""));
        call.ok(share);
    }

    // ---- helpers ----

    private static JsonObject postView(ApiCall call, JsonObject post) {
        ApiStore store = call.store();
        JsonObject view = post.deepCopy();
        String mId = ApiStore.text(post, "mId");
        view.addProperty("likes_total", likeCount(store, mId, "1001"));
        view.addProperty("islike", findLike(store, call.viewer(), mId, "1001") == null ? 0 : 1);
        view.addProperty("discuss_total", store.findAll("squareComments", "activity_id", mId).size());
        if (!view.has("sImages")) view.add("sImages", new JsonArray());
        return view;
    }

    private static JsonObject commentView(ApiCall call, JsonObject comment) {
        ApiStore store = call.store();
        JsonObject view = comment.deepCopy();
        String mId = ApiStore.text(comment, "mId");
        view.addProperty("likes", likeCount(store, mId, "1002"));
        view.addProperty("islike", findLike(store, call.viewer(), mId, "1002") == null ? 0 : 1);
        view.addProperty("canDel", canDelete(call, comment));
        JsonArray replies = new JsonArray();
        for (JsonObject reply : store.findAll("squareComments", "parentMId", mId)) {
            replies.add(reply.deepCopy());
        }
        view.add("secontList", replies);
        return view;
    }

    /** One page of rows older than lastCreateTime; page 1 starts at the newest (the app's first cursor is a fixed old time). */
    private static void commentPage(ApiCall call, List<JsonObject> rows) {
        long before = call.before();
        JsonArray list = new JsonArray();
        for (JsonObject comment : newestFirst(rows)) {
            if (createTime(comment) >= before) continue;
            list.add(commentView(call, comment));
            if (list.size() == COMMENT_PAGE) break;
        }
        call.json(200, ApiCall.resultBean(1, String.valueOf(rows.size()), null, list));
    }

    private static List<JsonObject> topComments(ApiStore store, String postMId) {
        List<JsonObject> top = new ArrayList<>();
        for (JsonObject comment : store.findAll("squareComments", "activity_id", postMId)) {
            String parent = ApiStore.text(comment, "parentMId");
            if (parent == null || parent.isEmpty()) top.add(comment);
        }
        return top;
    }

    private static String postMIdById(ApiStore store, String id) {
        JsonObject post = store.find("squares", "id", id);
        return post == null ? null : ApiStore.text(post, "mId");
    }

    private static boolean canDelete(ApiCall call, JsonObject comment) {
        String uuid = call.viewer();
        if (uuid.equals(ApiStore.text(comment, "uuid"))) return true;
        JsonObject post = call.store().find("squares", "mId", ApiStore.text(comment, "activity_id"));
        return post != null && uuid.equals(ApiStore.text(post, "uid"));
    }

    private static void deletePost(ApiStore store, JsonObject post) {
        String mId = ApiStore.text(post, "mId");
        for (JsonObject comment : store.findAll("squareComments", "activity_id", mId)) {
            deleteComment(store, comment);
        }
        removeLikes(store, mId);
        store.remove("squares", post);
    }

    private static void deleteComment(ApiStore store, JsonObject comment) {
        String mId = ApiStore.text(comment, "mId");
        for (JsonObject reply : store.findAll("squareComments", "parentMId", mId)) {
            removeLikes(store, ApiStore.text(reply, "mId"));
            store.remove("squareComments", reply);
        }
        removeLikes(store, mId);
        store.remove("squareComments", comment);
    }

    private static void removeLikes(ApiStore store, String mId) {
        Iterator<JsonObject> likes = store.table("squareLikes").iterator();
        while (likes.hasNext()) {
            if (mId.equals(ApiStore.text(likes.next(), "mId"))) likes.remove();
        }
    }

    private static JsonObject findLike(ApiStore store, String uuid, String mId, String type) {
        for (JsonObject like : store.findAll("squareLikes", "mId", mId)) {
            if (uuid.equals(ApiStore.text(like, "uuid")) && type.equals(ApiStore.text(like, "discussType"))) {
                return like;
            }
        }
        return null;
    }

    private static int likeCount(ApiStore store, String mId, String type) {
        int count = 0;
        for (JsonObject like : store.findAll("squareLikes", "mId", mId)) {
            if (type.equals(ApiStore.text(like, "discussType"))) count++;
        }
        return count;
    }

    static boolean isSuperAdmin(ApiCall call) {
        JsonObject user = call.store().find("users", "uuid", call.viewer());
        JsonElement flag = user == null ? null : user.get("superAdmin");
        return flag != null && flag.isJsonPrimitive() && flag.getAsBoolean();
    }
}
