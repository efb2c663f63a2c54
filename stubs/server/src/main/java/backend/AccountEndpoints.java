/* Part of the backend stand-in (stubs/server) for the app's servers shop.example and server.example. */
package backend;

import backend.BackendServer.Request;
import backend.BackendServer.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The account area on shop.example: profile, login and pay password changes, phone change, wallet
 * (balance, withdrawals and their records, top-up limits and signatures), points, and messages.
 *
 * Messages: "messages" entries of type "order" are the system notices (kind "0", listed by their
 * order's id: the list opens the order), type "offer" the offers (kind "1", listed by the id of what
 * they link to: linkType "0" shop, "1" goods, "2" flash sale), any other type the user's messages
 * (kind "2", opened as Mobile/MyMsgInfo.aspx?id=). A userId of "" reaches every user; readBy holds
 * the ids of the users who opened it.
 */
class AccountEndpoints {

    private final Store store;
    private int uploads;

    private AccountEndpoints(Store store) {
        this.store = store;
    }

    static void register(BackendServer server, Store store) {
        AccountEndpoints e = new AccountEndpoints(store);
        server.route(BackendServer.SHOP, "App/User/UpdateUserInfo.aspx", e::updateUserInfo);
        server.route(BackendServer.SHOP, "App/User/UpdatePassword.aspx", e::updatePassword);
        server.route(BackendServer.SHOP, "App/Me/ModifyPhone.aspx", e::modifyPhone);
        server.route(BackendServer.SHOP, "App/Me/SetPayPassword.aspx", e::setPayPassword);
        server.route(BackendServer.SHOP, "App/Me/MyBalance.aspx", e::myBalance);
        server.route(BackendServer.SHOP, "App/Me/ApplyMoney.aspx", e::applyMoney);
        server.route(BackendServer.SHOP, "App/Me/ApplyMoneyRecord.aspx", e::applyMoneyRecord);
        server.route(BackendServer.SHOP, "App/Me/RechargeLimitMoney.aspx", e::rechargeLimit);
        server.route(BackendServer.SHOP, "App/Order/AliRecharge/Signature.aspx", r -> e.recharge(r, "alipay"));
        server.route(BackendServer.SHOP, "App/Order/WeChatRecharge/Signature.aspx", r -> e.recharge(r, "wechat"));
        server.route(BackendServer.SHOP, "App/Me/MyScore.aspx", e::myScore);
        server.route(BackendServer.SHOP, "App/Me/MyScoreList.aspx", e::myScoreList);
        server.route(BackendServer.SHOP, "App/Main/InfoCount.aspx", e::infoCount);
        server.route(BackendServer.SHOP, "App/Main/InfoList.aspx", e::infoList);
        server.route(BackendServer.SHOP, "App/Main/Read.aspx", e::read);
        server.route(BackendServer.SHOP, "Mobile/MyMsgInfo.aspx", e::messagePage);
    }

    // ---- profile ----------------------------------------------------------------------------------

    /** userId, name (URL-encoded, optional), image (Base64 picture, optional). */
    Response updateUserInfo(Request r) {
        JsonObject user = store.userById(r.get("userId"));
        if (user == null) {
            return Response.fail("用户不存在，请重新登录");
        }
        if (!r.has("name") && !r.has("image")) {
            return Response.fail("没有要修改的内容");
        }
        if (r.has("name")) {
            String name = UserEndpoints.urlDecode(r.get("name")).trim();
            if (name.length() <= 2) {
                return Response.fail("请输入大于两位数的昵称!");
            }
            user.addProperty("name", name);
        }
        if (r.has("image")) {
            final byte[] picture;
            try {
                picture = Base64.getMimeDecoder().decode(r.get("image"));
            } catch (IllegalArgumentException e) {
                return Response.fail("头像格式错误");
            }
            String path = "Upload/Avatar/" + Store.str(user, "id") + "_" + (++uploads) + ".jpg";
            user.addProperty("image", store.keepPhoto(path, picture));
        }
        return Response.ok("修改成功", UserEndpoints.userJson(user));
    }

