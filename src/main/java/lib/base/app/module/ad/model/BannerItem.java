package lib.base.app.module.ad.model;

/**
 * One banner of the home screen: its picture address and the page it links to.
 */
public class BannerItem {
    public String picUrl;
    public String linkUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
