/* Part of the backend stand-in (stubs/server) for the app's servers shop.example and server.example. */
package backend;

import backend.BackendServer.Request;
import backend.BackendServer.Response;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The web pages the app opens on shop.example (e.g. Mobile/Service_Agreement.aspx, the registration
 * agreement). Each entry of "pages" in data.json becomes Mobile/&lt;key&gt;.aspx: a plain HTML page
 * with the entry's title and paragraphs, where {name} stands for settings.name.
 */
class Pages {

    private final Store store;

    private Pages(Store store) {
        this.store = store;
    }

    static void register(BackendServer server, Store store) {
        final Pages pages = new Pages(store);
        for (Map.Entry<String, JsonElement> entry : store.object("pages").entrySet()) {
            final String key = entry.getKey();
            server.route(BackendServer.SHOP, "Mobile/" + key + ".aspx", r -> pages.render(key, r));
        }
    }

    Response render(String key, Request r) {
        JsonObject page = store.object("pages").getAsJsonObject(key);
        String title = fill(Store.str(page, "title"));
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">")
            .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
            .append("<title>").append(escape(title)).append("</title></head>\n<body>\n")
            .append("<h1>").append(escape(title)).append("</h1>\n");
        JsonElement paragraphs = page.get("paragraphs");
        if (paragraphs != null && paragraphs.isJsonArray()) {
            for (JsonElement p : paragraphs.getAsJsonArray()) {
                html.append("<p>").append(escape(fill(p.getAsString()))).append("</p>\n");
            }
        }
        html.append("</body></html>\n");
        return Response.html(200, html.toString());
    }

    /** Replaces {name} with the setting of that name. */
    private String fill(String text) {
        String out = text;
        for (Map.Entry<String, JsonElement> s : store.object("settings").entrySet()) {
            if (s.getValue().isJsonPrimitive()) {
                out = out.replace("{" + s.getKey() + "}", s.getValue().getAsString());
            }
        }
        return out;
    }

    /** Text made safe for HTML; the other areas' pages use it too. */
    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
