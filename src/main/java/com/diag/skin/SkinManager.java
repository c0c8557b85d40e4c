/*
 * Keeps one lazily made instance that needs init before loadSkin; loadSkin builds a separate
 * Resources over the skin APK, records its path and package name, and reports the outcome to the
 * listener.
 */
package com.diag.skin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.File;

/**
 * Loads a skin: an APK file whose resources replace the app's own look.
 */
public class SkinManager {
    public interface SkinLoadListener {
        void onSkinLoaded(boolean success);
    }

    public static SkinManager instance;
    public Context context;
    public boolean useDefault;
    public String skinPath;
    public String skinPackage;
    public Resources skinResources;

    public static synchronized SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    public void init(Context context, boolean useDefault) {
        this.context = context.getApplicationContext();
        this.useDefault = useDefault;
    }

    /**
     * Reads the skin APK at the path; a missing or unreadable file leaves the app's own resources
     * in use.
     */
    public void loadSkin(String path, SkinLoadListener listener) {
        boolean ok = false;
        try {
            // With no context, no path or no file at that path, nothing is loaded and the listener
            // hears false.
            if (context != null && path != null && new File(path).exists()) {
                PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
                // A fresh AssetManager pointed at the skin APK, so skinResources reads from that
                // file.
                AssetManager assets = AssetManager.class.newInstance();
                AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, path);
                Resources base = context.getResources();
                skinResources = new Resources(assets, base.getDisplayMetrics(), base.getConfiguration());
                // getPackageArchiveInfo may return null; then the package name stays null while
                // the resources still load.
                skinPackage = info != null ? info.packageName : null;
                skinPath = path;
                ok = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after success and after a caught exception alike, with ok still false on
        // failure.
        if (listener != null) {
            listener.onSkinLoaded(ok);
        }
    }
}
