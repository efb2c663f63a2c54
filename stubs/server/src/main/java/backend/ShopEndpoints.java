/* Part of the backend stand-in (stubs/server) for the app's servers shop.example and server.example. */
package backend;

import backend.BackendServer.Request;
import backend.BackendServer.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Shops on shop.example: the shop front, its own categories, its goods with search and sort, the
 * shop search, following shops and collecting goods (one endpoint for both), the followed shops
 * and collected goods lists, and the shop intro page.
 */
class ShopEndpoints {

    private final Store store;
    private final GoodsEndpoints goods;

    private ShopEndpoints(Store store) {
        this.store = store;
        this.goods = new GoodsEndpoints(store);
    }

    static void register(BackendServer server, Store store) {
        ShopEndpoints e = new ShopEndpoints(store);
        server.route(BackendServer.SHOP, "App/GoodsType/ShopDetailInfo.aspx", e::front);
        server.route(BackendServer.SHOP, "App/GoodsType/ShopSelfDefineTypeList.aspx", e::categories);
        server.route(BackendServer.SHOP, "App/GoodsType/ShopGoodsList.aspx", e::shopGoods);
        server.route(BackendServer.SHOP, "App/GoodsType/StoreList.aspx", e::searchShops);
        server.route(BackendServer.SHOP, "App/Main/Attention.aspx", e::attention);
        server.route(BackendServer.SHOP, "App/Me/CollectedShopList.aspx", e::followedShops);
        server.route(BackendServer.SHOP, "App/Me/CollectedGoodsList.aspx", e::collectedGoods);
        server.route(BackendServer.SHOP, "Mobile/ShopDetail.aspx", e::shopPage);
    }

    /** shopId, userId (when logged in: whether the user follows the shop). */
    Response front(Request r) {
        JsonObject shop = store.byId("shops", r.get("shopId"));
        if (shop == null) {
            return Response.fail("店铺不存在");
        }
        String shopId = Store.str(shop, "id");
        List<JsonObject> all = GoodsEndpoints.shopGoods(goods.matching("", "", ""), shopId, "", "");
        List<JsonObject> fresh = GoodsEndpoints.shopGoods(all, shopId, "1", "");
        List<JsonObject> hot = GoodsEndpoints.shopGoods(all, shopId, "2", "");
        JsonObject info = new JsonObject();
        info.addProperty("shopId", shopId);
        info.addProperty("shopName", Store.str(shop, "name"));
        info.addProperty("shopImgUrl", Store.str(shop, "logo"));
        info.addProperty("shopPhone", Store.str(shop, "phone"));
        info.addProperty("isVipShop", GoodsEndpoints.isVipShop(shop));
        info.addProperty("isCollected", goods.collected("collectedShops", "shopId", r.get("userId"), shopId) ? "1" : "0");
        info.addProperty("collectedCount", String.valueOf(store.where("collectedShops", "shopId", shopId).size()));
        info.addProperty("allCount", String.valueOf(all.size()));
        info.addProperty("newCount", String.valueOf(fresh.size()));
        info.addProperty("hotCount", String.valueOf(hot.size()));
        // The banner shows the shop's recommended goods; a tap opens the goods.
        JsonArray banners = new JsonArray();
        for (JsonObject g : hot) {
            JsonObject banner = new JsonObject();
            banner.addProperty("id", Store.str(g, "id"));
            banner.addProperty("goodsId", Store.str(g, "id"));
            banner.addProperty("shopId", shopId);
            banner.addProperty("imgUrl", GoodsEndpoints.firstPicture(g));
            banners.add(banner);
        }
        info.add("recommendGoods", banners);
        info.add("newGoodsList", GoodsEndpoints.goodsList(fresh));
        info.add("hotGoodsList", GoodsEndpoints.goodsList(hot));
        return Response.ok("获取成功", info);
    }

    /** shopId: the shop's own categories, all on the first level. */
    Response categories(Request r) {
        JsonObject shop = store.byId("shops", r.get("shopId"));
        if (shop == null) {
            return Response.fail("店铺不存在");
        }
        JsonArray oneLevel = new JsonArray();
        JsonElement types = shop.get("selfDefineTypes");
        if (types != null && types.isJsonArray()) {
            for (JsonElement e : types.getAsJsonArray()) {
                JsonObject type = new JsonObject();
                type.addProperty("selfDefineTypeId", Store.str(e.getAsJsonObject(), "id"));
                type.addProperty("selfDefineTypeName", Store.str(e.getAsJsonObject(), "name"));
                type.add("subType", new JsonArray());
                oneLevel.add(type);
            }
        }
        JsonObject info = new JsonObject();
        info.add("oneLevel", oneLevel);
        info.add("twoLevel", new JsonArray());
        return Response.ok("获取成功", info);
    }

