package app.adas.model;

import app.api.BaseResponse;

/**
 * Response wrapper carrying an InterfaceModel as its data payload.
 */
public class InterfaceResponse extends BaseResponse {
    /**
     * The fixed serialVersionUID keeps serialized instances readable after compatible class edits.
     */
    private static final long serialVersionUID = 823295161729937751L;
    private InterfaceModel data;

    public InterfaceModel getData() {
        return this.data;
    }

    public void setData(InterfaceModel data) {
        this.data = data;
    }
}
