package shared.modules.app.model.hot.bean;

import java.io.Serializable;
import java.util.List;

import lib.base.diag.module.menu.bean.VirtualSoftBean;

/**
 * A picture tile of the special functions page: its picture, the page it links to and the virtual
 * software that run its function.
 */
public class HotPictureBean implements Serializable {
    private String functionName;
    private String functionRemark;
    private String linkUrl;
    private String picName;
    private String picTitle;
    private String picUrl;
    /** The device the special functions were fetched for. */
    private String serialNo;
    private List<VirtualSoftBean> virtualDiagSofts;
    /** The id of the function, where a diagnosis started from its software begins. */
    private String funId;

    public String getFunctionName() {
        return functionName;
    }

    public String getFunctionRemark() {
        return functionRemark;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getPicName() {
        return picName;
    }

    public String getPicTitle() {
        return picTitle;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public List<VirtualSoftBean> getVirtualDiagSofts() {
        return virtualDiagSofts;
    }

    public String getFunId() {
        return funId;
    }
}