    /**
     * page, shopId, status ("" all, "1" new, "2" hot), selfDefineTypeId, searchStr, sortType (0
     * overall, 1 price high to low, 2 price low to high, 3 sales).
     */
    Response shopGoods(Request r) {
        if (store.byId("shops", r.get("shopId")) == null) {
            return Response.fail("店铺不存在");
        }
        List<JsonObject> found = GoodsEndpoints.shopGoods(goods.matching("", "", GoodsEndpoints.searchText(r, "searchStr")),
                r.get("shopId"), r.get("status"), r.get("selfDefineTypeId"));
        goods.sort(found, r.get("sortType"), "0", "1", "2", "3", null);
        List<JsonObject> page = Store.page(found, r);
        if (page.isEmpty()) {
            return Response.fail("暂无数据");
        }
        return Response.ok("获取成功", GoodsEndpoints.goodsList(page));
    }

    /** page, searchStr: shops whose name contains the text, best scored first, with a few goods each. */
    Response searchShops(Request r) {
        String text = GoodsEndpoints.searchText(r, "searchStr").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : store.list("shops")) {
            JsonObject shop = e.getAsJsonObject();
            if (Store.str(shop, "name").toLowerCase(Locale.ROOT).contains(text)) {
                found.add(shop);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Store.decimal(b, "score").compareTo(Store.decimal(a, "score"));
            }
        });
        JsonArray info = new JsonArray();
        for (JsonObject shop : Store.page(found, r)) {
            String shopId = Store.str(shop, "id");
            List<JsonObject> shopGoods = GoodsEndpoints.shopGoods(goods.matching("", "", ""), shopId, "", "");
            goods.sort(shopGoods, "0", "0", "1", "2", "3", null);
            int sold = 0;
            JsonArray list = new JsonArray();
            for (JsonObject g : shopGoods) {
                sold += GoodsEndpoints.intOf(g, "sales");
                JsonObject o = new JsonObject();
                o.addProperty("goodsId", Store.str(g, "id"));
                o.addProperty("imgUrl", GoodsEndpoints.firstPicture(g));
                o.addProperty("goodsPrice", Store.money(g, "price"));
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("shopId", shopId);
            o.addProperty("shopName", Store.str(shop, "name"));
            o.addProperty("shopImgUrl", Store.str(shop, "logo"));
            o.addProperty("address", Store.str(shop, "address"));
            o.addProperty("shopScore", Store.str(shop, "score"));
            o.addProperty("sellCount", String.valueOf(sold));
            o.addProperty("goodsCount", String.valueOf(shopGoods.size()));
            o.add("goodsList", list);
            info.add(o);
        }
        return Response.ok(found.isEmpty() ? "没有找到相关店铺" : "获取成功", info);
    }

    /**
     * userId, id (one or several, separated by commas), type ("0" shops, "1" goods), addOrDelete
     * ("1" follow or collect, "0" stop). Collecting goods keeps the price of that moment, so the
     * collected list can tell a price drop.
     */
    Response attention(Request r) {
        JsonObject user = store.userById(r.get("userId"));
        if (user == null) {
            return Response.fail("请先登录");
        }
        String userId = Store.str(user, "id");
        boolean shops = "0".equals(r.get("type"));
        if (!shops && !"1".equals(r.get("type"))) {
            return Response.fail("类型错误");
        }
        String add = r.get("addOrDelete");
        if (!"0".equals(add) && !"1".equals(add)) {
            return Response.fail("操作类型错误");
        }
        String list = shops ? "collectedShops" : "collectedGoods";
        String field = shops ? "shopId" : "goodsId";
        List<String> ids = new ArrayList<String>();
        for (String id : r.get("id").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        if (ids.isEmpty()) {
            return Response.fail(shops ? "请选择店铺" : "请选择商品");
        }
        for (String id : ids) {
            JsonObject item = store.byId(shops ? "shops" : "goods", id);
            if (item == null) {
                return Response.fail(shops ? "店铺不存在" : "商品不存在");
            }
            boolean held = goods.collected(list, field, userId, id);
            if ("1".equals(add) && !held) {
                JsonObject entry = new JsonObject();
                entry.addProperty("userId", userId);
                entry.addProperty(field, id);
                if (!shops) {
                    entry.addProperty("price", Store.money(item, "price"));
                }
                entry.addProperty("time", store.now());
                store.list(list).add(entry);
            } else if ("0".equals(add) && held) {
                JsonArray all = store.list(list);
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject entry = all.get(i).getAsJsonObject();
                    if (userId.equals(Store.str(entry, "userId")) && id.equals(Store.str(entry, field))) {
                        all.remove(i);
                    }
                }
            }
        }
        String message = "1".equals(add) ? (shops ? "关注成功" : "收藏成功") : (shops ? "已取消关注" : "已取消收藏");
        return Response.ok(message, JsonNull.INSTANCE);
    }

    /** page, userId: the shops the user follows, latest first. */
    Response followedShops(Request r) {
        if (store.userById(r.get("userId")) == null) {
            return Response.fail("请先登录");
        }
        List<JsonObject> held = new ArrayList<JsonObject>(store.where("collectedShops", "userId", r.get("userId")));
        Collections.reverse(held);
        JsonArray info = new JsonArray();
        for (JsonObject entry : Store.page(held, r)) {
            JsonObject shop = store.byId("shops", Store.str(entry, "shopId"));
            if (shop == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("shopId", Store.str(shop, "id"));
            o.addProperty("shopName", Store.str(shop, "name"));
            o.addProperty("imgUrl", Store.str(shop, "logo"));
            o.addProperty("isVipShop", GoodsEndpoints.isVipShop(shop));
            info.add(o);
        }
        return Response.ok("获取成功", info);
    }

    /**
     * page, userId: the goods the user collected, latest first; status "1" with downPrice when the
     * price fell since, "2" when the goods is gone, else "0".
     */
    Response collectedGoods(Request r) {
        if (store.userById(r.get("userId")) == null) {
            return Response.fail("请先登录");
        }
        List<JsonObject> held = new ArrayList<JsonObject>(store.where("collectedGoods", "userId", r.get("userId")));
        Collections.reverse(held);
        JsonArray info = new JsonArray();
        for (JsonObject entry : Store.page(held, r)) {
            JsonObject g = store.byId("goods", Store.str(entry, "goodsId"));
            JsonObject o = new JsonObject();
            o.addProperty("goodsId", Store.str(entry, "goodsId"));
            if (g == null || Store.bool(g, "isDelete")) {
                o.addProperty("goodsName", g == null ? "" : Store.str(g, "name"));
                o.addProperty("goodsPrice", g == null ? Store.str(entry, "price") : Store.money(g, "price"));
                o.addProperty("imgUrl", g == null ? "" : GoodsEndpoints.firstPicture(g));
                o.addProperty("status", "2");
                o.addProperty("downPrice", "0");
            } else {
                o.addProperty("goodsName", Store.str(g, "name"));
                o.addProperty("goodsPrice", Store.money(g, "price"));
                o.addProperty("imgUrl", GoodsEndpoints.firstPicture(g));
                boolean down = !Store.str(entry, "price").isEmpty()
                        && Store.decimal(g, "price").compareTo(Store.decimal(entry, "price")) < 0;
                o.addProperty("status", down ? "1" : "0");
                o.addProperty("downPrice", down
                        ? Store.decimal(entry, "price").subtract(Store.decimal(g, "price")).toPlainString() : "0");
            }
            info.add(o);
        }
        return Response.ok("获取成功", info);
    }

    /** id: the shop intro page. */
    Response shopPage(Request r) {
        JsonObject shop = store.byId("shops", r.get("id"));
        if (shop == null) {
            return Response.html(404, "<!DOCTYPE html><html><body><p>店铺不存在</p></body></html>");
        }
        String name = Pages.escape(Store.str(shop, "name"));
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + name + "</title></head>\n<body>\n"
                + "<h1>" + name + "</h1>\n"
                + "<p>" + Pages.escape(Store.str(shop, "intro")) + "</p>\n"
                + "<p>评分：" + Pages.escape(Store.str(shop, "score")) + "</p>\n"
                + "<p>电话：" + Pages.escape(Store.str(shop, "phone")) + "</p>\n"
                + "<p>地址：" + Pages.escape(Store.str(shop, "address")) + "</p>\n"
                + "</body></html>\n";
        return Response.html(200, html);
    }
}
