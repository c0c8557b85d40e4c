/*
 * Reply type of loginDevice and refreshToken, adding a SessionInfo result to BaseResponse.
 */
package sky.model;

import app.api.BaseResponse;

public class LoginResponse extends BaseResponse {

    public SessionInfo getResult() {
        return result;
    }

    public void setResult(SessionInfo result) {
        this.result = result;
    }

    private SessionInfo result;

}
