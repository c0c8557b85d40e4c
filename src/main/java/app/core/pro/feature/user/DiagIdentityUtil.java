package app.core.pro.feature.user;

import com.renvenix.x431pro.activity.MainActivity;

/**
 * The role of this device in the session, as the diagnose status stores it: 2 local diagnose,
 * 1 host of a remote diagnose, 0 the remote side.
 */
public class DiagIdentityUtil {
    public static int getIdentity() {
        if (!MainActivity.isRemoteDiagnose()) {
            return 2;
        }
        return MainActivity.isRemoteHost() ? 1 : 0;
    }
}
