// Stand-in for the app's back end: favourites (the caller's collected items by type, the favourites tiles) and the browsing history of posts.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Tables: "collects" (shared with SquareApi's /collect and MusicApi's /Ncollect: uuid, collectId,
 * collectType, title, coverImg, summary, detailType, createTime), "funCategories" (tiles: fun, mId,
 * title, coverImg, contentType, and for "other" the activity class and bundle the tile opens),
 * "historyCategories" (MenuCategory rows: the tabs of the history screen) and "squareViews" (uuid,
 * mId, createTime: a post the caller opened, written by {@link #recordView}).
 * /Ncollect gets the collected id and type with blank names, so a row may lack its collectId or
 * carry the default type; a listed row is matched to what it names in the store (by collectId, else
 * by title or cover) and takes that item's type, cover, play address and episode.
 * The caller is the first uuid parameter (TrStatic.buildRequest adds it).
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
        for (JsonObject row : newestFirst(store.findAll("collects", "uuid", viewer(call)))) {
            JsonObject bean = collectBean(call, row);
            int type = bean.get("collectType").getAsInt();
            if (notEmpty(fun) && !fun.equals(String.valueOf(type == 1001 ? 1 : type))) continue;
            rows.add(bean);
        }
        int page = Math.max(1, call.intParam("page", 1));
        int from = Math.min(rows.size(), (page - 1) * PAGE);
        call.okList(ApiStore.toArray(rows.subList(from, Math.min(rows.size(), from + PAGE))));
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
                msg.add("bundle", tile.has("bundle") ? tile.get("bundle") : new JsonObject());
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
        for (JsonObject view : newestFirst(store.findAll("squareViews", "uuid", viewer(call)))) {
            String mId = ApiStore.text(view, "mId");
            JsonObject post = store.find("squares", "mId", mId);
            if (post == null || seen.contains(mId)) continue;
            seen.add(mId);
            list.add(post.deepCopy());
            if (list.size() == PAGE) break;
        }
        call.okList(list);
    }

    /** Keeps that the caller opened the post (for SquareApi's /squareDetail); guests keep no history. */
    static void recordView(ApiCall call, JsonObject post) {
        String uuid = viewer(call);
        if (uuid.isEmpty()) return;
        JsonObject view = new JsonObject();
        view.addProperty("uuid", uuid);
        view.addProperty("mId", ApiStore.text(post, "mId"));
        view.addProperty("createTime", System.currentTimeMillis());
        call.store().insert("squareViews", view);
    }

    // ---- helpers ----

    /** A collects row as a CollectBean, completed from the item it names. */
    private static JsonObject collectBean(ApiCall call, JsonObject row) {
        ApiStore store = call.store();
        String collectId = ApiStore.text(row, "collectId");
        String title = ApiStore.text(row, "title");
        JsonObject bean = new JsonObject();
        bean.addProperty("collectId", collectId);
        bean.addProperty("collectType", intOf(ApiStore.text(row, "collectType")));
        bean.addProperty("title", title);
        bean.addProperty("summary", ApiStore.text(row, "summary"));
        bean.addProperty("coverImg", ApiStore.text(row, "coverImg"));
        bean.addProperty("detailType", ApiStore.text(row, "detailType"));
        JsonObject item;
        if ((item = named(store, "videos", collectId, "title", title)) != null) {
            bean.addProperty("collectType", "优酷".equals(ApiStore.text(item, "from")) ? 1001 : 1);
            bean.addProperty("collectId", ApiStore.text(item, "mId"));
            bean.addProperty("parentMId", ApiStore.text(item, "parentMId"));
            bean.add("vIndex", item.get("vIndex"));
            fill(bean, "title", ApiStore.text(item, "title"));
            fill(bean, "coverImg", ApiStore.text(item, "coverImg"));
            fill(bean, "detailType", ApiStore.text(item, "detailType"));
        } else if ((item = named(store, "songs", collectId, "title", title)) != null
                || (item = named(store, "shouyinji", collectId, "title", title)) != null) {
            bean.addProperty("collectType", 4);
            bean.addProperty("collectId", ApiStore.text(item, "mId"));
            bean.addProperty("playUrl", absolute(call, ApiStore.text(item, "playUrl64")));
            fill(bean, "title", ApiStore.text(item, "title"));
            fill(bean, "coverImg", ApiStore.text(item, "coverLarge"));
            fill(bean, "detailType", ApiStore.text(item, "detailType"));
        } else if ((item = named(store, "photos", collectId, "imgUrl", ApiStore.text(row, "coverImg"))) != null) {
            bean.addProperty("collectType", 26);
            bean.addProperty("collectId", ApiStore.text(item, "mId"));
            bean.addProperty("parentMId", ApiStore.text(item, "mId"));
            fill(bean, "coverImg", ApiStore.text(item, "imgUrl"));
        } else if ((item = named(store, "squares", collectId, null, null)) != null) {
            bean.addProperty("collectType", 3);
            fill(bean, "title", ApiStore.text(item, "summary"));
            fill(bean, "summary", ApiStore.text(item, "summary"));
            JsonElement images = item.get("sImages");
            if (images != null && images.isJsonArray() && images.getAsJsonArray().size() > 0) {
                fill(bean, "coverImg", images.getAsJsonArray().get(0).getAsString());
            }
        } else if ((item = named(store, "circles", collectId, null, null)) != null) {
            bean.addProperty("collectType", 2);
            fill(bean, "title", ApiStore.text(item, "name"));
            fill(bean, "coverImg", ApiStore.text(item, "imgUrl"));
        }
        return bean;
    }

    /** The row of the table whose mId is the collectId, else (for a row sent without one) whose field holds the value. */
    private static JsonObject named(ApiStore store, String table, String collectId, String field, String value) {
        if (notEmpty(collectId)) return store.find(table, "mId", collectId);
        return field != null && notEmpty(value) ? store.find(table, field, value) : null;
    }

    private static void fill(JsonObject bean, String field, String value) {
        if (!notEmpty(ApiStore.text(bean, field)) && notEmpty(value)) bean.addProperty(field, value);
    }

    /** The caller: the first uuid (buildRequest's), "" for a guest. */
    private static String viewer(ApiCall call) {
        String uuid = call.firstParam("uuid");
        return uuid == null ? "" : uuid;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> createTime(a) != createTime(b) ? Long.compare(createTime(b), createTime(a))
                : Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        return sorted;
    }

    private static long createTime(JsonObject row) {
        return row.has("createTime") && !row.get("createTime").isJsonNull() ? row.get("createTime").getAsLong() : 0;
    }

    private static int intOf(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String absolute(ApiCall call, String url) {
        return url != null && url.startsWith("/") ? call.server().getBaseUrl() + url : url;
    }

    private static boolean notEmpty(String text) {
        return text != null && !text.isEmpty() && !"null".equals(text);
    }
}
