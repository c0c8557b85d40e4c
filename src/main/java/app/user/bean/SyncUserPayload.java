package app.user.bean;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.core.common.prefs.PreferenceHelper;
import app.history.bean.UserRecord;

/** The signed-in user as it is synchronised with the parts service: account, device and last diagnoses. */
public class SyncUserPayload {
    public String userId;
    public String userName;
    public String phone;
    public String email;
    public String serialNo;
    public List<UserRecord> records = new ArrayList<UserRecord>();

    /** The user that the preferences hold, with the given records (none for null). */
    public static SyncUserPayload getUser(Context context, List<UserRecord> lastRecords) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        SyncUserPayload user = new SyncUserPayload();
        user.userId = prefs.getString("user_id");
        user.userName = prefs.getString("login_username");
        user.phone = prefs.getString("phone");
        user.email = prefs.getString("email");
        user.serialNo = prefs.getString("serialNo");
        if (lastRecords != null) {
            user.records.addAll(lastRecords);
        }
        return user;
    }
}
