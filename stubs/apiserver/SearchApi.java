// Stand-in for the app's back end: search (opera audio and video, the search tabs and what each finds) and joining a village.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Tables: "searchCategories" (Category rows: mId, name, cType, cSecondType, categoryTypes: the tabs
 * of the search screen), "villages" (SuperBean rows: id, mId, cType (20005/20006 village, 20007
 * church, 20008 township), name, cityName, coverImg, contactName, address, ciId) and "cunMembers"
 * (uuid, cunId = a village's id, relationType, createTime). The other results come from the tables
 * of the other groups: "songs" (MusicApi), "videos" (VideoApi), "books" (BookApi); circles are
 * CircleApi's /searchSecontCategoryList.
 * A row matches when one of its text fields contains the keyword; a page is 20 rows (page from 1).
 * The caller is the first uuid parameter (TrStatic.buildRequest adds it).
 */
public class SearchApi {

    static final int PAGE = 20;

    static void register(ApiServer server) {
        server.route("/searchXiqu", SearchApi::searchXiqu);
        server.route("/searchXiquMp3", SearchApi::searchXiquMp3);
        server.route("/searchCategorys", SearchApi::searchCategorys);
        server.routePrefix("/searchContent/", SearchApi::searchContent);
        server.route("/inCun", SearchApi::inCun);
    }

    /** name, page: videos (RemenBean) whose title or name holds name. */
    static void searchXiqu(ApiCall call) {
        call.okList(videos(call, call.param("name", "")));
    }

    /** name, page: songs (XimaMp3) whose title or name holds name. */
    static void searchXiquMp3(ApiCall call) {
        call.okList(songs(call, call.param("name", "")));
    }

    /** categoryTypes: the search tabs of that kind, in table order. */
    static void searchCategorys(ApiCall call) {
        call.okList(ApiStore.toArray(call.store().findAll("searchCategories", "categoryTypes", call.param("categoryTypes"))));
    }

    /** /searchContent/{cType}/{cSecondType}/{keyword}, page: the rows of that tab that hold the keyword. */
    static void searchContent(ApiCall call) {
        String[] parts = call.rest().split("/", 3);
        String type = parts[0];
        String keyword = parts.length > 2 ? parts[2] : "";
        JsonArray list;
        switch (type) {
            case "20002":
                list = new JsonArray();
                for (JsonObject book : call.page(matching(call.store().table("books"), keyword, "title", "content"), PAGE)) {
                    JsonObject view = book.deepCopy();
                    view.remove("chapters");
                    view.addProperty("coverImg", call.fileUrl(ApiStore.text(book, "coverImg")));
                    list.add(view);
                }
                break;
            case "20003":
                list = songs(call, keyword);
                break;
            case "20004":
                list = videos(call, keyword);
                break;
            default:
                list = new JsonArray();
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject village : call.store().table("villages")) {
                    if (type.equals(ApiStore.text(village, "cType")) || ("20006".equals(type) && "20005".equals(ApiStore.text(village, "cType")))) {
                        rows.add(village);
                    }
                }
                for (JsonObject village : call.page(matching(rows, keyword, "name", "cityName", "address"), PAGE)) {
                    list.add(villageView(call, village));
                }
                break;
        }
        call.okList(list);
    }

    /**
     * cunId (a village's id), relationType: the caller joins the village. A guest is sent to log in
     * (typeCode 1003); a village the caller already belongs to is refused with typeCode 1004 and a
     * message; else the village is the data.
     */
    static void inCun(ApiCall call) {
        String uuid = call.viewer();
        if (uuid.isEmpty()) {
            call.fail(1003, "请先登录");
            return;
        }
        JsonObject village = call.store().find("villages", "id", call.param("cunId"));
        if (village == null) {
            call.fail(0, "村庄不存在");
            return;
        }
        String cunId = ApiStore.text(village, "id");
        for (JsonObject member : call.store().findAll("cunMembers", "uuid", uuid)) {
            if (cunId.equals(ApiStore.text(member, "cunId"))) {
                call.fail(1004, "你已经加入了" + ApiStore.text(village, "name"));
                return;
            }
        }
        JsonObject member = new JsonObject();
        member.addProperty("uuid", uuid);
        member.addProperty("cunId", cunId);
        member.addProperty("relationType", call.param("relationType", "1"));
        member.addProperty("createTime", System.currentTimeMillis());
        call.store().insert("cunMembers", member);
        call.ok(villageView(call, village), "加入成功");
    }

    // ---- helpers ----

    /** One page of the songs holding the keyword, as MusicApi lists them. */
    private static JsonArray songs(ApiCall call, String keyword) {
        return MusicApi.page(call, matching(call.store().table("songs"), keyword, "title", "name"));
    }

    /** One page of the videos holding the keyword, as VideoApi lists them. */
    private static JsonArray videos(ApiCall call, String keyword) {
        JsonArray list = new JsonArray();
        for (JsonObject video : call.page(matching(call.store().table("videos"), keyword, "title", "name"), PAGE)) {
            list.add(VideoApi.view(call, video));
        }
        return list;
    }

    private static JsonObject villageView(ApiCall call, JsonObject village) {
        JsonObject view = village.deepCopy();
        view.addProperty("coverImg", call.fileUrl(ApiStore.text(village, "coverImg")));
        return view;
    }

    private static List<JsonObject> matching(List<JsonObject> rows, String keyword, String... fields) {
        String text = keyword == null ? "" : keyword.trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows) {
            for (String field : fields) {
                String value = ApiStore.text(row, field);
                if (value != null && value.contains(text)) {
                    found.add(row);
                    break;
                }
            }
        }
        return found;
    }

}
