package com.renvenix.diagnosemodule.bean.HealthDiagData;

import java.io.Serializable;

/**
 * One text row of a health diagnosis step: the text and its style attribute.
 */
public class BasicHealthDiagTextBean implements Serializable {
    public String txtAtt = "";
    public String txtValue = "";

    public String getTxtAtt() { return txtAtt; }
    public void setTxtAtt(String txtAtt) { this.txtAtt = txtAtt; }
    public String getTxtValue() { return txtValue; }
    public void setTxtValue(String txtValue) { this.txtValue = txtValue; }
}
