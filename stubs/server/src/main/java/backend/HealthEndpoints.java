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

/**
 * The health area on shop.example: news, video sections and their pages, points tasks, the
 * step ranking, medication reminders, sign-up records, and complaints on orders.
 *
 * The App/Health endpoints answer {"code":200|4xx,"message":...,"data":...} and check the
 * "requestCheck" the app sends: the lower-case MD5 of a value (the user id, or the endpoint's
 * name or video type) followed by health.requestSalt. News and complaints answer
 * {"result","message","info"} like the shop's endpoints.
 */
class HealthEndpoints {

    private static final int SECTION_PREVIEW = 3;

    private final Store store;

    private HealthEndpoints(Store store) {
        this.store = store;
    }

    static void register(BackendServer server, Store store) {
        HealthEndpoints e = new HealthEndpoints(store);
        server.route(BackendServer.SHOP, "App/Health/NewsList.aspx", e::news);
        server.route(BackendServer.SHOP, "App/Health/VideoMain.aspx", e::videoMain);
        server.route(BackendServer.SHOP, "App/Health/VideoList.aspx", e::videoList);
        server.route(BackendServer.SHOP, "Mobile/HealthVideo.aspx", e::videoPage);
        server.route(BackendServer.SHOP, "App/Health/ScoreTaskList.aspx", e::tasks);
        server.route(BackendServer.SHOP, "App/Health/TaskScoreReceive.aspx", e::receiveTask);
        server.route(BackendServer.SHOP, "App/Health/OpenFunction.aspx", e::openFunction);
        server.route(BackendServer.SHOP, "App/Health/StepNumCharts.aspx", e::stepRank);
        server.route(BackendServer.SHOP, "App/Health/ReliefRecord.aspx", e::reliefRecords);
        server.route(BackendServer.SHOP, "App/Health/SignUpRecord.aspx", e::signUpRecords);
        server.route(BackendServer.SHOP, "App/Order/ProposeOrderList.aspx", e::complaintOrders);
        server.route(BackendServer.SHOP, "App/Order/ProposeOrder.aspx", e::complain);
    }

    // ---- news and videos --------------------------------------------------------------------------

