package lib.core.app.module.order.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.order.OrderSoftInfoActivity;

/**
 * Orders of the paid data services: asks first when wanted, then opens the order page for the
 * service ("order_type": 1 the repair database, 2 the query and renewal) and where the order
 * came from ("order_source").
 */
public class OrderManager {
    public final Activity activity;

    public OrderManager(Activity activity) {
        this.activity = activity;
    }

    public static OrderManager getInstance(Activity activity) {
        return new OrderManager(activity);
    }

    public void showOrderDialog(boolean confirmFirst, final int orderType, final int source) {
        if (!confirmFirst) {
            openOrder(orderType, source);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.order_confirm_tip)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openOrder(orderType, source);
                    }
                }).show();
    }

    public void openOrder(int orderType, int source) {
        Intent intent = new Intent(activity, OrderSoftInfoActivity.class);
        intent.putExtra("order_type", orderType);
        intent.putExtra("order_source", source);
        activity.startActivity(intent);
    }
}
