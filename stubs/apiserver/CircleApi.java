// Stand-in for the app's back end: circles (圈子) and their feeds, following circles and users, a user's space and its visitors.
package apiserver;

import static apiserver.ApiCall.createTime;
import static apiserver.ApiCall.newestFirst;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Tables: "circles" (mId, name, imgUrl, discription, and for the nearby circle a typeId),
 * "circleFollows" (uuid, mId: a user follows a circle), "guanzhu" (uuid follows toUuid, the shape
 * UserApi's /queryUserinfo reads) and "visits" (uuid visited toUuid's space, createTime).
 * A circle's posts are the rows of SquareApi's "squares" whose secondCategoryMId is the circle's mId.
 * The caller is the first uuid parameter (TrStatic.buildRequest adds it). A circle is answered
 * both as Category (name, imgUrl, discription) and as SuperBean (name, coverImg, summary), with
 * hasGuanzhu worked out for the caller. A space is opened for queryUuid (or toUuid) when sent,
 * else for the caller; opening another user's space (/getSpaceCategory) records a visit.
 */
public class CircleApi {

    static final int PAGE = 20;

    static void register(ApiServer server) {
        server.route("/kanxiSquareList", SquareApi::squareList);
        server.route("/tongmingSquareList", SquareApi::squareList);
        server.route("/zhoubianSquareList", SquareApi::squareList);
        server.route("/collectSquareList", CircleApi::collectSquareList);
        server.route("/getCategoryDetail", CircleApi::circleDetail);
        server.route("/getKanxiDetail", CircleApi::circleDetail);
        server.route("/getGCWzhongleiDetail", CircleApi::circleDetail);
        server.route("/getDiscussQuanzi", CircleApi::circleDetail);
        server.route("/tongmingSquareDetail", CircleApi::circleDetail);
        server.route("/zhoubianSquareDetail", CircleApi::circleDetail);
        server.route("/guanzhuCategory", CircleApi::guanzhuCategory);
        server.route("/delGuanzhuCategory", CircleApi::delGuanzhuCategory);
        server.route("/searchSecontCategoryList", CircleApi::searchSecontCategoryList);
        server.route("/getSpaceCategory", CircleApi::getSpaceCategory);
        server.route("/toMeList", CircleApi::toMeList);
        server.route("/toMeListTotal", CircleApi::toMeListTotal);
        server.route("/toOtherList", CircleApi::toOtherList);
        server.route("/guanzhu", CircleApi::guanzhu);
        server.route("/delGuanzhu", CircleApi::delGuanzhu);
    }

    // ---- circles ----

