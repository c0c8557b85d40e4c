package app.suite.core.config;

/** Values the app sends with its requests to the account and product servers. */
public class AppConstants {
    /** Identifies this app to the servers ("app_id"). */
    public static final String APP_ID = "x431_diag";
    /** The common parameter of the registration request. */
    public static final String commonParam = "x431_register";
}
