package app.tools.menu.model;

import android.content.pm.ResolveInfo;

/**
 * One entry of the tools grid: a built-in tool (type above 0, with its name and icon) or an
 * installed launcher app (type 0, with the ResolveInfo that starts it).
 */
public class ApkInfo {
    public int type;
    public String name;
    public int iconResId;
    public ResolveInfo resolveInfo;

    public ApkInfo(int type, String name, int iconResId) {
        this.type = type;
        this.name = name;
        this.iconResId = iconResId;
    }

    public ApkInfo(int type, ResolveInfo resolveInfo) {
        this.type = type;
        this.resolveInfo = resolveInfo;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getIconResId() {
        return iconResId;
    }

    public ResolveInfo getResolveInfo() {
        return resolveInfo;
    }
}
