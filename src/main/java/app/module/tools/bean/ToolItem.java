package app.module.tools.bean;

/**
 * One tool of the tools page: its icon and title resources and the app (package and activity
 * class) that it starts; an empty class name starts the package's launcher activity.
 */
public class ToolItem {
    public int imageResid;
    public int titleResid;
    public String pkgeName;
    public String clsName;

    public int getImageResid() { return imageResid; }
    public void setImageResid(int imageResid) { this.imageResid = imageResid; }
    public int getTitleResid() { return titleResid; }
    public void setTitleResid(int titleResid) { this.titleResid = titleResid; }
    public String getPkgeName() { return pkgeName; }
    public void setPkgeName(String pkgeName) { this.pkgeName = pkgeName; }
    public String getClsName() { return clsName; }
    public void setClsName(String clsName) { this.clsName = clsName; }
}
