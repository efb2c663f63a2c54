/* Part of the backend stand-in (stubs/server) for the app's servers shop.example and server.example. */
package backend;

import backend.BackendServer.Request;
import backend.BackendServer.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Returns and after-sale on shop.example: reasons and types, filing a return for one order line,
 * asking a refund for a paid order not shipped yet, the returns list, cancel / delete, platform
 * appeal, the buyer's logistics, and the return detail page (Mobile/OrderDetail.aspx?id=).
 *
 * A return ("returnOrders" in data.json) has a type ("1" refund only, "2" goods back and refund,
 * "3" refund of an order not shipped), a state ("1" waiting for the shop, "2" in progress, "3"
 * refunded, "5" cancelled, "6" refused) and, while in progress, a sub-state ("1" shop refused the
 * refund, "2" appealed, "3" waiting for the buyer's logistics, "4" waiting for the shop to receive,
 * "5" shop refused the goods, "6" appealed, "7" shop refused, "8" appealed). The shop's side is not
 * part of the app: its decisions come from the data.
 */
class ReturnEndpoints {

    private static final String[] STATE_TEXTS = {"", "待处理", "处理中", "已退款", "已完成", "已取消", "已拒绝"};
    private static final String[] SUB_STATE_TEXTS = {"", "卖家拒绝仅退款", "平台申诉中", "等待买家填写物流",
            "等待卖家确认收货", "卖家拒绝收货", "平台申诉中", "卖家拒绝退货退款", "平台申诉中"};

    private final Store store;

    private ReturnEndpoints(Store store) {
        this.store = store;
    }

    static void register(BackendServer server, Store store) {
        ReturnEndpoints e = new ReturnEndpoints(store);
        server.route(BackendServer.SHOP, "App/ReturnOrder/ReasonList.aspx", e::reasons);
        server.route(BackendServer.SHOP, "App/ReturnOrder/ReturnTypeList.aspx", e::types);
        server.route(BackendServer.SHOP, "App/ReturnOrder/Create.aspx", e::create);
        server.route(BackendServer.SHOP, "App/ReturnOrder/ApplyReturnMoney.aspx", e::refund);
        server.route(BackendServer.SHOP, "App/ReturnOrder/OrderList.aspx", e::list);
        server.route(BackendServer.SHOP, "App/ReturnOrder/EditOrder.aspx", e::edit);
        server.route(BackendServer.SHOP, "App/ReturnOrder/PlatformAppeal.aspx", e::appeal);
        server.route(BackendServer.SHOP, "App/ReturnOrder/SubmitLogistics.aspx", e::logistics);
        server.route(BackendServer.SHOP, "Mobile/OrderDetail.aspx", e::page);
    }

    /** goodsId: the reasons to choose from (ids are their places in returnReasons, from 1). */
    Response reasons(Request r) {
        JsonArray info = new JsonArray();
        JsonArray reasons = store.list("returnReasons");
        for (int i = 0; i < reasons.size(); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("reasonId", String.valueOf(i + 1));
            o.addProperty("reasonContent", reasons.get(i).getAsString());
            info.add(o);
        }
        return Response.ok("获取成功", info);
    }

    /** goodsId: the return types a buyer can choose. */
    Response types(Request r) {
        JsonArray info = new JsonArray();
        for (JsonElement e : store.list("returnTypes")) {
            JsonObject o = new JsonObject();
            o.addProperty("typeId", Store.str(e.getAsJsonObject(), "id"));
            o.addProperty("typeContent", Store.str(e.getAsJsonObject(), "name"));
            info.add(o);
        }
        return Response.ok("获取成功", info);
    }

