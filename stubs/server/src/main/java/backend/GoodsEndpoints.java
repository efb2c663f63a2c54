/* Part of the backend stand-in (stubs/server) for the app's servers shop.example and server.example. */
package backend;

import backend.BackendServer.Request;
import backend.BackendServer.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Goods on shop.example: hot searches, goods search with sort, filters and pages, the goods detail
 * (pictures, shop card, comments, coupons of the goods, spec groups, add to cart), the goods
 * questions (list, ask, vote), the browse history (footprints) and the goods description page.
 *
 * Lists are paged by "page" (from 1, {@value Store#PAGE_SIZE} a page). Search texts arrive URL-encoded
 * by the app before the form encoding, so they are decoded once more; question and comment texts
 * travel URL-encoded both ways, as the app decodes them for display. The shop endpoints
 * (ShopEndpoints) are registered along with these.
 */
class GoodsEndpoints {

    private final Store store;

    GoodsEndpoints(Store store) {
        this.store = store;
    }

    static void register(BackendServer server, Store store) {
        GoodsEndpoints e = new GoodsEndpoints(store);
        server.route(BackendServer.SHOP, "App/GoodsType/HotSearchList.aspx", e::hotSearches);
        server.route(BackendServer.SHOP, "App/GoodsType/SearchGoods.aspx", e::searchGoods);
        server.route(BackendServer.SHOP, "App/GoodsType/SearchFilter.aspx", e::searchFilter);
        server.route(BackendServer.SHOP, "App/GoodsType/SearchGoodsList.aspx", e::searchGoodsList);
        server.route(BackendServer.SHOP, "App/GoodsType/GoodsDetailInfo.aspx", e::detail);
        server.route(BackendServer.SHOP, "App/GoodsType/GoodsRank.aspx", e::ranks);
        server.route(BackendServer.SHOP, "App/ShopCar/addShopCar.aspx", e::addToCart);
        server.route(BackendServer.SHOP, "App/GoodsType/GoodsCommentList.aspx", e::comments);
        server.route(BackendServer.SHOP, "App/GoodsType/GoodsConsultList.aspx", e::consults);
        server.route(BackendServer.SHOP, "App/GoodsType/AddGoodsConsult.aspx", e::ask);
        server.route(BackendServer.SHOP, "App/GoodsType/EditGoodsConsult.aspx", e::vote);
        server.route(BackendServer.SHOP, "App/Me/FootprintList.aspx", e::footprints);
        server.route(BackendServer.SHOP, "App/Me/ClearFootprint.aspx", e::clearFootprints);
        server.route(BackendServer.SHOP, "Mobile/GoodsInfo.aspx", e::goodsPage);
        ShopEndpoints.register(server, store);
    }

    // ---- search ------------------------------------------------------------------------------------

    /** The hot search words, each as {"content"}. */
    Response hotSearches(Request r) {
        JsonArray info = new JsonArray();
        for (JsonElement e : store.list("hotSearches")) {
            JsonObject o = new JsonObject();
            o.addProperty("content", e.getAsString());
            info.add(o);
        }
        return Response.ok("获取成功", info);
    }

    /**
     * page, typeId, brandId, searchContent, priceSift ("low,high" or "low"), otherSift
     * ("section:id,id|section:id"), status (0 overall, 1 shop credit, 2 price high to low, 3 price
     * low to high, 4 sales).
     */
    Response searchGoods(Request r) {
        List<JsonObject> found = matching(r.get("typeId"), r.get("brandId"), searchText(r, "searchContent"));
        BigDecimal low = null;
        BigDecimal high = null;
        String priceSift = r.get("priceSift");
        if (!priceSift.isEmpty()) {
            String[] bounds = priceSift.split(",");
            try {
                low = new BigDecimal(bounds[0].trim());
                high = bounds.length > 1 && !bounds[1].trim().isEmpty() ? new BigDecimal(bounds[1].trim()) : null;
            } catch (NumberFormatException e) {
                return Response.fail("价格区间有误");
            }
        }
        Map<String, Set<String>> sift = parseSift(r.get("otherSift"));
        List<JsonObject> kept = new ArrayList<JsonObject>();
        for (JsonObject goods : found) {
            BigDecimal price = Store.decimal(goods, "price");
            if ((low != null && price.compareTo(low) < 0) || (high != null && price.compareTo(high) > 0)) {
                continue;
            }
            if (passesSift(goods, sift)) {
                kept.add(goods);
            }
        }
        sort(kept, r.get("status"), "0", "2", "3", "4", "1");
        JsonArray info = new JsonArray();
        for (JsonObject goods : Store.page(kept, r)) {
            JsonObject o = new JsonObject();
            o.addProperty("goodsId", Store.str(goods, "id"));
            o.addProperty("goodsName", Store.str(goods, "name"));
            o.addProperty("goodsPrice", Store.money(goods, "price"));
            o.addProperty("imgUrl", firstPicture(goods));
            o.addProperty("address", Store.str(shopOf(goods), "address"));
            o.addProperty("goodsMark", goodsMark(goods));
            o.addProperty("saleCount", Store.str(goods, "sales"));
            info.add(o);
        }
        return Response.ok("获取成功", info);
    }

    /** typeId, brandId, searchContent: the brands, shops and categories of the matching goods. */
    Response searchFilter(Request r) {
        List<JsonObject> found = matching(r.get("typeId"), r.get("brandId"), searchText(r, "searchContent"));
        Map<String, String> brands = new LinkedHashMap<String, String>();
        Map<String, String> shops = new LinkedHashMap<String, String>();
        Map<String, String> types = new LinkedHashMap<String, String>();
        for (JsonObject goods : found) {
            JsonObject brand = store.byId("brands", Store.str(goods, "brandId"));
            if (brand != null) {
                brands.put(Store.str(brand, "id"), Store.str(brand, "name"));
            }
            JsonObject shop = shopOf(goods);
            if (shop != null) {
                shops.put(Store.str(shop, "id"), Store.str(shop, "name"));
            }
            JsonObject type = store.byId("categories", Store.str(goods, "categoryId"));
            if (type != null) {
                types.put(Store.str(type, "id"), Store.str(type, "name"));
            }
        }
        JsonArray info = new JsonArray();
        addSection(info, SIFT_BRAND, "品牌", brands);
        addSection(info, SIFT_SHOP, "店铺", shops);
        addSection(info, SIFT_TYPE, "分类", types);
        return Response.ok("获取成功", info);
    }

    /** Filter sections, by the id the app sends back in otherSift. */
    static final String SIFT_BRAND = "1";
    static final String SIFT_SHOP = "2";
    static final String SIFT_TYPE = "3";

    private static void addSection(JsonArray info, String id, String title, Map<String, String> items) {
        if (items.isEmpty()) {
            return;
        }
        JsonObject section = new JsonObject();
        section.addProperty("sectionId", id);
        section.addProperty("sectionTitle", title);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> item : items.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("itemId", item.getKey());
            o.addProperty("itemTitle", item.getValue());
            list.add(o);
        }
        section.add("items", list);
        info.add(section);
    }

    /** "1:3,5|2:1" to {1: [3, 5], 2: [1]}. */
    private static Map<String, Set<String>> parseSift(String otherSift) {
        Map<String, Set<String>> sift = new HashMap<String, Set<String>>();
        for (String part : otherSift.split("\\|")) {
            int colon = part.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            Set<String> ids = new LinkedHashSet<String>();
            for (String id : part.substring(colon + 1).split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
            sift.put(part.substring(0, colon).trim(), ids);
        }
        return sift;
    }

    private static boolean passesSift(JsonObject goods, Map<String, Set<String>> sift) {
        return in(sift.get(SIFT_BRAND), Store.str(goods, "brandId"))
                && in(sift.get(SIFT_SHOP), Store.str(goods, "shopId"))
                && in(sift.get(SIFT_TYPE), Store.str(goods, "categoryId"));
    }

    private static boolean in(Set<String> ids, String id) {
        return ids == null || ids.isEmpty() || ids.contains(id);
    }

    /**
     * page, searchStr, and either status as the sort (0 overall, 1 price high to low, 2 price low to
     * high, 3 sales) or, from a shop's own search, shopId, sortType as the sort, status as the shop
     * list ("1" new, "2" hot) and selfDefineTypeId.
     */
    Response searchGoodsList(Request r) {
        String text = searchText(r, "searchStr");
        List<JsonObject> found = matching("", "", text);
        String sort = r.get("status");
        if (r.params.containsKey("sortType")) {
            sort = r.get("sortType");
            found = shopGoods(found, r.get("shopId"), r.get("status"), r.get("selfDefineTypeId"));
        }
        sort(found, sort, "0", "1", "2", "3", null);
        return Response.ok(found.isEmpty() ? "暂无数据" : "获取成功", goodsList(Store.page(found, r)));
    }

    // ---- goods detail ------------------------------------------------------------------------------

    /** goodsId, userId (when logged in: collected state, and the visit goes into the footprints). */
    Response detail(Request r) {
        JsonObject goods = store.byId("goods", r.get("goodsId"));
        if (goods == null) {
            return Response.fail("商品不存在");
        }
        String goodsId = Store.str(goods, "id");
        JsonObject user = store.userById(r.get("userId"));
        if (user != null) {
            addFootprint(Store.str(user, "id"), goodsId);
        }
        JsonObject shop = shopOf(goods);
        JsonObject info = new JsonObject();
        info.addProperty("goodsId", goodsId);
        info.addProperty("goodsName", Store.str(goods, "name"));
        info.addProperty("goodsPrice", Store.money(goods, "price"));
        info.addProperty("oldPrice", Store.money(goods, "marketPrice"));
        info.addProperty("expressPrice", Store.money(goods, "freight"));
        info.addProperty("monthSale", Store.str(goods, "sales"));
        info.addProperty("address", Store.str(shop, "address"));
        info.addProperty("score", Store.str(goods, "giftScores"));
        info.addProperty("goodsMark", goodsMark(goods));
        info.addProperty("isCollected", user != null && collected("collectedGoods", "goodsId", Store.str(user, "id"), goodsId) ? "1" : "0");
        info.addProperty("mainImgs", String.join(",", pictures(goods)));
        info.addProperty("detailImgs", String.join(",", pictures(goods)));
        List<JsonObject> comments = commentsOf(goodsId);
        info.addProperty("allCommentCount", String.valueOf(comments.size()));
        info.addProperty("allStock", String.valueOf(stockOf(goods)));
        info.addProperty("consultCount", String.valueOf(store.where("consults", "goodsId", goodsId).size()));
        info.addProperty("isLimitGoods", inRush(goodsId) ? "1" : "0");
        info.addProperty("isDelete", Store.bool(goods, "isDelete") ? "1" : "0");
        JsonArray types = new JsonArray();
        for (int t = 0; t < COMMENT_TYPES.length; t++) {
            JsonObject type = new JsonObject();
            type.addProperty("commentTypeId", String.valueOf(t));
            type.addProperty("commentTypeName", COMMENT_TYPES[t]);
            type.addProperty("commentCount", String.valueOf(ofType(comments, t).size()));
            // "全部" is the common tag (shown only on the comments page); 中评 and 差评 are not nice.
            type.addProperty("isCommon", t == 0 ? "1" : "0");
            type.addProperty("isNice", t == 2 || t == 3 ? "0" : "1");
            types.add(type);
        }
        info.add("commentType", types);
        JsonArray firstComments = new JsonArray();
        for (int i = 0; i < comments.size() && i < 2; i++) {
            firstComments.add(commentJson(comments.get(i)));
        }
        info.add("commentList", firstComments);
        info.add("shopInfo", shopCard(shop, user));
        return Response.ok("获取成功", info);
    }

    /** Comment tags by commentTypeId. */
    private static final String[] COMMENT_TYPES = {"全部", "好评", "中评", "差评", "有图"};

    /** goodsId: one spec group whose options are the goods' specs, each option its own combination. */
    Response ranks(Request r) {
        JsonObject goods = store.byId("goods", r.get("goodsId"));
        if (goods == null) {
            return Response.fail("商品不存在");
        }
        JsonArray rankInfo = new JsonArray();
        JsonArray rankComb = new JsonArray();
        JsonArray subRank = new JsonArray();
        for (JsonElement e : specs(goods)) {
            JsonObject spec = e.getAsJsonObject();
            JsonObject option = new JsonObject();
            option.addProperty("rankId", Store.str(spec, "id"));
            option.addProperty("rankName", Store.str(spec, "name"));
            option.addProperty("choose", false);
            subRank.add(option);
            JsonObject comb = new JsonObject();
            comb.addProperty("rankCombId", Store.str(spec, "id"));
            comb.addProperty("price", Store.money(spec, "price"));
            comb.addProperty("stock", Store.str(spec, "stock"));
            comb.addProperty("image", firstPicture(goods));
            comb.addProperty("skuid", Store.str(spec, "id"));
            rankComb.add(comb);
        }
        if (subRank.size() > 0) {
            JsonObject group = new JsonObject();
            group.addProperty("rankName", "规格");
            group.add("subRank", subRank);
            rankInfo.add(group);
        }
        JsonObject info = new JsonObject();
        info.add("rankInfo", rankInfo);
        info.add("rankComb", rankComb);
        return Response.ok("获取成功", info);
    }

    /** userId, goodsId, shopId, skuid (spec id, "0" for goods without specs), count. */
    Response addToCart(Request r) {
        JsonObject user = store.userById(r.get("userId"));
        if (user == null) {
            return Response.fail("请先登录");
        }
        JsonObject goods = store.byId("goods", r.get("goodsId"));
        if (goods == null || Store.bool(goods, "isDelete")) {
            return Response.fail("商品已下架");
        }
        int count;
        try {
            count = Integer.parseInt(r.get("count"));
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count <= 0) {
            return Response.fail("商品数量不能为0");
        }
        String skuid = r.get("skuid");
        JsonObject spec = null;
        if (!skuid.isEmpty() && !"0".equals(skuid)) {
            for (JsonElement e : specs(goods)) {
                if (skuid.equals(Store.str(e.getAsJsonObject(), "id"))) {
                    spec = e.getAsJsonObject();
                }
            }
            if (spec == null) {
                return Response.fail("请选择商品属性");
            }
        } else if (specs(goods).size() > 0) {
            return Response.fail("请选择商品属性");
        }
        String specId = spec == null ? "" : Store.str(spec, "id");
        int stock = spec == null ? stockOf(goods) : intOf(spec, "stock");
        JsonObject line = null;
        for (JsonObject held : store.where("cart", "userId", Store.str(user, "id"))) {
            if (Store.str(held, "goodsId").equals(Store.str(goods, "id")) && Store.str(held, "specId").equals(specId)) {
                line = held;
            }
        }
        int total = count + (line == null ? 0 : intOf(line, "count"));
        if (total > stock) {
            return Response.fail("库存不足，最多还能加入" + Math.max(0, stock - total + count) + "件");
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("userId", Store.str(user, "id"));
            line.addProperty("goodsId", Store.str(goods, "id"));
            line.addProperty("specId", specId);
            line.addProperty("count", total);
            store.insert("cart", line);
        } else {
            line.addProperty("count", total);
        }
        return Response.ok("已加入购物车", JsonNull.INSTANCE);
    }

    /** page, goodsId, commentTypeId (0 all, 1 good, 2 middling, 3 bad, 4 with pictures). */
    Response comments(Request r) {
        int type;
        try {
            type = Integer.parseInt(r.get("commentTypeId"));
        } catch (NumberFormatException e) {
            type = 0;
        }
        JsonArray info = new JsonArray();
        for (JsonObject comment : Store.page(ofType(commentsOf(r.get("goodsId")), type), r)) {
            info.add(commentJson(comment));
        }
        return Response.ok("获取成功", info);
    }

    // ---- questions ---------------------------------------------------------------------------------

    /** page, goodsId: the goods' questions, newest first. */
    Response consults(Request r) {
        List<JsonObject> found = new ArrayList<JsonObject>(store.where("consults", "goodsId", r.get("goodsId")));
        Collections.sort(found, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Store.str(b, "time").compareTo(Store.str(a, "time"));
            }
        });
        JsonArray info = new JsonArray();
        for (JsonObject consult : Store.page(found, r)) {
            JsonObject o = new JsonObject();
            o.addProperty("consultId", Store.str(consult, "id"));
            o.addProperty("question", UserEndpoints.urlEncode(Store.str(consult, "question")));
            o.addProperty("answer", UserEndpoints.urlEncode(Store.str(consult, "answer")));
            o.addProperty("satisfiedCount", String.valueOf(votes(consult, "1")));
            o.addProperty("resentfulCount", String.valueOf(votes(consult, "0")));
            info.add(o);
        }
        return Response.ok("获取成功", info);
    }

    /** userId, goodsId, question (URL-encoded). */
    Response ask(Request r) {
        JsonObject user = store.userById(r.get("userId"));
        if (user == null) {
            return Response.fail("请先登录");
        }
        JsonObject goods = store.byId("goods", r.get("goodsId"));
        if (goods == null) {
            return Response.fail("商品不存在");
        }
        String question = UserEndpoints.urlDecode(r.get("question")).trim();
        if (question.isEmpty()) {
            return Response.fail("请输入您的问题");
        }
        JsonObject consult = new JsonObject();
        consult.addProperty("goodsId", Store.str(goods, "id"));
        consult.addProperty("userId", Store.str(user, "id"));
        consult.addProperty("question", question);
        consult.addProperty("answer", "");
        consult.addProperty("time", store.now());
        store.insert("consults", consult);
        return Response.ok("提问成功，请等待商家回复", JsonNull.INSTANCE);
    }

    /** userId, consultId, editType ("1" satisfied, "0" not): one vote per user and question. */
    Response vote(Request r) {
        JsonObject user = store.userById(r.get("userId"));
        if (user == null) {
            return Response.fail("请先登录");
        }
        JsonObject consult = store.byId("consults", r.get("consultId"));
        if (consult == null) {
            return Response.fail("该咨询不存在");
        }
        String type = r.get("editType");
        if (!"0".equals(type) && !"1".equals(type)) {
            return Response.fail("操作类型错误");
        }
        JsonArray votes = consult.has("votes") ? consult.getAsJsonArray("votes") : new JsonArray();
        for (JsonElement e : votes) {
            if (Store.str(e.getAsJsonObject(), "userId").equals(Store.str(user, "id"))) {
                return Response.fail("您已经评价过了");
            }
        }
        JsonObject vote = new JsonObject();
        vote.addProperty("userId", Store.str(user, "id"));
        vote.addProperty("type", type);
        votes.add(vote);
        consult.add("votes", votes);
        return Response.ok("评价成功", JsonNull.INSTANCE);
    }

    private static int votes(JsonObject consult, String type) {
        int n = 0;
        if (consult.has("votes")) {
            for (JsonElement e : consult.getAsJsonArray("votes")) {
                n += type.equals(Store.str(e.getAsJsonObject(), "type")) ? 1 : 0;
            }
        }
        return n;
    }

    // ---- footprints --------------------------------------------------------------------------------

    /** A visit of the goods detail: one footprint per goods and day, with the latest time. */
    private void addFootprint(String userId, String goodsId) {
        String now = store.now();
        for (JsonObject footprint : store.where("footprints", "userId", userId)) {
            if (goodsId.equals(Store.str(footprint, "goodsId")) && day(Store.str(footprint, "time")).equals(day(now))) {
                footprint.addProperty("time", now);
                return;
            }
        }
        JsonObject footprint = new JsonObject();
        footprint.addProperty("userId", userId);
        footprint.addProperty("goodsId", goodsId);
        footprint.addProperty("time", now);
        store.list("footprints").add(footprint);
    }

    /** page, userId: the visited goods, newest first, in sections by day. */
    Response footprints(Request r) {
        if (store.userById(r.get("userId")) == null) {
            return Response.fail("请先登录");
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject footprint : store.where("footprints", "userId", r.get("userId"))) {
            if (store.byId("goods", Store.str(footprint, "goodsId")) != null) {
                found.add(footprint);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Store.str(b, "time").compareTo(Store.str(a, "time"));
            }
        });
        JsonArray info = new JsonArray();
        JsonObject section = null;
        for (JsonObject footprint : Store.page(found, r)) {
            String day = day(Store.str(footprint, "time"));
            if (section == null || !day.equals(Store.str(section, "sectionName"))) {
                section = new JsonObject();
                section.addProperty("sectionName", day);
                section.add("goodsList", new JsonArray());
                info.add(section);
            }
            JsonObject goods = store.byId("goods", Store.str(footprint, "goodsId"));
            JsonObject o = new JsonObject();
            o.addProperty("goodsId", Store.str(goods, "id"));
            o.addProperty("goodsName", Store.str(goods, "name"));
            o.addProperty("goodsPrice", Store.money(goods, "price"));
            o.addProperty("imgUrl", firstPicture(goods));
            section.getAsJsonArray("goodsList").add(o);
        }
        return Response.ok("获取成功", info);
    }

    /** userId: forgets all the user's footprints. */
    Response clearFootprints(Request r) {
        if (store.userById(r.get("userId")) == null) {
            return Response.fail("请先登录");
        }
        JsonArray kept = new JsonArray();
        for (JsonElement e : store.list("footprints")) {
            if (!r.get("userId").equals(Store.str(e.getAsJsonObject(), "userId"))) {
                kept.add(e);
            }
        }
        JsonArray all = store.list("footprints");
        while (all.size() > 0) {
            all.remove(0);
        }
        all.addAll(kept);
        return Response.ok("清空成功", JsonNull.INSTANCE);
    }

    // ---- pages -------------------------------------------------------------------------------------

    /** id: the goods description page shown under the goods detail. */
    Response goodsPage(Request r) {
        JsonObject goods = store.byId("goods", r.get("id"));
        if (goods == null) {
            return Response.html(404, "<!DOCTYPE html><html><body><p>商品不存在</p></body></html>");
        }
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">")
            .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
            .append("<title>").append(Pages.escape(Store.str(goods, "name"))).append("</title></head>\n<body>\n")
            .append("<h1>").append(Pages.escape(Store.str(goods, "name"))).append("</h1>\n")
            .append("<p>").append(Pages.escape(Store.str(goods, "subtitle"))).append("</p>\n")
            .append("<p>").append(Pages.escape(Store.str(goods, "detail"))).append("</p>\n");
        for (String picture : pictures(goods)) {
            html.append("<img style=\"width:100%\" src=\"").append(r.baseUrl()).append(Pages.escape(picture)).append("\">\n");
        }
        html.append("</body></html>\n");
        return Response.html(200, html.toString());
    }

    // ---- helpers (also used by ShopEndpoints) ------------------------------------------------------

    /** A search parameter: form-decoded by the server, then once more as the app encoded it. */
    static String searchText(Request r, String name) {
        return UserEndpoints.urlDecode(r.get(name)).trim();
    }

    /**
     * The goods in the category typeId (or below it), of brandId, whose name, subtitle, brand or
     * category contains the text; empty arguments do not filter. Deleted goods are left out.
     */
    List<JsonObject> matching(String typeId, String brandId, String text) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        String needle = text.toLowerCase(Locale.ROOT);
        for (JsonElement e : store.list("goods")) {
            JsonObject goods = e.getAsJsonObject();
            if (Store.bool(goods, "isDelete")) {
                continue;
            }
            if (!brandId.isEmpty() && !brandId.equals(Store.str(goods, "brandId"))) {
                continue;
            }
            List<JsonObject> types = categoryChain(Store.str(goods, "categoryId"));
            if (!typeId.isEmpty()) {
                boolean under = false;
                for (JsonObject type : types) {
                    under |= typeId.equals(Store.str(type, "id"));
                }
                if (!under) {
                    continue;
                }
            }
            if (!needle.isEmpty()) {
                StringBuilder words = new StringBuilder(Store.str(goods, "name")).append(' ')
                        .append(Store.str(goods, "subtitle")).append(' ')
                        .append(Store.str(store.byId("brands", Store.str(goods, "brandId")), "name"));
                for (JsonObject type : types) {
                    words.append(' ').append(Store.str(type, "name"));
                }
                if (!words.toString().toLowerCase(Locale.ROOT).contains(needle)) {
                    continue;
                }
            }
            found.add(goods);
        }
        return found;
    }

    /** The category and its parents. */
    private List<JsonObject> categoryChain(String categoryId) {
        List<JsonObject> chain = new ArrayList<JsonObject>();
        JsonObject type = store.byId("categories", categoryId);
        while (type != null && chain.size() < 10) {
            chain.add(type);
            type = store.byId("categories", Store.str(type, "parentId"));
        }
        return chain;
    }

    /**
     * Goods of one shop; status "1" new ones, "2" hot (recommended) ones; selfDefineTypeId one of
     * the shop's own categories. Empty arguments do not filter.
     */
    static List<JsonObject> shopGoods(List<JsonObject> goodsList, String shopId, String status, String selfDefineTypeId) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject goods : goodsList) {
            if (!shopId.isEmpty() && !shopId.equals(Store.str(goods, "shopId"))) {
                continue;
            }
            if (("1".equals(status) && !Store.bool(goods, "isNew")) || ("2".equals(status) && !Store.bool(goods, "isRecommend"))) {
                continue;
            }
            if (!selfDefineTypeId.isEmpty() && !selfDefineTypeId.equals(Store.str(goods, "selfDefineTypeId"))) {
                continue;
            }
            found.add(goods);
        }
        return found;
    }

    /**
     * Sorts by the code the screen sent; the arguments name which code means overall (recommended
     * first, then sales), price high to low, price low to high, sales, and shop score (null: none).
     * Equal goods keep the data's order.
     */
    void sort(List<JsonObject> goods, String code, String overall, String priceDown, String priceUp,
              String sales, String credit) {
        Comparator<JsonObject> bySales = new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(intOf(b, "sales"), intOf(a, "sales"));
            }
        };
        Comparator<JsonObject> order;
        if (priceDown.equals(code)) {
            order = new Comparator<JsonObject>() {
                public int compare(JsonObject a, JsonObject b) {
                    return Store.decimal(b, "price").compareTo(Store.decimal(a, "price"));
                }
            };
        } else if (priceUp.equals(code)) {
            order = new Comparator<JsonObject>() {
                public int compare(JsonObject a, JsonObject b) {
                    return Store.decimal(a, "price").compareTo(Store.decimal(b, "price"));
                }
            };
        } else if (sales.equals(code)) {
            order = bySales;
        } else if (credit != null && credit.equals(code)) {
            order = new Comparator<JsonObject>() {
                public int compare(JsonObject a, JsonObject b) {
                    return Store.decimal(shopOf(b), "score").compareTo(Store.decimal(shopOf(a), "score"));
                }
            };
        } else {
            order = new Comparator<JsonObject>() {
                public int compare(JsonObject a, JsonObject b) {
                    int byRecommend = Boolean.compare(Store.bool(b, "isRecommend"), Store.bool(a, "isRecommend"));
                    return byRecommend != 0 ? byRecommend : bySales.compare(a, b);
                }
            };
        }
        Collections.sort(goods, order);
    }

    /** Goods as the app's Goods entity reads them. */
    static JsonArray goodsList(List<JsonObject> goods) {
        JsonArray list = new JsonArray();
        for (JsonObject g : goods) {
            JsonObject o = new JsonObject();
            o.addProperty("goodsId", Store.str(g, "id"));
            o.addProperty("goodsName", Store.str(g, "name"));
            o.addProperty("goodsPrice", Store.money(g, "price"));
            o.addProperty("oldPrice", Store.money(g, "marketPrice"));
            o.addProperty("imgUrl", firstPicture(g));
            list.add(o);
        }
        return list;
    }

    /**
     * The marks of a goods, comma separated: "0" free delivery, "1" coupons of its shop or the
     * platform to claim, "2" red packets to claim.
     */
    String goodsMark(JsonObject goods) {
        String now = store.now();
        List<String> marks = new ArrayList<String>();
        if (Store.decimal(goods, "freight").signum() == 0) {
            marks.add("0");
        }
        for (JsonElement e : store.list("coupons")) {
            JsonObject coupon = e.getAsJsonObject();
            String shopId = Store.str(coupon, "shopId");
            if (claimable(coupon, now) && (shopId.isEmpty() || shopId.equals(Store.str(goods, "shopId")))) {
                marks.add("1");
                break;
            }
        }
        for (JsonElement e : store.list("redPackets")) {
            if (claimable(e.getAsJsonObject(), now)) {
                marks.add("2");
                break;
            }
        }
        return String.join(",", marks);
    }

    /** A coupon or red packet within its dates and not all handed out. */
    private static boolean claimable(JsonObject item, String now) {
        return Store.str(item, "startTime").compareTo(now) <= 0 && Store.str(item, "endTime").compareTo(now) >= 0
                && intOf(item, "received") < intOf(item, "total");
    }

    /** Whether a flash sale of the goods is under way. */
    private boolean inRush(String goodsId) {
        String now = store.now();
        for (JsonElement e : store.list("rushes")) {
            JsonObject rush = e.getAsJsonObject();
            if (Store.str(rush, "beginTime").compareTo(now) <= 0 && Store.str(rush, "endTime").compareTo(now) > 0
                    && rush.has("goods")) {
                for (JsonElement g : rush.getAsJsonArray("goods")) {
                    if (goodsId.equals(Store.str(g.getAsJsonObject(), "goodsId"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** The shop card of the goods detail. */
    JsonObject shopCard(JsonObject shop, JsonObject user) {
        String shopId = Store.str(shop, "id");
        List<JsonObject> goods = shopGoods(matching("", "", ""), shopId, "", "");
        JsonObject o = new JsonObject();
        o.addProperty("shopId", shopId);
        o.addProperty("shopImgUrl", Store.str(shop, "logo"));
        o.addProperty("shopName", Store.str(shop, "name"));
        o.addProperty("isVipShop", isVipShop(shop));
        o.addProperty("allCount", String.valueOf(goods.size()));
        o.addProperty("newCount", String.valueOf(shopGoods(goods, shopId, "1", "").size()));
        o.addProperty("collectedCount", String.valueOf(store.where("collectedShops", "shopId", shopId).size()));
        o.addProperty("descr", Store.str(shop, "intro"));
        return o;
    }

    /** A flagship shop ("旗舰店" in its name) is shown as such; others as ordinary shops. */
    static String isVipShop(JsonObject shop) {
        return Store.str(shop, "name").contains("旗舰店") ? "1" : "0";
    }

    /** Whether the user has collected the goods (list "collectedGoods") or followed the shop. */
    boolean collected(String list, String field, String userId, String id) {
        for (JsonObject held : store.where(list, "userId", userId)) {
            if (id.equals(Store.str(held, field))) {
                return true;
            }
        }
        return false;
    }

    JsonObject shopOf(JsonObject goods) {
        return store.byId("shops", Store.str(goods, "shopId"));
    }

    static JsonArray specs(JsonObject goods) {
        JsonElement specs = goods.get("specs");
        return specs != null && specs.isJsonArray() ? specs.getAsJsonArray() : new JsonArray();
    }

    /** The stock of all specs, or of the goods when it has none. */
    static int stockOf(JsonObject goods) {
        if (specs(goods).size() == 0) {
            return intOf(goods, "stock");
        }
        int stock = 0;
        for (JsonElement e : specs(goods)) {
            stock += intOf(e.getAsJsonObject(), "stock");
        }
        return stock;
    }

    static List<String> pictures(JsonObject goods) {
        List<String> pictures = new ArrayList<String>();
        JsonElement e = goods.get("pictures");
        if (e != null && e.isJsonArray()) {
            for (JsonElement p : e.getAsJsonArray()) {
                pictures.add(p.getAsString());
            }
        }
        return pictures;
    }

    static String firstPicture(JsonObject goods) {
        List<String> pictures = pictures(goods);
        return pictures.isEmpty() ? "" : pictures.get(0);
    }

    static int intOf(JsonObject o, String field) {
        try {
            return Store.decimal(o, field).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "2024-04-05 10:00:00" to "2024-04-05". */
    static String day(String time) {
        return time.length() >= 10 ? time.substring(0, 10) : time;
    }

    /** The goods' comments, newest first. */
    private List<JsonObject> commentsOf(String goodsId) {
        List<JsonObject> found = new ArrayList<JsonObject>(store.where("comments", "goodsId", goodsId));
        Collections.sort(found, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Store.str(b, "time").compareTo(Store.str(a, "time"));
            }
        });
        return found;
    }

    /** Comments of a tag: 0 all, 1 good (4-5), 2 middling (3), 3 bad (1-2), 4 with pictures. */
    private static List<JsonObject> ofType(List<JsonObject> comments, int type) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject c : comments) {
            int score = intOf(c, "score");
            JsonElement pictures = c.get("pictures");
            boolean hasPictures = pictures != null && pictures.isJsonArray() && pictures.getAsJsonArray().size() > 0;
            if (type == 0 || (type == 1 && score >= 4) || (type == 2 && score == 3) || (type == 3 && score <= 2)
                    || (type == 4 && hasPictures)) {
                found.add(c);
            }
        }
        return found;
    }

    /** A comment as the app's CommentListBean reads it; texts URL-encoded. */
    private JsonObject commentJson(JsonObject comment) {
        JsonObject o = new JsonObject();
        o.addProperty("score", Store.str(comment, "score"));
        o.addProperty("phoneNum", Store.str(store.userById(Store.str(comment, "userId")), "mobile"));
        o.addProperty("content", UserEndpoints.urlEncode(Store.str(comment, "content")));
        List<String> pictures = new ArrayList<String>();
        JsonElement e = comment.get("pictures");
        if (e != null && e.isJsonArray()) {
            for (JsonElement p : e.getAsJsonArray()) {
                pictures.add(p.getAsString());
            }
        }
        o.addProperty("images", String.join(",", pictures));
        String second = Store.str(comment, "secondContent");
        o.addProperty("secondContent", second.isEmpty() ? "" : UserEndpoints.urlEncode(second));
        o.addProperty("secondInterval", second.isEmpty() ? "" : String.valueOf(daysBetween(
                Store.str(comment, "time"), Store.str(comment, "secondTime"))));
        o.addProperty("commentDate", day(Store.str(comment, "time")));
        return o;
    }

    private static long daysBetween(String from, String to) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return (format.parse(day(to)).getTime() - format.parse(day(from)).getTime()) / 86400000L;
        } catch (ParseException e) {
            return 0;
        }
    }
}
