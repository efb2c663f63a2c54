/* Part of the backend stand-in (stubs/server) for the app's servers shop.example and server.example. */
package backend;

import backend.BackendServer.Request;
import backend.BackendServer.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/**
 * "My orders" on shop.example: the order list by state, the order detail, cancel / delete /
 * confirm receipt, and the reviews (first review with pictures, follow-up review, my reviews).
 *
 * The app numbers order states differently from data.json's "status" (see orderStatuses):
 * app 1 待付款 = "0", 7 待发货 = "1", 2 待收货 = "2", 3 待评价 = "3", 5 已评价 = "4" (已完成),
 * 4 已取消 = "5". Texts the app URL-decodes (comments, buyer message, address) go out URL-encoded.
 */
class OrderListEndpoints {

    /** data.json status -> the app's orderState, indexed by status. */
    private static final String[] APP_STATES = {"1", "7", "2", "3", "5", "4"};

    private final Store store;

    private OrderListEndpoints(Store store) {
        this.store = store;
    }

    static void register(BackendServer server, Store store) {
        OrderListEndpoints e = new OrderListEndpoints(store);
        server.route(BackendServer.SHOP, "App/Order/OrderList.aspx", e::list);
        server.route(BackendServer.SHOP, "App/Order/OrderDetail.aspx", e::detail);
        server.route(BackendServer.SHOP, "App/Order/EditOrder.aspx", e::edit);
        server.route(BackendServer.SHOP, "App/Order/CommentOrder.aspx", e::comment);
        server.route(BackendServer.SHOP, "App/Order/OrderCommentInfo.aspx", e::commentInfo);
        server.route(BackendServer.SHOP, "App/Order/SupplementComment.aspx", e::supplement);
        server.route(BackendServer.SHOP, "App/Me/MyCommentList.aspx", e::myComments);
    }

    /** userId, orderState (the app's number; empty or "0" for all), page (from 1, 10 a page). */
    Response list(Request r) {
        if (store.userById(r.get("userId")) == null) {
            return Response.fail("请先登录");
        }
        String wanted = r.get("orderState");
        List<JsonObject> orders = new ArrayList<JsonObject>();
        for (JsonObject order : store.where("orders", "userId", r.get("userId"))) {
            if (wanted.isEmpty() || "0".equals(wanted) || wanted.equals(appState(order))) {
                orders.add(order);
            }
        }
        Collections.sort(orders, (a, b) -> Store.str(b, "createTime").compareTo(Store.str(a, "createTime")));
        JsonArray info = new JsonArray();
        for (JsonObject order : Store.page(orders, r)) {
            info.add(orderJson(order));
        }
        return Response.ok("获取成功", info);
    }

    /** orderId: one order with its address, shop, times and goods. */
    Response detail(Request r) {
        JsonObject order = store.byId("orders", r.get("orderId"));
        if (order == null) {
            return Response.fail("订单不存在");
        }
        JsonObject o = orderJson(order);
        JsonObject shop = store.byId("shops", Store.str(order, "shopId"));
        o.addProperty("shopName", Store.str(shop, "name"));
        o.addProperty("shopImage", Store.str(shop, "logo"));
        o.addProperty("transportMoney", Store.money(order, "freight"));
        o.addProperty("buyerMessage", UserEndpoints.urlEncode(Store.str(order, "remark")));
        JsonObject user = store.userById(Store.str(order, "userId"));
        o.addProperty("userName", Store.str(user, "name"));
        JsonObject address = store.byId("addresses", Store.str(order, "addressId"));
        JsonObject a = new JsonObject();
        a.addProperty("name", Store.str(address, "name"));
        a.addProperty("phone", Store.str(address, "mobile"));
        a.addProperty("area", UserEndpoints.urlEncode(Store.str(address, "province") + Store.str(address, "city")
                + Store.str(address, "district")));
        a.addProperty("detailAddress", UserEndpoints.urlEncode(Store.str(address, "detail")));
        o.add("addressInfo", a);
        JsonObject dates = new JsonObject();
        dates.addProperty("createDate", Store.str(order, "createTime"));
        dates.addProperty("payDate", Store.str(order, "payTime"));
        dates.addProperty("dispatchDate", Store.str(order, "dispatchTime"));
        dates.addProperty("cancelDate", Store.str(order, "cancelTime"));
        dates.addProperty("acceptDate", Store.str(order, "receiveTime"));
        dates.addProperty("commentDate", Store.str(order, "commentTime"));
        o.add("dateInfo", dates);
        return Response.ok("获取成功", o);
    }

