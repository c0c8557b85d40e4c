/*
 * Extends BaseResponse with a ResultData payload held in the data field.
 */
package app.gwm.model;

public class ConfigDataResponse extends BaseResponse {
    private ResultData data;

    public ResultData getData() {
        return data;
    }

    public void setData(ResultData data) {
        this.data = data;
    }
}
