/*
 * Base for a purchase prompt dialog whose buttons call three abstract hooks that a subclass
 * implements: buy, trial and OK. showPurchaseOptions sets up buy alone or buy plus trial,
 * showOkMessage sets up a single OK button, and both then set the message and show the dialog.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import com.renvenix.x431.diag.R;

import app.ui.dialog.BaseDialog;

public abstract class PurchaseDialog extends BaseDialog {
    public View contentView = null;
    public abstract void onTrialClicked();
    public abstract void onOkClicked();
    public abstract void onBuyClicked();
    public PurchaseDialog(Context context, String title) {
        super(context);
        setTitleText(title);
    }

    @Override
    public View createContent() {
        // No custom content view is supplied.
        return null;
    }

    /**
     *
     * @param message  message
     * @param buyOnly 为 true 时只显示购买按钮，否则同时显示购买和试用选项
     */
    public void showPurchaseOptions(String message, boolean buyOnly){
        if(buyOnly){
            setPositiveButton(R.string.cy_buy, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBuyClicked();
                }
            });
        }else{
            // When trial is offered, buy moves to the negative button and trial takes the positive
            // one; button theme 2 is applied only in this two-button case.
            setNegativeButton(R.string.cy_buy, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBuyClicked();
                }
            });
            setPositiveButton(R.string.cy_trial, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTrialClicked();
                }
            });
            applyButtonTheme(2);
        }

        setMessageText(message);
        show();
    }
    public void showOkMessage(String message){
        setPositiveButton(R.string.button_ok, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkClicked();
            }
        });
        setMessageText(message);
        show();
    }

}
