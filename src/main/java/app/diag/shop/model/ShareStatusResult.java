package app.diag.shop.model;

import app.api.BaseResponse;

/** Shop server answer telling whether a device is a shared device. */
public class ShareStatusResult extends BaseResponse {
    private ShareStatus data;

    public ShareStatus getData() {
        return data;
    }

    public static class ShareStatus {
        private boolean shareDevice;

        public boolean isShareDevice() {
            return shareDevice;
        }
    }
}
