/* Part of the backend stand-in (stubs/server) for the app's servers shop.example and server.example. */
package backend;

import backend.BackendServer.Request;
import backend.BackendServer.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The cart and the confirm-order screens on shop.example (App/ShopCar/...): the cart by shop,
 * quantity changes, deleting lines, pricing the goods chosen to buy with the coupons, delivery
 * methods and points they can use. The pricing here is also what order creation
 * ({@link OrderEndpoints}) charges.
 *
 * Money travels as strings with two decimals. A cart line is { id, userId, goodsId, specId, count };
 * the price always comes from the stored goods or spec, never from the request.
 */
class CartEndpoints {

    private final Store store;

    private CartEndpoints(Store store) {
        this.store = store;
    }

    /** The pricing, for order creation. */
    static CartEndpoints pricing(Store store) {
        return new CartEndpoints(store);
    }

    static void register(BackendServer server, Store store) {
        CartEndpoints e = new CartEndpoints(store);
        server.route(BackendServer.SHOP, "App/ShopCar/ShopCarList.aspx", e::cartList);
        server.route(BackendServer.SHOP, "App/ShopCar/EditShopCar.aspx", e::editCount);
        server.route(BackendServer.SHOP, "App/ShopCar/deleteShopCar.aspx", e::delete);
        server.route(BackendServer.SHOP, "App/ShopCar/ConfirmOrder.aspx", e::confirmOrder);
        server.route(BackendServer.SHOP, "App/ShopCar/canUseScoreNew.aspx", e::usableScore);
        server.route(BackendServer.SHOP, "App/ShopCar/canUseScore.aspx", e::userScore);
        server.route(BackendServer.SHOP, "App/ShopCar/preferentialList.aspx", e::shopCoupons);
        server.route(BackendServer.SHOP, "App/ShopCar/transportTypeList.aspx", e::transports);
        server.route(BackendServer.SHOP, "App/ShopCar/PlatformlCouponList.aspx", e::platformCoupons);
    }

    // ---- the cart ---------------------------------------------------------------------------------

    /** userId: the user's cart lines grouped by shop, in the order the lines were added. */
    Response cartList(Request r) {
        JsonObject user = store.userById(r.get("userId"));
        if (user == null) {
            return Response.fail("请先登录");
        }
        return Response.ok("获取成功", cartOf(Store.str(user, "id")));
    }

    private JsonArray cartOf(String userId) {
        JsonArray shops = new JsonArray();
        List<String> shopIds = new ArrayList<String>();
        for (JsonObject line : store.where("cart", "userId", userId)) {
            JsonObject goods = store.byId("goods", Store.str(line, "goodsId"));
            if (goods == null) {
                continue;
            }
            String shopId = Store.str(goods, "shopId");
            int at = shopIds.indexOf(shopId);
            if (at < 0) {
                JsonObject shop = store.byId("shops", shopId);
                JsonObject entry = new JsonObject();
                entry.addProperty("shopId", shopId);
                entry.addProperty("shopName", Store.str(shop, "name"));
                entry.addProperty("shopImage", Store.str(shop, "logo"));
                entry.addProperty("goodsMark", goodsMark(shopId));
                entry.add("goodsInfo", new JsonArray());
                shops.add(entry);
                shopIds.add(shopId);
                at = shopIds.size() - 1;
            }
            JsonObject spec = specOf(goods, Store.str(line, "specId"));
            JsonObject item = new JsonObject();
            item.addProperty("shopCarId", Store.str(line, "id"));
            item.addProperty("goodsId", Store.str(goods, "id"));
            item.addProperty("skuid", spec == null ? "0" : Store.str(spec, "id"));
            item.addProperty("goodsName", Store.str(goods, "name"));
            item.addProperty("goodsPhoto", firstPicture(goods));
            item.addProperty("goodsType", spec == null ? "" : Store.str(spec, "name"));
            item.addProperty("goodsDescr", Store.str(goods, "subtitle"));
            item.addProperty("goodsPrice", Store.money(spec == null ? goods : spec, "price"));
            item.addProperty("oldPrice", Store.money(goods, "marketPrice"));
            item.addProperty("goodsCount", Store.str(line, "count"));
            shops.get(at).getAsJsonObject().getAsJsonArray("goodsInfo").add(item);
        }
        return shops;
    }

