package lib.base.app.module.ad.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The advertising answer of the server: code 0 on success, and the banners.
 */
public class BannerResponse {
    public int code = -1;
    public String msg;
    public List<BannerItem> bannerPictures = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public List<BannerItem> getBannerPictures() {
        return bannerPictures;
    }
}
