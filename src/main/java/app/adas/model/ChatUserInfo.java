package app.adas.model;

import android.os.Bundle;

/**
 * The other side of a remote diagnosis: who it is (user id, name, identity and client version),
 * this side's language and user id, the diagnosis service address it was given, when the remote
 * session started, and the diagnosis software it runs.
 */
public class ChatUserInfo {
    /** The diagnosis software chosen for the remote session, with the arguments it is started with. */
    public static class DiagSoft {
        public Bundle softBundle = new Bundle();

        public Bundle getSoftBundle() {
            return softBundle;
        }
    }

    public String otherUseID;
    public String otherUseName;
    /** 1 when the other side is the technician who diagnoses. */
    public int indetify;
    /** The remote client version of the other side (3 and above shows the head title at once). */
    public int otherVer;
    public String lan;
    public String userID;
    public String service_ip;
    public int service_port;
    public String service_domain;
    /** Seconds since 1970, as text. */
    public String romote_diag_start_time;
    public DiagSoft diagSoft = new DiagSoft();

    public String getOtherUseID() {
        return otherUseID;
    }

    public void setOtherUseID(String otherUseID) {
        this.otherUseID = otherUseID;
    }

    public String getOtherUseName() {
        return otherUseName;
    }

    public void setOtherUseName(String otherUseName) {
        this.otherUseName = otherUseName;
    }

    public int getIndetify() {
        return indetify;
    }

    public void setIndetify(int indetify) {
        this.indetify = indetify;
    }

    public int getOtherVer() {
        return otherVer;
    }

    public void setOtherVer(int otherVer) {
        this.otherVer = otherVer;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setService_ip(String service_ip) {
        this.service_ip = service_ip;
    }

    public void setService_port(int service_port) {
        this.service_port = service_port;
    }

    public void setService_domain(String service_domain) {
        this.service_domain = service_domain;
    }

    public String getService_ip() {
        return service_ip;
    }

    public int getService_port() {
        return service_port;
    }

    public String getService_domain() {
        return service_domain;
    }

    public void setRomote_diag_start_time(String romote_diag_start_time) {
        this.romote_diag_start_time = romote_diag_start_time;
    }

    public DiagSoft getDiagSoft() {
        return diagSoft;
    }
}
