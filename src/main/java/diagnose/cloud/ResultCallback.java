/*
 * Receives an upload outcome together with a message that may be empty.
 */
package diagnose.cloud;

public interface ResultCallback {
    void onResult(boolean success, String message);
}
