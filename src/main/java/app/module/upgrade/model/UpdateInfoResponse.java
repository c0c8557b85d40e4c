/*
 * Carries the server's list of expiring software, one SoftUpdateInfo each.
 */
package app.module.upgrade.model;

import app.api.BaseResponse;
import java.util.List;

/**
 * Answer of the expiring-software request.
 */
public class UpdateInfoResponse extends BaseResponse {
    /**
     * Null until set; the setter keeps the given list object.
     */
    private List<SoftUpdateInfo> updateInfos;

    public List<SoftUpdateInfo> getUpdateInfos() {
        return updateInfos;
    }

    public void setUpdateInfos(List<SoftUpdateInfo> updateInfos) {
        this.updateInfos = updateInfos;
    }
}
