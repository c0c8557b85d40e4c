package core.kit.pro.activity.help;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the function notes of the help module and hands each list to the handler (what 0 with
 * HelpConstants.KEY_FUNCTION_LIST for the function category, what 2 with KEY_MODULE_LIST for the
 * module category). A note is an HTML file of the app's assets under
 * function_notes/&lt;category&gt;/&lt;language&gt;/ (English where the language has no folder);
 * the file's name without ".html" is the tool it describes, and the notes of the tools in the
 * missing-tools list are left out. Each item is a Bundle holding the note's folder
 * (HelpConstants.KEY_FILE), file name (KEY_FILE_NAME) and "title" (the page's &lt;title&gt;), the
 * extras HelpShowFileActivity reads.
 */
public class NotesService {

    public static final String NOTES_DIR = "function_notes";
    public static final String KEY_TITLE = "title";
    private static final String FALLBACK_LANGUAGE = "en";

    private final AssetManager assets;
    private final String language;
    private String category;
    private List<String> installedApps;
    private Handler handler;

    /** installedApps holds the keys of the tools whose companion app is missing. */
    public NotesService(AssetManager assets, String category, String language, List<String> installedApps) {
        this.assets = assets;
        this.category = category;
        this.language = language;
        this.installedApps = installedApps;
    }

    /** Sets the handler and hands it the list of the current category. */
    public void setHandler(Handler handler) {
        this.handler = handler;
        publish();
    }

    public void setInstalledApps(List<String> installedApps) {
        this.installedApps = installedApps;
    }

    /** Switches the category and hands its list to the handler. */
    public void setCategory(String category) {
        this.category = category;
        publish();
    }

    /** The notes of the current category and language, less the ones of missing tools. */
    public ArrayList<Bundle> loadNotes() {
        ArrayList<Bundle> notes = new ArrayList<Bundle>();
        String dir = NOTES_DIR + "/" + category + "/" + language;
        String[] files = list(dir);
        if (files.length == 0) {
            dir = NOTES_DIR + "/" + category + "/" + FALLBACK_LANGUAGE;
            files = list(dir);
        }
        for (String file : files) {
            if (!file.endsWith(".html")) {
                continue;
            }
            String tool = file.substring(0, file.length() - ".html".length());
            if (installedApps != null && installedApps.contains(tool)) {
                continue;
            }
            Bundle note = new Bundle();
            note.putString(HelpConstants.KEY_FILE, dir);
            note.putString(HelpConstants.KEY_FILE_NAME, file);
            note.putString(KEY_TITLE, readTitle(dir + "/" + file, tool));
            notes.add(note);
        }
        return notes;
    }

    private void publish() {
        if (handler == null) {
            return;
        }
        boolean module = HelpConstants.CATEGORY_MODULE.equals(category);
        Message msg = handler.obtainMessage(module ? 2 : 0);
        Bundle data = new Bundle();
        data.putParcelableArrayList(module ? HelpConstants.KEY_MODULE_LIST : HelpConstants.KEY_FUNCTION_LIST, loadNotes());
        msg.setData(data);
        handler.sendMessage(msg);
    }

    private String[] list(String dir) {
        try {
            String[] files = assets.list(dir);
            return files != null ? files : new String[0];
        } catch (IOException e) {
            return new String[0];
        }
    }

    /** The text between &lt;title&gt; and &lt;/title&gt;, else the fallback. */
    private String readTitle(String path, String fallback) {
        String page = NoteReader.readAsset(assets, path);
        int start = page.indexOf("<title>");
        int end = page.indexOf("</title>");
        if (start < 0 || end < start) {
            return fallback;
        }
        String title = page.substring(start + "<title>".length(), end).trim();
        return TextUtils.isEmpty(title) ? fallback : title;
    }
}
