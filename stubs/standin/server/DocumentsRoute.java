package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the file server's help documents (the PDFs in stubs/server-data/documents):
 * /ssoGetEncryptedTicket.html hands out a ticket made from the token sent, kept while the server runs;
 * /api/v2/search/search.html lists, for a ticket it handed out, the documents whose name holds the keywords
 * (at most pageSize), each with its id, the name without ".pdf"; /outLink/ID/download.pdf sends that document.
 */
public class DocumentsRoute implements AppServer.Route {
    public static final String[] PATHS = {"/ssoGetEncryptedTicket.html", "/api/v2/search/search.html", "/outLink/"};
    public static final Set<String> TICKETS = Collections.synchronizedSet(new HashSet<String>());

    public static File documentsDir() {
        return new File(System.getProperty("standin.server.documents", "stubs/server-data/documents"));
    }

    @Override
    public AppServer.Response handle(AppServer.Request request) throws Exception {
        Map<String, String> params = request.params();
        if (request.path.startsWith("/ssoGetEncryptedTicket")) {
            String ticket = AppServer.sha256((params.get("token") + ":" + System.nanoTime()).getBytes(StandardCharsets.UTF_8));
            TICKETS.add(ticket);
            return new AppServer.Response(200, "text/plain; charset=utf-8", ticket.getBytes(StandardCharsets.UTF_8));
        }
        if (request.path.startsWith("/outLink/")) {
            String id = request.path.substring("/outLink/".length()).replaceFirst("/.*", "");
            File file = new File(documentsDir(), new File(id).getName() + ".pdf");
            return file.isFile() ? new AppServer.Response(200, "application/pdf", Files.readAllBytes(file.toPath()))
                    : AppServer.Response.json(404, new JSONObject().put("code", 404).put("msg", "no document " + id));
        }
        if (!TICKETS.contains(params.get("ticket"))) {
            return AppServer.Response.json(403, new JSONObject().put("code", 403).put("msg", "ticket not valid"));
        }
        String keywords = String.valueOf(params.get("keywords")).toLowerCase();
        int pageSize = params.containsKey("pageSize") ? Integer.parseInt(params.get("pageSize")) : 10;
        String[] names = documentsDir().list();
        if (names == null) {
            names = new String[0];
        }
        Arrays.sort(names);
        JSONArray results = new JSONArray();
        for (String name : names) {
            if (name.toLowerCase().contains(keywords) && results.length() < pageSize) {
                results.put(new JSONObject().put("id", name.replaceFirst("\\.pdf$", "")).put("filename", name));
            }
        }
        return AppServer.Response.json(200, new JSONObject().put("code", 0).put("results", results));
    }
}
