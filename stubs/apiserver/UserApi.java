// Stand-in for the app's back end: sign-in and the user records (/userinfo, /queryUserinfo, /reRegister, /unUserInfo, /cancellation).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Users live in table "users" (fields uuid, nickname, avatar, sex, sign, tel, unionID (QQ),
 * openid, we_unionid, we_province, we_country, we_city, yaoqingcode, created_at; the password
 * only as a SHA-256 digest, never sent back). Replies carry the user as ResultBean data
 * (/userinfo) or as the one entry of dataList (/queryUserinfo).
 */
public class UserApi {

    /** The ways to sign in; a request naming one of them is a sign-in or a binding. */
    private static final String[] IDENTITIES = {"unionID", "openid", "we_unionid", "tel"};
    private static final String[] PROFILE = {"nickname", "avatar", "sex", "sign"};
    private static final String[] WECHAT_PLACE = {"we_province", "we_country", "we_city"};

    static void register(ApiServer server) {
        server.route("/userinfo", UserApi::userinfo);
        server.route("/queryUserinfo", UserApi::queryUserinfo);
        server.route("/reRegister", UserApi::reRegister);
        server.route("/unUserInfo", UserApi::unUserInfo);
        server.route("/cancellation", UserApi::cancellation);
    }

    /**
     * One path for sign-in, registration, binding and profile changes:
     * - uuid of a known user (not "-1"): that user binds the identities sent (QQ unionID, WeChat
     *   openid, tel) and takes the profile fields sent; profile fields sent along with an identity
     *   only fill empty ones. An identity that belongs to someone else is refused.
     * - otherwise tel + password: with yaoqingcode sent it is a registration (refused if the tel is
     *   taken), without it a sign-in (the password must match);
     * - otherwise QQ or WeChat: the user with that identity, or a new one made from the fields.
     */
    static void userinfo(ApiCall call) {
        ApiStore store = call.store();
        String uuid = call.param("uuid");
        JsonObject current = "-1".equals(uuid) ? null : store.find("users", "uuid", uuid);
        JsonObject owner = null;
        boolean identitySent = false;
        for (String identity : IDENTITIES) {
            if (!call.hasValue(identity)) continue;
            identitySent = true;
            if (owner == null) {
                owner = store.find("users", identity, call.param(identity));
            }
        }

        if (current != null) {
            if (owner != null && owner != current) {
                call.fail(0, "该账号已绑定其他用户");
                return;
            }
            for (String identity : IDENTITIES) {
                if (call.hasValue(identity)) current.addProperty(identity, call.param(identity));
            }
            copy(call, current, WECHAT_PLACE, false);
            copy(call, current, PROFILE, identitySent);
            if (call.hasValue("password")) current.addProperty("password", digest(call.param("password")));
            call.ok(publicView(current));
            return;
        }

        if (call.hasValue("tel") && call.hasValue("password")) {
            if (call.has("yaoqingcode")) {
                if (owner != null) {
                    call.fail(0, "该手机号已注册，请直接登录");
                    return;
                }
                JsonObject user = newUser(call);
                user.addProperty("yaoqingcode", call.param("yaoqingcode"));
                call.ok(publicView(user));
            } else if (owner == null || !digest(call.param("password")).equals(ApiStore.text(owner, "password"))) {
                call.fail(0, "手机号或密码错误");
            } else {
                call.ok(publicView(owner));
            }
            return;
        }

        if (owner != null) {
            copy(call, owner, WECHAT_PLACE, false);
            copy(call, owner, PROFILE, true);
            call.ok(publicView(owner));
        } else if (call.hasValue("unionID") || call.hasValue("openid") || call.hasValue("we_unionid")) {
            call.ok(publicView(newUser(call)));
        } else {
            call.fail(1003, "请先登录");
        }
    }

    /** The user whose space is shown: queryUuid or toUuid when sent (not empty, not "null"), else the caller. */
    static void queryUserinfo(ApiCall call) {
        String target = call.owner("queryUuid", "toUuid");
        JsonObject user = call.store().find("users", "uuid", target);
        if (user == null) {
            call.fail(0, "用户不存在");
            return;
        }
        JsonObject view = publicView(user);
        boolean follows = false;
        for (JsonObject row : call.store().findAll("guanzhu", "uuid", call.viewer())) {
            if (target.equals(ApiStore.text(row, "toUuid"))) follows = true;
        }
        view.addProperty("hasGuanzhu", follows);
        JsonArray list = new JsonArray();
        list.add(view);
        call.okList(list);
    }

    /** A new password for the user with that tel (the app checked the SMS code first). */
    static void reRegister(ApiCall call) {
        JsonObject user = call.store().find("users", "tel", call.param("tel"));
        if (user == null) {
            call.fail(0, "该手机号未注册");
            return;
        }
        if (!call.hasValue("password")) {
            call.fail(0, "请输入密码");
            return;
        }
        user.addProperty("password", digest(call.param("password")));
        call.ok(publicView(user));
    }

    /** Unbinds QQ (type=qq: unionID) or WeChat (type=weixin: openid, we_unionid) from the signed-in user. */
    static void unUserInfo(ApiCall call) {
        String uuid = call.param("uuid");
        JsonObject user = "-1".equals(uuid) ? null : call.store().find("users", "uuid", uuid);
        if (user == null) {
            call.fail(1003, "请先登录");
            return;
        }
        String type = call.param("type", "");
        if ("qq".equals(type)) {
            user.addProperty("unionID", "");
        } else if ("weixin".equals(type)) {
            user.addProperty("openid", "");
            user.addProperty("we_unionid", "");
        } else {
            call.fail(0, "未知的账号类型");
            return;
        }
        call.ok(publicView(user));
    }

    /** Deletes the signed-in user, when tel is the user's own number; the user's other rows stay. */
    static void cancellation(ApiCall call) {
        String uuid = call.param("uuid");
        JsonObject user = "-1".equals(uuid) ? null : call.store().find("users", "uuid", uuid);
        if (user == null) {
            call.fail(1003, "请先登录");
            return;
        }
        String tel = ApiStore.text(user, "tel");
        if (tel == null || tel.isEmpty() || !tel.equals(call.param("tel"))) {
            call.fail(0, "手机号与当前账号不符");
            return;
        }
        call.store().remove("users", user);
        call.ok(null, "注销成功");
    }

    private static JsonObject newUser(ApiCall call) {
        JsonObject user = new JsonObject();
        user.addProperty("uuid", UUID.randomUUID().toString().replace("-", ""));
        for (String identity : IDENTITIES) {
            user.addProperty(identity, call.param(identity, ""));
        }
        copy(call, user, WECHAT_PLACE, false);
        copy(call, user, PROFILE, false);
        if (!user.has("nickname")) user.addProperty("nickname", "");
        if (!user.has("avatar")) user.addProperty("avatar", "");
        user.addProperty("sign", "");
        if (call.hasValue("password")) user.addProperty("password", digest(call.param("password")));
        user.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        return call.store().insert("users", user);
    }

    /** Copies the fields sent; with onlyEmpty a field the user already has stays. */
    private static void copy(ApiCall call, JsonObject user, String[] fields, boolean onlyEmpty) {
        for (String field : fields) {
            if (!call.hasValue(field)) continue;
            String had = ApiStore.text(user, field);
            if (onlyEmpty && had != null && !had.isEmpty()) continue;
            user.addProperty(field, call.param(field));
        }
    }

    static JsonObject publicView(JsonObject user) {
        JsonObject view = user.deepCopy();
        view.remove("password");
        return view;
    }

    private static String digest(String password) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
