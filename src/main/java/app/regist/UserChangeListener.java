/*
 * Callbacks UserAccountManager sends on refresh and on user-type change.
 */
package app.regist;

public interface UserChangeListener {
    void onRefresh();

    void onUserTypeChanged(int userType);
}
