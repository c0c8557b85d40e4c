package lib.base.app.module.ad.model;

public class BannerResponse {
}
