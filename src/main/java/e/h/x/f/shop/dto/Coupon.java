/*
 * Carries a coupon's numeric id and its description text, with getters and setters, and is the
 * payload type of CouponResponse.
 */
package e.h.x.f.shop.dto;

import core.net.exception.RequestException;

public class Coupon extends RequestException {
    private int couponId;
    private String desc;

    public int getCouponId() {
        return couponId;
    }

    public String getDesc() {
        return desc;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
