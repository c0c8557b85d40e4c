package app.api;

import java.util.List;

import lib.base.diag.module.menu.bean.VirtualSoftBean;

/**
 * A tile of a menu. Home-screen tiles hold a title and an icon resource. Function tiles that the
 * server sends (reset and special functions) hold the function's name, remark and id, the
 * picture to show (its URL, or the name of a built-in drawable as fallback), and the virtual
 * software packages that perform it. Function tiles travel between screens as Gson JSON.
 */
public class HomeMenuItem {
    private int titleResId;
    private int iconResId;

    private String functionName;
    private String picUrl;
    private String picTitle;
    private String linkUrl;
    private int type;
    private String picName;
    private List<VirtualSoftBean> virtualDiagSofts;
    private String functionRemark;
    private String funId;

    public HomeMenuItem(int titleResId, int iconResId) {
        this.titleResId = titleResId;
        this.iconResId = iconResId;
    }

    public HomeMenuItem(String functionName, String picUrl, String picTitle, String linkUrl, int type, String picName,
                        List<VirtualSoftBean> virtualDiagSofts, String functionRemark) {
        this.functionName = functionName;
        this.picUrl = picUrl;
        this.picTitle = picTitle;
        this.linkUrl = linkUrl;
        this.type = type;
        this.picName = picName;
        this.virtualDiagSofts = virtualDiagSofts;
        this.functionRemark = functionRemark;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getName() {
        return functionName;
    }

    public String getFunctionRemark() {
        return functionRemark;
    }

    public String getRemark() {
        return functionRemark;
    }

    public List<VirtualSoftBean> getVirtualDiagSofts() {
        return virtualDiagSofts;
    }

    public List<VirtualSoftBean> getVirtualSofts() {
        return virtualDiagSofts;
    }

    public String getImageUrl() {
        return picUrl;
    }

    /** Name of the built-in drawable shown when the picture cannot be loaded. */
    public String getIconCode() {
        return picName;
    }

    public String getTitle() {
        return picTitle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    /** The kind of tile, as text. */
    public String getTypeId() {
        return String.valueOf(type);
    }

    /** The function id the server gave, as text. */
    public String getFunctionId() {
        return funId;
    }

    public String getId() {
        return funId;
    }

    /** The function id as a number; 0 when there is none or it is not a number. */
    public int getFunId() {
        try {
            return funId == null ? 0 : Integer.parseInt(funId.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setFunId(String funId) {
        this.funId = funId;
    }

    @Override
    public String toString() {
        return "HomeMenuItem{functionName='" + functionName + "', funId='" + funId + "', type=" + type + "}";
    }
}
