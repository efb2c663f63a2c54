/* Part of the backend stand-in (stubs/server) for the app's servers shop.example and server.example. */
package backend;

import backend.BackendServer.Request;
import backend.BackendServer.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Delivery addresses on shop.example (App/Address/...): list, add, change, set default, delete.
 *
 * The store keeps province, city, district and detail apart (as data.json has them). The app gets
 * the district joined to the city ("杭州市西湖区"), as its screens show province and city only,
 * and the detail URL-encoded (UTF-8), which it decodes; it sends the detail URL-encoded too. Each
 * user with addresses has exactly one default.
 */
class AddressEndpoints {

    private final Store store;

    private AddressEndpoints(Store store) {
        this.store = store;
    }

    static void register(BackendServer server, Store store) {
        AddressEndpoints e = new AddressEndpoints(store);
        server.route(BackendServer.SHOP, "App/Address/AddressList.aspx", e::list);
        server.route(BackendServer.SHOP, "App/Address/AddAddress.aspx", e::add);
        server.route(BackendServer.SHOP, "App/Address/changeAddress.aspx", e::change);
        server.route(BackendServer.SHOP, "App/Address/defaultAddress.aspx", e::makeDefault);
        server.route(BackendServer.SHOP, "App/Address/deleteAddress.aspx", e::delete);
    }

    /** userId, isDefault ("1": the default address only): the default first, then the others as added. */
    Response list(Request r) {
        if (store.userById(r.get("userId")) == null) {
            return Response.fail("请先登录");
        }
        JsonArray list = new JsonArray();
        for (JsonObject address : store.where("addresses", "userId", r.get("userId"))) {
            if (Store.bool(address, "isDefault")) {
                list.add(json(address));
            }
        }
        if (!"1".equals(r.get("isDefault"))) {
            for (JsonObject address : store.where("addresses", "userId", r.get("userId"))) {
                if (!Store.bool(address, "isDefault")) {
                    list.add(json(address));
                }
            }
        }
        return Response.ok("获取成功", list);
    }

    /** userId, name, phone, province, city, district, detailAddress, zipCode, isDefault ("1"). */
    Response add(Request r) {
        if (store.userById(r.get("userId")) == null) {
            return Response.fail("请先登录");
        }
        String bad = check(r);
        if (bad != null) {
            return Response.fail(bad);
        }
        JsonObject address = new JsonObject();
        address.addProperty("userId", r.get("userId"));
        fill(address, r);
        address.addProperty("isDefault", false);
        store.insert("addresses", address);
        if ("1".equals(r.get("isDefault")) || defaultOf(r.get("userId")) == null) {
            makeDefault(address);
        }
        return Response.ok("添加成功", json(address));
    }

    /** id, userId and the fields of add; isDefault "1" makes it the default. */
    Response change(Request r) {
        JsonObject address = owned(r);
        if (address == null) {
            return Response.fail("地址不存在");
        }
        String bad = check(r);
        if (bad != null) {
            return Response.fail(bad);
        }
        fill(address, r);
        if ("1".equals(r.get("isDefault"))) {
            makeDefault(address);
        }
        return Response.ok("修改成功", json(address));
    }

    /** userId, id. */
    Response makeDefault(Request r) {
        JsonObject address = owned(r);
        if (address == null) {
            return Response.fail("地址不存在");
        }
        makeDefault(address);
        return Response.ok("设置成功", json(address));
    }

    /** userId, id; when the default goes, the user's first other address becomes the default. */
    Response delete(Request r) {
        JsonObject address = owned(r);
        if (address == null) {
            return Response.fail("地址不存在");
        }
        store.list("addresses").remove(address);
        if (Store.bool(address, "isDefault")) {
            List<JsonObject> left = store.where("addresses", "userId", r.get("userId"));
            if (!left.isEmpty()) {
                makeDefault(left.get(0));
            }
        }
        return Response.ok("删除成功", new JsonArray());
    }

    private JsonObject owned(Request r) {
        JsonObject address = store.byId("addresses", r.get("id"));
        return address != null && r.get("userId").equals(Store.str(address, "userId")) ? address : null;
    }

    private JsonObject defaultOf(String userId) {
        for (JsonObject address : store.where("addresses", "userId", userId)) {
            if (Store.bool(address, "isDefault")) {
                return address;
            }
        }
        return null;
    }

    private void makeDefault(JsonObject address) {
        for (JsonObject other : store.where("addresses", "userId", Store.str(address, "userId"))) {
            other.addProperty("isDefault", other == address);
        }
    }

    /** The message for a form that cannot be saved, or null. */
    private static String check(Request r) {
        if (!r.has("name")) {
            return "请输入收货人姓名";
        }
        if (!UserEndpoints.isMobile(r.get("phone"))) {
            return "请输入正确的手机号码！";
        }
        if (!r.has("province") || !r.has("city")) {
            return "请选择所在地区";
        }
        if (UserEndpoints.urlDecode(r.get("detailAddress")).trim().isEmpty()) {
            return "请输入详细地址";
        }
        if (r.has("zipCode") && !r.get("zipCode").matches("\\d{6}")) {
            return "邮政编码为6位数字";
        }
        return null;
    }

    private static void fill(JsonObject address, Request r) {
        address.addProperty("name", r.get("name"));
        address.addProperty("mobile", r.get("phone"));
        address.addProperty("province", r.get("province"));
        address.addProperty("city", r.get("city"));
        address.addProperty("district", r.get("district"));
        address.addProperty("detail", UserEndpoints.urlDecode(r.get("detailAddress")).trim());
        address.addProperty("zipCode", r.get("zipCode"));
    }

    /** An address as the app's Addresses reads it. */
    private static JsonObject json(JsonObject address) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(address, "id"));
        o.addProperty("name", Store.str(address, "name"));
        o.addProperty("phone", Store.str(address, "mobile"));
        o.addProperty("province", Store.str(address, "province"));
        o.addProperty("city", Store.str(address, "city") + Store.str(address, "district"));
        o.addProperty("detailAddress", UserEndpoints.urlEncode(Store.str(address, "detail")));
        o.addProperty("zipCode", Store.str(address, "zipCode"));
        o.addProperty("isDefault", Store.bool(address, "isDefault") ? "1" : "0");
        return o;
    }
}