    /** userId, password (the current one), newpassword. */
    Response updatePassword(Request r) {
        JsonObject user = store.userById(r.get("userId"));
        if (user == null) {
            return Response.fail("用户不存在，请重新登录");
        }
        if (!Store.str(user, "password").equals(r.get("password"))) {
            return Response.fail("原密码错误");
        }
        String password = r.get("newpassword");
        int min = store.settingInt("passwordMinLength", 6);
        int max = store.settingInt("passwordMaxLength", 20);
        if (password.length() < min || password.length() > max) {
            return Response.fail("请输入长度为" + min + "至" + max + "位的密码！");
        }
        user.addProperty("password", password);
        return Response.ok("密码修改成功", new JsonPrimitive(""));
    }

    /** userId, mobile (the new phone), verificationCode (sent to it with useType 1). */
    Response modifyPhone(Request r) {
        JsonObject user = store.userById(r.get("userId"));
        String mobile = r.get("mobile");
        if (user == null) {
            return Response.fail("用户不存在，请重新登录");
        }
        if (!UserEndpoints.isMobile(mobile)) {
            return Response.fail("请输入正确的手机号码！");
        }
        if (store.userByMobile(mobile) != null) {
            return Response.fail("该手机号已注册");
        }
        String wrongCode = store.useSmsCode(mobile, UserEndpoints.USE_REGISTER, r.get("verificationCode"));
        if (wrongCode != null) {
            return Response.fail(wrongCode);
        }
        user.addProperty("mobile", mobile);
        return Response.ok("手机号修改成功", new JsonPrimitive(""));
    }

    /** userId, mobile (the user's), verificationCode (sent to it with useType 2), payPwd (6 digits). */
    Response setPayPassword(Request r) {
        JsonObject user = store.userById(r.get("userId"));
        if (user == null) {
            return Response.fail("用户不存在，请重新登录");
        }
        if (!Store.str(user, "mobile").equals(r.get("mobile"))) {
            return Response.fail("请使用账号绑定的手机号");
        }
        if (!r.get("payPwd").matches("\\d{6}")) {
            return Response.fail("请输入6位数字支付密码");
        }
        String wrongCode = store.useSmsCode(r.get("mobile"), UserEndpoints.USE_ACCOUNT, r.get("verificationCode"));
        if (wrongCode != null) {
            return Response.fail(wrongCode);
        }
        user.addProperty("payPassword", r.get("payPwd"));
        return Response.ok("支付密码设置成功", new JsonPrimitive(""));
    }

    // ---- wallet -----------------------------------------------------------------------------------

    /** userId: balance and the lowest amount that can be withdrawn. */
    Response myBalance(Request r) {
        JsonObject user = store.userById(r.get("userId"));
        if (user == null) {
            return Response.fail("用户不存在，请重新登录");
        }
        JsonObject info = new JsonObject();
        info.addProperty("balance", Store.money(user, "balance"));
        info.addProperty("limitMoney", withdrawMin().toPlainString());
        return Response.ok("获取成功", info);
    }

    /**
     * userId, bankCardNum, userName, bankName, bankAddress (URL-encoded), applyMoney, userPhone.
     * The amount leaves the balance at once and waits as an application.
     */
    Response applyMoney(Request r) {
        JsonObject user = store.userById(r.get("userId"));
        if (user == null) {
            return Response.fail("用户不存在，请重新登录");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(r.get("applyMoney")).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return Response.fail("请输入正确的提现金额");
        }
        if (money.compareTo(withdrawMin()) < 0) {
            return Response.fail("最低限额" + withdrawMin().toPlainString() + "元可转出");
        }
        BigDecimal balance = Store.decimal(user, "balance");
        if (money.compareTo(balance) > 0) {
            return Response.fail("余额不足，当前余额" + Store.money(user, "balance") + "元");
        }
        user.addProperty("balance", balance.subtract(money));
        JsonObject w = new JsonObject();
        w.addProperty("userId", Store.str(user, "id"));
        w.addProperty("money", money);
        w.addProperty("account", r.get("bankCardNum"));
        w.addProperty("userName", UserEndpoints.urlDecode(r.get("userName")));
        w.addProperty("bankName", UserEndpoints.urlDecode(r.get("bankName")));
        w.addProperty("bankAddress", UserEndpoints.urlDecode(r.get("bankAddress")));
        w.addProperty("userPhone", r.get("userPhone"));
        w.addProperty("status", "applying");
        w.addProperty("refuseReason", "");
        w.addProperty("time", store.now());
        store.insert("withdrawals", w);
        addBalanceRecord(user, "withdraw", money.negate(), "提现申请");
        return Response.ok("提现申请已提交，请等待审核", new JsonPrimitive(""));
    }

