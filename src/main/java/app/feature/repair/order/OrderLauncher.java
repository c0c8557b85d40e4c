package app.feature.repair.order;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the repair database order pages: page 1 the database itself, 2 its query and renewal;
 * the source tells which home entry asked.
 */
public class OrderLauncher {
    public final Activity activity;

    public OrderLauncher(Activity activity) {
        this.activity = activity;
    }

    public static OrderLauncher from(Activity activity) {
        return new OrderLauncher(activity);
    }

    public void open(boolean needLogin, int page, int source) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.renvenix.x431pro.activity.order.OrderSoftInfoActivity");
        intent.putExtra("needLogin", needLogin);
        intent.putExtra("page", page);
        intent.putExtra("source", source);
        if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
            activity.startActivity(intent);
        }
    }
}
