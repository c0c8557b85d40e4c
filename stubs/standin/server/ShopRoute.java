package standin.server;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the mall's pages on shop.example (the shop screen's two tabs): the software shop ("/?sn=")
 * lists the software the server offers (the files of stubs/server-data/software) for the device; the parts
 * shop ("/cicp?sn=") lists no parts, as the server keeps none. A device serial number is required. Other
 * hosts get the server's usual "no route".
 */
public class ShopRoute implements AppServer.Route {
    @Override
    public AppServer.Response handle(AppServer.Request request) throws Exception {
        boolean parts = request.path.equals("/cicp");
        if (!request.host.startsWith("shop") || !parts && !request.path.equals("/")) {
            return AppServer.Response.json(404, new JSONObject().put("code", 404).put("msg", "no route for " + request.path));
        }
        String sn = request.params().getOrDefault("sn", "");
        StringBuilder page = new StringBuilder("<html><body>");
        if (sn.isEmpty()) {
            page.append("<p>No device serial number.</p>");
        } else if (parts) {
            page.append("<h3>Parts shop: ").append(sn).append("</h3><p>No parts on offer.</p>");
        } else {
            page.append("<h3>Software shop: ").append(sn).append("</h3><ul>");
            for (AppServer.SoftFile soft : AppServer.SoftFile.list()) {
                page.append("<li>").append(soft.packageId).append(' ').append(soft.versionNo).append("</li>");
            }
            page.append("</ul>");
        }
        return new AppServer.Response(200, "text/html; charset=utf-8",
                page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }
}
