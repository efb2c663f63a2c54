/* Part of the backend stand-in (stubs/server) for the app's servers shop.example and server.example. */
package backend;

import backend.BackendServer.Request;
import backend.BackendServer.Response;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Flash sales and coupons and red packets on shop.example.
 *
 * A flash-sale session ("rushes" in data.json) has a begin and an end time; its state comes from
 * the clock: "1" over (its goods still shown), "2" under way, "3" starts later today, "4" starts on
 * a later day. The old flash-sale screen shows the same sessions as its "types".
 *
 * Coupons ("coupons", type "0") and red packets ("redPackets", type "1") are claimed once per user
 * into "userCoupons" / "userRedPackets"; an item without a shopId belongs to the whole platform
 * (shop id "0").
 */
class SaleEndpoints {

    private static final String COUPON = "0";
    private static final String RED_PACKET = "1";

    private final Store store;

    private SaleEndpoints(Store store) {
        this.store = store;
    }

    static void register(BackendServer server, Store store) {
        SaleEndpoints e = new SaleEndpoints(store);
        server.route(BackendServer.SHOP, "App/Rush/RushTimeList.aspx", e::rushTimes);
        server.route(BackendServer.SHOP, "App/Rush/RushBanner.aspx", e::rushBanner);
        server.route(BackendServer.SHOP, "App/Rush/RushGoodsList.aspx", e::rushGoods);
        server.route(BackendServer.SHOP, "App/Main/SecondTypeList.aspx", e::secondTypes);
        server.route(BackendServer.SHOP, "App/Main/SecondGoodsList.aspx", e::secondGoods);
        server.route(BackendServer.SHOP, "App/Preferential/GoodsPreferentialList.aspx", e::preferentials);
        server.route(BackendServer.SHOP, "App/Preferential/ReceivePreferential.aspx", e::receivePreferential);
        server.route(BackendServer.SHOP, "App/Preferential/RedPacketList.aspx", e::redPackets);
        server.route(BackendServer.SHOP, "App/Preferential/GetRedPacket.aspx", e::getRedPacket);
        server.route(BackendServer.SHOP, "App/Preferential/MyPreferential.aspx", e::myPreferentials);
    }

    // ---- flash sales ------------------------------------------------------------------------------

    /** The sessions by begin time: limitId, limitPoint ("HH:mm"), beginTime, limitState. */
    Response rushTimes(Request r) {
        JsonArray info = new JsonArray();
        for (JsonObject rush : sessions()) {
            JsonObject o = new JsonObject();
            o.addProperty("limitId", Store.str(rush, "id"));
            o.addProperty("limitPoint", point(rush));
            o.addProperty("beginTime", Store.str(rush, "beginTime"));
            o.addProperty("limitState", state(rush));
            info.add(o);
        }
        return Response.ok("获取成功", info);
    }

    /** limitId: the sale banners, the session's state and its countdown in seconds. */
    Response rushBanner(Request r) {
        JsonObject rush = store.byId("rushes", r.get("limitId"));
        if (rush == null) {
            return Response.fail("场次不存在");
        }
        JsonArray banners = new JsonArray();
        for (JsonObject b : store.where("banners", "position", "rush")) {
            JsonObject o = new JsonObject();
            o.addProperty("imgUrl", Store.str(b, "image"));
            o.addProperty("adUrl", Store.str(b, "url").isEmpty() ? "" : r.baseUrl() + Store.str(b, "url"));
            banners.add(o);
        }
        JsonObject info = new JsonObject();
        info.add("bannerList", banners);
        info.addProperty("limitState", state(rush));
        info.addProperty("limitTime", String.valueOf(countdown(rush)));
        return Response.ok("获取成功", info);
    }

    /** page, limitId: one page of the session's goods. */
    Response rushGoods(Request r) {
        JsonObject rush = store.byId("rushes", r.get("limitId"));
        if (rush == null) {
            return Response.fail("场次不存在");
        }
        return Response.ok("获取成功", new Gson().toJsonTree(Store.page(saleGoods(rush), r)));
    }

    /** The old flash-sale screen's types: one per session. */
    Response secondTypes(Request r) {
        JsonArray info = new JsonArray();
        for (JsonObject rush : sessions()) {
            JsonObject o = new JsonObject();
            o.addProperty("typeId", Store.str(rush, "id"));
            o.addProperty("typeName", point(rush) + " " + stateName(state(rush)));
            info.add(o);
        }
        return Response.ok("获取成功", info);
    }