    /**
     * userId, orderId, goodsId, skuid, reasonId, returnTypeId, returnMoney, remarks, images (up to 3
     * Base64 pictures, comma-separated): a return for one line of a received or shipped order.
     */
    Response create(Request r) {
        JsonObject order = store.byId("orders", r.get("orderId"));
        if (order == null || !Store.str(order, "userId").equals(r.get("userId"))) {
            return Response.fail("订单不存在");
        }
        String status = Store.str(order, "status");
        if (!"2".equals(status) && !"3".equals(status) && !"4".equals(status)) {
            return Response.fail("该订单不能申请售后");
        }
        JsonObject item = null;
        for (JsonObject i : OrderListEndpoints.items(order)) {
            if (Store.str(i, "goodsId").equals(r.get("goodsId")) && Store.str(i, "specId").equals(r.get("skuid"))) {
                item = i;
            }
        }
        if (item == null) {
            return Response.fail("订单中没有该商品");
        }
        if (!"0".equals(OrderListEndpoints.goodsState(store, order, item))) {
            return Response.fail("该商品已申请过售后");
        }
        String reason = reasonText(r.get("reasonId"));
        if (reason == null) {
            return Response.fail("请选择退货理由");
        }
        if ("3".equals(r.get("returnTypeId")) || typeName(r.get("returnTypeId")) == null) {
            return Response.fail("请选择退货类型");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(r.get("returnMoney"));
        } catch (NumberFormatException e) {
            return Response.fail("退款金额格式错误");
        }
        BigDecimal most = Store.decimal(item, "price").multiply(Store.decimal(item, "count"));
        if (money.signum() <= 0 || money.compareTo(most) > 0) {
            return Response.fail("退款金额应大于0且不超过" + Store.money(most));
        }
        if (!r.has("remarks")) {
            return Response.fail("请务必填写退货说明");
        }
        List<byte[]> pictures = OrderListEndpoints.pictures(r.get("images"));
        if (pictures == null) {
            return Response.fail("图片格式错误");
        }
        if (pictures.size() > 3) {
            return Response.fail("最多上传3张图片");
        }
        JsonObject ret = newReturn(order, r.get("returnTypeId"), money, reason, r.get("remarks"));
        ret.getAsJsonArray("goods").add(goodsRef(item));
        store.insert("returnOrders", ret);
        JsonArray paths = new JsonArray();
        for (int i = 1; i <= pictures.size(); i++) {
            paths.add(store.keepPhoto("Upload/Return/" + Store.str(ret, "id") + "_" + i + ".jpg", pictures.get(i - 1)));
        }
        ret.add("images", paths);
        return Response.ok("申请已提交，等待卖家处理", new JsonArray());
    }

    /** userId, orderId, reason (possibly URL-encoded): a refund of a paid order the shop has not shipped. */
    Response refund(Request r) {
        JsonObject order = store.byId("orders", r.get("orderId"));
        if (order == null || !Store.str(order, "userId").equals(r.get("userId"))) {
            return Response.fail("订单不存在");
        }
        if (!"1".equals(Store.str(order, "status"))) {
            return Response.fail("只有待发货的订单可以申请退款");
        }
        for (JsonObject item : OrderListEndpoints.items(order)) {
            if (!"0".equals(OrderListEndpoints.goodsState(store, order, item))) {
                return Response.fail("该订单已申请过退款");
            }
        }
        JsonObject ret = newReturn(order, "3", Store.decimal(order, "total"),
                UserEndpoints.urlDecode(r.get("reason")).trim(), "");
        for (JsonObject item : OrderListEndpoints.items(order)) {
            ret.getAsJsonArray("goods").add(goodsRef(item));
        }
        store.insert("returnOrders", ret);
        ret.add("images", new JsonArray());
        return Response.ok("退款申请已提交，等待卖家处理", new JsonArray());
    }