    /** userId, orderId, editType: "0" cancel an unpaid order, "1" delete a finished or cancelled one, "2" confirm receipt. */
    Response edit(Request r) {
        JsonObject order = ownOrder(r);
        if (order == null) {
            return Response.fail("订单不存在");
        }
        String status = Store.str(order, "status");
        switch (r.get("editType")) {
            case "0":
                if (!"0".equals(status)) {
                    return Response.fail("只有待付款的订单可以取消");
                }
                order.addProperty("status", "5");
                order.addProperty("cancelTime", store.now());
                return Response.ok("订单已取消", new JsonArray());
            case "1":
                if (!"4".equals(status) && !"5".equals(status)) {
                    return Response.fail("只有已完成或已取消的订单可以删除");
                }
                store.list("orders").remove(order);
                return Response.ok("订单已删除", new JsonArray());
            case "2":
                if (!"2".equals(status)) {
                    return Response.fail("只有待收货的订单可以确认收货");
                }
                order.addProperty("status", "3");
                order.addProperty("receiveTime", store.now());
                return Response.ok("已确认收货", new JsonArray());
            default:
                return Response.fail("操作类型错误");
        }
    }

    /**
     * commentsInfo: {userId, orderId, shopId, serveStarLevel, logisticsStarLevel, commentInfo:
     * [{goodsId, skuid, content (URL-encoded), starLevel, images (Base64 pictures, comma-separated)}]},
     * one entry for each goods of an order awaiting review. The reviews join the goods' comments.
     */
    Response comment(Request r) {
        JsonObject info = parseObject(r.get("commentsInfo"));
        if (info == null) {
            return Response.fail("评价内容格式错误");
        }
        JsonObject order = store.byId("orders", Store.str(info, "orderId"));
        if (order == null || !Store.str(order, "userId").equals(Store.str(info, "userId"))) {
            return Response.fail("订单不存在");
        }
        if (!"3".equals(Store.str(order, "status"))) {
            return Response.fail("该订单不能评价");
        }
        JsonArray entries = info.has("commentInfo") && info.get("commentInfo").isJsonArray()
                ? info.getAsJsonArray("commentInfo") : new JsonArray();
        List<JsonObject> made = new ArrayList<JsonObject>();
        List<List<byte[]>> photos = new ArrayList<List<byte[]>>();
        for (JsonObject item : items(order)) {
            JsonObject entry = null;
            for (JsonElement e : entries) {
                if (Store.str(item, "goodsId").equals(Store.str(e.getAsJsonObject(), "goodsId"))) {
                    entry = e.getAsJsonObject();
                }
            }
            String content = entry == null ? "" : UserEndpoints.urlDecode(Store.str(entry, "content")).trim();
            if (content.isEmpty()) {
                return Response.fail("还有商品没评论哦！");
            }
            List<byte[]> pictures = pictures(Store.str(entry, "images"));
            if (pictures == null) {
                return Response.fail("图片格式错误");
            }
            if (pictures.size() > 4) {
                return Response.fail("最多上传4张图片");
            }
            JsonObject c = new JsonObject();
            c.addProperty("goodsId", Store.str(item, "goodsId"));
            c.addProperty("specId", Store.str(item, "specId"));
            c.addProperty("userId", Store.str(order, "userId"));
            c.addProperty("orderId", Store.str(order, "id"));
            c.addProperty("score", stars(Store.str(entry, "starLevel")));
            c.addProperty("serviceScore", stars(Store.str(info, "serveStarLevel")));
            c.addProperty("logisticsScore", stars(Store.str(info, "logisticsStarLevel")));
            c.addProperty("content", content);
            made.add(c);
            photos.add(pictures);
        }
        for (int k = 0; k < made.size(); k++) {
            JsonObject c = store.insert("comments", made.get(k));
            JsonArray paths = new JsonArray();
            for (int i = 1; i <= photos.get(k).size(); i++) {
                paths.add(store.keepPhoto("Upload/Comment/" + Store.str(c, "id") + "_" + i + ".jpg", photos.get(k).get(i - 1)));
            }
            c.add("pictures", paths);
            c.addProperty("time", store.now());
        }
        order.addProperty("status", "4");
        order.addProperty("commentTime", store.now());
        return Response.ok("评价成功", new JsonArray());
    }

