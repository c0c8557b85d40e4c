/*
 * Holds five strings, sn, checkCode, oldPwd, newPwd and servicestation, filled by one constructor
 * and open to change through setters. Java adds no no-argument constructor because one with
 * arguments is declared.
 */
package app.gwm.model;

import app.api.SerializableBean;

public class PasswordChangeRequest extends SerializableBean {
    /**
     * Java serialization checks this value when it reads an instance back, so changing it makes
     * forms written earlier unreadable.
     */
    private static final long serialVersionUID = -8125272564266795633L;

    private String sn;
    private String checkCode;
    private String oldPwd;
    private String newPwd;
    private String servicestation;

    /**
     * The arguments are positional strings, so passing oldPwd and newPwd in swapped order still
     * compiles; call sites must keep this order.
     */
    public PasswordChangeRequest(String sn, String checkCode, String oldPwd, String newPwd, String servicestation) {
        this.sn = sn;
        this.checkCode = checkCode;
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
        this.servicestation = servicestation;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public String getNewPwd() {
        return newPwd;
    }

    public String getOldPwd() {
        return oldPwd;
    }

    public String getServicestation() {
        return servicestation;
    }

    public String getSn() {
        return sn;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public void setServicestation(String servicestation) {
        this.servicestation = servicestation;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
