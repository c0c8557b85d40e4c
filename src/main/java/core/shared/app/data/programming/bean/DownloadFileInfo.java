package core.shared.app.data.programming.bean;

import app.api.SerializableBean;

/**
 * A programming file that the MAS server offers: its address (for the DNA server a download id
 * that also names the file), its id, MD5, software number and version code.
 */
public class DownloadFileInfo extends SerializableBean {
    private String url;
    private String fileid;
    private String md5;
    private String softnum;
    private String vercode;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getSoftnum() {
        return softnum;
    }

    public void setSoftnum(String softnum) {
        this.softnum = softnum;
    }

    public String getVercode() {
        return vercode;
    }

    public void setVercode(String vercode) {
        this.vercode = vercode;
    }
}