    /** page, typeId (a session id): one page of that session's goods. */
    Response secondGoods(Request r) {
        JsonObject rush = store.byId("rushes", r.get("typeId"));
        if (rush == null) {
            return Response.fail("暂无数据");
        }
        return Response.ok("获取成功", new Gson().toJsonTree(Store.page(saleGoods(rush), r)));
    }

    // ---- coupons and red packets ------------------------------------------------------------------

    /**
     * page, preferentialType ("0" coupons, "1" red packets), optional userId and goodsId (ids, comma
     * separated, of one shop's goods) or shopId: the ones still valid, of that shop and the platform,
     * with how many were handed out and whether this user has one (isGet "1").
     */
    Response preferentials(Request r) {
        String type = r.has("preferentialType") ? r.get("preferentialType") : COUPON;
        String userId = r.get("userId");
        JsonObject goods = store.byId("goods", r.get("goodsId").split(",")[0]);
        String shopId = goods == null ? r.get("shopId") : Store.str(goods, "shopId");
        String now = store.now();
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonElement e : store.list(catalog(type))) {
            JsonObject item = e.getAsJsonObject();
            if (Store.str(item, "endTime").compareTo(now) < 0) {
                continue;
            }
            if (!shopId.isEmpty() && !shopOf(item).equals(shopId) && !"0".equals(shopOf(item))) {
                continue;
            }
            JsonObject o = new JsonObject();
            String id = Store.str(item, "id");
            int total = (int) Store.decimal(item, "total").longValue();
            int received = (int) Store.decimal(item, "received").longValue();
            o.addProperty("id", id);
            o.addProperty("preferentialType", type);
            o.addProperty("typeId", categoryOfShop(shopOf(item)));
            o.addProperty("typeName", Store.str(item, "name"));
            o.addProperty("preferentialMoney", plain(item, "money"));
            o.addProperty("limitMoney", plain(item, "minAmount"));
            o.addProperty("beginDate", day(Store.str(item, "startTime")));
            o.addProperty("invalidDate", day(Store.str(item, "endTime")));
            o.addProperty("receivedCount", String.valueOf(received));
            o.addProperty("surplusCount", String.valueOf(Math.max(0, total - received)));
            o.addProperty("isGet", held(type, userId, id) == null ? "0" : "1");
            items.add(o);
        }
        return Response.ok("获取成功", new Gson().toJsonTree(Store.page(items, r)));
    }

    /** userId, id, preferentialType ("0" coupon, "1" red packet): claims one for the user. */
    Response receivePreferential(Request r) {
        return claim(r.has("preferentialType") ? r.get("preferentialType") : COUPON, r);
    }

    /** page: the red packets handed out, each with its shop and three of the shop's goods. */
    Response redPackets(Request r) {
        String now = store.now();
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonElement e : store.list("redPackets")) {
            JsonObject packet = e.getAsJsonObject();
            if (Store.str(packet, "endTime").compareTo(now) < 0) {
                continue;
            }
            String shopId = shopOf(packet);
            JsonObject shop = store.byId("shops", shopId);
            JsonObject shopInfo = new JsonObject();
            shopInfo.addProperty("shopId", shopId);
            shopInfo.addProperty("shopName", shop == null ? store.setting("siteName") : Store.str(shop, "name"));
            shopInfo.addProperty("shopImgUrl", shop == null ? "" : Store.str(shop, "logo"));
            JsonArray goods = new JsonArray();
            for (JsonElement g : store.list("goods")) {
                JsonObject item = g.getAsJsonObject();
                boolean fits = shop == null ? Store.bool(item, "isRecommend") : shopId.equals(Store.str(item, "shopId"));
                if (fits && goods.size() < 3) {
                    JsonObject o = new JsonObject();
                    o.addProperty("goodsId", Store.str(item, "id"));
                    o.addProperty("imgUrl", firstPicture(item));
                    o.addProperty("goodsImgUrl", firstPicture(item));
                    o.addProperty("goodsPrice", Store.money(item, "price"));
                    o.addProperty("oldPrice", Store.money(item, "marketPrice"));
                    goods.add(o);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(packet, "id"));
            o.addProperty("preferentialMoney", "￥" + plain(packet, "money"));
            o.add("shopInfo", shopInfo);
            o.add("goodsInfo", goods);
            items.add(o);
        }
        return Response.ok("获取成功", new Gson().toJsonTree(Store.page(items, r)));
    }

    /** userId, id, shopId: claims a red packet for the user. */
    Response getRedPacket(Request r) {
        return claim(RED_PACKET, r);
    }

    /**
     * userId, useState ("0" unused, "1" used, "2" expired), preferentialType ("0" coupons, "1" red
     * packets): the user's own.
     */
    Response myPreferentials(Request r) {
        JsonObject user = store.userById(r.get("userId"));
        if (user == null) {
            return Response.fail("请先登录");
        }
        String type = RED_PACKET.equals(r.get("preferentialType")) ? RED_PACKET : COUPON;
        String wanted = r.get("useState");
        String now = store.now();
        JsonArray info = new JsonArray();
        for (JsonObject held : store.where(owned(type), "userId", Store.str(user, "id"))) {
            JsonObject item = store.byId(catalog(type), Store.str(held, refField(type)));
            if (item == null) {
                continue;
            }
            String state = Store.bool(held, "used") ? "1" : Store.str(item, "endTime").compareTo(now) < 0 ? "2" : "0";
            if (!state.equals(wanted)) {
                continue;
            }
            String shopId = shopOf(item);
            JsonObject shop = store.byId("shops", shopId);
            JsonObject shopInfo = new JsonObject();
            shopInfo.addProperty("shopId", shopId);
            shopInfo.addProperty("shopName", shop == null ? "全平台通用" : Store.str(shop, "name"));
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(held, "id"));
            o.addProperty("preferentialType", type);
            o.addProperty("useState", state);
            o.addProperty("preferentialMoney", plain(item, "money"));
            o.addProperty("limitMoney", plain(item, "minAmount"));
            o.addProperty("actionName", Store.str(item, "name"));
            o.addProperty("beginDate", day(Store.str(item, "startTime")));
            o.addProperty("invalidDate", day(Store.str(item, "endTime")));
            o.add("shopInfo", shopInfo);
            info.add(o);
        }
        return Response.ok("获取成功", info);
    }

    /** One claim of a coupon or red packet: valid, not used up, and not held by the user yet. */
    private Response claim(String type, Request r) {
        String noun = RED_PACKET.equals(type) ? "红包" : "优惠券";
        JsonObject user = store.userById(r.get("userId"));
        if (user == null) {
            return Response.fail("请先登录");
        }
        JsonObject item = store.byId(catalog(type), r.get("id"));
        if (item == null) {
            return Response.fail("该" + noun + "不存在");
        }
        String now = store.now();
        if (Store.str(item, "startTime").compareTo(now) > 0) {
            return Response.fail("该" + noun + "还未开始发放");
        }
        if (Store.str(item, "endTime").compareTo(now) < 0) {
            return Response.fail("该" + noun + "已过期");
        }
        String userId = Store.str(user, "id");
        if (held(type, userId, Store.str(item, "id")) != null) {
            return Response.fail("您已领取过该" + noun);
        }
        long received = Store.decimal(item, "received").longValue();
        if (received >= Store.decimal(item, "total").longValue()) {
            return Response.fail("该" + noun + "已领完");
        }
        JsonObject record = new JsonObject();
        record.addProperty("userId", userId);
        record.addProperty(refField(type), Store.str(item, "id"));
        record.addProperty("used", false);
        record.addProperty("receiveTime", now);
        store.insert(owned(type), record);
        item.addProperty("received", received + 1);
        return Response.ok("领取成功，可在我的" + noun + "中查看", new com.google.gson.JsonPrimitive(""));
    }

    // ---- helpers ----------------------------------------------------------------------------------

    private JsonObject held(String type, String userId, String itemId) {
        if (userId.isEmpty()) {
            return null;
        }
        for (JsonObject h : store.where(owned(type), "userId", userId)) {
            if (itemId.equals(Store.str(h, refField(type)))) {
                return h;
            }
        }
        return null;
    }

    private static String catalog(String type) {
        return RED_PACKET.equals(type) ? "redPackets" : "coupons";
    }

    private static String owned(String type) {
        return RED_PACKET.equals(type) ? "userRedPackets" : "userCoupons";
    }

    private static String refField(String type) {
        return RED_PACKET.equals(type) ? "redPacketId" : "couponId";
    }

    /** The shop a coupon or red packet belongs to; "0" for the whole platform. */
    private static String shopOf(JsonObject item) {
        String shopId = Store.str(item, "shopId");
        return shopId.isEmpty() ? "0" : shopId;
    }

    /** The top-level category of the shop's goods, where its coupons can be used; "" for all. */
    private String categoryOfShop(String shopId) {
        for (JsonObject goods : store.where("goods", "shopId", shopId)) {
            JsonObject category = store.byId("categories", Store.str(goods, "categoryId"));
            while (category != null && !"0".equals(Store.str(category, "parentId"))) {
                category = store.byId("categories", Store.str(category, "parentId"));
            }
            return category == null ? "" : Store.str(category, "id");
        }
        return "";
    }

    private List<JsonObject> sessions() {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : store.list("rushes")) {
            list.add(e.getAsJsonObject());
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Store.str(a, "beginTime").compareTo(Store.str(b, "beginTime"));
            }
        });
        return list;
    }

    /** "1" over, "2" under way, "3" later today, "4" on a later day. */
    private String state(JsonObject rush) {
        String now = store.now();
        String begin = Store.str(rush, "beginTime");
        if (begin.compareTo(now) > 0) {
            return day(begin).equals(day(now)) ? "3" : "4";
        }
        return Store.str(rush, "endTime").compareTo(now) > 0 ? "2" : "1";
    }

    private static String stateName(String state) {
        switch (state) {
            case "1":
                return "已开抢";
            case "2":
                return "抢购中";
            case "3":
                return "即将开场";
            default:
                return "明日开场";
        }
    }

    /** Seconds to the end of a session under way, or to the start of one to come; 0 when over. */
    private long countdown(JsonObject rush) {
        String state = state(rush);
        if ("1".equals(state)) {
            return 0;
        }
        String until = "2".equals(state) ? Store.str(rush, "endTime") : Store.str(rush, "beginTime");
        return Math.max(0, (time(until) - System.currentTimeMillis()) / 1000);
    }

    /** The session's goods in the shape of the app's RushGoodsEntity. */
    private List<JsonObject> saleGoods(JsonObject rush) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        String state = state(rush);
        for (JsonElement e : rush.getAsJsonArray("goods")) {
            JsonObject sale = e.getAsJsonObject();
            JsonObject goods = store.byId("goods", Store.str(sale, "goodsId"));
            if (goods == null) {
                continue;
            }
            JsonObject spec = null;
            for (JsonElement s : goods.getAsJsonArray("specs")) {
                if (Store.str(sale, "specId").equals(Store.str(s.getAsJsonObject(), "id"))) {
                    spec = s.getAsJsonObject();
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("goodsId", Store.str(goods, "id"));
            o.addProperty("goodsName", Store.str(goods, "name") + (spec == null ? "" : " " + Store.str(spec, "name")));
            o.addProperty("goodsInfo", Store.str(goods, "subtitle"));
            o.addProperty("imgUrl", firstPicture(goods));
            o.addProperty("goodsLimitPrice", Store.money(sale, "rushPrice"));
            o.addProperty("goodsPrice", Store.money(spec == null ? goods : spec, "price"));
            o.addProperty("totalGoodsCount", Store.str(sale, "stock"));
            o.addProperty("boughtGoodsCount", Store.str(sale, "sold"));
            o.addProperty("limitState", state);
            o.addProperty("limitPoint", point(rush));
            o.addProperty("startDate", Store.str(rush, "beginTime"));
            list.add(o);
        }
        return list;
    }

    private static String firstPicture(JsonObject goods) {
        JsonArray pictures = goods.getAsJsonArray("pictures");
        return pictures == null || pictures.size() == 0 ? "" : pictures.get(0).getAsString();
    }

    /** 10.00 as "10", 59.90 as "59.9". */
    private static String plain(JsonObject o, String field) {
        BigDecimal d = Store.decimal(o, field);
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    /** "HH:mm" of the session's begin time. */
    private static String point(JsonObject rush) {
        String begin = Store.str(rush, "beginTime");
        return begin.length() >= 16 ? begin.substring(11, 16) : begin;
    }

    private static String day(String time) {
        return time.length() >= 10 ? time.substring(0, 10) : time;
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (ParseException e) {
            return new Date().getTime();
        }
    }
}
