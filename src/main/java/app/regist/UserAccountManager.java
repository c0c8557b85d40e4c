/*
 * Keeps the process-wide current user and account type and tells registered UserChangeListener
 * objects when they change. The login user type and account type are staged in fields seeded from
 * preferences. setUserInfo writes them back to preferences, stamps the staged type onto the
 * UserInfo and fires onUserTypeChanged. Most account checks return fixed answers when
 * GDApplication.isSupportTechnicianPortrait() is false, and notifications can be muted for a while
 * with suspendNotifications.
 */
package app.regist;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.config.LoginTools;

import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import app.core.pro.feature.account.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserAccountManager {
    public List<UserChangeListener> listeners = new ArrayList<UserChangeListener>();

    public UserInfo userInfo;
    /**
     * Seeded from preferences (defaults 2 and "0") when the instance is built. setLoginUserType
     * and setAccountType must run before setUserInfo for new values to be saved.
     */
    public int loginUserType = PreferenceHelper.getInstance(GDApplication.getAppContext()).getInt("login_user_type", 2);
    public String accountType = PreferenceHelper.getInstance(GDApplication.getAppContext()).getString("user_account_type", "0");
    public boolean suspendNotify;
    public static UserAccountManager instance;

    /**
     * Lazily creates the shared instance, checking again inside the class lock before constructing
     * it.
     */
    public static UserAccountManager getInstance() {
        if (instance == null) {
            synchronized (UserAccountManager.class) {
                if (instance == null) {
                    instance = new UserAccountManager();
                }
            }
        }
        return instance;
    }

    public void addListener(UserChangeListener listener) {
        listeners.add(listener);
        Logger.log("msp", "addlistener:" + listener.toString());
        Logger.log("map", this.toString());

    }

    /**
     * Reads the stored account type rather than the accountType field, and returns "0" when the
     * feature is off or the user is an expired sub user.
     */
    public String getAccountType() {
        if (!GDApplication.isSupportTechnicianPortrait()) {
            return "0";
        }

        if (PreferenceHelper.getInstance(GDApplication.getAppContext()).getBoolean("expired_sub_user", false)) {
            return "0";
        }
        Logger.log("msp", "getAccountType:" + PreferenceHelper.getInstance(GDApplication.getAppContext()).getString("user_account_type", "0"));
        return PreferenceHelper.getInstance(GDApplication.getAppContext()).getString("user_account_type", "0");
    }

    public int getAvatarResId(Context context) {
        String resName;
        if (GDApplication.isSupportTechnicianPortrait()) {
            resName = "0".equals(PreferenceHelper.getInstance(GDApplication.getAppContext()).getString("user_account_type", "0")) ?
                    "select_user_main" : "select_user_sub";
        } else {
            resName = "select_right_top_btn_mine";
        }
        // getIdentifier returns 0 for an unknown drawable name, and in that case the default
        // avatar resource is used.
        int identifier = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
        if (identifier == 0) {
            identifier = R.drawable.select_right_top_btn_mine;
        }
        return identifier;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getUserId() {
        return userInfo != null ? userInfo.getUser_id() : null;
    }

    // -1 when nobody is logged in
    public int getUserType(Context context) {
        if (LoginTools.isLoggedIn(context)) {
            // While logged in, a loaded UserInfo wins; without one, the stored login_user_type is
            // used, or -1 if it was never stored.
            return userInfo != null ? userInfo.getType() : PreferenceHelper.getInstance(GDApplication.getAppContext()).getInt("login_user_type"
                    , -1);
        }
        return -1;
    }

    public boolean isExpiredSubUser(Context context) {
        return isGuest(context) && PreferenceHelper.getInstance(context).getBoolean("expired_sub_user", false);
    }

    public boolean isLoggedInSubUser(Context context) {
        return loggedInSubUser && isGuest(context);
    }

    public boolean isAdminType(int userType) {
        // Type 2 is admin and types 0 and 1 are guest; any other value, including -1 for logged
        // out, is neither.
        return userType == 2;
    }

    public boolean isAdmin(Context context) {
        // With the feature off, every user counts as admin and none as guest.
        return GDApplication.isSupportTechnicianPortrait() ? isAdminType(getUserType(context)) : true;
    }

    public boolean isGuestType(int userType) {
        return (userType == 0 || userType == 1);
    }

    public boolean isGuest(Context context) {
        return GDApplication.isSupportTechnicianPortrait() ? isGuestType(getUserType(context)) : false;
    }

    public void notifyListenersRefresh() {
        if (!GDApplication.isSupportTechnicianPortrait()) {
            return;
        }

        // Skipped while suspendNotify is set by suspendNotifications.
        if (!suspendNotify && listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onRefresh();
            }
        }
    }

    public void removeListener(UserChangeListener listener) {
        listeners.remove(listener);
        Logger.log("msp", "removelistener:" + listener.toString());
        Logger.log("map", this.toString());
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setUserInfo(UserInfo userInfo) {
        // The field is set even when the feature is off. Only with the feature on are the staged
        // types persisted and copied onto userInfo, and listeners told the resulting getUserType
        // value. Passing null skips persisting but still notifies.
        this.userInfo = userInfo;
        if (!GDApplication.isSupportTechnicianPortrait()) {
            return;
        }

        if (userInfo != null) {
            PreferenceHelper.getInstance(GDApplication.getAppContext()).putString("user_account_type", accountType);
            PreferenceHelper.getInstance(GDApplication.getAppContext()).putInt("login_user_type", loginUserType);
            this.userInfo.setType(loginUserType);

            Log.e("msp", "accountType:" + accountType);
        }

        if (!suspendNotify && listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onUserTypeChanged(getUserType(GDApplication.getAppContext()));
            }
        }
    }

    public void setLoginUserType(int type) {
        loginUserType = type;
    }

    /**
     * isLoggedInSubUser combines this with a guest user type.
     */
    public boolean loggedInSubUser;

    /**
     * Suppresses listener notifications for the given time.
     *
     * @param duration time in ms
     */
    public void suspendNotifications(long duration) {

        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one; the flag is cleared there after duration ms.
        suspendNotify = true;

        Handler handler = new Handler();
        Runnable myRunnable = new Runnable() {

            @Override
            public void run() {
                try {
                    suspendNotify = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        handler.postDelayed(myRunnable, duration);

    }


}