    /** userId, type ("1" waiting, "2" in progress, "3" finished), page: the user's returns, newest first. */
    Response list(Request r) {
        if (store.userById(r.get("userId")) == null) {
            return Response.fail("请先登录");
        }
        String type = r.get("type");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject ret : store.where("returnOrders", "userId", r.get("userId"))) {
            String state = Store.str(ret, "state");
            boolean finished = !"1".equals(state) && !"2".equals(state);
            if (type.isEmpty() || type.equals(state) || "3".equals(type) && finished) {
                found.add(ret);
            }
        }
        Collections.sort(found, (a, b) -> Store.str(b, "createTime").compareTo(Store.str(a, "createTime")));
        JsonArray info = new JsonArray();
        for (JsonObject ret : Store.page(found, r)) {
            info.add(returnJson(ret));
        }
        return Response.ok("获取成功", info);
    }

    /** userId, returnOrderId, goodsId, editType: "0" cancel (waiting or in progress), "1" delete (finished). */
    Response edit(Request r) {
        JsonObject ret = ownReturn(r);
        if (ret == null || !hasGoods(ret, r.get("goodsId"))) {
            return Response.fail("售后单不存在");
        }
        String state = Store.str(ret, "state");
        if ("0".equals(r.get("editType"))) {
            if (!"1".equals(state) && !"2".equals(state)) {
                return Response.fail("该售后单不能取消");
            }
            ret.addProperty("state", "5");
            ret.addProperty("subState", "0");
            ret.addProperty("updateTime", store.now());
            return Response.ok("已取消申请", new JsonArray());
        }
        if ("1".equals(r.get("editType"))) {
            if ("1".equals(state) || "2".equals(state)) {
                return Response.fail("处理中的售后单不能删除");
            }
            store.list("returnOrders").remove(ret);
            return Response.ok("已删除", new JsonArray());
        }
        return Response.fail("操作类型错误");
    }

    /** userId, returnOrderId, appealContent (URL-encoded): appeal a refusal of the shop to the platform. */
    Response appeal(Request r) {
        JsonObject ret = ownReturn(r);
        if (ret == null) {
            return Response.fail("售后单不存在");
        }
        String sub = Store.str(ret, "subState");
        if (!"2".equals(Store.str(ret, "state")) || !("1".equals(sub) || "5".equals(sub) || "7".equals(sub))) {
            return Response.fail("该售后单不能申诉");
        }
        String text = UserEndpoints.urlDecode(r.get("appealContent")).trim();
        if (text.isEmpty()) {
            return Response.fail("请填写原因");
        }
        ret.addProperty("subState", String.valueOf(Integer.parseInt(sub) + 1));
        ret.addProperty("appeal", text);
        ret.addProperty("updateTime", store.now());
        return Response.ok("申诉已提交，请等待平台处理", new JsonArray());
    }

    /** userId, returnOrderId, logisticsCompany, logisticsNum: the buyer sent the goods back. */
    Response logistics(Request r) {
        JsonObject ret = ownReturn(r);
        if (ret == null) {
            return Response.fail("售后单不存在");
        }
        if (!"2".equals(Store.str(ret, "state")) || !"3".equals(Store.str(ret, "subState"))) {
            return Response.fail("该售后单不需要填写物流");
        }
        if (!r.has("logisticsCompany")) {
            return Response.fail("请填写物流公司");
        }
        if (!r.get("logisticsNum").matches("[A-Za-z0-9]{6,30}")) {
            return Response.fail("请填写正确的物流单号");
        }
        ret.addProperty("logisticsCompany", r.get("logisticsCompany"));
        ret.addProperty("logisticsNum", r.get("logisticsNum"));
        ret.addProperty("subState", "4");
        ret.addProperty("updateTime", store.now());
        return Response.ok("物流信息已提交，等待卖家确认收货", new JsonArray());
    }

    /** id: the return's detail page. */
    Response page(Request r) {
        JsonObject ret = store.byId("returnOrders", r.get("id"));
        if (ret == null) {
            return Response.html(404, html("退货详情", "<p>售后单不存在</p>"));
        }
        JsonObject order = store.byId("orders", Store.str(ret, "orderId"));
        StringBuilder body = new StringBuilder();
        row(body, "售后单号", Store.str(ret, "id"));
        row(body, "订单号", Store.str(order, "orderNo"));
        row(body, "状态", stateText(ret));
        row(body, "类型", typeName(Store.str(ret, "type")));
        row(body, "原因", Store.str(ret, "reason"));
        row(body, "说明", Store.str(ret, "remark"));
        row(body, "退款金额", "￥" + Store.money(ret, "money"));
        for (JsonElement g : ret.getAsJsonArray("goods")) {
            JsonObject goods = store.byId("goods", Store.str(g.getAsJsonObject(), "goodsId"));
            row(body, "商品", Store.str(goods, "name") + " "
                    + Store.str(OrderListEndpoints.spec(goods, Store.str(g.getAsJsonObject(), "specId")), "name"));
        }
        row(body, "图片", OrderListEndpoints.joined(ret.get("images")));
        row(body, "申诉", Store.str(ret, "appeal"));
        row(body, "退货物流", (Store.str(ret, "logisticsCompany") + " " + Store.str(ret, "logisticsNum")).trim());
        row(body, "申请时间", Store.str(ret, "createTime"));
        row(body, "更新时间", Store.str(ret, "updateTime"));
        return Response.html(200, html("退货详情", body.toString()));
    }

    // ---- helpers ----------------------------------------------------------------------------------

    private JsonObject newReturn(JsonObject order, String type, BigDecimal money, String reason, String remark) {
        JsonObject ret = new JsonObject();
        ret.addProperty("userId", Store.str(order, "userId"));
        ret.addProperty("orderId", Store.str(order, "id"));
        ret.addProperty("shopId", Store.str(order, "shopId"));
        ret.addProperty("type", type);
        ret.add("goods", new JsonArray());
        ret.addProperty("reason", reason);
        ret.addProperty("remark", remark);
        ret.addProperty("money", money);
        ret.addProperty("state", "1");
        ret.addProperty("subState", "0");
        ret.addProperty("appeal", "");
        ret.addProperty("logisticsCompany", "");
        ret.addProperty("logisticsNum", "");
        ret.addProperty("createTime", store.now());
        ret.addProperty("updateTime", store.now());
        return ret;
    }

    private static JsonObject goodsRef(JsonObject item) {
        JsonObject g = new JsonObject();
        g.addProperty("goodsId", Store.str(item, "goodsId"));
        g.addProperty("specId", Store.str(item, "specId"));
        return g;
    }

    /** The app's TuihuoList: the return with its shop and goods lines. */
    private JsonObject returnJson(JsonObject ret) {
        JsonObject order = store.byId("orders", Store.str(ret, "orderId"));
        JsonObject shop = store.byId("shops", Store.str(ret, "shopId"));
        JsonObject o = new JsonObject();
        o.addProperty("returnOrderId", Store.str(ret, "id"));
        o.addProperty("returnOrderType", Store.str(ret, "type"));
        o.addProperty("returnOrderState", Store.str(ret, "state"));
        o.addProperty("returnOrderSubState", Store.str(ret, "subState"));
        o.addProperty("orderTotalPrice", Store.money(ret, "money"));
        o.addProperty("shopName", Store.str(shop, "name"));
        o.addProperty("shopPhone", Store.str(shop, "phone"));
        JsonArray goodsInfo = new JsonArray();
        for (JsonElement g : ret.getAsJsonArray("goods")) {
            JsonObject ref = g.getAsJsonObject();
            JsonObject item = ref;
            for (JsonObject i : order == null ? new ArrayList<JsonObject>() : OrderListEndpoints.items(order)) {
                if (Store.str(i, "goodsId").equals(Store.str(ref, "goodsId"))
                        && Store.str(i, "specId").equals(Store.str(ref, "specId"))) {
                    item = i;
                }
            }
            goodsInfo.add(OrderListEndpoints.line(store, order == null ? new JsonObject() : order, item));
        }
        o.add("goodsInfo", goodsInfo);
        return o;
    }

    private JsonObject ownReturn(Request r) {
        JsonObject ret = store.byId("returnOrders", r.get("returnOrderId"));
        return ret != null && Store.str(ret, "userId").equals(r.get("userId")) ? ret : null;
    }

    private static boolean hasGoods(JsonObject ret, String goodsId) {
        for (JsonElement g : ret.getAsJsonArray("goods")) {
            if (goodsId.equals(Store.str(g.getAsJsonObject(), "goodsId"))) {
                return true;
            }
        }
        return false;
    }

    private String reasonText(String id) {
        JsonArray reasons = store.list("returnReasons");
        try {
            int i = Integer.parseInt(id);
            return i >= 1 && i <= reasons.size() ? reasons.get(i - 1).getAsString() : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private String typeName(String id) {
        if ("3".equals(id)) {
            return "未发货退款";
        }
        for (JsonElement e : store.list("returnTypes")) {
            if (id.equals(Store.str(e.getAsJsonObject(), "id"))) {
                return Store.str(e.getAsJsonObject(), "name");
            }
        }
        return null;
    }

    private static String stateText(JsonObject ret) {
        int state = Integer.parseInt(Store.str(ret, "state"));
        int sub = Integer.parseInt(Store.str(ret, "subState"));
        return STATE_TEXTS[state] + (state == 2 && sub > 0 ? "(" + SUB_STATE_TEXTS[sub] + ")" : "");
    }

    private static void row(StringBuilder body, String name, String value) {
        body.append("<p>").append(Pages.escape(name)).append("：").append(Pages.escape(value)).append("</p>\n");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + Pages.escape(title) + "</title></head>\n<body>\n<h1>" + Pages.escape(title) + "</h1>\n"
                + body + "</body></html>\n";
    }
}
