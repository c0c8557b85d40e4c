/*
 * Response wrapper carrying one InterfaceCommandModel as its data payload, null until set.
 */
package app.adas.model;

import app.api.BaseResponse;

public class InterfaceCommandResponse extends BaseResponse {
    private InterfaceCommandModel data;

    public InterfaceCommandModel getData() {
        return this.data;
    }

    public void setData(InterfaceCommandModel data) {
        this.data = data;
    }
}
