// Stand-in for the app's back end: notices, the news list, the "more functions" menu, recommended apps and the read-aloud setting.
package apiserver;

import static apiserver.ApiCall.createTime;
import static apiserver.ApiCall.newestFirst;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Tables: "notices" (NoticeBean rows: mId, uuid = the reader, msgType 1 system / 3 comment /
 * 4 like, msg, title, funMId = the post, relationMId, webUrl, readed, fromUuid = who caused it,
 * createTime), "articles" (news: id (what WebActivity comments under), mId, category, title,
 * coverImg, content, nickname, created_at;
 * /article/{mId} in WebApi shows one), "moreTemp" (MenuCategory rows of the "more functions"
 * menu), "apps" (recommended apps: appId, name, summary, coverImg, downUrl, down_type,
 * package_name, imgList) and "readSettings" (uuid, readType).
 * SquareApi adds a comment or like notice for the post's author (see {@link #addNotice}).
 */
public class OtherApi {

    static final int NOTICE_PAGE = 20;
    static final int NEWS_PAGE = 20;

    static void register(ApiServer server) {
        server.route("/noticeList", OtherApi::noticeList);
        server.route("/readNotice", OtherApi::readNotice);
        server.route("/getBaiduImgs", OtherApi::getBaiduImgs);
        server.route("/moreTemp", OtherApi::moreTemp);
        server.route("/appInfo", OtherApi::appInfo);
        server.route("/insertReadSetting", OtherApi::insertReadSetting);
    }

    /**
     * A notice for the reader (uuid): msgType 3 a comment, 4 a like, 1 from the system. Nothing is
     * added for one's own post.
     */
    static void addNotice(ApiStore store, String reader, String fromUuid, int msgType, String msg, String title, String funMId) {
        if (reader == null || reader.isEmpty() || reader.equals(fromUuid)) return;
        long now = System.currentTimeMillis();
        JsonObject notice = new JsonObject();
        String mId = UUID.randomUUID().toString().replace("-", "");
        notice.addProperty("mId", mId);
        notice.addProperty("uuid", reader);
        notice.addProperty("fromUuid", fromUuid);
        notice.addProperty("msgType", msgType);
        notice.addProperty("msg", msg);
        notice.addProperty("title", title);
        notice.addProperty("funMId", funMId);
        notice.addProperty("relationMId", mId);
        notice.addProperty("readed", 0);
        notice.addProperty("createTime", now);
        notice.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now)));
        store.insert("notices", notice);
    }

    /**
     * msgType, lastCreateTime: the caller's notices of that type older than the cursor, newest
     * first, each with the sender as userInfo.
     */
    static void noticeList(ApiCall call) {
        ApiStore store = call.store();
        String reader = call.viewer();
        String msgType = call.param("msgType", "");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject notice : store.findAll("notices", "uuid", reader)) {
            if (!msgType.equals(ApiStore.text(notice, "msgType"))) continue;
            mine.add(notice);
        }
        long before = call.longParam("lastCreateTime", Long.MAX_VALUE);
        JsonArray list = new JsonArray();
        for (JsonObject notice : newestFirst(mine)) {
            if (createTime(notice) >= before) continue;
            JsonObject view = notice.deepCopy();
            JsonObject sender = store.find("users", "uuid", ApiStore.text(notice, "fromUuid"));
            view.add("userInfo", sender == null ? new JsonObject() : UserApi.publicView(sender));
            list.add(view);
            if (list.size() == NOTICE_PAGE) break;
        }
        call.json(200, ApiCall.resultBean(list.size() == 0 ? -1 : 1, "", null, list));
    }

    /** relationMId: the caller's notice is read from now on. */
    static void readNotice(ApiCall call) {
        JsonObject notice = call.store().find("notices", "relationMId", call.param("relationMId"));
        if (notice == null || !call.viewer().equals(ApiStore.text(notice, "uuid"))) {
            call.fail(0, "消息不存在");
            return;
        }
        notice.addProperty("readed", 1);
        call.ok(null);
    }

    /** category, page: that category's articles, newest first, NEWS_PAGE a page. */
    static void getBaiduImgs(ApiCall call) {
        String category = call.param("category", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject article : call.store().table("articles")) {
            if (category.isEmpty() || "null".equals(category) || category.equals(ApiStore.text(article, "category"))) {
                rows.add(article);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject article : call.page(newestFirst(rows), NEWS_PAGE)) {
            JsonObject view = article.deepCopy();
            view.remove("content");
            list.add(view);
        }
        call.json(200, ApiCall.resultBean(list.size() == 0 ? -1 : 1, "", null, list));
    }

    /** The "more functions" menu. */
    static void moreTemp(ApiCall call) {
        call.okList(ApiStore.toArray(call.store().table("moreTemp")));
    }

    /** newId: the app's appId, Base64 twice (Base64Util.doubleEncode). data: the app; a downUrl path is answered as a full address. */
    static void appInfo(ApiCall call) {
        String appId;
        try {
            byte[] once = Base64.getDecoder().decode(call.param("newId", ""));
            appId = new String(Base64.getDecoder().decode(new String(once, StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            call.fail(0, "参数错误");
            return;
        }
        JsonObject app = call.store().find("apps", "appId", appId);
        if (app == null) {
            call.fail(0, "应用不存在");
            return;
        }
        JsonObject view = app.deepCopy();
        String downUrl = ApiStore.text(app, "downUrl");
        if (downUrl != null && downUrl.startsWith("/")) {
            view.addProperty("downUrl", call.server().getBaseUrl() + downUrl);
        }
        call.ok(view);
    }

    /** readType (3001 read directly, 3002 read on selection; empty: no reading), kept per user. */
    static void insertReadSetting(ApiCall call) {
        ApiStore store = call.store();
        String uuid = call.viewer();
        JsonObject row = store.find("readSettings", "uuid", uuid);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("uuid", uuid);
            store.insert("readSettings", row);
        }
        row.addProperty("readType", call.param("readType", ""));
        row.addProperty("createTime", System.currentTimeMillis());
        call.ok(null);
    }
}
