package app.ui.dialog;


/*GEN*/
public class WaitDialog {
    public boolean cancelable;
    public boolean showCancelButton;

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setShowCancelButton(boolean showCancelButton) {
        this.showCancelButton = showCancelButton;
    }

    /*FILL*/ public void show() {
        // waitDialog.show(); | waitDialog.show();
    }
}