    /** userId, orderId: the order's reviews that have no follow-up yet. */
    Response commentInfo(Request r) {
        JsonObject order = ownOrder(r);
        if (order == null) {
            return Response.fail("订单不存在");
        }
        JsonArray goodsInfo = new JsonArray();
        for (JsonObject c : openComments(order)) {
            JsonObject goods = store.byId("goods", Store.str(c, "goodsId"));
            JsonObject g = new JsonObject();
            g.addProperty("goodsId", Store.str(c, "goodsId"));
            g.addProperty("goodsName", Store.str(goods, "name"));
            g.addProperty("goodsPhoto", firstPicture(goods));
            JsonObject ci = new JsonObject();
            ci.addProperty("commeneId", Store.str(c, "id"));
            ci.addProperty("content", UserEndpoints.urlEncode(Store.str(c, "content")));
            ci.addProperty("score", Store.str(c, "score"));
            ci.addProperty("images", joined(c.get("pictures")));
            g.add("commentInfo", ci);
            goodsInfo.add(g);
        }
        JsonObject info = new JsonObject();
        info.add("goodsInfo", goodsInfo);
        return Response.ok("获取成功", info);
    }

    /** commentsInfo: {userId, orderId, shopId, commentInfo: [{commeneId, goodsId, content (URL-encoded)}]}. */
    Response supplement(Request r) {
        JsonObject info = parseObject(r.get("commentsInfo"));
        if (info == null) {
            return Response.fail("评价内容格式错误");
        }
        JsonArray entries = info.has("commentInfo") && info.get("commentInfo").isJsonArray()
                ? info.getAsJsonArray("commentInfo") : new JsonArray();
        if (entries.size() == 0) {
            return Response.fail("至少追评一个哦");
        }
        List<JsonObject> comments = new ArrayList<JsonObject>();
        List<String> texts = new ArrayList<String>();
        for (JsonElement e : entries) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject c = store.byId("comments", Store.str(entry, "commeneId"));
            if (c == null || !Store.str(c, "userId").equals(Store.str(info, "userId"))
                    || !Store.str(c, "orderId").equals(Store.str(info, "orderId"))) {
                return Response.fail("评价不存在");
            }
            if (!Store.str(c, "supplement").isEmpty()) {
                return Response.fail("该商品已追评过了");
            }
            String text = UserEndpoints.urlDecode(Store.str(entry, "content")).trim();
            if (text.isEmpty()) {
                return Response.fail("追评内容不能为空");
            }
            comments.add(c);
            texts.add(text);
        }
        for (int i = 0; i < comments.size(); i++) {
            comments.get(i).addProperty("supplement", texts.get(i));
            comments.get(i).addProperty("supplementTime", store.now());
        }
        return Response.ok("追评成功", new JsonArray());
    }

    /** userId, page: the user's reviews, newest first. */
    Response myComments(Request r) {
        if (store.userById(r.get("userId")) == null) {
            return Response.fail("请先登录");
        }
        List<JsonObject> mine = store.where("comments", "userId", r.get("userId"));
        Collections.sort(mine, (a, b) -> Store.str(b, "time").compareTo(Store.str(a, "time")));
        JsonArray info = new JsonArray();
        for (JsonObject c : Store.page(mine, r)) {
            JsonObject goods = store.byId("goods", Store.str(c, "goodsId"));
            JsonObject o = new JsonObject();
            o.addProperty("commentId", Store.str(c, "id"));
            o.addProperty("goodsId", Store.str(c, "goodsId"));
            o.addProperty("imgUrl", firstPicture(goods));
            o.addProperty("goodsName", Store.str(goods, "name"));
            o.addProperty("goodsType", Store.str(spec(goods, specOf(c)), "name"));
            o.addProperty("score", Store.str(c, "score"));
            o.addProperty("content", UserEndpoints.urlEncode(Store.str(c, "content")));
            o.addProperty("images", joined(c.get("pictures")));
            String supplement = Store.str(c, "supplement");
            o.addProperty("secondContent", supplement.isEmpty() ? "" : UserEndpoints.urlEncode(supplement));
            o.addProperty("secondInterval", supplement.isEmpty() ? ""
                    : String.valueOf(days(Store.str(c, "time"), Store.str(c, "supplementTime"))));
            o.addProperty("commentDate", Store.str(c, "time"));
            info.add(o);
        }
        return Response.ok("获取成功", info);
    }

    // ---- shared with ReturnEndpoints ----------------------------------------------------------------

    static String appState(JsonObject order) {
        try {
            return APP_STATES[Integer.parseInt(Store.str(order, "status"))];
        } catch (RuntimeException e) {
            return "";
        }
    }

    static List<JsonObject> items(JsonObject order) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        JsonElement e = order.get("items");
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                items.add(item.getAsJsonObject());
            }
        }
        return items;
    }

    /** One order line as the app's GoodsInfoBean. */
    static JsonObject line(Store store, JsonObject order, JsonObject item) {
        JsonObject goods = store.byId("goods", Store.str(item, "goodsId"));
        JsonObject o = new JsonObject();
        o.addProperty("goodsId", Store.str(item, "goodsId"));
        o.addProperty("skuid", Store.str(item, "specId"));
        o.addProperty("goodsName", Store.str(goods, "name"));
        o.addProperty("goodsPhoto", firstPicture(goods));
        o.addProperty("goodsType", Store.str(spec(goods, Store.str(item, "specId")), "name"));
        o.addProperty("goodsPrice", Store.money(item, "price"));
        o.addProperty("oldPrice", Store.money(goods, "marketPrice"));
        o.addProperty("count", Store.str(item, "count"));
        o.addProperty("goodsState", goodsState(store, order, item));
        o.addProperty("dividendRatio", "");
        o.addProperty("dividendMoney", "");
        return o;
    }

    /**
     * The line's after-sale state from its latest return: "1" returning (waiting or in progress),
     * "2" refunded, "3" no further after-sale (cancelled or refused), "0" none.
     */
    static String goodsState(Store store, JsonObject order, JsonObject item) {
        String state = "0";
        for (JsonObject ret : store.where("returnOrders", "orderId", Store.str(order, "id"))) {
            for (JsonElement g : ret.getAsJsonArray("goods")) {
                JsonObject line = g.getAsJsonObject();
                if (Store.str(line, "goodsId").equals(Store.str(item, "goodsId"))
                        && Store.str(line, "specId").equals(Store.str(item, "specId"))) {
                    String s = Store.str(ret, "state");
                    state = "1".equals(s) || "2".equals(s) ? "1" : "3".equals(s) ? "2" : "3";
                }
            }
        }
        return state;
    }

    static String firstPicture(JsonObject goods) {
        JsonElement p = goods == null ? null : goods.get("pictures");
        return p != null && p.isJsonArray() && p.getAsJsonArray().size() > 0 ? p.getAsJsonArray().get(0).getAsString() : "";
    }

    static JsonObject spec(JsonObject goods, String specId) {
        JsonElement specs = goods == null ? null : goods.get("specs");
        if (specs != null && specs.isJsonArray()) {
            for (JsonElement s : specs.getAsJsonArray()) {
                if (specId.equals(Store.str(s.getAsJsonObject(), "id"))) {
                    return s.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * Base64 pictures separated by commas (line breaks inside are allowed); null when one is not a
     * JPEG or PNG picture. An empty text is no pictures.
     */
    static List<byte[]> pictures(String text) {
        List<byte[]> found = new ArrayList<byte[]>();
        for (String part : text.split(",")) {
            String b64 = part.replaceAll("\\s", "");
            if (b64.isEmpty()) {
                continue;
            }
            byte[] data;
            try {
                data = Base64.getDecoder().decode(b64);
            } catch (IllegalArgumentException e) {
                return null;
            }
            boolean jpeg = data.length > 3 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8;
            boolean png = data.length > 8 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
            if (!jpeg && !png) {
                return null;
            }
            found.add(data);
        }
        return found;
    }

    static String joined(JsonElement array) {
        StringBuilder s = new StringBuilder();
        if (array != null && array.isJsonArray()) {
            for (JsonElement e : array.getAsJsonArray()) {
                s.append(s.length() == 0 ? "" : ",").append(e.getAsString());
            }
        }
        return s.toString();
    }

    // ---- helpers ------------------------------------------------------------------------------------

    private JsonObject orderJson(JsonObject order) {
        JsonObject o = new JsonObject();
        JsonObject shop = store.byId("shops", Store.str(order, "shopId"));
        o.addProperty("orderId", Store.str(order, "id"));
        o.addProperty("orderNum", Store.str(order, "orderNo"));
        o.addProperty("orderState", appState(order));
        o.addProperty("orderTotalPrice", Store.money(order, "total"));
        o.addProperty("shopId", Store.str(order, "shopId"));
        o.addProperty("shopPhone", Store.str(shop, "phone"));
        o.addProperty("logisticsNum", Store.str(order, "logisticsNum"));
        o.addProperty("isHaveSupplementGoods",
                "4".equals(Store.str(order, "status")) && !openComments(order).isEmpty() ? "1" : "0");
        JsonArray goodsInfo = new JsonArray();
        int count = 0;
        for (JsonObject item : items(order)) {
            goodsInfo.add(line(store, order, item));
            count += item.get("count").getAsInt();
        }
        o.addProperty("goodsTotalCount", String.valueOf(count));
        o.add("goodsInfo", goodsInfo);
        return o;
    }

    /** The order named by orderId when it belongs to userId, else null. */
    private JsonObject ownOrder(Request r) {
        JsonObject order = store.byId("orders", r.get("orderId"));
        return order != null && Store.str(order, "userId").equals(r.get("userId")) ? order : null;
    }

    /** The buyer's reviews of this order that have no follow-up yet. */
    private List<JsonObject> openComments(JsonObject order) {
        List<JsonObject> open = new ArrayList<JsonObject>();
        for (JsonObject c : store.where("comments", "orderId", Store.str(order, "id"))) {
            if (Store.str(c, "userId").equals(Store.str(order, "userId")) && Store.str(c, "supplement").isEmpty()) {
                open.add(c);
            }
        }
        return open;
    }

    /** The spec a review is about: its own, else the one its order line names. */
    private String specOf(JsonObject comment) {
        if (!Store.str(comment, "specId").isEmpty()) {
            return Store.str(comment, "specId");
        }
        JsonObject order = store.byId("orders", Store.str(comment, "orderId"));
        if (order != null) {
            for (JsonObject item : items(order)) {
                if (Store.str(item, "goodsId").equals(Store.str(comment, "goodsId"))) {
                    return Store.str(item, "specId");
                }
            }
        }
        return "";
    }

    /** A star level kept within 1..5; none sent (a rating bar left untouched) gives 5, the bars' start value. */
    private static int stars(String level) {
        try {
            return Math.max(1, Math.min(5, Integer.parseInt(level)));
        } catch (NumberFormatException e) {
            return 5;
        }
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement e = new JsonParser().parse(text);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static long days(String from, String to) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return (f.parse(to).getTime() - f.parse(from).getTime()) / 86400000L;
        } catch (ParseException e) {
            return 0;
        }
    }
}
