/*
 * The two packages are tried in array order. The first one that has a launch intent is started and
 * ends the search; if neither has one, a toast says so.
 */
package core.base.pro.module.wallet.helper;

import android.content.Context;
import android.content.Intent;

import com.renvenix.x431.diag.R;

import core.util.ToastUtils;

/** Starts the wallet app, whichever of its two packages is installed, or says that it is missing. */
public class ExternalAppHelper {
    public static final String[] WALLET_PACKAGES = {"com.launch.wallet", "com.project.wallet"};

    public final Context context;

    public ExternalAppHelper(Context context) {
        this.context = context;
    }

    public void launch() {
        for (String pkg : WALLET_PACKAGES) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            if (intent != null) {
                // A context that is not an activity can start an activity only with this flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            }
        }
        ToastUtils.showToast(context, R.string.tips_not_installed2);
    }
}
