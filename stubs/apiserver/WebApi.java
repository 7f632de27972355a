// Stand-in for the app's back end: the paths of the in-app web pages (web video addresses, page html, H5 visit log, article pages).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tables: "webPages" (the html a video page showed the app: mId, detailType, html, title,
 * videoUrl), "uniAppVisits" (url, uuid, receivedAt) and "articles" (mId, title, content (html),
 * nickname, created_at).
 * /insertHtml (JSON body {html}, params mId, detailType): stores the page and answers the
 * RemenBean whose youkuId is the first video address (.mp4/.m3u8) in that html.
 * /getWebVideoUrl (dataMpvid): RemenBean title + youkuId of that video, from a page /insertHtml
 * stored that holds the id and a video address; typeCode 0 when none does.
 * /recordUniApp (url): logs the visit; data.count = visits of that url.
 * /article/{mId}: the article as an HTML page; 404 when there is none.
 */
public class WebApi {

    private static final Pattern VIDEO_URL = Pattern.compile("https?://[^\"'\\s<>]+?\\.(?:mp4|m3u8)[^\"'\\s<>]*");
    private static final Pattern TITLE = Pattern.compile("<title>([^<]*)</title>", Pattern.CASE_INSENSITIVE);

    static void register(ApiServer server) {
        server.route("/insertHtml", WebApi::insertHtml);
        server.route("/getWebVideoUrl", WebApi::getWebVideoUrl);
        server.route("/recordUniApp", WebApi::recordUniApp);
        server.routePrefix("/article/", WebApi::article);
    }

    static void insertHtml(ApiCall call) {
        String html = call.param("html", "");
        JsonObject page = call.store().find("webPages", "mId", call.param("mId"));
        if (page == null) {
            page = new JsonObject();
            page.addProperty("mId", call.param("mId"));
            call.store().insert("webPages", page);
        }
        page.addProperty("detailType", call.param("detailType"));
        page.addProperty("html", html);
        page.addProperty("title", first(TITLE, html, 1));
        page.addProperty("videoUrl", first(VIDEO_URL, html, 0));
        call.ok(remen(page));
    }

    static void getWebVideoUrl(ApiCall call) {
        String dataMpvid = call.param("dataMpvid");
        JsonObject video = null;
        if (dataMpvid != null && !dataMpvid.isEmpty()) {
            for (JsonObject page : call.store().table("webPages")) {
                String html = ApiStore.text(page, "html");
                if (html != null && html.contains(dataMpvid) && ApiStore.text(page, "videoUrl") != null) {
                    video = page;
                    break;
                }
            }
        }
        if (video == null) {
            call.fail(0, "没有这个视频");
            return;
        }
        call.ok(remen(video));
    }

    private static JsonObject remen(JsonObject row) {
        JsonObject remen = new JsonObject();
        remen.addProperty("mId", ApiStore.text(row, "mId"));
        remen.addProperty("title", ApiStore.text(row, "title"));
        remen.addProperty("youkuId", ApiStore.text(row, "videoUrl"));
        remen.add("list", new JsonArray());
        return remen;
    }

    private static String first(Pattern pattern, String text, int group) {
        Matcher matcher = pattern.matcher(text);
        return matcher.find() ? matcher.group(group) : null;
    }

    static void recordUniApp(ApiCall call) {
        JsonObject row = new JsonObject();
        row.addProperty("url", call.param("url"));
        row.addProperty("uuid", call.viewer());
        row.addProperty("receivedAt", System.currentTimeMillis());
        call.store().insert("uniAppVisits", row);
        JsonObject data = new JsonObject();
        data.addProperty("count", call.store().findAll("uniAppVisits", "url", call.param("url")).size());
        call.ok(data);
    }

    static void article(ApiCall call) {
        String mId = call.rest();
        JsonObject article = call.store().find("articles", "mId", mId);
        if (article == null) {
            call.reply(404, "text/html; charset=utf-8", page("文章不存在", "<p>没有这篇文章</p>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        String title = ApiStore.text(article, "title");
        String body = "<p>" + escape(ApiStore.text(article, "nickname")) + " " + escape(ApiStore.text(article, "created_at")) + "</p>"
                + (ApiStore.text(article, "content") == null ? "" : ApiStore.text(article, "content"));
        call.html(page(title, body));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + escape(title) + "</title></head><body>"
                + "<h2>" + escape(title) + "</h2>" + body + "</body></html>";
    }

    private static String escape(String text) {
        if (text == null) return "";
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