    /** userId, page: the user's withdrawals, newest first. */
    Response applyMoneyRecord(Request r) {
        String userId = r.get("userId");
        if (store.userById(userId) == null) {
            return Response.fail("用户不存在，请重新登录");
        }
        JsonArray info = new JsonArray();
        for (JsonObject w : Store.page(newestFirst(store.where("withdrawals", "userId", userId)), r)) {
            String time = Store.str(w, "time");
            String status = Store.str(w, "status");
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(w, "id"));
            o.addProperty("applyDate", time.length() >= 10 ? time.substring(0, 10) : time);
            o.addProperty("applyTime", time.length() > 11 ? time.substring(11) : "");
            o.addProperty("applyMoney", Store.money(w, "money"));
            o.addProperty("aliCount", Store.str(w, "account"));
            o.addProperty("applyState", "done".equals(status) ? "1" : "refused".equals(status) ? "2" : "0");
            o.addProperty("refuseReason", Store.str(w, "refuseReason"));
            info.add(o);
        }
        return Response.ok("获取成功", info);
    }

    /** userId: the top-up limits and the current balance. */
    Response rechargeLimit(Request r) {
        JsonObject user = store.userById(r.get("userId"));
        if (user == null) {
            return Response.fail("用户不存在，请重新登录");
        }
        JsonObject info = new JsonObject();
        info.addProperty("minMoney", rechargeMin().toPlainString());
        info.addProperty("maxMoney", rechargeMax().toPlainString());
        info.addProperty("balance", Store.money(user, "balance"));
        return Response.ok("获取成功", info);
    }

    /**
     * userId, money: records an unpaid top-up and answers what the pay SDK needs to pay it. The
     * balance only grows when the payment service reports it paid, which nothing here does.
     */
    Response recharge(Request r, String payType) {
        JsonObject user = store.userById(r.get("userId"));
        if (user == null) {
            return Response.fail("用户不存在，请重新登录");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(r.get("money")).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return Response.fail("请输入正确的充值金额");
        }
        if (money.compareTo(rechargeMin()) < 0 || money.compareTo(rechargeMax()) > 0) {
            return Response.fail("充值金额须在" + rechargeMin().toPlainString() + "至" + rechargeMax().toPlainString() + "元之间");
        }
        JsonObject recharge = new JsonObject();
        recharge.addProperty("userId", Store.str(user, "id"));
        recharge.addProperty("money", money);
        recharge.addProperty("payType", payType);
        recharge.addProperty("status", "unpaid");
        recharge.addProperty("time", store.now());
        store.insert("recharges", recharge);
        String tradeNo = "R" + store.now().replaceAll("\\D", "") + Store.str(recharge, "id");
        recharge.addProperty("tradeNo", tradeNo);
        // The sign here is only the hex String.hashCode of tradeNo followed by the amount. It is
        // not a signature made with a merchant's private key, which is what Alipay's payment SDK
        // checks.
        String sign = Integer.toHexString((tradeNo + money.toPlainString()).hashCode());
        JsonObject info = new JsonObject();
        if ("alipay".equals(payType)) {
            info.addProperty("payDescription", "out_trade_no=\"" + tradeNo + "\"&subject=\"余额充值\"&total_fee=\""
                    + money.toPlainString() + "\"");
            info.addProperty("sign", sign);
        } else {
            info = OrderEndpoints.wechatRequest(store);
        }
        return Response.ok("获取成功", info);
    }

    // ---- points -----------------------------------------------------------------------------------

    /** userId: points and what they are worth. */
    Response myScore(Request r) {
        JsonObject user = store.userById(r.get("userId"));
        if (user == null) {
            return Response.fail("用户不存在，请重新登录");
        }
        BigDecimal scores = Store.decimal(user, "scores");
        int perYuan = store.settingInt("scoresPerYuan", 100);
        JsonObject info = new JsonObject();
        info.addProperty("scores", scores.toPlainString());
        info.addProperty("expireInfo", perYuan + "积分可抵1元，当前可抵￥"
                + scores.divide(BigDecimal.valueOf(perYuan), 2, RoundingMode.DOWN).toPlainString());
        return Response.ok("获取成功", info);
    }

    /** userId, page: the user's points records, newest first. */
    Response myScoreList(Request r) {
        String userId = r.get("userId");
        if (store.userById(userId) == null) {
            return Response.fail("用户不存在，请重新登录");
        }
        JsonArray info = new JsonArray();
        for (JsonObject rec : Store.page(newestFirst(store.where("scoreRecords", "userId", userId)), r)) {
            BigDecimal score = Store.decimal(rec, "score");
            JsonObject o = new JsonObject();
            o.addProperty("actionName", Store.str(rec, "remark"));
            o.addProperty("actionDate", Store.str(rec, "time"));
            o.addProperty("isReceive", score.signum() < 0 ? "0" : "1");
            o.addProperty("scores", score.abs().toPlainString());
            info.add(o);
        }
        return Response.ok("获取成功", info);
    }

    // ---- messages ---------------------------------------------------------------------------------

    /** userId: unread messages per kind ("0" notices, "1" offers, "2" my messages). */
    Response infoCount(Request r) {
        String userId = r.get("userId");
        if (store.userById(userId) == null) {
            return Response.fail("用户不存在，请重新登录");
        }
        JsonArray info = new JsonArray();
        for (String kind : new String[] {"0", "1", "2"}) {
            int unread = 0;
            for (JsonObject m : messages(userId, kind)) {
                if (!isRead(m, userId)) {
                    unread++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("type", kind);
            o.addProperty("count", String.valueOf(unread));
            info.add(o);
        }
        return Response.ok("获取成功", info);
    }

    /** userId, type (the kind), page: the messages of one kind, newest first. */
    Response infoList(Request r) {
        String userId = r.get("userId");
        String kind = r.get("type");
        if (store.userById(userId) == null) {
            return Response.fail("用户不存在，请重新登录");
        }
        JsonArray info = new JsonArray();
        for (JsonObject m : Store.page(newestFirst(messages(userId, kind)), r)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", listId(m, kind));
            o.addProperty("title", Store.str(m, "title"));
            o.addProperty("descr", Store.str(m, "content"));
            o.addProperty("time", Store.str(m, "time"));
            o.addProperty("isRead", isRead(m, userId) ? "1" : "0");
            o.addProperty("type", "1".equals(kind) ? Store.str(m, "linkType") : kind);
            o.addProperty("imgUrl", Store.str(m, "image"));
            o.add("goodsInfo", "0".equals(kind) ? orderGoods(orderOf(m)) : new JsonArray());
            info.add(o);
        }
        return Response.ok("获取成功", info);
    }

    /** userId, infoType (the kind), infoId (the id the list gave): marks the message read. */
    Response read(Request r) {
        String userId = r.get("userId");
        if (store.userById(userId) == null) {
            return Response.fail("用户不存在，请重新登录");
        }
        String kind = r.get("infoType");
        for (JsonObject m : messages(userId, kind)) {
            if (listId(m, kind).equals(r.get("infoId"))) {
                if (!isRead(m, userId)) {
                    JsonElement readBy = m.get("readBy");
                    if (readBy == null || !readBy.isJsonArray()) {
                        readBy = new JsonArray();
                        m.add("readBy", readBy);
                    }
                    readBy.getAsJsonArray().add(userId);
                }
                return Response.ok("已读", new JsonPrimitive(""));
            }
        }
        return Response.fail("消息不存在");
    }

    /** id: one message as a page. */
    Response messagePage(Request r) {
        JsonObject m = store.byId("messages", r.get("id"));
        if (m == null) {
            return Response.html(404, "<!DOCTYPE html><html><body><p>消息不存在</p></body></html>");
        }
        return Response.html(200, "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>"
                + Pages.escape(Store.str(m, "title")) + "</title></head>\n<body>\n<h1>" + Pages.escape(Store.str(m, "title"))
                + "</h1>\n<p>" + Pages.escape(Store.str(m, "time")) + "</p>\n<p>" + Pages.escape(Store.str(m, "content"))
                + "</p>\n</body></html>\n");
    }

    // ---- helpers ----------------------------------------------------------------------------------

    /** The messages of one kind that reach this user. */
    private List<JsonObject> messages(String userId, String kind) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : store.list("messages")) {
            JsonObject m = e.getAsJsonObject();
            String to = Store.str(m, "userId");
            if ((to.isEmpty() || to.equals(userId)) && kind.equals(kindOf(m))) {
                found.add(m);
            }
        }
        return found;
    }

    private static String kindOf(JsonObject m) {
        String type = Store.str(m, "type");
        return "order".equals(type) ? "0" : "offer".equals(type) ? "1" : "2";
    }

    /** Notices are listed by their order's id, offers by what they link to, the rest by their own id. */
    private String listId(JsonObject m, String kind) {
        if ("0".equals(kind)) {
            JsonObject order = orderOf(m);
            return order == null ? Store.str(m, "id") : Store.str(order, "id");
        }
        return "1".equals(kind) ? Store.str(m, "linkId") : Store.str(m, "id");
    }

    private static final Pattern ORDER_NO = Pattern.compile("\\d{12}");

    /** A notice's order: its orderId, else the order whose number its text names. */
    private JsonObject orderOf(JsonObject m) {
        if (!Store.str(m, "orderId").isEmpty()) {
            return store.byId("orders", Store.str(m, "orderId"));
        }
        Matcher no = ORDER_NO.matcher(Store.str(m, "title") + " " + Store.str(m, "content"));
        while (no.find()) {
            List<JsonObject> orders = store.where("orders", "orderNo", no.group());
            if (!orders.isEmpty()) {
                return orders.get(0);
            }
        }
        return null;
    }

    private JsonArray orderGoods(JsonObject order) {
        JsonArray goods = new JsonArray();
        JsonElement items = order == null ? null : order.get("items");
        if (items == null || !items.isJsonArray()) {
            return goods;
        }
        for (JsonElement e : items.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            JsonObject g = store.byId("goods", Store.str(item, "goodsId"));
            JsonObject o = new JsonObject();
            o.addProperty("goodsName", Store.str(g, "name"));
            JsonElement pictures = g == null ? null : g.get("pictures");
            o.addProperty("goodsImg", pictures != null && pictures.isJsonArray() && pictures.getAsJsonArray().size() > 0
                    ? pictures.getAsJsonArray().get(0).getAsString() : "");
            o.addProperty("goodsNum", Store.str(item, "count"));
            o.addProperty("goodsPrice", Store.money(item, "price"));
            goods.add(o);
        }
        return goods;
    }

    private static boolean isRead(JsonObject m, String userId) {
        JsonElement readBy = m.get("readBy");
        if (readBy != null && readBy.isJsonArray()) {
            for (JsonElement e : readBy.getAsJsonArray()) {
                if (userId.equals(e.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void addBalanceRecord(JsonObject user, String type, BigDecimal money, String remark) {
        JsonObject rec = new JsonObject();
        rec.addProperty("userId", Store.str(user, "id"));
        rec.addProperty("type", type);
        rec.addProperty("money", money);
        rec.addProperty("time", store.now());
        rec.addProperty("remark", remark);
        store.insert("balanceRecords", rec);
    }

    private BigDecimal withdrawMin() {
        return setting("withdrawMin", "10");
    }

    private BigDecimal rechargeMin() {
        return setting("rechargeMin", "1");
    }

    private BigDecimal rechargeMax() {
        return setting("rechargeMax", "5000");
    }

    private BigDecimal setting(String name, String fallback) {
        String v = store.setting(name);
        return new BigDecimal(v.isEmpty() ? fallback : v).setScale(2, RoundingMode.HALF_UP);
    }

    /** Newest first by "time", then by id. */
    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(list);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                int byTime = Store.str(b, "time").compareTo(Store.str(a, "time"));
                return byTime != 0 ? byTime : Long.compare(num(Store.str(b, "id")), num(Store.str(a, "id")));
            }
        });
        return sorted;
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
