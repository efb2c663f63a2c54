/* Part of the backend stand-in (stubs/server) for the app's servers shop.example and server.example. */
package backend;

import backend.BackendServer.Request;
import backend.BackendServer.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Fans and commissions: the shop's distribution figures, fans by level, balance and commission
 * records, a commission order's detail and the shop search list (shop.example/App/...), and the
 * commission part on server.example (app/user/...): profile figures, banners, news, rewards by
 * type, promotions, grades, withdrawals with the withdrawal password, login and password changes,
 * reset by SMS code, and the team and about pages.
 *
 * The withdrawal ("交易") password is the user's payPassword; withdrawals take from the user's
 * balance. Commission records are "commissions" (userId earns money at level 1..3 on fromUserId's
 * order); the commission part's own records are fxRewards, fxGradeRecords, fxAccounts and fxNews.
 * Lists come in pages of {@link Store#PAGE_SIZE}, newest first.
 */
class CommissionEndpoints {

    private final Store store;

    private CommissionEndpoints(Store store) {
        this.store = store;
    }

    static void register(BackendServer server, Store store) {
        CommissionEndpoints e = new CommissionEndpoints(store);
        String shop = BackendServer.SHOP;
        server.route(shop, "App/Me/RetailMoney.aspx", e::retailMoney);
        server.route(shop, "App/Me/MyFansList.aspx", e::fansList);
        server.route(shop, "App/Me/BalanceRecord.aspx", e::balanceRecords);
        server.route(shop, "App/Me/Change_DetailsInfo.aspx", e::commissionOrder);
        server.route(shop, "Mobile/Invite.aspx", e::invitePage);

        String fx = BackendServer.DISTRIBUTION;
        server.route(fx, "app/user/banner.aspx", e::banners);
        server.route(fx, "app/user/Login.aspx", e::login);
        server.route(fx, "app/user/code.aspx", e::sendCode);
        server.route(fx, "app/user/forgetPsd.aspx", e::forgetPassword);
        server.route(fx, "app/user/userInfor.aspx", e::userInfo);
        server.route(fx, "app/user/Takeout.aspx", e::takeout);
        server.route(fx, "app/user/changePsd.aspx", e::changeLoginPassword);
        server.route(fx, "app/user/changeTakeoutPass.aspx", e::changeTakeoutPassword);
        server.route(fx, "app/user/RewardRecord.aspx", e::rewardRecords);
        server.route(fx, "app/user/GradeRecords.aspx", e::gradeRecords);
        server.route(fx, "app/user/TakeoutRecords.aspx", e::takeoutRecords);
        server.route(fx, "app/user/Records.aspx", e::promotionRecords);
        server.route(fx, "app/user/news.aspx", e::news);
        server.route(fx, "tree.aspx", e::teamPage);
        server.route(fx, "about.aspx", r -> e.page("about", null));
    }

    // ---- the shop's side (shop.example) ---------------------------------------------------------

    /** userId: sellMoney (the orders the user earned commission on) and dividendMoney (that commission). */
    Response retailMoney(Request r) {
        JsonObject user = store.userById(r.get("userId"));
        if (user == null) {
            return Response.fail("请先登录");
        }
        BigDecimal sell = BigDecimal.ZERO;
        BigDecimal dividend = BigDecimal.ZERO;
        for (JsonObject c : store.where("commissions", "userId", Store.str(user, "id"))) {
            sell = sell.add(Store.decimal(store.byId("orders", Store.str(c, "orderId")), "total"));
            dividend = dividend.add(Store.decimal(c, "money"));
        }
        JsonObject info = new JsonObject();
        info.addProperty("sellMoney", Store.money(sell));
        info.addProperty("dividendMoney", Store.money(dividend));
        return Response.ok("获取成功", info);
    }

    /** userId, fansLevel ("1" invited by the user, "2" by those, "3" by those), page. */
    Response fansList(Request r) {
        JsonObject user = store.userById(r.get("userId"));
        if (user == null) {
            return Response.fail("请先登录");
        }
        int level;
        try {
            level = Integer.parseInt(r.get("fansLevel"));
        } catch (NumberFormatException e) {
            level = 0;
        }
        if (level < 1 || level > 3) {
            return Response.fail("粉丝等级错误");
        }
        List<JsonObject> fans = fansAt(user, level);
        sortDesc(fans, "registerTime");
        JsonArray info = new JsonArray();
        for (JsonObject fan : Store.page(fans, r)) {
            int count = 0;
            BigDecimal spent = BigDecimal.ZERO;
            for (JsonObject order : store.where("orders", "userId", Store.str(fan, "id"))) {
                if (isPaid(order)) {
                    count++;
                    spent = spent.add(Store.decimal(order, "total"));
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("fansId", Store.str(fan, "id"));
            o.addProperty("fansName", UserEndpoints.urlEncode(displayName(fan)));
            o.addProperty("fansImg", Store.str(fan, "image"));
            o.addProperty("fansRegisterDate", Store.str(fan, "registerTime"));
            o.addProperty("orderTotalCount", String.valueOf(count));
            o.addProperty("orderTotalMoney", Store.money(spent));
            info.add(o);
        }
        return Response.ok("获取成功", info);
    }

    /**
     * userId, recordType ("1" balance changes, "2" commission records), page. A commission row's
     * title carries the order number after a full-width colon, which opens the order's detail.
     */
    Response balanceRecords(Request r) {
        JsonObject user = store.userById(r.get("userId"));
        if (user == null) {
            return Response.fail("请先登录");
        }
        String id = Store.str(user, "id");
        JsonArray info = new JsonArray();
        if ("2".equals(r.get("recordType"))) {
            List<JsonObject> records = store.where("commissions", "userId", id);
            sortDesc(records, "time");
            for (JsonObject c : Store.page(records, r)) {
                JsonObject order = store.byId("orders", Store.str(c, "orderId"));
                info.add(yueRow("抽佣订单：" + Store.str(order, "orderNo"), Store.str(c, "time"),
                        Store.decimal(c, "money"), Store.str(c, "level")));
            }
        } else if ("1".equals(r.get("recordType"))) {
            List<JsonObject> records = store.where("balanceRecords", "userId", id);
            sortDesc(records, "time");
            for (JsonObject b : Store.page(records, r)) {
                info.add(yueRow(Store.str(b, "remark"), Store.str(b, "time"), Store.decimal(b, "money"), ""));
            }
        } else {
            return Response.fail("记录类型错误");
        }
        return Response.ok("获取成功", info);
    }

    private static JsonObject yueRow(String title, String date, BigDecimal amount, String userRank) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("date", date);
        o.addProperty("amount", Store.money(amount.abs()));
        o.addProperty("isAdd", amount.signum() < 0 ? "0" : "1");
        o.addProperty("userRank", userRank);
        return o;
    }

    /**
     * orderNo, userRank (the level the commission was earned at): the order as the detail screen
     * reads it, each goods row with the commission ratio and amount of that level.
     */
    Response commissionOrder(Request r) {
        List<JsonObject> found = store.where("orders", "orderNo", r.get("orderNo"));
        if (found.isEmpty()) {
            return Response.fail("订单不存在");
        }
        BigDecimal rate = rate(r.get("userRank"));
        if (rate == null) {
            return Response.fail("分销等级错误");
        }
        JsonObject order = found.get(0);
        JsonObject shop = store.byId("shops", Store.str(order, "shopId"));
        JsonObject buyer = store.userById(Store.str(order, "userId"));
        JsonObject info = new JsonObject();
        info.addProperty("orderId", Store.str(order, "id"));
        info.addProperty("orderNum", Store.str(order, "orderNo"));
        info.addProperty("orderState", Store.str(order, "status"));
        info.addProperty("shopId", Store.str(order, "shopId"));
        info.addProperty("shopName", Store.str(shop, "name"));
        info.addProperty("shopImage", Store.str(shop, "logo"));
        info.addProperty("userName", buyer == null ? "" : displayName(buyer));
        info.addProperty("buyerMessage", UserEndpoints.urlEncode(Store.str(order, "remark")));
        info.addProperty("transportMoney", Store.money(order, "freight"));
        info.addProperty("orderTotalPrice", Store.money(order, "total"));
        JsonObject dates = new JsonObject();
        dates.addProperty("createDate", Store.str(order, "createTime"));
        dates.addProperty("payDate", Store.str(order, "payTime"));
        dates.addProperty("dispatchDate", Store.str(order, "dispatchTime"));
        dates.addProperty("cancelDate", Store.str(order, "cancelTime"));
        dates.addProperty("acceptDate", Store.str(order, "acceptTime"));
        dates.addProperty("commentDate", Store.str(order, "commentTime"));
        info.add("dateInfo", dates);
        int count = 0;
        JsonArray goods = new JsonArray();
        for (JsonElement e : items(order)) {
            JsonObject item = e.getAsJsonObject();
            JsonObject g = store.byId("goods", Store.str(item, "goodsId"));
            int n = Integer.parseInt(Store.str(item, "count"));
            count += n;
            BigDecimal price = Store.decimal(item, "price");
            JsonObject row = new JsonObject();
            row.addProperty("goodsId", Store.str(item, "goodsId"));
            row.addProperty("goodsName", Store.str(g, "name"));
            row.addProperty("goodsPhoto", firstPicture(g));
            row.addProperty("goodsType", specName(g, Store.str(item, "specId")));
            row.addProperty("count", String.valueOf(n));
            row.addProperty("goodsPrice", Store.money(price));
            row.addProperty("oldPrice", Store.money(g, "marketPrice"));
            row.addProperty("goodsState", Store.str(item, "state").isEmpty() ? "0" : Store.str(item, "state"));
            row.addProperty("dividendRatio", rate.multiply(BigDecimal.valueOf(100)).stripTrailingZeros().toPlainString());
            row.addProperty("dividendMoney", Store.money(price.multiply(BigDecimal.valueOf(n)).multiply(rate)));
            goods.add(row);
        }
        info.addProperty("goodsTotalCount", String.valueOf(count));
        info.add("goodsInfo", goods);
        return Response.ok("获取成功", info);
    }

    /** userId: the promotion link's page, inviting a friend to register under this user. */
    Response invitePage(Request r) {
        JsonObject user = store.userById(r.get("userId"));
        if (user == null) {
            return Response.html(404, "<!DOCTYPE html><html><body><p>邀请链接无效</p></body></html>\n");
        }
        return page("invite", user);
    }

    // ---- the commission part (server.example) ---------------------------------------------------

    /** The home page's banner: the images' addresses. */
    Response banners(Request r) {
        JsonArray info = new JsonArray();
        for (JsonElement e : store.list("fxBanners")) {
            info.add(new JsonPrimitive(r.baseUrl() + Store.str(e.getAsJsonObject(), "image")));
        }
        return Response.ok("获取成功", info);
    }

    /** phoneNumber, password. */
    Response login(Request r) {
        JsonObject user = store.userByMobile(r.get("phoneNumber"));
        if (user == null) {
            return Response.fail("该手机号未注册");
        }
        if (!r.has("password") || !Store.str(user, "password").equals(r.get("password"))) {
            return Response.fail("密码错误");
        }
        JsonObject info = new JsonObject();
        info.addProperty("userid", Store.str(user, "id"));
        info.addProperty("name", displayName(user));
        info.addProperty("phone", Store.str(user, "mobile"));
        return Response.ok("登录成功", info);
    }

    /** phoneNumber: sends a code for resetting the password; the screen compares it with what is typed. */
    Response sendCode(Request r) {
        String phone = r.get("phoneNumber");
        if (!UserEndpoints.isMobile(phone)) {
            return Response.fail("请输入正确的手机号码！");
        }
        if (store.userByMobile(phone) == null) {
            return Response.fail("该手机号未注册");
        }
        JsonObject info = new JsonObject();
        info.addProperty("code", store.issueSmsCode(phone, UserEndpoints.USE_ACCOUNT));
        return Response.ok("验证码已发送至" + UserEndpoints.masked(phone), info);
    }

    /** phoneNumber, code, newPsd. */
    Response forgetPassword(Request r) {
        String phone = r.get("phoneNumber");
        JsonObject user = store.userByMobile(phone);
        if (user == null) {
            return Response.fail("该手机号未注册");
        }
        String bad = checkPassword(r.get("newPsd"));
        if (bad != null) {
            return Response.fail(bad);
        }
        String wrongCode = store.useSmsCode(phone, UserEndpoints.USE_ACCOUNT, r.get("code"));
        if (wrongCode != null) {
            return Response.fail(wrongCode);
        }
        user.addProperty("password", r.get("newPsd"));
        return Response.ok("密码重置成功，请使用新密码登录", new JsonPrimitive(""));
    }

    /** userid: the figures of the home and me tabs and the profile the info and withdraw screens show. */
    Response userInfo(Request r) {
        JsonObject user = store.userById(r.get("userid"));
        if (user == null) {
            return Response.fail("请先登录");
        }
        String id = Store.str(user, "id");
        JsonObject account = account(id);
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject reward : store.where("fxRewards", "userId", id)) {
            total = total.add(Store.decimal(reward, "money"));
        }
        int team = fansAt(user, 1).size() + fansAt(user, 2).size() + fansAt(user, 3).size();
        JsonObject inviter = store.userById(Store.str(user, "inviterId"));
        String realName = Store.str(account, "realName");

        JsonObject info = new JsonObject();
        info.addProperty("totalPrice", Store.money(total));
        info.addProperty("shareCount", Store.str(account, "shareCount").isEmpty() ? "0" : Store.str(account, "shareCount"));
        info.addProperty("grade", gradeName(Store.str(account, "grade")));
        info.addProperty("stuffNum", String.valueOf(team));
        info.addProperty("UpdateTime", Store.str(account, "updateTime"));
        info.addProperty("name", realName.isEmpty() ? displayName(user) : realName);
        info.addProperty("phone", Store.str(user, "mobile"));
        info.addProperty("price", Store.money(user, "balance"));
        info.addProperty("cardNumber", Store.str(account, "idCardNumber"));
        info.addProperty("bankName", Store.str(account, "bankName"));
        info.addProperty("bankCard", Store.str(account, "bankCard"));
        info.addProperty("bankUserName", Store.str(account, "bankUserName"));
        info.addProperty("recommend", inviter == null ? "" : displayName(inviter));
        return Response.ok("获取成功", info);
    }

    /** userid, money, TakeoutPass: takes the money from the balance into a withdrawal to be handled. */
    Response takeout(Request r) {
        JsonObject user = store.userById(r.get("userid"));
        if (user == null) {
            return Response.fail("请先登录");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.get("money"));
        } catch (NumberFormatException e) {
            return Response.fail("请输入正确的提现金额");
        }
        if (amount.signum() <= 0 || amount.scale() > 2) {
            return Response.fail("请输入正确的提现金额");
        }
        String pass = Store.str(user, "payPassword");
        if (pass.isEmpty()) {
            return Response.fail("请先设置交易密码");
        }
        if (!pass.equals(r.get("TakeoutPass"))) {
            return Response.fail("提现密码错误");
        }
        BigDecimal min = Store.decimal(store.object("settings"), "withdrawMin");
        if (amount.compareTo(min) < 0) {
            return Response.fail("单笔提现金额不能少于" + Store.money(min) + "元");
        }
        BigDecimal balance = Store.decimal(user, "balance");
        if (amount.compareTo(balance) > 0) {
            return Response.fail("可提现余额不足，当前余额" + Store.money(balance) + "元");
        }
        String id = Store.str(user, "id");
        JsonObject account = account(id);
        String card = Store.str(account, "bankCard");
        user.addProperty("balance", balance.subtract(amount));
        String now = store.now();
        JsonObject withdrawal = new JsonObject();
        withdrawal.addProperty("userId", id);
        withdrawal.addProperty("money", amount);
        withdrawal.addProperty("account", card.isEmpty() ? "账户余额"
                : Store.str(account, "bankName") + " 尾号" + card.substring(Math.max(0, card.length() - 4)));
        withdrawal.addProperty("status", "pending");
        withdrawal.addProperty("time", now);
        store.insert("withdrawals", withdrawal);
        JsonObject record = new JsonObject();
        record.addProperty("userId", id);
        record.addProperty("type", "withdraw");
        record.addProperty("money", amount.negate());
        record.addProperty("time", now);
        record.addProperty("remark", "提现");
        store.insert("balanceRecords", record);
        return Response.ok("提现申请已提交，请等待审核", new JsonPrimitive(""));
    }

    /** userid, oldPsd, newPsd: the login password. */
    Response changeLoginPassword(Request r) {
        JsonObject user = store.userById(r.get("userid"));
        if (user == null) {
            return Response.fail("请先登录");
        }
        if (!Store.str(user, "password").equals(r.get("oldPsd"))) {
            return Response.fail("原登录密码错误");
        }
        String bad = checkPassword(r.get("newPsd"));
        if (bad != null) {
            return Response.fail(bad);
        }
        user.addProperty("password", r.get("newPsd"));
        return Response.ok("修改成功，请重新登录", new JsonPrimitive(""));
    }

    /** userid, oldPsd, newPsd: the withdrawal (pay) password, six digits. */
    Response changeTakeoutPassword(Request r) {
        JsonObject user = store.userById(r.get("userid"));
        if (user == null) {
            return Response.fail("请先登录");
        }
        String pass = Store.str(user, "payPassword");
        if (pass.isEmpty()) {
            return Response.fail("您还未设置交易密码");
        }
        if (!pass.equals(r.get("oldPsd"))) {
            return Response.fail("原交易密码错误");
        }
        if (!r.get("newPsd").matches("\\d{6}")) {
            return Response.fail("交易密码须为6位数字");
        }
        user.addProperty("payPassword", r.get("newPsd"));
        return Response.ok("交易密码修改成功", new JsonPrimitive(""));
    }

    /** userid, type ("0".."3", see fxRewardTypes), page. */
    Response rewardRecords(Request r) {
        JsonObject user = store.userById(r.get("userid"));
        if (user == null) {
            return Response.fail("请先登录");
        }
        String typeName = nameAt("fxRewardTypes", r.get("type"));
        if (typeName == null) {
            return Response.fail("奖励类型错误");
        }
        List<JsonObject> rewards = new ArrayList<JsonObject>();
        for (JsonObject reward : store.where("fxRewards", "userId", Store.str(user, "id"))) {
            if (r.get("type").equals(Store.str(reward, "type"))) {
                rewards.add(reward);
            }
        }
        sortDesc(rewards, "time");
        JsonArray info = new JsonArray();
        for (JsonObject reward : Store.page(rewards, r)) {
            JsonObject from = store.userById(Store.str(reward, "fromUserId"));
            String remark = Store.str(reward, "remark");
            info.add(record(Store.str(reward, "id"), typeName,
                    from == null ? remark : remark + "（" + displayName(from) + "）",
                    Store.money(reward, "money"), Store.str(reward, "time"), ""));
        }
        return Response.ok("获取成功", info);
    }

    /** userid, page: the grades the user rose to. */
    Response gradeRecords(Request r) {
        JsonObject user = store.userById(r.get("userid"));
        if (user == null) {
            return Response.fail("请先登录");
        }
        List<JsonObject> grades = store.where("fxGradeRecords", "userId", Store.str(user, "id"));
        sortDesc(grades, "time");
        JsonArray info = new JsonArray();
        for (JsonObject g : Store.page(grades, r)) {
            String to = gradeName(Store.str(g, "toGrade"));
            info.add(record(Store.str(g, "id"), "晋级为" + to,
                    gradeName(Store.str(g, "fromGrade")) + " → " + to, "", Store.str(g, "time"), to));
        }
        return Response.ok("获取成功", info);
    }

    /** userid, page: the user's withdrawals and how far each has got. */
    Response takeoutRecords(Request r) {
        JsonObject user = store.userById(r.get("userid"));
        if (user == null) {
            return Response.fail("请先登录");
        }
        List<JsonObject> withdrawals = store.where("withdrawals", "userId", Store.str(user, "id"));
        sortDesc(withdrawals, "time");
        JsonArray info = new JsonArray();
        for (JsonObject w : Store.page(withdrawals, r)) {
            String status = Store.str(w, "status");
            String state = "done".equals(status) ? "已到账" : "refused".equals(status) ? "已驳回" : "审核中";
            info.add(record(Store.str(w, "id"), "提现到 " + Store.str(w, "account"), "",
                    Store.money(w, "money"), Store.str(w, "time"), state));
        }
        return Response.ok("获取成功", info);
    }

    /** userid, page: the users this user brought in (first-level fans). */
    Response promotionRecords(Request r) {
        JsonObject user = store.userById(r.get("userid"));
        if (user == null) {
            return Response.fail("请先登录");
        }
        List<JsonObject> fans = fansAt(user, 1);
        sortDesc(fans, "registerTime");
        JsonArray info = new JsonArray();
        for (JsonObject fan : Store.page(fans, r)) {
            String id = Store.str(fan, "id");
            info.add(record(id, displayName(fan), UserEndpoints.masked(Store.str(fan, "mobile")), "",
                    Store.str(fan, "registerTime"), gradeName(Store.str(account(id), "grade"))));
        }
        return Response.ok("获取成功", info);
    }

    /** userid, page: the announcements. */
    Response news(Request r) {
        List<JsonObject> news = new ArrayList<JsonObject>();
        for (JsonElement e : store.list("fxNews")) {
            news.add(e.getAsJsonObject());
        }
        sortDesc(news, "time");
        JsonArray info = new JsonArray();
        for (JsonObject n : Store.page(news, r)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(n, "id"));
            o.addProperty("title", Store.str(n, "title"));
            o.addProperty("content", Store.str(n, "content"));
            o.addProperty("time", Store.str(n, "time"));
            info.add(o);
        }
        return Response.ok("获取成功", info);
    }

    /** id: the user's team, three levels deep, as a page. */
    Response teamPage(Request r) {
        JsonObject user = store.userById(r.get("id"));
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>团队中心</title></head>\n<body>\n");
        if (user == null) {
            html.append("<p>请先登录</p>\n");
        } else {
            int team = fansAt(user, 1).size() + fansAt(user, 2).size() + fansAt(user, 3).size();
            html.append("<h1>").append(Pages.escape(displayName(user))).append("的团队</h1>\n<p>团队人数：")
                .append(team).append("</p>\n");
            tree(html, user, 1);
        }
        return Response.html(200, html.append("</body></html>\n").toString());
    }

    private void tree(StringBuilder html, JsonObject inviter, int level) {
        List<JsonObject> fans = store.where("users", "inviterId", Store.str(inviter, "id"));
        if (level > 3 || fans.isEmpty()) {
            return;
        }
        html.append("<ul>\n");
        for (JsonObject fan : fans) {
            html.append("<li>").append(level).append("级 ").append(Pages.escape(displayName(fan))).append(" ")
                .append(Pages.escape(gradeName(Store.str(account(Store.str(fan, "id")), "grade")))).append(" ")
                .append(Pages.escape(Store.str(fan, "registerTime")));
            tree(html, fan, level + 1);
            html.append("</li>\n");
        }
        html.append("</ul>\n");
    }

    /** A page of fxPages: {name} stands for a setting; for an inviter, {inviter} and {inviteCode}. */
    Response page(String key, JsonObject inviter) {
        JsonObject page = store.object("fxPages").getAsJsonObject(key);
        String title = fill(Store.str(page, "title"), inviter);
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>")
                .append(Pages.escape(title)).append("</title></head>\n<body>\n<h1>").append(Pages.escape(title)).append("</h1>\n");
        for (JsonElement p : page.getAsJsonArray("paragraphs")) {
            html.append("<p>").append(Pages.escape(fill(p.getAsString(), inviter))).append("</p>\n");
        }
        return Response.html(200, html.append("</body></html>\n").toString());
    }

    private String fill(String text, JsonObject inviter) {
        String out = text;
        for (Map.Entry<String, JsonElement> s : store.object("settings").entrySet()) {
            if (s.getValue().isJsonPrimitive()) {
                out = out.replace("{" + s.getKey() + "}", s.getValue().getAsString());
            }
        }
        if (inviter != null) {
            out = out.replace("{inviter}", displayName(inviter)).replace("{inviteCode}", Store.str(inviter, "id"));
        }
        return out;
    }

    // ---- helpers ----------------------------------------------------------------------------------

    /** The users `level` steps below this one in the invitation chain (1 = invited by the user). */
    private List<JsonObject> fansAt(JsonObject user, int level) {
        List<JsonObject> current = new ArrayList<JsonObject>();
        current.add(user);
        for (int i = 0; i < level; i++) {
            List<JsonObject> next = new ArrayList<JsonObject>();
            for (JsonObject u : current) {
                next.addAll(store.where("users", "inviterId", Store.str(u, "id")));
            }
            current = next;
        }
        return current;
    }

    private JsonObject account(String userId) {
        List<JsonObject> found = store.where("fxAccounts", "userId", userId);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The commission rate of level "1".."3" (settings.commissionRates), or null. */
    private BigDecimal rate(String level) {
        JsonElement rates = store.object("settings").get("commissionRates");
        try {
            return rates.getAsJsonArray().get(Integer.parseInt(level) - 1).getAsBigDecimal();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String gradeName(String grade) {
        String name = nameAt("fxGradeNames", grade.isEmpty() ? "0" : grade);
        return name == null ? "" : name;
    }

    /** The entry of a top-level array of names at the given index, or null. */
    private String nameAt(String list, String index) {
        JsonArray names = store.list(list);
        try {
            return names.get(Integer.parseInt(index)).getAsString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject record(String id, String title, String remark, String money, String time, String state) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", title);
        o.addProperty("remark", remark);
        o.addProperty("money", money);
        o.addProperty("time", time);
        o.addProperty("state", state);
        return o;
    }

    private static boolean isPaid(JsonObject order) {
        String status = Store.str(order, "status");
        return "1".equals(status) || "2".equals(status) || "3".equals(status) || "4".equals(status);
    }

    private static JsonArray items(JsonObject order) {
        JsonElement items = order.get("items");
        return items != null && items.isJsonArray() ? items.getAsJsonArray() : new JsonArray();
    }

    private static String firstPicture(JsonObject goods) {
        JsonElement pictures = goods == null ? null : goods.get("pictures");
        return pictures != null && pictures.isJsonArray() && pictures.getAsJsonArray().size() > 0
                ? pictures.getAsJsonArray().get(0).getAsString() : "";
    }

    private static String specName(JsonObject goods, String specId) {
        JsonElement specs = goods == null ? null : goods.get("specs");
        if (specs != null && specs.isJsonArray()) {
            for (JsonElement s : specs.getAsJsonArray()) {
                if (specId.equals(Store.str(s.getAsJsonObject(), "id"))) {
                    return Store.str(s.getAsJsonObject(), "name");
                }
            }
        }
        return "";
    }

    private static void sortDesc(List<JsonObject> list, final String field) {
        Collections.sort(list, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Store.str(b, field).compareTo(Store.str(a, field));
            }
        });
    }

    private String checkPassword(String password) {
        int min = store.settingInt("passwordMinLength", 6);
        int max = store.settingInt("passwordMaxLength", 20);
        return password.length() < min || password.length() > max ? "请输入长度为" + min + "至" + max + "位的密码！" : null;
    }

    private static String displayName(JsonObject user) {
        String name = Store.str(user, "name");
        return name.isEmpty() ? UserEndpoints.masked(Store.str(user, "mobile")) : name;
    }
}
