package standin.server;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/** The diagnosis emulations (recorded diagnoses to replay for study) on the stand-in for the app's servers: the recordings it
 * keeps are the files emulations/PACKAGE/model/year.x431 under stubs/server-data. /emulate/getEmulateCarList lists the models
 * and years of a softPackageId with each recording's address, and /emulate/recording/ serves a recording; an unknown package
 * has none, an unknown recording is not found. */
public class EmulateRoute implements AppServer.Route {
    public static final String LIST = "/emulate/getEmulateCarList", RECORDING = "/emulate/recording/";

    static File root() {
        return new File(System.getProperty("standin.server.seed", "stubs/server-data"), "emulations");
    }

    @Override
    public AppServer.Response handle(AppServer.Request request) throws Exception {
        if (request.path.startsWith(RECORDING)) {
            File recording = new File(root(), request.path.substring(RECORDING.length()));
            if (!recording.isFile() || request.path.contains("..")) {
                return new AppServer.Response(404, "text/plain", new byte[0]);
            }
            return new AppServer.Response(200, "text/plain; charset=utf-8", Files.readAllBytes(recording.toPath()));
        }
        String softPackageId = request.params().getOrDefault("softPackageId", "");
        File[] models = softPackageId.isEmpty() ? null : new File(root(), softPackageId).listFiles(File::isDirectory);
        JSONArray data = new JSONArray();
        for (int i = 0; models != null && i < models.length; i++) {
            JSONArray years = new JSONArray();
            String[] files = models[i].list();
            Arrays.sort(files);
            for (String file : files) {
                years.put(new JSONObject().put("car_year", file.replace(".x431", "")).put("url", "http://" + request.host
                        + RECORDING + softPackageId + "/" + models[i].getName() + "/" + file));
            }
            data.put(new JSONObject().put("car_model", models[i].getName()).put("list", years));
        }
        return AppServer.Response.json(200, new JSONObject().put("code", 0).put("msg", "").put("data", data));
    }
}
