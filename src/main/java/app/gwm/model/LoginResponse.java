/*
 * Extends BaseResponse with a LoginInfo payload held in the data field.
 */
package app.gwm.model;

public class LoginResponse extends BaseResponse {
    private LoginInfo data;

    public LoginInfo getData() {
        return data;
    }

    public void setData(LoginInfo data) {
        this.data = data;
    }
}
