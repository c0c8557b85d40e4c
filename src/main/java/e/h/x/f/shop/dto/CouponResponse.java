/*
 * Adds a single Coupon payload, under the key data, to the BaseResponse fields.
 */
package e.h.x.f.shop.dto;

import app.api.BaseResponse;

public class CouponResponse extends BaseResponse {
    private Coupon data;

    public Coupon getData() {
        return data;
    }

    public void setData(Coupon data) {
        this.data = data;
    }

}
