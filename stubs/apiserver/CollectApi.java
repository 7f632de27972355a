// Stand-in for the app's back end: favourites (the caller's collected items by type, the favourites tiles), what the caller opened and the browsing history of posts.
package apiserver;

import static apiserver.ApiCall.newestFirst;
import static apiserver.ApiCall.notEmpty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Tables: "collects" (shared with SquareApi's /collect and MusicApi's /Ncollect: uuid, collectId,
 * collectType, title, coverImg, summary, detailType, createTime), "funCategories" (tiles: fun, mId,
 * title, coverImg, contentType, and for "other" the activity class and bundle the tile opens),
 * "historyCategories" (MenuCategory rows: the tabs of the history screen) and "views" (uuid, mId,
 * createTime: a post, song or video the caller opened, written by {@link #recordView}; the last is
 * the item the caller has open, which the app's download and report requests name only under
 * blank names). A listed collect takes the type, cover, play address and episode of the item its
 * collectId names. The caller is the first uuid parameter (TrStatic.buildRequest adds it).
 */
public class CollectApi {

    static final int PAGE = 20;

    static void register(ApiServer server) {
        server.route("/collectList", CollectApi::collectList);
        server.route("/getFunCategory", CollectApi::getFunCategory);
        server.route("/getHistoryCategory", CollectApi::getHistoryCategory);
        server.route("/getHistorySquareList", CollectApi::getHistorySquareList);
    }

    /**
     * page (from 1, PAGE rows), fun: 1 videos (collectType 1 and 1001), 4 audio, 26 photos, none
     * for all types. CollectBean rows, newest collect first.
     */
    static void collectList(ApiCall call) {
        ApiStore store = call.store();
        String fun = call.param("fun");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : newestFirst(store.findAll("collects", "uuid", call.viewer()))) {
            JsonObject bean = collectBean(call, row);
            int type = bean.get("collectType").getAsInt();
            if (notEmpty(fun) && !fun.equals(String.valueOf(type == 1001 ? 1 : type))) continue;
            rows.add(bean);
        }
        call.okList(ApiStore.toArray(call.page(rows, PAGE)));
    }

    /** fun (e.g. "shoucang"): its tiles as LunBoItemBean rows; an "other" tile carries bundleExtra, a ResultBean whose data is the UmengMsg to open. */
    static void getFunCategory(ApiCall call) {
        JsonArray list = new JsonArray();
        for (JsonObject tile : call.store().findAll("funCategories", "fun", call.param("fun"))) {
            JsonObject item = tile.deepCopy();
            item.remove("activity");
            item.remove("bundle");
            if (tile.has("activity")) {
                JsonObject msg = new JsonObject();
                msg.add("activity", tile.get("activity"));
                JsonObject bundle = tile.has("bundle") ? tile.getAsJsonObject("bundle").deepCopy() : new JsonObject();
                if (bundle.has("Frame_Key_int") && bundle.get("Frame_Key_int").getAsString().equals("2009")) {
                    bundle.addProperty("queryUuid", call.viewer());   // the caller's own albums, as the app's navigator opens them
                }
                msg.add("bundle", bundle);
                item.addProperty("bundleExtra", ApiCall.resultBean(1, "", msg, null).toString());
            }
            list.add(item);
        }
        call.okList(list);
    }

    static void getHistoryCategory(ApiCall call) {
        call.okList(ApiStore.toArray(call.store().table("historyCategories")));
    }

    /** The posts the caller opened that still exist, the last opened first, each once. */
    static void getHistorySquareList(ApiCall call) {
        ApiStore store = call.store();
        JsonArray list = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject view : newestFirst(store.findAll("views", "uuid", call.viewer()))) {
            String mId = ApiStore.text(view, "mId");
            JsonObject post = store.find("squares", "mId", mId);
            if (post == null || seen.contains(mId)) continue;
            seen.add(mId);
            list.add(post.deepCopy());
            if (list.size() == PAGE) break;
        }
        call.okList(list);
    }

    /** Keeps that the caller opened the item (a post's, song's or video's mId); guests keep none. */
    static void recordView(ApiCall call, String mId) {
        String uuid = call.viewer();
        if (uuid.isEmpty()) return;
        JsonObject view = new JsonObject();
        view.addProperty("uuid", uuid);
        view.addProperty("mId", mId);
        view.addProperty("createTime", System.currentTimeMillis());
        call.store().insert("views", view);
    }

    /** The mId of the item the caller opened last, or null. */
    static String lastViewed(ApiCall call) {
        List<JsonObject> views = newestFirst(call.store().findAll("views", "uuid", call.viewer()));
        return views.isEmpty() ? null : ApiStore.text(views.get(0), "mId");
    }

    /** The caller's collects row of the item (collectId its mId), or null. */
    static JsonObject collectOf(ApiCall call, String mId) {
        for (JsonObject row : call.store().findAll("collects", "collectId", mId)) {
            if (call.viewer().equals(ApiStore.text(row, "uuid"))) return row;
        }
        return null;
    }

    // ---- helpers ----

    /** A collects row as a CollectBean, completed from the item it names. */
    private static JsonObject collectBean(ApiCall call, JsonObject row) {
        ApiStore store = call.store();
        String collectId = ApiStore.text(row, "collectId");
        JsonObject bean = new JsonObject();
        bean.addProperty("collectId", collectId);
        bean.addProperty("collectType", intOf(ApiStore.text(row, "collectType")));
        bean.addProperty("title", ApiStore.text(row, "title"));
        bean.addProperty("summary", ApiStore.text(row, "summary"));
        bean.addProperty("coverImg", ApiStore.text(row, "coverImg"));
        bean.addProperty("detailType", ApiStore.text(row, "detailType"));
        JsonObject item;
        if ((item = store.find("videos", "mId", collectId)) != null) {
            bean.addProperty("collectType", "优酷".equals(ApiStore.text(item, "from")) ? 1001 : 1);
            bean.addProperty("parentMId", ApiStore.text(item, "parentMId"));
            bean.add("vIndex", item.get("vIndex"));
            fill(bean, "title", ApiStore.text(item, "title"));
            fill(bean, "coverImg", ApiStore.text(item, "coverImg"));
            fill(bean, "detailType", ApiStore.text(item, "detailType"));
        } else if ((item = store.find("songs", "mId", collectId)) != null || (item = store.find("shouyinji", "mId", collectId)) != null) {
            bean.addProperty("collectType", 4);
            bean.addProperty("playUrl", call.absolute(ApiStore.text(item, "playUrl64")));
            fill(bean, "title", ApiStore.text(item, "title"));
            fill(bean, "coverImg", ApiStore.text(item, "coverLarge"));
            fill(bean, "detailType", ApiStore.text(item, "detailType"));
        } else if ((item = store.find("photos", "mId", collectId)) != null) {
            bean.addProperty("collectType", 26);
            bean.addProperty("parentMId", ApiStore.text(item, "mId"));
            fill(bean, "coverImg", ApiStore.text(item, "imgUrl"));
        } else if ((item = store.find("squares", "mId", collectId)) != null) {
            bean.addProperty("collectType", 3);
            fill(bean, "title", ApiStore.text(item, "summary"));
            fill(bean, "summary", ApiStore.text(item, "summary"));
            JsonElement images = item.get("sImages");
            if (images != null && images.isJsonArray() && images.getAsJsonArray().size() > 0) {
                fill(bean, "coverImg", images.getAsJsonArray().get(0).getAsString());
            }
        } else if ((item = store.find("circles", "mId", collectId)) != null) {
            bean.addProperty("collectType", 2);
            fill(bean, "title", ApiStore.text(item, "name"));
            fill(bean, "coverImg", ApiStore.text(item, "imgUrl"));
        }
        return bean;
    }

    private static void fill(JsonObject bean, String field, String value) {
        if (!notEmpty(ApiStore.text(bean, field)) && notEmpty(value)) bean.addProperty(field, value);
    }

    private static int intOf(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
