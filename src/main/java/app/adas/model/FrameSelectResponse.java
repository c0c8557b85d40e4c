/*
 * Response wrapper carrying a single FrameSelectModel as its data payload, null until set.
 */
package app.adas.model;

import app.api.BaseResponse;

public class FrameSelectResponse extends BaseResponse {
    private FrameSelectModel data;

    public FrameSelectModel getData() {
        return this.data;
    }

    public void setData(FrameSelectModel data) {
        this.data = data;
    }
}
