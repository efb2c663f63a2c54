/* Part of the backend stand-in (stubs/server) for the app's servers shop.example and server.example. */
package backend;

import backend.BackendServer.Request;
import backend.BackendServer.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The home tab, store front, categories, brands and special topics on shop.example: banners, the
 * flash-sale strip, the model blocks, guess-you-like, the daily sign-in, the service phone, the
 * category tree with its brands, banners and goods, the brands page, a brand's goods and a topic's
 * banner and goods. (Following a shop from the brands page is ShopEndpoints' App/Main/Attention.aspx.)
 *
 * Answers are {"result":"success"|"fail","message":...,"info":...}. Goods lists come in pages of
 * {@link Store#PAGE_SIZE} ("page" counts from 1). Links to a shop, goods or topic carry the type the
 * home blocks route by: "0" shop, "1" goods, "2" topic.
 */
class HomeEndpoints {

    static final int GUESS_PAGE_SIZE = 6;

    /** The home blocks, in the order MainModel names them. */
    private static final String[] MODELS = {"HotMarket", "BenefitModel", "LifeModel", "QualityModel", "SpecialModel"};

    private final Store store;

    private HomeEndpoints(Store store) {
        this.store = store;
    }

    static void register(BackendServer server, Store store) {
        HomeEndpoints e = new HomeEndpoints(store);
        server.route(BackendServer.SHOP, "App/Main/HomeBannerList.aspx", e::homeBanners);
        server.route(BackendServer.SHOP, "App/Main/HomeRush.aspx", e::homeRush);
        server.route(BackendServer.SHOP, "App/Main/HomeModelList.aspx", e::homeModels);
        server.route(BackendServer.SHOP, "App/Main/GuessYouLike.aspx", e::guessYouLike);
        server.route(BackendServer.SHOP, "App/Main/SignEveryDay.aspx", e::signIn);
        server.route(BackendServer.SHOP, "App/Main/CustomerServicePhone.aspx", e::servicePhone);
        server.route(BackendServer.SHOP, "App/Main/BannerList.aspx", e::storeBanners);
        server.route(BackendServer.SHOP, "App/Main/RecommendList.aspx", e::recommend);
        server.route(BackendServer.SHOP, "App/Main/BrandList.aspx", e::brandPage);
        server.route(BackendServer.SHOP, "App/Main/TypeGoodsBannerList.aspx", e::categoryBanners);
        server.route(BackendServer.SHOP, "App/Main/TypeGoodsList.aspx", e::categoryGoods);
        server.route(BackendServer.SHOP, "App/GoodsType/FirstTypeList.aspx", e::firstLevel);
        server.route(BackendServer.SHOP, "App/GoodsType/TypeList.aspx", e::secondLevel);
        server.route(BackendServer.SHOP, "App/GoodsType/BrandTypeList.aspx", e::categoryBrands);
        server.route(BackendServer.SHOP, "App/GoodsType/GoodsList.aspx", e::goodsList);
        server.route(BackendServer.SHOP, "App/Special/SpecialBanner.aspx", e::specialBanner);
        server.route(BackendServer.SHOP, "App/Special/SpecialGoodsList.aspx", e::specialGoods);
    }

    // ---- home tab ---------------------------------------------------------------------------------

    /** The three home banners: "home" on top, "homeMiddle" and "homeBottom"; adUrl only for web links. */
    Response homeBanners(Request r) {
        JsonObject info = new JsonObject();
        info.add("TopBanner", bannerBeans("home", r));
        info.add("MiddleBanner", bannerBeans("homeMiddle", r));
        info.add("BottomBanner", bannerBeans("homeBottom", r));
        return Response.ok("获取成功", info);
    }

    /** The flash-sale session under way (else the next one): its hour, seconds left, goods. */
    Response homeRush(Request r) throws ParseException {
        JsonObject rush = currentRush();
        if (rush == null) {
            return Response.fail("暂无抢购");
        }
        JsonObject info = new JsonObject();
        info.addProperty("limitPoint", hourOf(Store.str(rush, "beginTime")));
        info.addProperty("limitTime", String.valueOf(secondsLeft(rush)));
        JsonArray goods = new JsonArray();
        for (JsonElement e : rush.getAsJsonArray("goods")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject g = store.byId("goods", Store.str(item, "goodsId"));
            if (g == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("goodsId", Store.str(g, "id"));
            o.addProperty("goodsName", Store.str(g, "name"));
            o.addProperty("imgUrl", picture(g));
            o.addProperty("goodsPrice", Store.money(g, "price"));
            o.addProperty("goodsLimitPrice", Store.money(item, "rushPrice"));
            goods.add(o);
        }
        info.add("limitGoods", goods);
        return Response.ok("获取成功", info);
    }

    /** The home blocks from "homeModels", each tile named and pictured after what it links to. */
    Response homeModels(Request r) {
        JsonObject models = store.object("homeModels");
        JsonObject info = new JsonObject();
        for (String name : MODELS) {
            JsonArray tiles = new JsonArray();
            JsonElement list = models.get(name);
            if (list != null && list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject tile = tile(Store.str(e.getAsJsonObject(), "linkType"), Store.str(e.getAsJsonObject(), "linkId"));
                    if (tile != null) {
                        tiles.add(tile);
                    }
                }
            }
            info.add(name, tiles);
        }
        JsonArray shops = new JsonArray();
        for (JsonElement e : store.list("shops")) {
            shops.add(tile("shop", Store.str(e.getAsJsonObject(), "id")));
        }
        info.add("RecommendShop", shops);
        JsonArray today = new JsonArray();
        for (JsonElement e : store.list("goods")) {
            if (Store.bool(e.getAsJsonObject(), "isNew")) {
                today.add(tile("goods", Store.str(e.getAsJsonObject(), "id")));
            }
        }
        info.add("TodayRecommend", today);
        return Response.ok("获取成功", info);
    }

    /**
     * page, and userId (logged in) or goodsIds (the goods browsed on this phone, newest first): goods
     * of the same categories as those seen (browsed, bought, collected) come first, then the
     * recommended, then by sales; the goods seen themselves are left out.
     */
    Response guessYouLike(Request r) {
        Set<String> seen = new LinkedHashSet<String>();
        String userId = r.get("userId");
        if (!userId.isEmpty()) {
            if (store.userById(userId) == null) {
                return Response.fail("用户不存在，请重新登录");
            }
            for (JsonObject f : store.where("footprints", "userId", userId)) {
                seen.add(Store.str(f, "goodsId"));
            }
            for (JsonObject c : store.where("collectedGoods", "userId", userId)) {
                seen.add(Store.str(c, "goodsId"));
            }
            for (JsonObject o : store.where("orders", "userId", userId)) {
                for (JsonElement item : o.getAsJsonArray("items")) {
                    seen.add(Store.str(item.getAsJsonObject(), "goodsId"));
                }
            }
        } else {
            for (String id : r.get("goodsIds").split(",")) {
                if (!id.trim().isEmpty()) {
                    seen.add(id.trim());
                }
            }
        }
        final Set<String> types = new LinkedHashSet<String>();
        final Set<String> parents = new LinkedHashSet<String>();
        for (String id : seen) {
            JsonObject g = store.byId("goods", id);
            if (g != null) {
                types.add(Store.str(g, "categoryId"));
                parents.add(parentOf(Store.str(g, "categoryId")));
            }
        }
        List<JsonObject> goods = new ArrayList<JsonObject>();
        for (JsonElement e : store.list("goods")) {
            if (!seen.contains(Store.str(e.getAsJsonObject(), "id"))) {
                goods.add(e.getAsJsonObject());
            }
        }
        Collections.sort(goods, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Integer.compare(closeness(b), closeness(a));
                return c != 0 ? c : Long.compare(Store.decimal(b, "sales").longValue(), Store.decimal(a, "sales").longValue());
            }

            private int closeness(JsonObject g) {
                String type = Store.str(g, "categoryId");
                return types.contains(type) ? 3 : parents.contains(parentOf(type)) ? 2 : Store.bool(g, "isRecommend") ? 1 : 0;
            }
        });
        JsonArray info = new JsonArray();
        for (JsonObject g : Store.page(goods, r, GUESS_PAGE_SIZE)) {
            JsonObject o = new JsonObject();
            o.addProperty("goodsId", Store.str(g, "id"));
            o.addProperty("title", Store.str(g, "name"));
            o.addProperty("imgUrl", picture(g));
            o.addProperty("price", Store.money(g, "price"));
            info.add(o);
        }
        return Response.ok("获取成功", info);
    }

    /** userId: once a day; gives settings.signInScores (10 if unset) points and records them. */
    Response signIn(Request r) {
        JsonObject user = store.userById(r.get("userId"));
        if (user == null) {
            return Response.fail("用户不存在，请重新登录");
        }
        String today = store.now().substring(0, 10);
        for (JsonObject s : store.where("signIns", "userId", Store.str(user, "id"))) {
            if (today.equals(Store.str(s, "date"))) {
                return Response.fail("今天已经签到过了，明天再来吧");
            }
        }
        int scores = store.settingInt("signInScores", 10);
        JsonObject sign = new JsonObject();
        sign.addProperty("userId", Store.str(user, "id"));
        sign.addProperty("date", today);
        store.insert("signIns", sign);
        user.addProperty("scores", Store.decimal(user, "scores").longValue() + scores);
        JsonObject record = new JsonObject();
        record.addProperty("userId", Store.str(user, "id"));
        record.addProperty("score", scores);
        record.addProperty("time", store.now());
        record.addProperty("remark", "每日签到");
        store.insert("scoreRecords", record);
        return Response.ok("签到成功，获得" + scores + "积分", new JsonObject());
    }

    Response servicePhone(Request r) {
        return Response.ok("获取成功", new JsonPrimitive(store.setting("customerServicePhone")));
    }

    // ---- store front ------------------------------------------------------------------------------

    /** The "home" banners as the store front's banner reads them: type 0 shop, 1 goods, 2 web page. */
    Response storeBanners(Request r) {
        JsonArray info = new JsonArray();
        for (JsonObject b : banners("home")) {
            JsonObject o = banner(b, r);
            o.addProperty("id", Store.str(b, "linkId"));
            info.add(o);
        }
        return Response.ok("获取成功", info);
    }

    /**
     * The store front's recommendations: the flash-sale line ("second": the seconds left and a line
     * such as "10:00场抢购中", as the flash-sale screen also reads it), the first four first-level
     * categories, the hot goods and the recommended goods.
     */
    Response recommend(Request r) throws ParseException {
        JsonObject info = new JsonObject();
        JsonObject second = new JsonObject();
        JsonObject rush = currentRush();
        second.addProperty("goodsId", "");
        second.addProperty("time", rush == null ? "0" : String.valueOf(secondsLeft(rush)));
        second.addProperty("description", rush == null ? "暂无抢购" : Store.str(rush, "beginTime").substring(11, 16) + "场"
                + (underWay(rush) ? "抢购中" : Store.str(rush, "beginTime").startsWith(store.now().substring(0, 10)) ? "即将开场" : "明日开场"));
        info.add("second", second);
        JsonArray types = new JsonArray();
        for (JsonObject c : children("0")) {
            if (types.size() == 4) {
                break;
            }
            JsonObject o = new JsonObject();
            o.addProperty("typeId", Store.str(c, "id"));
            o.addProperty("title", Store.str(c, "name"));
            o.addProperty("description", goodsOfCategory(Store.str(c, "id")).size() + "件好物");
            o.addProperty("imgUrl", Store.str(c, "image"));
            types.add(o);
        }
        info.add("type", types);
        List<JsonObject> all = allGoods();
        sort(all, "3");
        JsonArray hot = new JsonArray();
        for (JsonObject g : all.subList(0, Math.min(5, all.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("goodsId", Store.str(g, "id"));
            o.addProperty("title", Store.str(g, "name"));
            o.addProperty("imgUrl", picture(g));
            o.addProperty("price", Store.money(g, "price"));
            o.addProperty("oldPrice", Store.money(g, "marketPrice"));
            o.addProperty("saleCount", Store.str(g, "sales"));
            hot.add(o);
        }
        info.add("hot", hot);
        JsonArray like = new JsonArray();
        for (JsonObject g : allGoods()) {
            if (Store.bool(g, "isRecommend")) {
                like.add(goodsJson(g));
            }
        }
        info.add("like", like);
        return Response.ok("获取成功", info);
    }

    // ---- brands -----------------------------------------------------------------------------------

    /**
     * Optional userId. The "brand" banners, the brands (each opening the shop that sells it) and the
     * shops by sales with their fans, whether this user follows them and their three best sellers.
     */
    Response brandPage(Request r) {
        String userId = r.get("userId");
        JsonObject info = new JsonObject();
        JsonArray banner = new JsonArray();
        for (JsonObject b : banners("brand")) {
            JsonObject o = banner(b, r);
            o.addProperty("id", Store.str(b, "id"));
            banner.add(o);
        }
        info.add("banner", banner);
        JsonArray brands = new JsonArray();
        for (JsonElement e : store.list("brands")) {
            JsonObject brand = e.getAsJsonObject();
            List<JsonObject> goods = store.where("goods", "brandId", Store.str(brand, "id"));
            JsonObject o = new JsonObject();
            o.addProperty("shopId", goods.isEmpty() ? "" : Store.str(goods.get(0), "shopId"));
            o.addProperty("imgUrl", Store.str(brand, "logo"));
            brands.add(o);
        }
        info.add("brandRecommend", brands);
        List<JsonObject> shops = new ArrayList<JsonObject>();
        for (JsonElement e : store.list("shops")) {
            shops.add(e.getAsJsonObject());
        }
        Collections.sort(shops, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(shopSales(b), shopSales(a));
            }
        });
        JsonArray hot = new JsonArray();
        for (JsonObject shop : shops) {
            String shopId = Store.str(shop, "id");
            JsonObject o = new JsonObject();
            o.addProperty("shopId", shopId);
            o.addProperty("shopName", Store.str(shop, "name"));
            o.addProperty("imgUrl", Store.str(shop, "logo"));
            o.addProperty("fansCount", String.valueOf(store.where("collectedShops", "shopId", shopId).size()));
            o.addProperty("saleCount", String.valueOf(shopSales(shop)));
            o.addProperty("isAttention", follows(userId, shopId) ? "1" : "0");
            List<JsonObject> goods = store.where("goods", "shopId", shopId);
            sort(goods, "3");
            JsonArray list = new JsonArray();
            for (JsonObject g : goods.subList(0, Math.min(3, goods.size()))) {
                list.add(goodsJson(g));
            }
            o.add("goodsList", list);
            hot.add(o);
        }
        info.add("hotRecommend", hot);
        return Response.ok("获取成功", info);
    }

    // ---- categories -------------------------------------------------------------------------------

    Response firstLevel(Request r) {
        JsonArray info = new JsonArray();
        for (JsonObject c : children("0")) {
            info.add(type(c));
        }
        return Response.ok("获取成功", info);
    }

    /** typeId (first level): its second-level categories, each with its third level. */
    Response secondLevel(Request r) {
        if (store.byId("categories", r.get("typeId")) == null) {
            return Response.fail("分类不存在");
        }
        JsonArray info = new JsonArray();
        for (JsonObject c : children(r.get("typeId"))) {
            JsonObject o = type(c);
            JsonArray third = new JsonArray();
            for (JsonObject t : children(Store.str(c, "id"))) {
                third.add(type(t));
            }
            o.add("thirdType", third);
            info.add(o);
        }
        return Response.ok("获取成功", info);
    }

    /** typeId (first level): its brands. */
    Response categoryBrands(Request r) {
        if (store.byId("categories", r.get("typeId")) == null) {
            return Response.fail("分类不存在");
        }
        JsonArray info = new JsonArray();
        for (JsonObject b : store.where("brands", "categoryId", r.get("typeId"))) {
            JsonObject o = new JsonObject();
            o.addProperty("brandId", Store.str(b, "id"));
            o.addProperty("brandName", Store.str(b, "name"));
            o.addProperty("imgUrl", Store.str(b, "logo"));
            info.add(o);
        }
        return Response.ok("获取成功", info);
    }

    /** typeId: the banners of that category, else of the nearest category above it that has some. */
    Response categoryBanners(Request r) {
        if (store.byId("categories", r.get("typeId")) == null) {
            return Response.fail("分类不存在");
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (String id = r.get("typeId"); found.isEmpty() && !id.isEmpty() && !"0".equals(id); id = parentOf(id)) {
            found = banners("category:" + id);
        }
        JsonArray info = new JsonArray();
        for (JsonObject b : found) {
            JsonObject o = banner(b, r);
            o.addProperty("id", Store.str(b, "id"));
            o.addProperty("goodsId", "goods".equals(Store.str(b, "linkType")) ? Store.str(b, "linkId") : "");
            info.add(o);
        }
        return Response.ok("获取成功", info);
    }

    /** page, typeId (any level, its sub-categories included), rankType: see {@link #sort}. */
    Response categoryGoods(Request r) {
        if (store.byId("categories", r.get("typeId")) == null) {
            return Response.fail("分类不存在");
        }
        List<JsonObject> goods = goodsOfCategory(r.get("typeId"));
        sort(goods, r.get("rankType"));
        return goodsPage(goods, r);
    }

    /** page, idType ("1" brand, "2" category), id, status (sort, see {@link #sort}). */
    Response goodsList(Request r) {
        List<JsonObject> goods;
        if ("1".equals(r.get("idType"))) {
            if (store.byId("brands", r.get("id")) == null) {
                return Response.fail("品牌不存在");
            }
            goods = store.where("goods", "brandId", r.get("id"));
        } else if ("2".equals(r.get("idType"))) {
            if (store.byId("categories", r.get("id")) == null) {
                return Response.fail("分类不存在");
            }
            goods = goodsOfCategory(r.get("id"));
        } else {
            return Response.fail("参数错误");
        }
        sort(goods, r.get("status"));
        return goodsPage(goods, r);
    }

    // ---- special topics ---------------------------------------------------------------------------

    /** specialId: the topic's name and picture; a tap on it opens the topic's first goods. */
    Response specialBanner(Request r) {
        JsonObject special = store.byId("specials", r.get("specialId"));
        if (special == null) {
            return Response.fail("专题不存在");
        }
        JsonArray ids = special.getAsJsonArray("goodsIds");
        JsonObject info = new JsonObject();
        info.addProperty("specialName", Store.str(special, "name"));
        info.addProperty("imgUrl", Store.str(special, "image"));
        info.addProperty("imgUrlGoodsId", ids.size() == 0 ? "" : ids.get(0).getAsString());
        return Response.ok("获取成功", info);
    }

    /**
     * page, specialId, sortType: "0" the topic's order, "1" price low to high, "2" high to low, "3"
     * sales, "4" newest.
     */
    Response specialGoods(Request r) {
        JsonObject special = store.byId("specials", r.get("specialId"));
        if (special == null) {
            return Response.fail("专题不存在");
        }
        List<JsonObject> goods = new ArrayList<JsonObject>();
        for (JsonElement id : special.getAsJsonArray("goodsIds")) {
            JsonObject g = store.byId("goods", id.getAsString());
            if (g != null) {
                goods.add(g);
            }
        }
        String sortType = r.get("sortType");
        if ("1".equals(sortType)) {
            sort(goods, "2");
        } else if ("2".equals(sortType)) {
            sort(goods, "1");
        } else if ("3".equals(sortType)) {
            sort(goods, "3");
        } else if ("4".equals(sortType)) {
            Collections.sort(goods, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Store.str(b, "createTime").compareTo(Store.str(a, "createTime"));
                }
            });
        }
        JsonArray info = new JsonArray();
        for (JsonObject g : Store.page(goods, r)) {
            JsonObject o = new JsonObject();
            o.addProperty("goodsId", Store.str(g, "id"));
            o.addProperty("title", Store.str(g, "name"));
            o.addProperty("imgUrl", picture(g));
            o.addProperty("price", Store.money(g, "price"));
            info.add(o);
        }
        return Response.ok("获取成功", info);
    }

    // ---- helpers ----------------------------------------------------------------------------------

    /** A home tile for a shop, goods or topic; null if it no longer exists. */
    private JsonObject tile(String linkType, String id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        if ("shop".equals(linkType)) {
            JsonObject shop = store.byId("shops", id);
            if (shop == null) {
                return null;
            }
            o.addProperty("type", "0");
            o.addProperty("title", Store.str(shop, "name"));
            o.addProperty("subTitle", Store.str(shop, "intro"));
            o.addProperty("imgUrl", Store.str(shop, "logo"));
        } else if ("goods".equals(linkType)) {
            JsonObject g = store.byId("goods", id);
            if (g == null) {
                return null;
            }
            o.addProperty("type", "1");
            o.addProperty("title", Store.str(g, "name"));
            o.addProperty("subTitle", Store.str(g, "subtitle"));
            o.addProperty("imgUrl", picture(g));
        } else {
            JsonObject special = store.byId("specials", id);
            if (special == null) {
                return null;
            }
            o.addProperty("type", "2");
            o.addProperty("title", Store.str(special, "name"));
            o.addProperty("subTitle", special.getAsJsonArray("goodsIds").size() + "件精选好物");
            o.addProperty("imgUrl", Store.str(special, "image"));
        }
        return o;
    }

    private JsonArray bannerBeans(String position, Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject b : banners(position)) {
            JsonObject o = new JsonObject();
            o.addProperty("imgUrl", Store.str(b, "image"));
            o.addProperty("adUrl", webLink(b, r));
            list.add(o);
        }
        return list;
    }

    /** A banner as the store's Banner entity reads it; id is left to the caller. */
    private JsonObject banner(JsonObject b, Request r) {
        String linkType = Store.str(b, "linkType");
        JsonObject o = new JsonObject();
        o.addProperty("type", "shop".equals(linkType) ? "0" : "goods".equals(linkType) ? "1" : "2");
        o.addProperty("imgUrl", Store.str(b, "image"));
        o.addProperty("adUrl", webLink(b, r));
        o.addProperty("shopId", "shop".equals(linkType) ? Store.str(b, "linkId") : "");
        o.addProperty("goodsId", "goods".equals(linkType) ? Store.str(b, "linkId") : "");
        return o;
    }

    private static String webLink(JsonObject b, Request r) {
        return "url".equals(Store.str(b, "linkType")) ? r.baseUrl() + Store.str(b, "url") : "";
    }

    private List<JsonObject> banners(String position) {
        List<JsonObject> found = store.where("banners", "position", position);
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Store.decimal(a, "sort").longValue(), Store.decimal(b, "sort").longValue());
            }
        });
        return found;
    }

    /** The sale session under way now, else the next to start; null if none is left. */
    private JsonObject currentRush() throws ParseException {
        JsonObject next = null;
        for (JsonElement e : store.list("rushes")) {
            JsonObject rush = e.getAsJsonObject();
            if (underWay(rush)) {
                return rush;
            }
            if (Store.str(rush, "beginTime").compareTo(store.now()) > 0
                    && (next == null || Store.str(rush, "beginTime").compareTo(Store.str(next, "beginTime")) < 0)) {
                next = rush;
            }
        }
        return next;
    }

    private boolean underWay(JsonObject rush) {
        String now = store.now();
        return Store.str(rush, "beginTime").compareTo(now) <= 0 && Store.str(rush, "endTime").compareTo(now) > 0;
    }

    /** Seconds to the end of a session under way, or to the start of one to come. */
    private long secondsLeft(JsonObject rush) throws ParseException {
        String until = underWay(rush) ? Store.str(rush, "endTime") : Store.str(rush, "beginTime");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return Math.max(0, (format.parse(until).getTime() - format.parse(store.now()).getTime()) / 1000);
    }

    /** "2024-05-01 10:00:00" gives "10". */
    private static String hourOf(String time) {
        return String.valueOf(Integer.parseInt(time.substring(11, 13)));
    }

    private List<JsonObject> children(String parentId) {
        List<JsonObject> found = store.where("categories", "parentId", parentId);
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Store.decimal(a, "sort").longValue(), Store.decimal(b, "sort").longValue());
            }
        });
        return found;
    }

    private String parentOf(String categoryId) {
        return Store.str(store.byId("categories", categoryId), "parentId");
    }

    private static JsonObject type(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("typeId", Store.str(c, "id"));
        o.addProperty("typeName", Store.str(c, "name"));
        o.addProperty("imgUrl", Store.str(c, "image"));
        return o;
    }

    /** The goods of a category or of any category below it. */
    private List<JsonObject> goodsOfCategory(String typeId) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject g : allGoods()) {
            for (String c = Store.str(g, "categoryId"); !c.isEmpty() && !"0".equals(c); c = parentOf(c)) {
                if (c.equals(typeId)) {
                    found.add(g);
                    break;
                }
            }
        }
        return found;
    }

    private List<JsonObject> allGoods() {
        List<JsonObject> goods = new ArrayList<JsonObject>();
        for (JsonElement e : store.list("goods")) {
            goods.add(e.getAsJsonObject());
        }
        return goods;
    }

    /**
     * The list orders of the category and brand goods lists: "1" price high to low, "2" low to high,
     * "3" sales; anything else ("0") recommended first, then by sales.
     */
    private static void sort(List<JsonObject> goods, final String order) {
        Collections.sort(goods, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                if ("1".equals(order)) {
                    return Store.decimal(b, "price").compareTo(Store.decimal(a, "price"));
                }
                if ("2".equals(order)) {
                    return Store.decimal(a, "price").compareTo(Store.decimal(b, "price"));
                }
                int sales = Long.compare(Store.decimal(b, "sales").longValue(), Store.decimal(a, "sales").longValue());
                if ("3".equals(order)) {
                    return sales;
                }
                int recommended = Boolean.compare(Store.bool(b, "isRecommend"), Store.bool(a, "isRecommend"));
                return recommended != 0 ? recommended : sales;
            }
        });
    }

    private Response goodsPage(List<JsonObject> goods, Request r) {
        JsonArray info = new JsonArray();
        for (JsonObject g : Store.page(goods, r)) {
            info.add(goodsJson(g));
        }
        return Response.ok("获取成功", info);
    }

    /** Goods as the store's Goods entity reads them, under both of its names for each value. */
    private static JsonObject goodsJson(JsonObject g) {
        JsonObject o = new JsonObject();
        o.addProperty("goodsId", Store.str(g, "id"));
        o.addProperty("title", Store.str(g, "name"));
        o.addProperty("goodsName", Store.str(g, "name"));
        o.addProperty("imgUrl", picture(g));
        o.addProperty("goodsImgUrl", picture(g));
        o.addProperty("price", Store.money(g, "price"));
        o.addProperty("goodsPrice", Store.money(g, "price"));
        o.addProperty("oldPrice", Store.money(g, "marketPrice"));
        return o;
    }

    private long shopSales(JsonObject shop) {
        long sales = 0;
        for (JsonObject g : store.where("goods", "shopId", Store.str(shop, "id"))) {
            sales += Store.decimal(g, "sales").longValue();
        }
        return sales;
    }

    private boolean follows(String userId, String shopId) {
        for (JsonObject c : store.where("collectedShops", "userId", userId)) {
            if (shopId.equals(Store.str(c, "shopId"))) {
                return true;
            }
        }
        return false;
    }

    private static String picture(JsonObject g) {
        JsonElement pictures = g.get("pictures");
        return pictures != null && pictures.isJsonArray() && pictures.getAsJsonArray().size() > 0
                ? pictures.getAsJsonArray().get(0).getAsString() : "";
    }

}
