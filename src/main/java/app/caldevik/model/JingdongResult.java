package app.caldevik.model;

/**
 * The answer to a Jingdong VIN query: the page to open and the token it is opened with.
 */
public class JingdongResult {
    private String targetURL;
    private String token;

    public String getTargetURL() {
        return targetURL;
    }

    public String getToken() {
        return token;
    }
}
