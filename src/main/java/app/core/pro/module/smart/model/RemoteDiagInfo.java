package app.core.pro.module.smart.model;

import java.io.Serializable;

/**
 * A remote diagnose request as the LaunchRemoteDiag broadcast carries it: who asks, in which
 * role (identify: 1 this device hosts the session), the language and the other side's version.
 */
public class RemoteDiagInfo implements Serializable {
    private int indetify;
    private String lan = "";
    private String userID = "";
    private int otherVer;

    public int getIndetify() {
        return indetify;
    }

    public void setIndetify(int indetify) {
        this.indetify = indetify;
    }

    public String getLan() {
        return lan;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getOtherVer() {
        return otherVer;
    }

    public void setOtherVer(int otherVer) {
        this.otherVer = otherVer;
    }
}
