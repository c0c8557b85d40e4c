package app.adas.model;

import app.api.BaseResponse;

/**
 * Response wrapper carrying InterfaceData as its data payload.
 */
public class InterfaceResponse extends BaseResponse {
    /**
     * The fixed serialVersionUID keeps serialized instances readable after compatible class edits.
     */
    private static final long serialVersionUID = 823295161729937751L;
    private InterfaceData data;

    public InterfaceData getData() {
        return this.data;
    }

    public void setData(InterfaceData data) {
        this.data = data;
    }
}
