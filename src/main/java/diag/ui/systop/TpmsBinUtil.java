package diag.ui.systop;

import android.content.Context;

/*GEN*/
public class TpmsBinUtil {
    public boolean showing;
    public boolean cancelable;
    public boolean canceledOnTouchOutside;

    /*FILL*/ public void dismiss() {
        // dialog.dismiss();
    }

    /*FILL*/ public static void getTpmsBinVersion(Context arg0, String arg1) {
        // return TpmsBinUtil.getTpmsBinVersion(GDApplication.getAppContext(), serialNo);
    }

    public boolean isShowing() {
        return showing;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /*FILL*/ public void show() {
        // dialog.show();
    }
}
