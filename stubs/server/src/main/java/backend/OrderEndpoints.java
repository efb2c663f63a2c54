/* Part of the backend stand-in (stubs/server) for the app's servers shop.example and server.example. */
package backend;

import backend.BackendServer.Request;
import backend.BackendServer.Response;
import backend.CartEndpoints.Refusal;
import backend.CartEndpoints.ShopPart;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Making and paying orders on shop.example: order creation from the confirm screen, whether a pay
 * password is set, balance payment, and the Alipay and WeChat pay signatures for orders and for the
 * member card. (The balance and setting the pay password are AccountEndpoints'.)
 *
 * Orders are one per shop, in the shape of data.json's "orders" (status "0" unpaid, "1" paid and
 * waiting for delivery). Requests that move money carry requestCheck, the lower-case MD5 of the
 * listed values followed by payment.requestCheckKey. Alipay and WeChat pay only sign here: the
 * payment itself happens in their apps, which this machine has not, so those orders stay unpaid.
 */
class OrderEndpoints {

    private final Store store;
    private final CartEndpoints pricing;
    /** The key the Alipay order strings are signed with (RSA, made when the server starts). */
    private final KeyPair alipayKey;
    private static final SecureRandom RANDOM = new SecureRandom();

    private OrderEndpoints(Store store) {
        this.store = store;
        this.pricing = CartEndpoints.pricing(store);
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            alipayKey = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static void register(BackendServer server, Store store) {
        OrderEndpoints e = new OrderEndpoints(store);
        server.route(BackendServer.SHOP, "App/Order/Create.aspx", e::create);
        server.route(BackendServer.SHOP, "App/Me/IsSetPayPassword.aspx", e::isSetPayPassword);
        server.route(BackendServer.SHOP, "App/Order/BalancePay.aspx", e::balancePay);
        server.route(BackendServer.SHOP, "App/Order/AliPay/Signature.aspx", e::alipayOrders);
        server.route(BackendServer.SHOP, "App/Order/WeChatPay/Signature.aspx", e::wechatOrders);
        server.route(BackendServer.SHOP, "App/Order/vipDetail.aspx", e::vipDetail);
        server.route(BackendServer.SHOP, "App/Order/AliPay/vip.aspx", e::alipayVip);
        server.route(BackendServer.SHOP, "App/Order/WeChatPay/vip.aspx", e::wechatVip);
    }

    // ---- creating orders --------------------------------------------------------------------------

    /**
     * orderInfo (JSON): userId, addressId, ordersMoney (the amount the screen shows), score (points
     * money used; empty for none), platformlCouponId (optional), shopInfo: [{shopId, preferentialId,
     * transportId, buyerMessage (URL-encoded), goodsInfo}]. Makes one order per shop, priced here;
     * refuses when the screen's amount differs. Uses up the cart lines, coupons and points.
     */
    Response create(Request r) {
        try {
            JsonObject info = CartEndpoints.parse(r.get("orderInfo"));
            JsonObject user = store.userById(Store.str(info, "userId"));
            if (user == null) {
                return Response.fail("请先登录");
            }
            String userId = Store.str(user, "id");
            JsonObject address = store.byId("addresses", Store.str(info, "addressId"));
            if (address == null || !userId.equals(Store.str(address, "userId"))) {
                return Response.fail("请选择收货地址");
            }
            List<ShopPart> parts = new ArrayList<ShopPart>();
            List<JsonObject> coupons = new ArrayList<JsonObject>();
            List<BigDecimal> totals = new ArrayList<BigDecimal>();
            List<BigDecimal> freights = new ArrayList<BigDecimal>();
            List<String> remarks = new ArrayList<String>();
            BigDecimal afterCoupons = BigDecimal.ZERO;
            for (JsonElement e : CartEndpoints.array(info, "shopInfo")) {
                JsonObject request = e.getAsJsonObject();
                ShopPart part = pricing.price(userId, request);
                JsonObject coupon = pricing.chosenCoupon(userId, part, Store.str(request, "preferentialId"));
                if (coupon != null && coupons.contains(coupon)) {
                    return Response.fail("同一张优惠券只能使用一次");
                }
                BigDecimal freight = CartEndpoints.transportMoney(transport(Store.str(request, "transportId")), part);
                BigDecimal goods = part.goodsMoney.subtract(Store.decimal(coupon, "money")).max(BigDecimal.ZERO);
                afterCoupons = afterCoupons.add(goods);
                parts.add(part);
                coupons.add(coupon);
                freights.add(freight);
                totals.add(goods.add(freight));
                remarks.add(UserEndpoints.urlDecode(Store.str(request, "buyerMessage")));
            }
            if (parts.isEmpty()) {
                return Response.fail("请选择商品");
            }
            BigDecimal sum = BigDecimal.ZERO;
            for (BigDecimal total : totals) {
                sum = sum.add(total);
            }
            JsonObject platformCoupon = null;
            String platformId = Store.str(info, "platformlCouponId");
            if (!platformId.isEmpty() && !"0".equals(platformId)) {
                for (JsonObject c : pricing.usableCoupons(userId, "", sum)) {
                    if (platformId.equals(Store.str(c, "id"))) {
                        platformCoupon = c;
                    }
                }
                if (platformCoupon == null) {
                    return Response.fail("所选平台优惠券不可用");
                }
                takeOff(totals, Store.decimal(platformCoupon, "money"));
            }
            BigDecimal scoreMoney = BigDecimal.ZERO;
            if (!Store.str(info, "score").isEmpty()) {
                scoreMoney = pricing.scoreMoney(user, afterCoupons);
                takeOff(totals, scoreMoney);
            }
            BigDecimal total = BigDecimal.ZERO;
            for (BigDecimal t : totals) {
                total = total.add(t);
            }
            BigDecimal shown;
            try {
                shown = new BigDecimal(Store.str(info, "ordersMoney"));
            } catch (NumberFormatException e) {
                return Response.fail("订单金额不正确");
            }
            if (shown.compareTo(total) != 0) {
                return Response.fail("订单金额已变化（应付￥" + Store.money(total) + "），请返回重新确认");
            }

            List<String> ids = new ArrayList<String>();
            for (int i = 0; i < parts.size(); i++) {
                ShopPart part = parts.get(i);
                JsonObject order = new JsonObject();
                order.addProperty("orderNo", nextOrderNo());
                order.addProperty("userId", userId);
                order.addProperty("shopId", Store.str(part.shop, "id"));
                boolean free = totals.get(i).signum() == 0;
                order.addProperty("status", free ? "1" : "0");
                JsonArray items = new JsonArray();
                for (CartEndpoints.Line line : part.lines) {
                    JsonObject item = new JsonObject();
                    item.addProperty("goodsId", Store.str(line.goods, "id"));
                    item.addProperty("specId", line.spec == null ? "" : Store.str(line.spec, "id"));
                    item.addProperty("count", line.count);
                    item.addProperty("price", line.price);
                    items.add(item);
                    if (!"0".equals(line.shopCarId)) {
                        store.list("cart").remove(store.byId("cart", line.shopCarId));
                    }
                }
                order.add("items", items);
                order.addProperty("freight", freights.get(i));
                order.addProperty("couponId", coupons.get(i) == null ? "" : Store.str(coupons.get(i), "id"));
                order.addProperty("addressId", Store.str(address, "id"));
                order.addProperty("total", totals.get(i));
                order.addProperty("createTime", store.now());
                order.addProperty("payTime", free ? store.now() : "");
                order.addProperty("payType", free ? "score" : "");
                order.addProperty("remark", remarks.get(i));
                store.insert("orders", order);
                ids.add(Store.str(order, "id"));
                if (coupons.get(i) != null) {
                    pricing.holding(userId, Store.str(coupons.get(i), "id")).addProperty("used", true);
                }
            }
            if (platformCoupon != null) {
                pricing.holding(userId, Store.str(platformCoupon, "id")).addProperty("used", true);
            }
            if (scoreMoney.signum() > 0) {
                int scores = pricing.scoresFor(scoreMoney);
                user.addProperty("scores", Store.decimal(user, "scores").intValue() - scores);
                JsonObject record = new JsonObject();
                record.addProperty("userId", userId);
                record.addProperty("score", -scores);
                record.addProperty("time", store.now());
                record.addProperty("remark", "订单抵扣");
                store.insert("scoreRecords", record);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("orderIds", String.join(",", ids));
            return Response.ok("订单生成成功", answer);
        } catch (Refusal e) {
            return Response.fail(e.getMessage());
        }
    }

    /** Takes money off the orders' totals in turn, none going below zero. */
    private static void takeOff(List<BigDecimal> totals, BigDecimal money) {
        BigDecimal left = money;
        for (int i = 0; i < totals.size() && left.signum() > 0; i++) {
            BigDecimal part = left.min(totals.get(i));
            totals.set(i, totals.get(i).subtract(part));
            left = left.subtract(part);
        }
    }

    /** A delivery method by id; the first one when none is given. */
    private JsonObject transport(String id) throws Refusal {
        JsonArray all = store.list("transportTypes");
        if (id.isEmpty() && all.size() > 0) {
            return all.get(0).getAsJsonObject();
        }
        JsonObject found = store.byId("transportTypes", id);
        if (found == null) {
            throw new Refusal("请选择配送方式");
        }
        return found;
    }

    /** Today's date and the next number of the day, e.g. "202405020003". */
    private String nextOrderNo() {
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        int n = 0;
        for (JsonElement e : store.list("orders")) {
            if (Store.str(e.getAsJsonObject(), "orderNo").startsWith(day)) {
                n++;
            }
        }
        return day + String.format("%04d", n + 1);
    }

    // ---- balance and pay password -----------------------------------------------------------------

    /** userId, timestamp, requestCheck (of userId + timestamp): {"code":"200","data":"1"} when a pay password is set, "0" when not. */
    Response isSetPayPassword(Request r) {
        JsonObject answer = new JsonObject();
        JsonObject user = store.userById(r.get("userId"));
        if (user == null || !checked(r, r.get("userId") + r.get("timestamp"))) {
            answer.addProperty("code", "400");
            answer.addProperty("message", user == null ? "请先登录" : "请求校验失败");
            return Response.json(answer);
        }
        answer.addProperty("code", "200");
        answer.addProperty("message", "获取成功");
        answer.addProperty("data", Store.str(user, "payPassword").isEmpty() ? "0" : "1");
        return Response.json(answer);
    }

    /** orderId (comma-separated), userId, payPwd, requestCheck (of userId + orderId + payPwd). */
    Response balancePay(Request r) {
        JsonObject user = store.userById(r.get("userId"));
        if (user == null) {
            return Response.fail("请先登录");
        }
        if (!checked(r, r.get("userId") + r.get("orderId") + r.get("payPwd"))) {
            return Response.fail("请求校验失败");
        }
        if (Store.str(user, "payPassword").isEmpty()) {
            return Response.fail("请先设置支付密码");
        }
        if (!Store.str(user, "payPassword").equals(r.get("payPwd"))) {
            return Response.fail("支付密码错误");
        }
        try {
            List<JsonObject> orders = unpaidOrders(user, r.get("orderId"));
            BigDecimal sum = sumOf(orders);
            BigDecimal balance = Store.decimal(user, "balance");
            if (balance.compareTo(sum) < 0) {
                return Response.fail("余额不足");
            }
            user.addProperty("balance", balance.subtract(sum));
            List<String> numbers = new ArrayList<String>();
            for (JsonObject order : orders) {
                order.addProperty("status", "1");
                order.addProperty("payTime", store.now());
                order.addProperty("payType", "balance");
                numbers.add(Store.str(order, "orderNo"));
            }
            JsonObject record = new JsonObject();
            record.addProperty("userId", Store.str(user, "id"));
            record.addProperty("type", "pay");
            record.addProperty("money", sum.negate());
            record.addProperty("time", store.now());
            record.addProperty("remark", "订单" + String.join(",", numbers));
            store.insert("balanceRecords", record);
            return Response.ok("支付成功", new JsonObject());
        } catch (Refusal e) {
            return Response.fail(e.getMessage());
        }
    }

    // ---- Alipay and WeChat pay signatures ---------------------------------------------------------

    /** orderId, userId, requestCheck (of userId + orderId): the signed Alipay order string. */
    Response alipayOrders(Request r) {
        try {
            JsonObject user = payer(r);
            List<JsonObject> orders = unpaidOrders(user, r.get("orderId"));
            String order = alipayOrder(orderNos(orders), "多店商城订单", sumOf(orders));
            String sign = alipaySign(order);
            JsonObject info = new JsonObject();
            info.addProperty("payDescription", order + "&sign=\"" + sign + "\"&sign_type=\"RSA\"");
            info.addProperty("sign", sign);
            return Response.ok("获取成功", info);
        } catch (Refusal e) {
            return Response.fail(e.getMessage());
        }
    }

    /** orderId, userId, requestCheck (of userId + orderId): the signed WeChat pay request. */
    Response wechatOrders(Request r) {
        try {
            JsonObject user = payer(r);
            unpaidOrders(user, r.get("orderId"));
            return Response.ok("获取成功", wechatRequest(store));
        } catch (Refusal e) {
            return Response.fail(e.getMessage());
        }
    }

    private JsonObject payer(Request r) throws Refusal {
        JsonObject user = store.userById(r.get("userId"));
        if (user == null) {
            throw new Refusal("请先登录");
        }
        if (!checked(r, r.get("userId") + r.get("orderId"))) {
            throw new Refusal("请求校验失败");
        }
        return user;
    }

    /** The member card's price and how many have been sold (the members). */
    Response vipDetail(Request r) {
        int members = 0;
        for (JsonElement e : store.list("users")) {
            if (Store.bool(e.getAsJsonObject(), "isVIP")) {
                members++;
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("price", Store.money(store.object("settings"), "vipPrice"));
        info.addProperty("num", String.valueOf(members));
        return Response.ok("获取成功", info);
    }

    /** type ("1"), userId: a member card order and its Alipay order string with its signature apart. */
    Response alipayVip(Request r) {
        try {
            JsonObject order = vipOrder(r, "alipay");
            String description = alipayOrder(Store.str(order, "orderNo"), "会员卡", Store.decimal(order, "money"));
            JsonObject info = new JsonObject();
            info.addProperty("payDescription", description);
            info.addProperty("sign", alipaySign(description));
            return Response.ok("获取成功", info);
        } catch (Refusal e) {
            return Response.fail(e.getMessage());
        }
    }

    /** type ("1"), userId: a member card order and its signed WeChat pay request. */
    Response wechatVip(Request r) {
        try {
            vipOrder(r, "wechat");
            return Response.ok("获取成功", wechatRequest(store));
        } catch (Refusal e) {
            return Response.fail(e.getMessage());
        }
    }

    private JsonObject vipOrder(Request r, String payType) throws Refusal {
        JsonObject user = store.userById(r.get("userId"));
        if (user == null) {
            throw new Refusal("请先登录");
        }
        if (!"1".equals(r.get("type"))) {
            throw new Refusal("会员卡类型错误");
        }
        if (Store.bool(user, "isVIP")) {
            throw new Refusal("您已经是会员");
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", "VIP" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + String.format("%04d", store.list("vipOrders").size() + 1));
        order.addProperty("userId", Store.str(user, "id"));
        order.addProperty("money", Store.decimal(store.object("settings"), "vipPrice"));
        order.addProperty("status", "0");
        order.addProperty("payType", payType);
        order.addProperty("createTime", store.now());
        return store.insert("vipOrders", order);
    }

    /** Alipay's mobile order string (quoted values joined by '&'), not yet signed. */
    private String alipayOrder(String tradeNo, String subject, BigDecimal money) {
        JsonObject payment = store.object("payment");
        return "partner=\"" + Store.str(payment, "alipayPartner") + "\"&seller_id=\"" + Store.str(payment, "alipaySeller")
                + "\"&out_trade_no=\"" + tradeNo + "\"&subject=\"" + subject + "\"&body=\"" + subject
                + "\"&total_fee=\"" + Store.money(money) + "\"&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
    }

    /** SHA1withRSA over the order string, Base64, URL-encoded as Alipay's mobile SDK takes it. */
    private String alipaySign(String order) {
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(alipayKey.getPrivate());
            signature.update(order.getBytes(StandardCharsets.UTF_8));
            return UserEndpoints.urlEncode(Base64.getEncoder().encodeToString(signature.sign()));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A WeChat pay request: a fresh prepay id, signed with MD5 over the sorted fields and the API key. */
    static JsonObject wechatRequest(Store store) {
        JsonObject payment = store.object("payment");
        Map<String, String> fields = new TreeMap<String, String>();
        fields.put("appid", Store.str(payment, "wechatAppId"));
        fields.put("partnerid", Store.str(payment, "wechatMchId"));
        // The prepay id is made up here from the time and random hex, unlike WeChat Pay, where the
        // prepay id comes back from WeChat's own order request and the app's pay call needs that
        // id.
        fields.put("prepayid", "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + hex(8));
        fields.put("package", "Sign=WXPay");
        fields.put("noncestr", hex(16));
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> f : fields.entrySet()) {
            text.append(f.getKey()).append('=').append(f.getValue()).append('&');
        }
        text.append("key=").append(Store.str(payment, "wechatApiKey"));
        JsonObject info = new JsonObject();
        for (Map.Entry<String, String> f : fields.entrySet()) {
            info.addProperty(f.getKey(), f.getValue());
        }
        info.addProperty("sign", Store.md5(text.toString()).toUpperCase());
        return info;
    }

    // ---- helpers ----------------------------------------------------------------------------------

    /** The user's orders named by comma-separated ids, all of them unpaid. */
    private List<JsonObject> unpaidOrders(JsonObject user, String orderIds) throws Refusal {
        List<JsonObject> orders = new ArrayList<JsonObject>();
        for (String id : orderIds.split(",")) {
            JsonObject order = store.byId("orders", id.trim());
            if (order == null || !Store.str(user, "id").equals(Store.str(order, "userId"))) {
                throw new Refusal("订单不存在");
            }
            if (!"0".equals(Store.str(order, "status"))) {
                throw new Refusal("订单" + Store.str(order, "orderNo") + "不是待付款状态");
            }
            orders.add(order);
        }
        return orders;
    }

    private static BigDecimal sumOf(List<JsonObject> orders) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject order : orders) {
            sum = sum.add(Store.decimal(order, "total"));
        }
        return sum;
    }

    private static String orderNos(List<JsonObject> orders) {
        List<String> numbers = new ArrayList<String>();
        for (JsonObject order : orders) {
            numbers.add(Store.str(order, "orderNo"));
        }
        return String.join("_", numbers);
    }

    /** Whether requestCheck is the MD5 of the values followed by the request check key. */
    private boolean checked(Request r, String values) {
        return Store.md5(values + Store.str(store.object("payment"), "requestCheckKey")).equals(r.get("requestCheck"));
    }

    private static String hex(int bytes) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            s.append(String.format("%02x", RANDOM.nextInt(256)));
        }
        return s.toString();
    }
}
