/*
 * Hands one string value to whoever implements onValue.
 */
package app.core.pro.ui.diagnose.listener;

public interface ValueCallback {
    void onValue(String value);
}
