/*
 * Answer carrying one ProductUpgradeInfo, with the serial number and the free upgrade end time as
 * text, besides what BaseResponse holds.
 */
package base.common.pro.service.upgrade.model;

import app.api.BaseResponse;

/** Answer of the upgrade entitlement query. */
public class UpgradeInfoResponse extends BaseResponse {
    private ProductUpgradeInfo productUpgradeInfo;

    public ProductUpgradeInfo getProductUpgradeInfo() { return productUpgradeInfo; }
    public void setProductUpgradeInfo(ProductUpgradeInfo productUpgradeInfo) { this.productUpgradeInfo = productUpgradeInfo; }
}
