package app.diag.shop.model;

import app.api.BaseResponse;

/** Shop server answer with the state of a shared device (isBusy: 1 when it is in use). */
public class DeviceStatusResult extends BaseResponse {
    private DeviceStatus data;

    public DeviceStatus getData() {
        return data;
    }

    public static class DeviceStatus {
        private int isBusy;

        public int getIsBusy() {
            return isBusy;
        }
    }
}
