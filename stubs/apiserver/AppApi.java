// Stand-in for the app's back end: the paths the app's start uses (config, update check, usage statistics, agreement pages).
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * /getNewConfig and /refreshConfig: ResultBean with data = the Config (seed "config" with the
 * caller's channel entry of "channelConfig" laid over it).
 * /appUpdate: ResultBean with data = UpdateBean, from the newest release of the caller's channel.
 * /appTongji: stores the statistics the app sends in table "tongji".
 * /per/{code}[/{kind}] and /pri/{code}[/{kind}]: the agreement and privacy pages as plain HTML.
 */
public class AppApi {

    static void register(ApiServer server) {
        server.route("/getNewConfig", AppApi::getNewConfig);
        server.route("/refreshConfig", AppApi::refreshConfig);
        server.route("/appUpdate", AppApi::appUpdate);
        server.route("/appTongji", AppApi::appTongji);
        server.routePrefix("/per/", AppApi::agreementPage);
        server.routePrefix("/pri/", AppApi::privacyPage);
    }

    static void getNewConfig(ApiCall call) {
        call.ok(configFor(call));
    }

    static void refreshConfig(ApiCall call) {
        call.ok(configFor(call));
    }

    private static JsonObject configFor(ApiCall call) {
        JsonObject config = call.store().object("config");
        JsonObject byChannel = call.store().object("channelConfig");
        String channel = call.param("channel");
        if (channel != null && byChannel.has(channel) && byChannel.get(channel).isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : byChannel.getAsJsonObject(channel).entrySet()) {
                config.add(entry.getKey(), entry.getValue());
            }
        }
        return config;
    }

    /** Sent with version (the app's versionCode), channel and auto (1: the app checked on its own). */
    static void appUpdate(ApiCall call) {
        int version = call.intParam("version", 0);
        String channel = call.param("channel", "");
        JsonObject latest = null;
        boolean force = false;
        for (JsonObject release : call.store().table("releases")) {
            if (!forChannel(release, channel)) continue;
            int code = release.get("versionCode").getAsInt();
            if (latest == null || code > latest.get("versionCode").getAsInt()) {
                latest = release;
            }
            if (code > version && release.has("force") && release.get("force").getAsBoolean()) {
                force = true;
            }
        }
        JsonObject update = new JsonObject();
        boolean canUpdate = latest != null && latest.get("versionCode").getAsInt() > version;
        update.addProperty("canUpdate", canUpdate);
        update.addProperty("force", canUpdate && force);
        update.addProperty("showDialog", canUpdate || !"1".equals(call.param("auto")));
        if (latest != null) {
            update.addProperty("version", latest.get("versionCode").getAsInt());
            update.addProperty("title", ApiStore.text(latest, "title"));
            update.addProperty("content", ApiStore.text(latest, "content"));
            String appUrl = ApiStore.text(latest, "appUrl");
            if (appUrl != null && !appUrl.startsWith("http://") && !appUrl.startsWith("https://")) {
                appUrl = call.server().getFileUrlPrefix() + appUrl;
            }
            update.addProperty("appUrl", appUrl);
        }
        call.ok(update);
    }

    private static boolean forChannel(JsonObject release, String channel) {
        if (!release.has("channels") || release.getAsJsonArray("channels").size() == 0) return true;
        for (JsonElement each : release.getAsJsonArray("channels")) {
            if (each.getAsString().equals(channel)) return true;
        }
        return false;
    }

    /** Stores every named parameter with the device headers; data = how many reports this installation has sent. */
    static void appTongji(ApiCall call) {
        JsonObject row = new JsonObject();
        for (Map.Entry<String, String> param : call.paramMap().entrySet()) {
            row.addProperty(param.getKey(), param.getValue());
        }
        for (String header : new String[]{"istallId", "deviceBrand", "systemModel", "systemVersion", "sTime"}) {
            if (call.header(header) != null) {
                row.addProperty(header, call.header(header));
            }
        }
        row.addProperty("receivedAt", System.currentTimeMillis());
        call.store().insert("tongji", row);
        JsonObject data = new JsonObject();
        data.addProperty("count", call.store().findAll("tongji", "istallId", call.header("istallId")).size());
        call.ok(data);
    }

    static void agreementPage(ApiCall call) {
        call.html(page(call, "per"));
    }

    static void privacyPage(ApiCall call) {
        call.html(page(call, "pri"));
    }

    /** rest() is "{code}" or "{code}/{kind}"; a kind with its own text ("per/jgqq") gets it, any other the plain one. */
    private static String page(ApiCall call, String name) {
        String rest = call.rest() == null ? "" : call.rest();
        int slash = rest.indexOf('/');
        String kind = slash < 0 ? "" : rest.substring(slash + 1);
        JsonObject texts = call.store().object("agreements");
        JsonObject text = texts.has(name + "/" + kind) ? texts.getAsJsonObject(name + "/" + kind) : texts.getAsJsonObject(name);
        String app = call.store().text("appName");
        String title = fill(ApiStore.text(text, "title"), app);
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                .append("<title>").append(escape(title)).append("</title></head><body>")
                .append("<h2>").append(escape(title)).append("</h2>");
        for (JsonElement section : text.getAsJsonArray("sections")) {
            JsonObject each = section.getAsJsonObject();
            html.append("<h4>").append(escape(fill(ApiStore.text(each, "h"), app))).append("</h4>")
                    .append("<p>").append(escape(fill(ApiStore.text(each, "p"), app))).append("</p>");
        }
        html.append("<p>更新日期：").append(escape(ApiStore.text(text, "updated"))).append("</p>")
                .append("</body></html>");
        return html.toString();
    }

    private static String fill(String text, String app) {
        return text == null ? "" : text.replace("{app}", app == null ? "" : app);
    }

    private static String escape(String text) {
        if (text == null) return "";
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