    /** The shop's offers: "1" when it has coupons running, "2" when red packets are running. */
    private String goodsMark(String shopId) {
        String now = store.now();
        List<String> marks = new ArrayList<String>();
        for (JsonElement e : store.list("coupons")) {
            if (shopId.equals(Store.str(e.getAsJsonObject(), "shopId")) && running(e.getAsJsonObject(), now)) {
                marks.add("1");
                break;
            }
        }
        for (JsonElement e : store.list("redPackets")) {
            if (running(e.getAsJsonObject(), now)) {
                marks.add("2");
                break;
            }
        }
        return String.join(",", marks);
    }

    /** shopCarId, goodsCount: sets a line's quantity (1 up to the stock); answers the owner's cart. */
    Response editCount(Request r) {
        JsonObject line = store.byId("cart", r.get("shopCarId"));
        if (line == null) {
            return Response.fail("购物车中没有该商品");
        }
        int count;
        try {
            count = Integer.parseInt(r.get("goodsCount"));
        } catch (NumberFormatException e) {
            return Response.fail("商品数量不正确");
        }
        if (count < 1) {
            return Response.fail("商品数量不能小于1");
        }
        JsonObject goods = store.byId("goods", Store.str(line, "goodsId"));
        JsonObject spec = specOf(goods, Store.str(line, "specId"));
        if (goods == null) {
            return Response.fail("商品已下架");
        }
        if (count > stockOf(goods, spec)) {
            return Response.fail("库存不足，最多可购买" + stockOf(goods, spec) + "件");
        }
        line.addProperty("count", count);
        return Response.ok("修改成功", cartOf(Store.str(line, "userId")));
    }

    /** shopCarId: one id or several joined by commas; all of them are removed, or none. */
    Response delete(Request r) {
        List<JsonObject> lines = new ArrayList<JsonObject>();
        for (String id : r.get("shopCarId").split(",")) {
            JsonObject line = store.byId("cart", id.trim());
            if (line == null) {
                return Response.fail("购物车中没有该商品");
            }
            lines.add(line);
        }
        String userId = Store.str(lines.get(0), "userId");
        for (JsonObject line : lines) {
            store.list("cart").remove(line);
        }
        return Response.ok("删除成功", cartOf(userId));
    }

    // ---- confirming an order ----------------------------------------------------------------------

    /** goodsInfo: the chosen goods by shop (JSON); answers each shop priced, in the same order. */
    Response confirmOrder(Request r) {
        try {
            JsonObject chosen = parse(r.get("goodsInfo"));
            String userId = Store.str(chosen, "userId");
            if (store.userById(userId) == null) {
                return Response.fail("请先登录");
            }
            JsonArray answer = new JsonArray();
            for (JsonElement e : array(chosen, "shopInfo")) {
                ShopPart part = price(userId, e.getAsJsonObject());
                JsonObject shop = new JsonObject();
                shop.addProperty("shopId", Store.str(part.shop, "id"));
                shop.addProperty("shopName", Store.str(part.shop, "name"));
                shop.addProperty("shopImage", Store.str(part.shop, "logo"));
                shop.addProperty("count", String.valueOf(part.count));
                shop.addProperty("goodsMoney", Store.money(part.goodsMoney));
                JsonArray goods = new JsonArray();
                for (Line line : part.lines) {
                    JsonObject item = new JsonObject();
                    item.addProperty("shopCarId", line.shopCarId);
                    item.addProperty("goodsId", Store.str(line.goods, "id"));
                    item.addProperty("skuid", line.spec == null ? "0" : Store.str(line.spec, "id"));
                    item.addProperty("goodsName", Store.str(line.goods, "name"));
                    item.addProperty("goodsPhoto", firstPicture(line.goods));
                    item.addProperty("goodsType", line.spec == null ? "" : Store.str(line.spec, "name"));
                    item.addProperty("goodsPrice", Store.money(line.price));
                    item.addProperty("goodsCount", String.valueOf(line.count));
                    goods.add(item);
                }
                shop.add("goodsInfo", goods);
                JsonArray coupons = new JsonArray();
                for (JsonObject coupon : usableCoupons(userId, Store.str(part.shop, "id"), part.goodsMoney)) {
                    JsonObject c = new JsonObject();
                    c.addProperty("preferentialId", Store.str(coupon, "id"));
                    c.addProperty("preferentialType", "0");
                    c.addProperty("preferentialMoney", Store.money(coupon, "money"));
                    coupons.add(c);
                }
                shop.add("couponInfo", coupons);
                JsonArray transports = new JsonArray();
                for (JsonElement t : store.list("transportTypes")) {
                    JsonObject c = new JsonObject();
                    c.addProperty("transportId", Store.str(t.getAsJsonObject(), "id"));
                    c.addProperty("transportName", Store.str(t.getAsJsonObject(), "name"));
                    c.addProperty("transportMoney", Store.money(transportMoney(t.getAsJsonObject(), part)));
                    transports.add(c);
                }
                shop.add("transportTypeInfo", transports);
                answer.add(shop);
            }
            return Response.ok("获取成功", answer);
        } catch (Refusal e) {
            return Response.fail(e.getMessage());
        }
    }

