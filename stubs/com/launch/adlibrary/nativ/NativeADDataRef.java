package com.launch.adlibrary.nativ;

/** Stand-in for the ad library (an ad service: a plain stand-in; there is no ad server, so every request answers "no ad"): one ad's text and link (urlType "01" a web page, "02" a page in the app). */
public class NativeADDataRef {
    public final String title;
    public final String desc;
    public final String clickUrl;
    public final String urlType;

    public NativeADDataRef(String title, String desc, String clickUrl, String urlType) {
        this.title = title;
        this.desc = desc;
        this.clickUrl = clickUrl;
        this.urlType = urlType;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getUrlType() {
        return urlType;
    }
}
