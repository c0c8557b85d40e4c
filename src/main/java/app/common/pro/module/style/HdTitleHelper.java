package app.common.pro.module.style;

import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

/** Heavy-duty builds name the external fault code database after their HD edition. */
public class HdTitleHelper {
    public static void applyHdTitle(TextView titleView) {
        if (titleView != null && GDApplication.isHdSeries()) {
            titleView.setText(R.string.hd_database);
        }
    }
}
