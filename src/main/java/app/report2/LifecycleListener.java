/*
 * Callbacks telling a page when it turns active or inactive.
 */
package app.report2;

public interface LifecycleListener {
    void onPageActive();

    void onPageInactive();
}
