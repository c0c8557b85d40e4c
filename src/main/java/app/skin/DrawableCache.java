package app.skin;

import android.graphics.drawable.Drawable;

import com.diag.skin.SkinManager;

import java.io.File;

/**
 * Drawables from the loaded skin, by the app's own resource id; null when no skin is loaded or
 * the skin has no drawable of that name.
 */
public class DrawableCache {
    public static DrawableCache instance;

    public static synchronized DrawableCache getInstance() {
        if (instance == null) {
            instance = new DrawableCache();
        }
        return instance;
    }

    public boolean isEnabled() {
        return SkinManager.getInstance().skinResources != null;
    }

    public Drawable getDrawable(int resId) {
        SkinManager skin = SkinManager.getInstance();
        if (skin.skinResources == null || skin.context == null || resId == 0) {
            return null;
        }
        try {
            String name = skin.context.getResources().getResourceEntryName(resId);
            int skinId = skin.skinResources.getIdentifier(name, "drawable", skin.skinPackage);
            return skinId == 0 ? null : skin.skinResources.getDrawable(skinId, null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The skin's copy of a file when the skin folder holds one of the same name, else the path.
     */
    public String getCachedPath(String filePath) {
        SkinManager skin = SkinManager.getInstance();
        if (skin.skinPath != null && filePath != null) {
            File copy = new File(new File(skin.skinPath).getParentFile(), new File(filePath).getName());
            if (copy.exists()) {
                return copy.getPath();
            }
        }
        return filePath;
    }
}
