package core.app.pro.module.user.model;

import app.api.BaseResponse;
import app.core.pro.feature.account.model.UserInfo;

/**
 * The answer to a sign-in: code 0 with the user and the token the account calls are signed with.
 */
public class LoginResult extends BaseResponse {
    private LoginData data;

    public LoginData getData() {
        return data;
    }

    public static class LoginData {
        private String token;
        private UserInfo user;

        public String getToken() {
            return token;
        }

        public UserInfo getUser() {
            return user;
        }
    }
}
