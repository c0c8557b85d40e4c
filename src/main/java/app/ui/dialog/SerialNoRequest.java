package app.ui.dialog;


/*GEN*/
public class SerialNoRequest {
    public boolean cancelable;
    public boolean canceledOnTouchOutside;

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /*FILL*/ public void showDialog(boolean arg0) {
        // alertDialog.showDialog(true); | alertDialog.showDialog(true);
    }
}
