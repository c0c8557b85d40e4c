/*
 * Holds the same three outcome fields as BaseResponse, a message, an int return code and a success
 * flag, but under pzz-prefixed names. It is not a BaseResponse subtype, so neither class can stand
 * in for the other.
 */
package app.gwm.model;

import app.api.SerializableBean;

public class PzzBaseResponse extends SerializableBean {
    private String pzzmessage;
    private int pzzreturnCode;
    private boolean pzzsuccess;

    public String getPzzmessage() {
        return pzzmessage;
    }

    public int getPzzreturnCode() {
        return pzzreturnCode;
    }

    public boolean isPzzsuccess() {
        return pzzsuccess;
    }

    public void setPzzmessage(String pzzmessage) {
        this.pzzmessage = pzzmessage;
    }

    public void setPzzreturnCode(int pzzreturnCode) {
        this.pzzreturnCode = pzzreturnCode;
    }

    public void setPzzsuccess(boolean pzzsuccess) {
        this.pzzsuccess = pzzsuccess;
    }

    @Override
    public String toString() {
        // Prints under the label GwmBasePzzResponse rather than the class name.
        return "GwmBasePzzResponse{" +
                "pzzsuccess=" + pzzsuccess +
                ", pzzreturnCode=" + pzzreturnCode +
                ", pzzmessage='" + pzzmessage + '\'' +
                '}';
    }
}
