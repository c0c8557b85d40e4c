package app.config;

/**
 * The expiry date of the software a screen offers (its subscription), which the car icon screens
 * check before they open one; a screen passes it as its extra data.
 */
public class ExpiryChecker {
    private final long expiryTime;

    /** expiryTime in milliseconds since the epoch; 0 or less means no date was given. */
    public ExpiryChecker(long expiryTime) {
        this.expiryTime = expiryTime;
    }

    /** Expired once the date has passed; with no date it counts as expired. */
    public boolean isExpired() {
        return expiryTime <= 0 || System.currentTimeMillis() > expiryTime;
    }
}
