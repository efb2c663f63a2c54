/* Part of the backend stand-in (stubs/server) for the app's servers shop.example and server.example. */
package backend;

import backend.BackendServer.Request;
import backend.BackendServer.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The login area on shop.example: SMS codes, register, login, find password, user info, and
 * third-party (WeChat/QQ/Weibo) login with phone binding.
 *
 * Answers are {"result":"success"|"fail","message":...,"info":...}. User names travel URL-encoded
 * (UTF-8) in both directions: the register screen encodes the nickname, and the screens that show
 * a name decode it; the store keeps them as plain text.
 */
class UserEndpoints {

    /** SMS use types sent by the screens: register, and find password / bind phone. */
    static final String USE_REGISTER = "1";
    static final String USE_ACCOUNT = "2";

    /** Third-party platform types sent by the login screen. */
    private static final String[] PLATFORMS = {"微信", "QQ", "微博"};

    private final Store store;

    private UserEndpoints(Store store) {
        this.store = store;
    }

    static void register(BackendServer server, Store store) {
        UserEndpoints e = new UserEndpoints(store);
        server.route(BackendServer.SHOP, "App/User/GetVerficationCode.aspx", e::sendCode);
        server.route(BackendServer.SHOP, "App/User/RegisterAccount.aspx", e::register);
        server.route(BackendServer.SHOP, "App/User/Login.aspx", e::login);
        server.route(BackendServer.SHOP, "App/User/FindPassword.aspx", e::findPassword);
        server.route(BackendServer.SHOP, "App/User/GetUserInfo.aspx", e::userInfo);
        server.route(BackendServer.SHOP, "App/User/UnionLogin.aspx", e::unionLogin);
        server.route(BackendServer.SHOP, "App/User/BoundPhone.aspx", e::boundPhone);
    }

    /** mobile, useType ("1" register: phone must be new; "2" password/bind: phone must exist). */
    Response sendCode(Request r) {
        String mobile = r.get("mobile");
        String useType = r.get("useType");
        if (!isMobile(mobile)) {
            return Response.fail("请输入正确的手机号码！");
        }
        JsonObject user = store.userByMobile(mobile);
        if (USE_REGISTER.equals(useType)) {
            if (user != null) {
                return Response.fail("该手机号已注册，请直接登录");
            }
        } else if (USE_ACCOUNT.equals(useType)) {
            if (user == null) {
                return Response.fail("该手机号未注册");
            }
        } else {
            return Response.fail("验证码类型错误");
        }
        store.issueSmsCode(mobile, useType);
        int minutes = store.settingInt("smsCodeMinutes", 10);
        return Response.ok("验证码已发送至" + masked(mobile) + "，" + minutes + "分钟内有效", str(""));
    }

    /** mobile, password, verificationCode, nickname (URL-encoded), optional type + uid to bind. */
    Response register(Request r) {
        String mobile = r.get("mobile");
        String password = r.get("password");
        String nickname = urlDecode(r.get("nickname")).trim();
        String type = r.get("type");
        String uid = r.get("uid");
        if (!isMobile(mobile)) {
            return Response.fail("请输入正确的手机号码！");
        }
        if (store.userByMobile(mobile) != null) {
            return Response.fail("该手机号已注册，请直接登录");
        }
        String bad = checkPassword(password);
        if (bad != null) {
            return Response.fail(bad);
        }
        if (nickname.isEmpty()) {
            return Response.fail("请输入昵称!");
        }
        if (!uid.isEmpty()) {
            if (platform(type) == null) {
                return Response.fail("第三方平台类型错误");
            }
            if (store.userByUnion(type, uid) != null) {
                return Response.fail("该" + platform(type) + "账号已绑定其他手机号");
            }
        }
        String wrongCode = store.useSmsCode(mobile, USE_REGISTER, r.get("verificationCode"));
        if (wrongCode != null) {
            return Response.fail(wrongCode);
        }

        JsonObject user = new JsonObject();
        user.addProperty("mobile", mobile);
        user.addProperty("password", password);
        user.addProperty("payPassword", "");
        user.addProperty("name", nickname);
        user.addProperty("gender", "");
        user.addProperty("image", "");
        user.addProperty("balance", 0);
        user.addProperty("scores", 0);
        user.addProperty("commission", 0);
        user.addProperty("isVIP", false);
        user.addProperty("isPush", true);
        user.addProperty("inviterId", "");
        user.add("unions", new JsonArray());
        user.addProperty("pushToken", "");
        user.addProperty("deviceType", "");
        user.addProperty("registerTime", store.now());
        store.insert("users", user);
        if (!uid.isEmpty()) {
            store.addUnion(user, type, uid);
        }

        // A non-empty "data" makes the register screen show it in a dialog before logging in.
        String notice = "";
        int gift = store.settingInt("registerGiftScores", 0);
        if (gift > 0) {
            user.addProperty("scores", gift);
            JsonObject record = new JsonObject();
            record.addProperty("userId", Store.str(user, "id"));
            record.addProperty("score", gift);
            record.addProperty("time", store.now());
            record.addProperty("remark", "注册奖励");
            store.insert("scoreRecords", record);
            notice = "注册成功，赠送您" + gift + "积分";
        }
        JsonObject answer = Response.success("注册成功", userJson(user));
        answer.addProperty("data", notice);
        return Response.json(answer);
    }