    /** goodsInfo, with each shop's chosen coupon (preferentialId): the points usable and their worth. */
    Response usableScore(Request r) {
        try {
            JsonObject chosen = parse(r.get("goodsInfo"));
            JsonObject user = store.userById(Store.str(chosen, "userId"));
            if (user == null) {
                return Response.fail("请先登录");
            }
            BigDecimal base = BigDecimal.ZERO;
            for (JsonElement e : array(chosen, "shopInfo")) {
                ShopPart part = price(Store.str(user, "id"), e.getAsJsonObject());
                JsonObject coupon = chosenCoupon(Store.str(user, "id"), part, Store.str(e.getAsJsonObject(), "preferentialId"));
                base = base.add(part.goodsMoney).subtract(Store.decimal(coupon, "money"));
            }
            BigDecimal money = scoreMoney(user, base);
            JsonObject info = new JsonObject();
            info.addProperty("scores", String.valueOf(scoresFor(money)));
            info.addProperty("money", Store.money(money));
            return Response.ok("获取成功", info);
        } catch (Refusal e) {
            return Response.fail(e.getMessage());
        }
    }

    /** userId: all the user's points and the money one point is worth (the older confirm screen). */
    Response userScore(Request r) {
        JsonObject user = store.userById(r.get("userId"));
        if (user == null) {
            return Response.fail("请先登录");
        }
        JsonObject info = new JsonObject();
        info.addProperty("scores", String.valueOf(Store.decimal(user, "scores").intValue()));
        info.addProperty("scorePar", BigDecimal.ONE.divide(BigDecimal.valueOf(scoresPerYuan()), 4, RoundingMode.DOWN)
                .stripTrailingZeros().toPlainString());
        return Response.ok("获取成功", info);
    }

    /** userId, shopId, limitMoney: the user's coupons for the shop that an amount this big can use. */
    Response shopCoupons(Request r) {
        return couponList(r, r.get("shopId"), "Id");
    }

    /** userId, limitMoney: the user's platform coupons that an amount this big can use. */
    Response platformCoupons(Request r) {
        return couponList(r, "", "id");
    }

    private Response couponList(Request r, String shopId, String idKey) {
        if (store.userById(r.get("userId")) == null) {
            return Response.fail("请先登录");
        }
        BigDecimal limit;
        try {
            limit = new BigDecimal(r.get("limitMoney"));
        } catch (NumberFormatException e) {
            return Response.fail("金额不正确");
        }
        JsonArray list = new JsonArray();
        for (JsonObject coupon : usableCoupons(r.get("userId"), shopId, limit)) {
            JsonObject c = new JsonObject();
            c.addProperty(idKey, Store.str(coupon, "id"));
            c.addProperty("preferentialMoney", Store.decimal(coupon, "money").stripTrailingZeros().toPlainString());
            c.addProperty("preferentialType", "0");
            list.add(c);
        }
        return Response.ok("获取成功", list);
    }

