package core.kit.pro.activity.help;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.util2.NetworkUtils;

/**
 * Reads the text of the function notes from the app's assets: read(category) gives the lead text
 * of a category (function_notes/&lt;category&gt;/note.txt), which the notes list shows above its
 * items; "" where there is none.
 */
public class NoteReader {

    public static String read(String category) {
        Context context = NetworkUtils.appContext();
        if (context == null) {
            return "";
        }
        return readAsset(context.getAssets(), NotesService.NOTES_DIR + "/" + category + "/note.txt").trim();
    }

    /** The asset at path as UTF-8 text, "" where it can't be read. */
    public static String readAsset(AssetManager assets, String path) {
        InputStream in = null;
        try {
            in = assets.open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
