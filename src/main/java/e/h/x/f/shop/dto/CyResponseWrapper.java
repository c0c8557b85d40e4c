package e.h.x.f.shop.dto;

/**
 * The envelope of the demand and user-info answers: "cyResult" and, for a user query,
 * "getCyUserResult".
 */
public class CyResponseWrapper {
    private CyResult cyResult;
    private CyUserResult getCyUserResult;

    public CyResult getCyResult() {
        return cyResult;
    }

    public CyUserResult getGetCyUserResult() {
        return getCyUserResult;
    }
}
