package standin.server;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Stand-in server data (part of the stand-in for the app's servers): the JSON files that the routes answer
 * from, in stubs/server-data (another folder with -Dstandin.server.seed). */
public class ServerData {
    public static JSONObject read(String name) {
        try {
            File file = new File(System.getProperty("standin.server.seed", "stubs/server-data"), name);
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (java.io.IOException | org.json.JSONException e) {
            throw new IllegalStateException("stand-in server data " + name + " unreadable", e);
        }
    }
}