    /** shopId, goodsId (comma-separated): the shop's delivery methods for these goods; the first is the default. */
    Response transports(Request r) {
        JsonObject shop = store.byId("shops", r.get("shopId"));
        if (shop == null) {
            return Response.fail("店铺不存在");
        }
        ShopPart part = new ShopPart(shop);
        for (String id : r.get("goodsId").split(",")) {
            JsonObject goods = store.byId("goods", id.trim());
            if (goods == null || !Store.str(shop, "id").equals(Store.str(goods, "shopId"))) {
                return Response.fail("商品不存在");
            }
            part.add(new Line("0", goods, null, 1, Store.decimal(goods, "price")));
        }
        JsonArray list = new JsonArray();
        for (JsonElement t : store.list("transportTypes")) {
            JsonObject c = new JsonObject();
            c.addProperty("transportId", Store.str(t.getAsJsonObject(), "id"));
            c.addProperty("transportName", Store.str(t.getAsJsonObject(), "name"));
            c.addProperty("transportMoney", Store.money(transportMoney(t.getAsJsonObject(), part)));
            c.addProperty("isDefault", list.size() == 0 ? "1" : "0");
            list.add(c);
        }
        return Response.ok("获取成功", list);
    }

    // ---- pricing (shared with order creation) -----------------------------------------------------

    /** A message for the app when the request cannot be served. */
    static class Refusal extends Exception {
        Refusal(String message) {
            super(message);
        }
    }

    /** One goods line priced from the store. */
    static class Line {
        final String shopCarId;
        final JsonObject goods;
        final JsonObject spec;
        final int count;
        final BigDecimal price;

        Line(String shopCarId, JsonObject goods, JsonObject spec, int count, BigDecimal price) {
            this.shopCarId = shopCarId;
            this.goods = goods;
            this.spec = spec;
            this.count = count;
            this.price = price;
        }
    }

    /** One shop's goods: their lines, item count, amount and the highest goods freight. */
    static class ShopPart {
        final JsonObject shop;
        final List<Line> lines = new ArrayList<Line>();
        int count;
        BigDecimal goodsMoney = BigDecimal.ZERO;
        BigDecimal freight = BigDecimal.ZERO;

        ShopPart(JsonObject shop) {
            this.shop = shop;
        }

        void add(Line line) {
            lines.add(line);
            count += line.count;
            goodsMoney = goodsMoney.add(line.price.multiply(BigDecimal.valueOf(line.count)));
            freight = freight.max(Store.decimal(line.goods, "freight"));
        }
    }

    /**
     * Prices one shop's part of a request: {shopId, goodsInfo: [{shopCarId, goodsId, skuid,
     * goodsCount}]}. A cart line (shopCarId not "0") must be the user's and is bought as stored;
     * otherwise goodsId, skuid ("0" or empty: no spec) and goodsCount are used.
     */
    ShopPart price(String userId, JsonObject request) throws Refusal {
        JsonObject shop = store.byId("shops", Store.str(request, "shopId"));
        if (shop == null) {
            throw new Refusal("店铺不存在");
        }
        ShopPart part = new ShopPart(shop);
        for (JsonElement e : array(request, "goodsInfo")) {
            JsonObject item = e.getAsJsonObject();
            String shopCarId = Store.str(item, "shopCarId");
            String goodsId = Store.str(item, "goodsId");
            String specId = Store.str(item, "skuid");
            String count = Store.str(item, "goodsCount");
            if (!shopCarId.isEmpty() && !"0".equals(shopCarId)) {
                JsonObject line = store.byId("cart", shopCarId);
                if (line == null || !userId.equals(Store.str(line, "userId"))) {
                    throw new Refusal("购物车已变化，请刷新后重试");
                }
                goodsId = Store.str(line, "goodsId");
                specId = Store.str(line, "specId");
                count = Store.str(line, "count");
            } else {
                shopCarId = "0";
            }
            JsonObject goods = store.byId("goods", goodsId);
            if (goods == null || !Store.str(shop, "id").equals(Store.str(goods, "shopId"))) {
                throw new Refusal("商品不存在或已下架");
            }
            JsonObject spec = null;
            if (!specId.isEmpty() && !"0".equals(specId)) {
                spec = specOf(goods, specId);
                if (spec == null) {
                    throw new Refusal(Store.str(goods, "name") + "的规格已下架");
                }
            }
            int n;
            try {
                n = Integer.parseInt(count);
            } catch (NumberFormatException ex) {
                throw new Refusal("商品数量不正确");
            }
            if (n < 1) {
                throw new Refusal("商品数量不能小于1");
            }
            if (n > stockOf(goods, spec)) {
                throw new Refusal(Store.str(goods, "name") + "库存不足");
            }
            part.add(new Line(shopCarId, goods, spec, n, Store.decimal(spec == null ? goods : spec, "price")));
        }
        if (part.lines.isEmpty()) {
            throw new Refusal("请选择商品");
        }
        return part;
    }

