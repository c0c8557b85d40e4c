/*
 * Carries the bound shop administrator's user details under data, alongside the common fields
 * inherited from BaseResponse.
 */
package app.suite.main.activity.about.model;

import app.api.BaseResponse;
import core.common.module.feature.mine.model.ShopBossUserInfo;

/** Answer of the bound shop administrator query. */
public class ShopBossAccountResult extends BaseResponse {
    private ShopBossUserInfo data;

    public ShopBossUserInfo getData() { return data; }
    public void setData(ShopBossUserInfo data) { this.data = data; }
}
