/*
 * Serializable bean that pairs a code string with a flag saying whether it is shown, and CodeList
 * filters on that flag.
 */
package e.h.x.f.d.bean;

import app.api.SerializableBean;

public class CodeItem extends SerializableBean {
    private String code;
    /**
     * 是否显示
     */
    private boolean isShow;

    public String getCode() {
        return code;
    }

    public boolean getIsShow() {
        return isShow;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }
}