    /**
     * The user's unused coupons running now for the shop ("" for platform coupons) whose minimum
     * the amount reaches, the biggest first.
     */
    List<JsonObject> usableCoupons(String userId, String shopId, BigDecimal amount) {
        String now = store.now();
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject held : store.where("userCoupons", "userId", userId)) {
            JsonObject coupon = store.byId("coupons", Store.str(held, "couponId"));
            if (!Store.bool(held, "used") && coupon != null && shopId.equals(Store.str(coupon, "shopId"))
                    && running(coupon, now) && Store.decimal(coupon, "minAmount").compareTo(amount) <= 0
                    && !found.contains(coupon)) {
                found.add(coupon);
            }
        }
        found.sort(new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Store.decimal(b, "money").compareTo(Store.decimal(a, "money"));
            }
        });
        return found;
    }

    /** The coupon chosen for a shop's part: null when none is chosen; refused when it cannot be used. */
    JsonObject chosenCoupon(String userId, ShopPart part, String couponId) throws Refusal {
        if (couponId.isEmpty() || "0".equals(couponId)) {
            return null;
        }
        for (JsonObject coupon : usableCoupons(userId, Store.str(part.shop, "id"), part.goodsMoney)) {
            if (couponId.equals(Store.str(coupon, "id"))) {
                return coupon;
            }
        }
        throw new Refusal("所选优惠券不可用");
    }

    /** The user's unused holding of a coupon (to mark it used). */
    JsonObject holding(String userId, String couponId) {
        for (JsonObject held : store.where("userCoupons", "userId", userId)) {
            if (couponId.equals(Store.str(held, "couponId")) && !Store.bool(held, "used")) {
                return held;
            }
        }
        return null;
    }

    /** A delivery method's fee for a shop's part: the highest goods freight, or nothing for pick-up. */
    static BigDecimal transportMoney(JsonObject transport, ShopPart part) {
        return Store.bool(transport, "freightFromGoods") ? part.freight : BigDecimal.ZERO;
    }

    /** The money the user's points can take off an amount: all the points, but no more than the amount. */
    BigDecimal scoreMoney(JsonObject user, BigDecimal amount) {
        BigDecimal all = Store.decimal(user, "scores").divide(BigDecimal.valueOf(scoresPerYuan()), 2, RoundingMode.DOWN);
        return all.min(amount.max(BigDecimal.ZERO));
    }

    /** The points worth this money. */
    int scoresFor(BigDecimal money) {
        return money.multiply(BigDecimal.valueOf(scoresPerYuan())).intValue();
    }

    private int scoresPerYuan() {
        return store.settingInt("scoresPerYuan", 100);
    }

    static JsonObject specOf(JsonObject goods, String specId) {
        if (goods == null || specId.isEmpty()) {
            return null;
        }
        for (JsonElement e : array(goods, "specs")) {
            if (specId.equals(Store.str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static int stockOf(JsonObject goods, JsonObject spec) {
        return Store.decimal(spec == null ? goods : spec, "stock").intValue();
    }

    private static String firstPicture(JsonObject goods) {
        JsonArray pictures = array(goods, "pictures");
        return pictures.size() == 0 ? "" : pictures.get(0).getAsString();
    }

    private static boolean running(JsonObject offer, String now) {
        String start = Store.str(offer, "startTime");
        String end = Store.str(offer, "endTime");
        return (start.isEmpty() || start.compareTo(now) <= 0) && (end.isEmpty() || end.compareTo(now) >= 0);
    }

    static JsonArray array(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject parse(String json) throws Refusal {
        try {
            JsonElement e = new JsonParser().parse(json);
            if (e != null && e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw new Refusal("参数格式错误");
    }
}
