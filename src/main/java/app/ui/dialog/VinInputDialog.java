/*
 * Collects a VIN, or free text in MODE_TEXT, through an input field with an on-screen keyboard, a
 * dropdown of earlier VINs and an optional scan button. The full constructor inflates the layout
 * and runs initVinViews, which loads the saved history and wires the views. showInputDialog then
 * adds the confirm button and an optional cancel button and shows the dialog. On confirm, a valid
 * VIN goes to onVinConfirmed, moves to the front of the stored history and is saved as the last
 * entry. Subclasses supply onScan, onVinConfirmed and onDismiss.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.VinDropdownEditText;

import app.core.common.prefs.PreferenceHelper;
import app.norledor.report.MogoLoginManager;
import app.home.input.HexInputWatcher;
import app.log.Logger;
import app.util2.AppUtils;
import app.util2.ConfigCheck;
import app.util2.StringUtils;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

public abstract class VinInputDialog extends BaseDialog {

    public View dialogView = null;
    public VinDropdownEditText vinInput;
    public ImageView scanImage;
    public TextView contentMessageView;
    public HexInputWatcher keyboardHelper;
    public String initialValue;
    public String message;
    public ArrayList<String> vinHistory = new ArrayList<String>();

    public LinearLayout keyboardLayout;

    public boolean showCancel = true;
    public boolean showScan = true;

    public int inputMode = MODE_DEFAULT;
    /**
     * When true, the constructor sizes the window, and onConfigChanged resizes it and rebuilds the
     * views.
     */
    public boolean rebuildOnConfigChange = false;
    public boolean fixedLength = false;

    /**
     * MODE_DEFAULT keeps the clear icon and any other mode hides it. MODE_TEXT also allows up to
     * 500 characters and skips VIN validation.
     */
    public static int MODE_DEFAULT = 0;
    public static int MODE_VIN = 1;
    public static int MODE_TEXT = 2;

    /**
     * This constructor only inflates the layout; initVinViews must still run before
     * showInputDialog, which reads views that initVinViews assigns.
     */
    public VinInputDialog(Context context) {
        super(context);
        this.ownerContext = context;
        dialogView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_input_vin, null);
    }

    /**
     * Width is the screen width times the float in dialog_width_percent, e.g. 1080 px × 0.8 = 864
     * px.
     */
    @Override
    public void applyScreenPercentSize() {
        int screenpixes = getContext().getResources().getDisplayMetrics().widthPixels;
        Window win = getWindow();
        WindowManager.LayoutParams lp;

        lp = win.getAttributes();
        win.setGravity(Gravity.CENTER);

        TypedValue tv = new TypedValue();
        // The fraction is read through TypedValue, because the dimen pixel accessors would convert
        // the value to pixels.
        getContext().getResources().getValue(R.dimen.dialog_width_percent,tv, true);

        lp.width = (int) ((screenpixes ) * tv.getFloat());
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        win.setAttributes(lp);
    }


    public VinInputDialog(Context context,String initialValue){
        // Delegates with an empty message, mode 0 (MODE_DEFAULT) and both flags off.
        this(context,initialValue,"",0,false,false);
    }

    public VinInputDialog(Context context,String initialValue,String message,int inputMode,boolean rebuildOnConfigChange,boolean fixedLength) {
        this(context);
        this.ownerContext = context;
        this.initialValue = initialValue;
        this.message = message;
        this.inputMode = inputMode;
        this.rebuildOnConfigChange = rebuildOnConfigChange;
        this.fixedLength = fixedLength;
        if(rebuildOnConfigChange){
            applyScreenPercentSize();
        }
        initVinViews();
    }

    @Override
    public void onWidthPercentChanged(int widthPercent) {
        super.onWidthPercentChanged(widthPercent);
        Logger.log("kaiyu", "---KeyboardUtil---");
        // Re-creates the keyboard helper against the existing input after a width change, keeping
        // the MODE_TEXT flag.
        keyboardHelper = new HexInputWatcher(vinInput, dialogView, inputMode == MODE_TEXT);
    }

    @Override
    public View createContent() {
        return dialogView;
    }

    /**
     * Confirm and cancel close the dialog through this, so a successful confirm never fires
     * onDismiss.
     */
    public void dismissSilently(){
        super.dismiss();
    }

    /**
     * A missing or empty "vin_list" leaves the current list unchanged. Deserialization errors are
     * printed and also leave it unchanged.
     */
    public final void loadVinHistory(){
        try {
            String vinList = PreferenceHelper.getInstance(ownerContext).getString("vin_list");
            if (vinList != null && !vinList.equals("")) {
                vinHistory = (ArrayList<String>) StringUtils.deserialize(vinList);
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void initVinViews() {
        loadVinHistory();

        vinInput = (VinDropdownEditText) dialogView.findViewById(R.id.edit_vin_input);

        if(inputMode != MODE_DEFAULT){
            vinInput.setClearIconVisible(false);
        }

        contentMessageView = (TextView) dialogView.findViewById(R.id.tv_message);

        if(inputMode == MODE_TEXT){
            vinInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(500) });
        }

        // This runs after the MODE_TEXT filter and replaces it, so with both set the 8-character
        // limit wins.
        if(fixedLength){
            vinInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
        }

        // The dropdown text is 18 when either check is true, otherwise 26.
        vinInput.setListTextSize(GDApplication.isHttM()||MogoLoginManager.isToolMiniDevice()?18:26);

        scanImage = (ImageView) dialogView.findViewById(R.id.image_scan_vin);
        keyboardLayout = (LinearLayout) dialogView.findViewById(R.id.view_input_keyboard);
        keyboardLayout.setVisibility(View.VISIBLE);

        // The helper is re-created on every call, including each rebuild from onConfigChanged.
        keyboardHelper = new HexInputWatcher(vinInput, dialogView, inputMode == MODE_TEXT);


        scanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScan();
            }
        });

        vinInput.setView(vinInput);

        vinInput.setList(vinHistory);

        // message must not be null, because isEmpty would throw; the short constructor passes "".
        if (!message.isEmpty()) {
            contentMessageView.setText(message);
            contentMessageView.setVisibility(View.VISIBLE);
        }

        // The initial value becomes the dialog title; it is not placed in the input field.
        setTitleText(initialValue);
    }

    /**
     * 扫描VIN码
     *
     */
    public abstract void onScan();

    /**
     * A null or empty vin leaves the text unchanged. The call does nothing if initVinViews has not
     * yet assigned vinInput.
     */
    public void setVin(String vin){

        if(vinInput!=null&&!TextUtils.isEmpty(vin)){
            vinInput.setText(vin);
        }
    }


    public void setShowCancel(boolean showCancel){
        this.showCancel = showCancel;
    }

    public void setShowScan(boolean showScan){
        this.showScan = showScan;
    }

    public void showWithSkipButton(boolean canceledOnTouchOutside){
        showInputDialog(canceledOnTouchOutside, R.string.skip);
    }

    /**
     * cancelStringId labels the cancel button, which is added only when showCancel is set.
     */
    public void showInputDialog(boolean canceledOnTouchOutside, int cancelStringId) {

        setPositiveButton(R.string.btn_confirm, canceledOnTouchOutside,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is upper-cased before checking and storing, so the history never holds two
                // case variants of the same VIN.
                String vinString = vinInput.getText().toString().toUpperCase();
                // MODE_TEXT skips VIN validation and history and returns before dismissSilently, so
                // the dialog stays open after confirming.
                if(inputMode == MODE_TEXT||
                        AppUtils.checkVin(ownerContext, vinString)){
                    onVinConfirmed(vinString);
                    if(inputMode == MODE_TEXT){
                        return;
                    }

                    //保存该VIN
                    if (!vinHistory.contains(vinString)) {
                        //新的VIN码
                        vinHistory.add(0, vinString);
                        try {
                            PreferenceHelper.getInstance(ownerContext).putString("vin_list", StringUtils.serialize(vinHistory));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        //历史VIN码
                        vinHistory.remove(vinString);
                        // An existing VIN is removed and reinserted at index 0, so the list stays
                        // free of duplicates with the most recent first; confirming C in [A,B,C]
                        // gives [C,A,B].
                        vinHistory.add(0, vinString);
                        try {
                            PreferenceHelper.getInstance(ownerContext).putString("vin_list", StringUtils.serialize(vinHistory));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // last_vin_in is written even when serializing the history failed.
                    PreferenceHelper.getInstance(ownerContext).putString("last_vin_in", vinString);

                    dismissSilently();
                }
            }
        });
        if(showCancel){
            setNegativeButton(cancelStringId, canceledOnTouchOutside, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onDismiss is called explicitly here because dismissSilently skips the
                    // override.
                    onDismiss();
                    dismissSilently();
                }
            });
        }

        // ConfigCheck can turn the scan button off even after setShowScan(true).
        if (!ConfigCheck.isScanVinEnabled()){
            showScan = false;
        }

        ((View)scanImage.getParent()).setVisibility(showScan ? View.VISIBLE : View.GONE);

        // Outside touches never cancel the dialog; canceledOnTouchOutside is passed only to the
        // button setters.
        setCanceledOnTouchOutside(false);
        show();
    }



    @Override
    public void dismiss() {
        // onDismiss fires only while the dialog is showing, so repeated dismiss calls do not
        // repeat it.
        if (isShowing()) {
            onDismiss();
        }
        super.dismiss();
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
        // Without rebuildOnConfigChange a configuration change does nothing here. Rebuilding
        // reloads the history from preferences and re-creates the keyboard helper.
        if(rebuildOnConfigChange){
            applyScreenPercentSize();
            initVinViews();
        }
    }

    public abstract void onVinConfirmed(String vinString);

    /**
     * Called by dismiss while the dialog is showing and by the cancel button, but never after a
     * successful confirm.
     */
    public abstract void onDismiss();
}