    /** mobile, password, token (push id), deviceType. */
    Response login(Request r) {
        String mobile = r.get("mobile");
        String password = r.get("password");
        if (mobile.isEmpty() || password.isEmpty()) {
            return Response.fail("请输入正确的用户名和密码！");
        }
        JsonObject user = store.userByMobile(mobile);
        if (user == null) {
            return Response.fail("该手机号未注册");
        }
        String stored = Store.str(user, "password");
        if (stored.isEmpty() || !stored.equals(password)) {
            return Response.fail("密码错误");
        }
        if (r.has("token")) {
            user.addProperty("pushToken", r.get("token"));
        }
        if (r.has("deviceType")) {
            user.addProperty("deviceType", r.get("deviceType"));
        }
        user.addProperty("lastLoginTime", store.now());
        return Response.ok("登录成功", userJson(user));
    }

    /** mobile, newpassword, verificationCode (sent with useType 2). */
    Response findPassword(Request r) {
        String mobile = r.get("mobile");
        String password = r.get("newpassword");
        if (!isMobile(mobile)) {
            return Response.fail("请输入正确的手机号码！");
        }
        JsonObject user = store.userByMobile(mobile);
        if (user == null) {
            return Response.fail("该手机号未注册");
        }
        String bad = checkPassword(password);
        if (bad != null) {
            return Response.fail(bad);
        }
        String wrongCode = store.useSmsCode(mobile, USE_ACCOUNT, r.get("verificationCode"));
        if (wrongCode != null) {
            return Response.fail(wrongCode);
        }
        user.addProperty("password", password);
        return Response.ok("密码重置成功，请使用新密码登录", str(""));
    }

    /** userId: the "me" page's profile, counters and distribution figures. */
    Response userInfo(Request r) {
        JsonObject user = store.userById(r.get("userId"));
        if (user == null) {
            return Response.fail("用户不存在，请重新登录");
        }
        String id = Store.str(user, "id");
        JsonObject info = new JsonObject();
        info.addProperty("id", id);
        info.addProperty("mobile", Store.str(user, "mobile"));
        info.addProperty("name", urlEncode(Store.str(user, "name")));
        info.addProperty("gender", Store.str(user, "gender"));
        info.addProperty("image", Store.str(user, "image"));
        info.addProperty("balance", Store.money(user, "balance"));
        info.addProperty("scores", Store.str(user, "scores").isEmpty() ? "0" : Store.str(user, "scores"));
        info.addProperty("isVIP", Store.bool(user, "isVIP") ? "1" : "0");
        info.addProperty("isPush", Store.bool(user, "isPush") ? "1" : "0");

        String now = store.now();
        info.addProperty("coupons", String.valueOf(unusedCount("userCoupons", "couponId", "coupons", id, now)));
        info.addProperty("redPackets", String.valueOf(unusedCount("userRedPackets", "redPacketId", "redPackets", id, now)));

        List<JsonObject> first = invitedBy(list(user));
        List<JsonObject> second = invitedBy(first);
        List<JsonObject> third = invitedBy(second);
        info.addProperty("firstFansCount", String.valueOf(first.size()));
        info.addProperty("secondFansCount", String.valueOf(second.size()));
        info.addProperty("thirdFansCount", String.valueOf(third.size()));
        info.addProperty("myFansCount", String.valueOf(first.size() + second.size() + third.size()));
        JsonObject inviter = store.userById(Store.str(user, "inviterId"));
        info.addProperty("inviter", inviter == null ? "" : displayName(inviter));
        info.addProperty("qrCode", r.baseUrl() + store.setting("inviteLink") + id);

        int waitPay = 0;
        int waitReceive = 0;
        int waitComment = 0;
        for (JsonObject order : store.where("orders", "userId", id)) {
            String status = Store.str(order, "status");
            if ("0".equals(status)) {
                waitPay++;
            } else if ("2".equals(status)) {
                waitReceive++;
            } else if ("3".equals(status)) {
                waitComment++;
            }
        }
        info.addProperty("waitPayOrderCount", String.valueOf(waitPay));
        info.addProperty("waitReceiveOrderCount", String.valueOf(waitReceive));
        info.addProperty("waitCommentOrderCount", String.valueOf(waitComment));
        return Response.ok("获取成功", info);
    }

