package app.ui.ecu.listener;

/**
 * Gets the user's steps before the ECU service is asked: the account entered (errorCode 0 with the
 * serial number and check code, 1 to ask again, -1 when the user gave up) and the agreement to
 * the service's terms.
 */
public interface EcuActionListener {
    void onPermissionResult(int errorCode, String username, String password);

    void onAgreed(boolean agree);
}