    /** The caller's collected posts (collects.collectId = a post's mId), newest post first, page 1 from the newest, later pages cut at lastCreateTime. */
    static void collectSquareList(ApiCall call) {
        ApiStore store = call.store();
        long before = call.before();
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject row : store.findAll("collects", "uuid", call.viewer())) {
            JsonObject post = store.find("squares", "mId", ApiStore.text(row, "collectId"));
            if (post != null && createTime(post) < before) posts.add(post);
        }
        posts = newestFirst(posts);
        JsonArray list = new JsonArray();
        for (JsonObject post : posts) {
            if (list.size() == PAGE) break;
            list.add(postView(call, post));
        }
        JsonObject reply = ApiCall.resultBean(list.size() == 0 ? -1 : 1, "", null, list);
        reply.addProperty("createTime", list.size() == 0 ? before : createTime(posts.get(list.size() - 1)));
        call.json(200, reply);
    }

    /** mId, secondCategoryMId or typeId: the circle as data. */
    static void circleDetail(ApiCall call) {
        JsonObject circle = findCircle(call);
        if (circle == null) {
            call.fail(0, "圈子不存在");
            return;
        }
        call.ok(circleView(call, circle));
    }

    /** friendUuid: the circle the caller follows. data: the circle. */
    static void guanzhuCategory(ApiCall call) {
        ApiStore store = call.store();
        JsonObject circle = store.find("circles", "mId", call.param("friendUuid"));
        if (store.find("users", "uuid", call.viewer()) == null) {
            call.fail(1003, "请先登录");
        } else if (circle == null) {
            call.fail(0, "圈子不存在");
        } else {
            if (findFollow(store, call.viewer(), ApiStore.text(circle, "mId")) == null) {
                JsonObject row = new JsonObject();
                row.addProperty("uuid", call.viewer());
                row.addProperty("mId", ApiStore.text(circle, "mId"));
                row.addProperty("createTime", System.currentTimeMillis());
                store.insert("circleFollows", row);
            }
            call.ok(circleView(call, circle), "关注成功");
        }
    }

    static void delGuanzhuCategory(ApiCall call) {
        ApiStore store = call.store();
        JsonObject circle = store.find("circles", "mId", call.param("friendUuid"));
        if (store.find("users", "uuid", call.viewer()) == null) {
            call.fail(1003, "请先登录");
        } else if (circle == null) {
            call.fail(0, "圈子不存在");
        } else {
            JsonObject row = findFollow(store, call.viewer(), ApiStore.text(circle, "mId"));
            if (row != null) store.remove("circleFollows", row);
            call.ok(circleView(call, circle), "已取消关注");
        }
    }

    /** page, searchContent: circles whose name holds the text, as LunBoItemBean (mId, title, coverImg, summary). */
    static void searchSecontCategoryList(ApiCall call) {
        String text = call.param("searchContent", "").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject circle : call.store().table("circles")) {
            String name = ApiStore.text(circle, "name");
            if (name != null && name.contains(text)) found.add(circle);
        }
        JsonArray list = new JsonArray();
        for (JsonObject circle : call.page(found, PAGE)) {
            JsonObject item = new JsonObject();
            item.addProperty("mId", ApiStore.text(circle, "mId"));
            item.addProperty("title", ApiStore.text(circle, "name"));
            item.addProperty("coverImg", ApiStore.text(circle, "imgUrl"));
            item.addProperty("summary", ApiStore.text(circle, "discription"));
            list.add(item);
        }
        call.okList(list);
    }

    // ---- a user's space, visitors, following users ----

    /**
     * The space's counts as LunBoItemBean (title, valueInt): posts, following, fans, visitors; the
     * visitors item opens the visitors page (frame 2013) of the space's owner (listByuuid). A
     * signed-in caller opening another user's space is recorded as a visit.
     */
    static void getSpaceCategory(ApiCall call) {
        ApiStore store = call.store();
        String owner = call.owner("queryUuid", "toUuid");
        String visitor = call.viewer();
        if (!visitor.isEmpty() && !visitor.equals(owner) && store.find("users", "uuid", visitor) != null
                && store.find("users", "uuid", owner) != null) {
            JsonObject visit = new JsonObject();
            visit.addProperty("uuid", visitor);
            visit.addProperty("toUuid", owner);
            visit.addProperty("createTime", System.currentTimeMillis());
            store.insert("visits", visit);
        }
        JsonArray list = new JsonArray();
        list.add(spaceItem("动态", store.findAll("squares", "uid", owner).size(), null));
        list.add(spaceItem("关注", store.findAll("guanzhu", "uuid", owner).size(), null));
        list.add(spaceItem("粉丝", store.findAll("guanzhu", "toUuid", owner).size(), null));
        JsonObject frame = new JsonObject();
        frame.addProperty("Frame_Key_int", "2013");
        frame.addProperty("title", "访客");
        frame.addProperty("showFrameTitle", "true");
        frame.addProperty("listByuuid", owner);
        list.add(spaceItem("访客", store.findAll("visits", "toUuid", owner).size(), frame));
        call.okList(list);
    }

    /** Who visited the caller (or listByuuid): the visitors as UserInfo, newest visit first. */
    static void toMeList(ApiCall call) {
        visitPage(call, call.store().findAll("visits", "toUuid", call.owner("listByuuid")), "uuid");
    }

    /** Whom the caller (or listByuuid) visited. */
    static void toOtherList(ApiCall call) {
        visitPage(call, call.store().findAll("visits", "uuid", call.owner("listByuuid")), "toUuid");
    }

    /** data: CommonBean visitor_total and visitor_totay_today (visits to the caller, all and since midnight). */
    static void toMeListTotal(ApiCall call) {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        List<JsonObject> visits = call.store().findAll("visits", "toUuid", call.viewer());
        int today = 0;
        for (JsonObject visit : visits) {
            if (createTime(visit) >= midnight.getTimeInMillis()) today++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("visitor_total", String.valueOf(visits.size()));
        data.addProperty("visitor_totay_today", String.valueOf(today));
        call.ok(data);
    }

    /** friendUuid: the user the caller follows (a "guanzhu" row uuid -> toUuid). */
    static void guanzhu(ApiCall call) {
        ApiStore store = call.store();
        String uuid = call.viewer();
        String friend = call.param("friendUuid");
        if (store.find("users", "uuid", uuid) == null) {
            call.fail(1003, "请先登录");
        } else if (store.find("users", "uuid", friend) == null) {
            call.fail(0, "用户不存在");
        } else if (uuid.equals(friend)) {
            call.fail(0, "不能关注自己");
        } else {
            if (findGuanzhu(store, uuid, friend) == null) {
                JsonObject row = new JsonObject();
                row.addProperty("uuid", uuid);
                row.addProperty("toUuid", friend);
                row.addProperty("createTime", System.currentTimeMillis());
                store.insert("guanzhu", row);
            }
            call.ok(null, "关注成功");
        }
    }

    static void delGuanzhu(ApiCall call) {
        ApiStore store = call.store();
        String uuid = call.viewer();
        if (store.find("users", "uuid", uuid) == null) {
            call.fail(1003, "请先登录");
            return;
        }
        JsonObject row = findGuanzhu(store, uuid, call.param("friendUuid"));
        if (row != null) store.remove("guanzhu", row);
        call.ok(null, "已取消关注");
    }

    // ---- helpers ----

    private static JsonObject findCircle(ApiCall call) {
        ApiStore store = call.store();
        for (String name : new String[]{"mId", "secondCategoryMId"}) {
            if (call.hasValue(name)) {
                JsonObject circle = store.find("circles", "mId", call.param(name));
                if (circle != null) return circle;
            }
        }
        return call.hasValue("typeId") ? store.find("circles", "typeId", call.param("typeId")) : null;
    }

    private static JsonObject circleView(ApiCall call, JsonObject circle) {
        JsonObject view = circle.deepCopy();
        String mId = ApiStore.text(circle, "mId");
        view.addProperty("title", ApiStore.text(circle, "name"));
        view.addProperty("coverImg", ApiStore.text(circle, "imgUrl"));
        view.addProperty("summary", ApiStore.text(circle, "discription"));
        view.addProperty("hasGuanzhu", findFollow(call.store(), call.viewer(), mId) == null ? 0 : 1);
        view.addProperty("guanzhuTotal", call.store().findAll("circleFollows", "mId", mId).size());
        return view;
    }

    private static JsonObject postView(ApiCall call, JsonObject post) {
        ApiStore store = call.store();
        JsonObject view = post.deepCopy();
        String mId = ApiStore.text(post, "mId");
        int likes = 0;
        boolean liked = false;
        for (JsonObject like : store.findAll("squareLikes", "mId", mId)) {
            if (!"1001".equals(ApiStore.text(like, "discussType"))) continue;
            likes++;
            if (call.viewer().equals(ApiStore.text(like, "uuid"))) liked = true;
        }
        view.addProperty("likes_total", likes);
        view.addProperty("islike", liked ? 1 : 0);
        view.addProperty("discuss_total", store.findAll("squareComments", "activity_id", mId).size());
        if (!view.has("sImages")) view.add("sImages", new JsonArray());
        return view;
    }

    /** One page of visits (page 1 from the newest, later pages cut at lastCreateTime), each as the other user (field "who") with the visit's time and the caller's follow state. */
    private static void visitPage(ApiCall call, List<JsonObject> visits, String who) {
        ApiStore store = call.store();
        long before = call.before();
        JsonArray list = new JsonArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (JsonObject visit : newestFirst(visits)) {
            if (createTime(visit) >= before) continue;
            JsonObject user = store.find("users", "uuid", ApiStore.text(visit, who));
            if (user == null) continue;
            JsonObject view = UserApi.publicView(user);
            view.addProperty("createTime", createTime(visit));
            view.addProperty("created_at", format.format(new Date(createTime(visit))));
            view.addProperty("hasGuanzhu", findGuanzhu(store, call.viewer(), ApiStore.text(user, "uuid")) != null);
            list.add(view);
            if (list.size() == PAGE) break;
        }
        call.json(200, ApiCall.resultBean(list.size() == 0 ? -1 : 1, "", null, list));
    }

    private static JsonObject spaceItem(String title, int value, JsonObject frame) {
        JsonObject item = new JsonObject();
        item.addProperty("title", title);
        item.addProperty("valueInt", value);
        item.addProperty("contentType", frame == null ? "" : "ForFrameActivity");
        if (frame != null) {
            JsonObject extra = new JsonObject();
            JsonObject data = new JsonObject();
            data.add("bundle", frame);
            extra.add("data", data);
            item.addProperty("bundleExtra", extra.toString());
        }
        return item;
    }

    private static JsonObject findFollow(ApiStore store, String uuid, String mId) {
        for (JsonObject row : store.findAll("circleFollows", "mId", mId)) {
            if (uuid.equals(ApiStore.text(row, "uuid"))) return row;
        }
        return null;
    }

    private static JsonObject findGuanzhu(ApiStore store, String uuid, String toUuid) {
        for (JsonObject row : store.findAll("guanzhu", "uuid", uuid)) {
            if (toUuid != null && toUuid.equals(ApiStore.text(row, "toUuid"))) return row;
        }
        return null;
    }
}