    /**
     * uid, type ("0" WeChat, "1" QQ, "2" Weibo). A bound account logs in; an unknown one gets
     * success with info.id "0", which makes the login screen ask to bind a phone.
     */
    Response unionLogin(Request r) {
        String uid = r.get("uid");
        String type = r.get("type");
        if (uid.isEmpty()) {
            return Response.fail("未获取到第三方账号信息");
        }
        if (platform(type) == null) {
            return Response.fail("第三方平台类型错误");
        }
        JsonObject user = store.userByUnion(type, uid);
        if (user != null) {
            user.addProperty("lastLoginTime", store.now());
            return Response.ok("登录成功", userJson(user));
        }
        JsonObject unbound = new JsonObject();
        unbound.addProperty("id", "0");
        unbound.addProperty("name", "");
        unbound.addProperty("gender", "");
        unbound.addProperty("image", "");
        unbound.addProperty("mobile", "");
        return Response.ok("该" + platform(type) + "账号尚未绑定手机号", unbound);
    }

    /** uid, type, mobile, verificationCode (sent with useType 2): binds the account to the phone's user. */
    Response boundPhone(Request r) {
        String uid = r.get("uid");
        String type = r.get("type");
        String mobile = r.get("mobile");
        if (uid.isEmpty()) {
            return Response.fail("未获取到第三方账号信息");
        }
        if (platform(type) == null) {
            return Response.fail("第三方平台类型错误");
        }
        if (!isMobile(mobile)) {
            return Response.fail("请输入正确的手机号码！");
        }
        JsonObject user = store.userByMobile(mobile);
        if (user == null) {
            return Response.fail("该手机号未注册，请先注册");
        }
        JsonObject owner = store.userByUnion(type, uid);
        if (owner != null && owner != user) {
            return Response.fail("该" + platform(type) + "账号已绑定其他手机号");
        }
        JsonObject existing = store.unionOf(user, type);
        if (existing != null && !uid.equals(Store.str(existing, "uid"))) {
            return Response.fail("该手机号已绑定其他" + platform(type) + "账号");
        }
        String wrongCode = store.useSmsCode(mobile, USE_ACCOUNT, r.get("verificationCode"));
        if (wrongCode != null) {
            return Response.fail(wrongCode);
        }
        if (existing == null) {
            store.addUnion(user, type, uid);
        }
        user.addProperty("lastLoginTime", store.now());
        return Response.ok("绑定成功", userJson(user));
    }

    // ---- helpers ----------------------------------------------------------------------------------

    /** The logged-in user as the app's User entity reads it (id, name, gender, image) plus mobile. */
    static JsonObject userJson(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(user, "id"));
        o.addProperty("name", urlEncode(Store.str(user, "name")));
        o.addProperty("gender", Store.str(user, "gender"));
        o.addProperty("image", Store.str(user, "image"));
        o.addProperty("mobile", Store.str(user, "mobile"));
        return o;
    }

    /** Unused, unexpired entries of a user's coupons (or red packets). */
    private int unusedCount(String owned, String refField, String catalog, String userId, String now) {
        int n = 0;
        for (JsonObject held : store.where(owned, "userId", userId)) {
            JsonObject item = store.byId(catalog, Store.str(held, refField));
            String end = Store.str(item, "endTime");
            if (!Store.bool(held, "used") && item != null && (end.isEmpty() || end.compareTo(now) >= 0)) {
                n++;
            }
        }
        return n;
    }

    /** The users whose inviter is one of the given users. */
    private List<JsonObject> invitedBy(List<JsonObject> inviters) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject inviter : inviters) {
            found.addAll(store.where("users", "inviterId", Store.str(inviter, "id")));
        }
        return found;
    }

    private static List<JsonObject> list(JsonObject one) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        l.add(one);
        return l;
    }

    private static String displayName(JsonObject user) {
        String name = Store.str(user, "name");
        return name.isEmpty() ? masked(Store.str(user, "mobile")) : name;
    }

    private String checkPassword(String password) {
        int min = store.settingInt("passwordMinLength", 6);
        int max = store.settingInt("passwordMaxLength", 20);
        if (password.length() < min || password.length() > max) {
            return "请输入长度为" + min + "至" + max + "位的密码！";
        }
        return null;
    }

    private static String platform(String type) {
        try {
            int t = Integer.parseInt(type);
            return t >= 0 && t < PLATFORMS.length ? PLATFORMS[t] : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static boolean isMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    static String masked(String mobile) {
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decodes once; text that is not URL-encoded (a stray '%') is kept as sent. */
    static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static JsonElement str(String s) {
        return new com.google.gson.JsonPrimitive(s);
    }
}
