package base.kit.app.model.sync.bean;

/** The report sync service's sign-in answer: the user id and token later uploads carry. */
public class TokenInfo extends BaseResult {
    private String userId;
    private String token;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
}
