package lib.core.location;

/**
 * How a location request asks the user to switch location on: whether it may open the system
 * settings, and the prompt's title, message and whether it can be cancelled.
 */
public class LocationOptions {
    private boolean enableSystemSettings;
    private String title;
    private String message;
    private boolean cancelable = true;

    public LocationOptions setEnableSystemSettings(boolean enableSystemSettings) {
        this.enableSystemSettings = enableSystemSettings;
        return this;
    }

    public LocationOptions setTitle(String title) {
        this.title = title;
        return this;
    }

    public LocationOptions setMessage(String message) {
        this.message = message;
        return this;
    }

    public LocationOptions setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public boolean isEnableSystemSettings() {
        return enableSystemSettings;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public boolean isCancelable() {
        return cancelable;
    }
}
