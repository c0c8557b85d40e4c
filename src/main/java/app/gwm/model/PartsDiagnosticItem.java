/*
 * Holds three strings and a boolean flag; PartsDiagnosticResponse carries a list of these items.
 */
package app.gwm.model;

import app.api.SerializableBean;

public class PartsDiagnosticItem extends SerializableBean {
    private String diagnosticProCode;
    /**
     * The field is named isChecked, but its accessors are isChecked() and setChecked(), so bean
     * tools see a property called checked. It defaults to false.
     */
    private boolean isChecked;
    private String partsoftNO;
    private String remark;

    public String getDiagnosticProCode() {
        return diagnosticProCode;
    }

    public String getPartsoftNO() {
        return partsoftNO;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setDiagnosticProCode(String diagnosticProCode) {
        this.diagnosticProCode = diagnosticProCode;
    }

    public void setPartsoftNO(String partsoftNO) {
        this.partsoftNO = partsoftNO;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