    /** page: ten news a page, newest first; past the last page info is null, which ends paging. */
    Response news(Request r) {
        List<JsonObject> all = sorted(store.list("news"), "date");
        Collections.reverse(all);
        JsonArray info = new JsonArray();
        for (JsonObject n : Store.page(all, r)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(n, "id"));
            o.addProperty("title", Store.str(n, "title"));
            o.addProperty("img", r.baseUrl() + Store.str(n, "img"));
            o.addProperty("date", Store.str(n, "date"));
            info.add(o);
        }
        return Response.ok("获取成功", info.size() == 0 && !all.isEmpty() ? JsonNull.INSTANCE : info);
    }

    /** The video sections with their first videos; requestCheck of "VideoMain". */
    Response videoMain(Request r) {
        if (!checked(r, "VideoMain")) {
            return code(400, "校验失败", null);
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : store.list("videoSections")) {
            JsonObject section = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("type", Store.str(section, "type"));
            o.addProperty("title", Store.str(section, "title"));
            o.add("list", videos(section, SECTION_PREVIEW, r));
            data.add(o);
        }
        return code(200, "获取成功", data);
    }

    /** videoType: all videos of one section; requestCheck of the type. */
    Response videoList(Request r) {
        String type = r.get("videoType");
        if (!checked(r, type)) {
            return code(400, "校验失败", null);
        }
        for (JsonElement e : store.list("videoSections")) {
            if (type.equals(Store.str(e.getAsJsonObject(), "type"))) {
                return code(200, "获取成功", videos(e.getAsJsonObject(), Integer.MAX_VALUE, r));
            }
        }
        return code(404, "栏目不存在", null);
    }

    /** id: the page a video opens in the in-app browser. */
    Response videoPage(Request r) {
        for (JsonElement e : store.list("videoSections")) {
            for (JsonElement v : e.getAsJsonObject().getAsJsonArray("videos")) {
                JsonObject video = v.getAsJsonObject();
                if (r.get("id").equals(Store.str(video, "id"))) {
                    String title = Pages.escape(Store.str(video, "title"));
                    return Response.html(200, "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title
                            + "</title></head>\n<body>\n<h1>" + title + "</h1>\n<video controls width=\"100%\" poster=\""
                            + r.baseUrl() + Pages.escape(Store.str(video, "img")) + "\" src=\"" + r.baseUrl()
                            + Pages.escape(Store.str(video, "src")) + "\"></video>\n</body></html>\n");
                }
            }
        }
        return Response.html(404, "<!DOCTYPE html>\n<html><body><p>视频不存在</p></body></html>\n");
    }

    // ---- points tasks, steps, records -------------------------------------------------------------

    /** userId: the points tasks with this user's state ("0" to do, "1" done, "2" points received). */
    Response tasks(Request r) {
        JsonObject user = user(r);
        if (user == null) {
            return denied(r);
        }
        return code(200, "获取成功", taskList(Store.str(user, "id")));
    }

    /** userId, taskId: a done task's points go to the user's points. */
    Response receiveTask(Request r) {
        JsonObject user = user(r);
        if (user == null) {
            return denied(r);
        }
        String userId = Store.str(user, "id");
        JsonObject task = store.byId("scoreTasks", r.get("taskId"));
        if (task == null || !"0".equals(Store.str(task, "type"))) {
            return code(404, "任务不存在", null);
        }
        JsonObject progress = progress(userId, Store.str(task, "id"));
        String state = progress == null ? "0" : Store.str(progress, "state");
        if ("0".equals(state)) {
            return code(400, "任务还未完成", null);
        }
        if ("2".equals(state)) {
            return code(400, "积分已领取", null);
        }
        long score = Store.decimal(task, "score").longValue();
        user.addProperty("scores", Store.decimal(user, "scores").longValue() + score);
        JsonObject record = new JsonObject();
        record.addProperty("userId", userId);
        record.addProperty("score", score);
        record.addProperty("time", store.now());
        record.addProperty("remark", "积分任务：" + Store.str(task, "content"));
        store.insert("scoreRecords", record);
        progress.addProperty("state", "2");
        return code(200, "领取成功，获得" + score + "积分", null);
    }

    /** userId, funcType: the user turned a function on, which completes the tasks asking for it. */
    Response openFunction(Request r) {
        JsonObject user = user(r);
        if (user == null) {
            return denied(r);
        }
        String userId = Store.str(user, "id");
        String funcType = r.get("funcType");
        for (JsonObject task : store.where("scoreTasks", "funcType", funcType)) {
            if (funcType.isEmpty() || !"0".equals(Store.str(task, "type"))) {
                continue;
            }
            JsonObject progress = progress(userId, Store.str(task, "id"));
            if (progress == null) {
                progress = new JsonObject();
                progress.addProperty("userId", userId);
                progress.addProperty("taskId", Store.str(task, "id"));
                progress.addProperty("state", "1");
                store.list("userTasks").add(progress);
            }
        }
        return code(200, "已开启", taskList(userId));
    }

    /** The step ranking of the latest day recorded: name and steps, most steps first. */
    Response stepRank(Request r) {
        JsonObject user = user(r);
        if (user == null) {
            return denied(r);
        }
        String day = "";
        for (JsonElement e : store.list("steps")) {
            String d = Store.str(e.getAsJsonObject(), "date");
            day = d.compareTo(day) > 0 ? d : day;
        }
        List<JsonObject> ofDay = store.where("steps", "date", day);
        Collections.sort(ofDay, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Store.decimal(b, "stepNum").longValue(), Store.decimal(a, "stepNum").longValue());
            }
        });
        JsonArray data = new JsonArray();
        for (JsonObject s : ofDay) {
            JsonObject who = store.userById(Store.str(s, "userId"));
            JsonObject o = new JsonObject();
            o.addProperty("name", who == null ? "" : Store.str(who, "name").isEmpty()
                    ? UserEndpoints.masked(Store.str(who, "mobile")) : Store.str(who, "name"));
            o.addProperty("stepNum", Store.str(s, "stepNum"));
            data.add(o);
        }
        return code(200, "获取成功", data);
    }

    /** userId: the user's medication reminders, latest first. */
    Response reliefRecords(Request r) {
        JsonObject user = user(r);
        if (user == null) {
            return denied(r);
        }
        List<JsonObject> mine = sorted(store.where("reliefRecords", "userId", Store.str(user, "id")), "time");
        Collections.reverse(mine);
        return code(200, "获取成功", copy(mine, "id", "title", "content", "time"));
    }

    /** userId, type (the sign-up kind): the user's sign-ups of that kind, latest first. */
    Response signUpRecords(Request r) {
        JsonObject user = user(r);
        if (user == null) {
            return denied(r);
        }
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject s : store.where("signUpRecords", "userId", Store.str(user, "id"))) {
            if (r.get("type").equals(Store.str(s, "type"))) {
                mine.add(s);
            }
        }
        mine = sorted(mine, "time");
        Collections.reverse(mine);
        return code(200, "获取成功", copy(mine, "id", "name", "time", "state"));
    }

    // ---- complaints -------------------------------------------------------------------------------

    /** userId: the user's paid orders, each with its complaint and the answer if there is one. */
    Response complaintOrders(Request r) {
        JsonObject user = store.userById(r.get("userId"));
        if (user == null) {
            return Response.fail("请先登录");
        }
        JsonArray info = new JsonArray();
        for (JsonObject order : sorted(store.where("orders", "userId", Store.str(user, "id")), "createTime")) {
            String status = Store.str(order, "status");
            if ("0".equals(status) || "5".equals(status)) {
                continue;
            }
            JsonObject complaint = complaint(Store.str(order, "id"));
            JsonObject shop = store.byId("shops", Store.str(order, "shopId"));
            JsonObject o = new JsonObject();
            o.addProperty("orderId", Store.str(order, "id"));
            o.addProperty("orderNum", Store.str(order, "orderNo"));
            o.addProperty("shopName", Store.str(shop, "name"));
            o.addProperty("proposeState", complaint == null ? "0" : "1");
            o.addProperty("propose", complaint == null ? "" : UserEndpoints.urlEncode(Store.str(complaint, "propose")));
            o.addProperty("proposeAnswer", complaint == null ? "" : UserEndpoints.urlEncode(Store.str(complaint, "answer")));
            JsonArray goodsList = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject goods = store.byId("goods", Store.str(item, "goodsId"));
                JsonObject g = new JsonObject();
                g.addProperty("goodsId", Store.str(item, "goodsId"));
                g.addProperty("goodsName", Store.str(goods, "name"));
                g.addProperty("goodsType", specName(goods, Store.str(item, "specId")));
                g.addProperty("goodsCount", Store.str(item, "count"));
                JsonArray pictures = goods == null ? null : goods.getAsJsonArray("pictures");
                g.addProperty("imgUrl", pictures == null || pictures.size() == 0 ? "" : pictures.get(0).getAsString());
                goodsList.add(g);
            }
            o.add("goodsList", goodsList);
            info.add(o);
        }
        return Response.ok("获取成功", info);
    }

    /** userId, orderId, propose (URL-encoded UTF-8 text): one complaint per paid order of the user. */
    Response complain(Request r) {
        JsonObject user = store.userById(r.get("userId"));
        if (user == null) {
            return Response.fail("请先登录");
        }
        JsonObject order = store.byId("orders", r.get("orderId"));
        if (order == null || !Store.str(user, "id").equals(Store.str(order, "userId"))) {
            return Response.fail("订单不存在");
        }
        String text = UserEndpoints.urlDecode(r.get("propose")).trim();
        if (text.isEmpty()) {
            return Response.fail("请填写原因");
        }
        if (complaint(Store.str(order, "id")) != null) {
            return Response.fail("该订单已投诉，请等待答复");
        }
        JsonObject complaint = new JsonObject();
        complaint.addProperty("orderId", Store.str(order, "id"));
        complaint.addProperty("userId", Store.str(user, "id"));
        complaint.addProperty("propose", text);
        complaint.addProperty("answer", "");
        complaint.addProperty("time", store.now());
        store.insert("proposes", complaint);
        return Response.ok("提交成功，我们会尽快答复", new JsonArray());
    }

    // ---- helpers ----------------------------------------------------------------------------------

    private JsonArray taskList(String userId) {
        JsonArray data = new JsonArray();
        for (JsonElement e : store.list("scoreTasks")) {
            JsonObject task = e.getAsJsonObject();
            JsonObject progress = progress(userId, Store.str(task, "id"));
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(task, "id"));
            o.addProperty("content", Store.str(task, "content"));
            o.addProperty("type", Store.str(task, "type"));
            o.addProperty("state", progress == null ? "0" : Store.str(progress, "state"));
            o.addProperty("score", Store.str(task, "score"));
            data.add(o);
        }
        return data;
    }

    private JsonObject progress(String userId, String taskId) {
        for (JsonObject p : store.where("userTasks", "userId", userId)) {
            if (taskId.equals(Store.str(p, "taskId"))) {
                return p;
            }
        }
        return null;
    }

    private JsonObject complaint(String orderId) {
        List<JsonObject> found = store.where("proposes", "orderId", orderId);
        return found.isEmpty() ? null : found.get(0);
    }

    private JsonArray videos(JsonObject section, int max, Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement v : section.getAsJsonArray("videos")) {
            if (list.size() >= max) {
                break;
            }
            JsonObject video = v.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("title", Store.str(video, "title"));
            o.addProperty("img", r.baseUrl() + Store.str(video, "img"));
            o.addProperty("linkUrl", r.baseUrl() + "Mobile/HealthVideo.aspx?id=" + Store.str(video, "id"));
            list.add(o);
        }
        return list;
    }

    /** The user named by userId when the request check of that id is right. */
    private JsonObject user(Request r) {
        return checked(r, r.get("userId")) ? store.userById(r.get("userId")) : null;
    }

    private Response denied(Request r) {
        return checked(r, r.get("userId")) ? code(401, "请先登录", null) : code(400, "校验失败", null);
    }

    /** requestCheck is the lower-case MD5 of value followed by the salt. */
    private boolean checked(Request r, String value) {
        return Store.md5(value + Store.str(store.object("health"), "requestSalt")).equals(r.get("requestCheck"));
    }

    private static Response code(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return Response.json(o);
    }

    private static String specName(JsonObject goods, String specId) {
        if (goods != null && goods.getAsJsonArray("specs") != null) {
            for (JsonElement s : goods.getAsJsonArray("specs")) {
                if (specId.equals(Store.str(s.getAsJsonObject(), "id"))) {
                    return Store.str(s.getAsJsonObject(), "name");
                }
            }
        }
        return "";
    }

    private static JsonArray copy(List<JsonObject> items, String... fields) {
        JsonArray out = new JsonArray();
        for (JsonObject item : items) {
            JsonObject o = new JsonObject();
            for (String f : fields) {
                o.addProperty(f, Store.str(item, f));
            }
            out.add(o);
        }
        return out;
    }

    private static List<JsonObject> sorted(Iterable<? extends JsonElement> items, final String field) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : items) {
            list.add(e.getAsJsonObject());
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Store.str(a, field).compareTo(Store.str(b, field));
            }
        });
        return list;
    }
}
