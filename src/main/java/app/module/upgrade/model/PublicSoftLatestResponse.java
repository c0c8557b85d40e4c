/*
 * Wraps the latest-version detail of a public software in the server's answer.
 */
package app.module.upgrade.model;

import app.api.BaseResponse;

/**
 * Answer of the latest-public-software request.
 */
public class PublicSoftLatestResponse extends BaseResponse {
    /**
     * Null until set, so a caller checks it before reading the version or size.
     */
    private PublicSoftDetail publicSoftLatestVersionDetail;

    public PublicSoftDetail getPublicSoftLatestVersionDetail() {
        return publicSoftLatestVersionDetail;
    }

    public void setPublicSoftLatestVersionDetail(PublicSoftDetail publicSoftLatestVersionDetail) {
        this.publicSoftLatestVersionDetail = publicSoftLatestVersionDetail;
    }
}
