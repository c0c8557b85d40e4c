package app.core.main.module.adas.model;

/**
 * The sign-in the host app hands over when it starts a diagnosis: its data carries the session token.
 */
public class MogoLoginResponse {
    public int code;
    public String msg;
    public LoginData data;

    public LoginData getData() {
        return data;
    }

    public static class LoginData {
        public String token;
        public String userName;

        public String getToken() {
            return token;
        }
    }
}
