/*
 * Provides an abstract dialog frame that subclasses fill through createContent or
 * createContentView, with a title, a message, up to three buttons, a loading view and optional
 * help, translate and back controls. The constructor inflates a layout chosen by app variant and
 * wires the buttons, and onCreate then places the subclass content. show and dismiss keep a static
 * open-dialog count, register the dialog for voice commands, and pass the host's multi-size
 * listener between open dialogs of the same host. Window width follows the host's size percent
 * through getPercentForSize, which can also shrink button text. Button clicks, voice confirm or
 * cancel commands and the back control all reach the same click handlers and dismiss flags.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.widget.ConfigChangeLayout;

import app.core.MultiSizeHost;
import app.core.OnMultiSizeChangeListener;
import app.log.Logger;
import app.core.display.util.DisplayUtils;
import app.ui.listener.ProgressCallback;
import app.speech.SpeechListener;
import app.speech.SpeechModel;
import app.speech2.CommandParser;
import app.speech2.UserLexiconProvider;
import app.core.main.framework.window.DialogStateNotifier;
import app.util2.AppUtils;
import app.core.main.util.translate.TranslateCallback;
import app.diagnose.session.TranslateTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseDialog extends Dialog implements View.OnClickListener, SpeechListener {
    /**
     * Shared by every BaseDialog. show adds one only when the dialog was not already showing, and
     * dismiss removes one only while it is still showing and the count is positive, so repeated
     * show or dismiss calls do not drift the count.
     */
    public static int openDialogCount = 0;

    /**
     * Shown dialogs of multi-size hosts in show order, with the newest at the end; entries that
     * are no longer showing are pruned lazily by findOpenSizeListener.
     */
    private static final List<BaseDialog> sizeListenerDialogs = new ArrayList<>();

    /**
     * Filled from the base layout in initViews; the fields below are also filled there unless
     * noted.
     */
    public TextView titleView, messageView;
    public FrameLayout contentContainer;
    public Button positiveButton, negativeButton, neutralButton;

    public Context ownerContext;
    public View customView, loadingView, contentPanel;
    public ImageView warningIcon;

    public TextView backButton;
    /**
     * The three dismiss flags decide whether the matching click handler closes the dialog after
     * running its listener; all default to closing.
     */
    public boolean dismissOnPositive = true;
    public boolean dismissOnNegative = true;
    public boolean dismissOnNeutral = true;
    public View.OnClickListener positiveListener, negativeListener, neutralListener;
    public ImageView helpButton;
    public ImageView translateButton;

    /**
     * True while the title and message show translated text; the translate button uses it to
     * switch between translating and restoring.
     */
    public boolean translated;
    /**
     * titleKey and messageKey are both the keys sent for translation and the text written back by
     * restoreOriginalText; an empty key is skipped when translating.
     */
    public String titleKey;
    public String messageKey;

    public boolean translationEnabled;
    public boolean speechRegistered = false;

    //配置修改控件
    public ConfigChangeLayout configChangeLayout;

    /**
     * Last percent received from the host's size listener; 100 until the host first reports a
     * change.
     */
    public int sizePercent = 100;

    /**
     * Notified with 0 at the end of every dismiss call.
     */
    public ProgressCallback dismissCallback;

    public BaseDialog(Context context) {
        super(context);

        // Stored before initViews runs, because initViews checks this context to register the
        // config change listener.
        ownerContext = context;
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }

        // Runs in the constructor so every view field exists before a subclass constructor body or
        // onCreate uses it.
        initViews();
        // Registers this dialog's listener with the host at construction; show registers it again,
        // so the newest shown dialog ends up holding it.
        if (AppUtils.isMultiSizeWindow(ownerContext)) {
            if (ownerContext instanceof MultiSizeHost) {
                ((MultiSizeHost) ownerContext).setOnMutiSizeChangeListener(sizeChangeListener);
            }
        }
    }

    public static boolean hasOpenDialogs() {
        return openDialogCount != 0;
    }

    /**
     * Walks the list from the newest entry back, removing dialogs that are no longer showing, and
     * returns the listener of the first still-showing dialog with the same owner context. Returns
     * null when none is left, which clears the host's listener.
     */
    private OnMultiSizeChangeListener findOpenSizeListener() {
        for (int i = sizeListenerDialogs.size() - 1; i >= 0; i--) {
            BaseDialog dialog = sizeListenerDialogs.get(i);
            if (!dialog.isShowing()) {
                sizeListenerDialogs.remove(i);
            } else if (dialog.ownerContext == ownerContext) {
                return dialog.sizeChangeListener;
            }
        }
        return null;
    }

    /**
     * dismiss() hands this registration back to another open dialog of the same host, or clears it
     * with null, and show() registers it again and applies the host's current percent.
     */
    public OnMultiSizeChangeListener sizeChangeListener = new OnMultiSizeChangeListener() {

        // Records the percent, then resizes the window through applyWidthPercent; the second
        // percent argument is not used here.
        @Override
        public void onSizeChange(int percent, int percentM) {
            sizePercent = percent;
            applyWidthPercent(percent);
        }

    };

    /**
     * Hook for subclasses; returning false makes applyWidthPercent leave the window untouched.
     */
    public boolean shouldApplyPercent() {
        return true;
    }

    /**
     * Puts the view inside contentContainer at full size instead of replacing the whole layout, so
     * the title and button bar stay. initViews calls the superclass version directly to set the
     * frame itself.
     */
    @Override
    public void setContentView(View view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer.addView(view);
    }

    /**
     * backButton is looked up only for one layout variant, so this is a no-op elsewhere.
     */
    public void setBackVisible(boolean visible) {
        if (backButton == null) {
            return;
        }
        backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the width to a fraction of the screen width and the height to wrap content; for example
     * 0.6 of a 1080 px screen gives 648 px. An Activity owner supplies its screen size through
     * DisplayUtils, otherwise the display metrics are used.
     */
    public void applyWidthFraction(float widthFraction) {
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        if (ownerContext != null) {
            if (ownerContext instanceof Activity) {
                width = DisplayUtils.getScreenSize((Activity) ownerContext)[0];
            }
        }
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        int screenW = (int) (width * widthFraction);
        params.width = screenW;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * Sizes the window for a host size percent. For example, percent 50 gives 0.45, so a 1600 px
     * screen yields 720 px and buttons drop to 14 sp. Percent 67 or 100 falls to WRAP_CONTENT, and
     * so does any other percent of 67 or more, or a zero fraction. A size with no case in
     * getPercentForSize but below 67, such as 40, gets half the width with button text unchanged.
     */
    public void applyWidthPercent(int percent) {
        if (!shouldApplyPercent()) {
            return;
        }
        // Called before measuring because, for known sizes, it also resizes button text as a side
        // effect.
        double widthPercent = getPercentForSize(percent);

        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        if (ownerContext != null) {
            if (ownerContext instanceof Activity) {
                width = DisplayUtils.getScreenSize((Activity) ownerContext)[0];
            }
        }
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        int screenW;
        if (widthPercent != 0 && percent < 67) {
            screenW = (int) (width * widthPercent);
        } else {
            screenW = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        params.width = screenW;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        // The subclass hook runs for every percent except 100, including 67, even when the width
        // became WRAP_CONTENT.
        if (percent != 100) {
            onWidthPercentChanged(percent);
        }
    }

    /**
     * With the host at full size, the width is 80 percent of the display, or 50 percent for a scan
     * dialog, and the height is 80 percent. On a 1920 by 1200 display that is 1536 by 960, or 960
     * by 960 for a scan. With a reduced host size, only the width changes, taken from
     * getPercentForSize and the owner activity's screen size, and the height stays as it was.
     */
    public void applyDefaultSize(boolean isScan) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);

        if (MainActivity.currentWindowPercent < 100) {
            double widthPercent = getPercentForSize(MainActivity.currentWindowPercent);
            int[] screen = DisplayUtils.getScreenSize((Activity) ownerContext);
            params.width = (int) (screen[0] * widthPercent);
        } else {
            if (isScan) {
                params.width = (int) (width * 0.5);
            } else {
                params.width = (int) (width * 0.8);
            }
            params.height = (int) (height * 0.8);
        }

        window.setAttributes(params);
    }

    /**
     * Maps a host size percent to a width fraction: 33 gives 0.33 with 12 sp buttons, 50 gives
     * 0.45 with 14 sp, and 67 or 100 give 0.5 with 16 sp. The font step passes through
     * setButtonTextSize, which only acts when more than one button is visible.
     */
    public double getPercentForSize(int size) {
        double percent = 0.5;
        int fontSize = 16;
        switch (size) {
            case 33:
                percent = 0.33;
                fontSize = 12;
                break;
            case 50:
                percent = 0.45;
                fontSize = 14;
                break;
            case 67:
                percent = 0.5;
                fontSize = 16;
                break;
            case 100:
                percent = 0.5;
                fontSize = 16;
                break;
            default:
                // Unknown sizes keep the button text size unchanged
                return percent;
        }
        setButtonTextSize(fontSize);
        return percent;
    }

    /**
     * Subclass hook called from applyWidthPercent after the window is resized; empty here.
     */
    public void onWidthPercentChanged(int percent) {

    }

    @Override
    public void setTitle(final int titleLabelId) {
        setTitleText(getContext().getResources().getString(titleLabelId));
    }

    /**
     * Voice support is read once per creation; show and dismiss use the result to add and remove
     * this dialog as a speech listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //语音功能
        speechRegistered = AppUtils.isSpeechEnabled(GDApplication.getAppContext());

        // A non-null createContent result replaces the message panel. Otherwise createContentView
        // is asked, and if that also returns null the content frame is hidden and nothing is
        // added.
        customView = createContent();
        View innerView = null;
        if (customView != null) {
            contentPanel.setVisibility(View.GONE);
            innerView = customView;
        } else {
            innerView = createContentView();
            if (innerView == null) {
                contentContainer.setVisibility(View.GONE);
                return;
            } else {
                contentContainer.setVisibility(View.VISIBLE);
            }
        }

        // Goes through the overridden setContentView, so the view is placed inside
        // contentContainer.
        setContentView(innerView);

    }

    /**
     * Sizes the window from the dialog_width_percent and dialog_height_percent resources applied
     * to the display size. When the owner is a BaseActivity running at window percent 50 or 33,
     * the owner's measured decor size is used at 0.9 instead, so a measured 800 by 600 decor
     * yields 720 by 540. Measured sizes are zero until the decor has been laid out.
     */
    public void applyScreenPercentSize() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);

        TypedValue mWidthValue = new TypedValue();
        getContext().getResources().getValue(R.dimen.dialog_width_percent, mWidthValue, true);
        float widthPercent = mWidthValue.getFloat();

        TypedValue mHeightValue = new TypedValue();
        getContext().getResources().getValue(R.dimen.dialog_height_percent, mHeightValue, true);
        float heightPercent = mHeightValue.getFloat();

        if (getOwnerActivity() != null && getOwnerActivity() instanceof BaseActivity) {
            int winPercent = ((BaseActivity) getOwnerActivity()).getWindowPercent();
            if (winPercent == 50 || winPercent == 33) {
                width = getOwnerActivity().getWindow().getDecorView().getMeasuredWidth();
                height = getOwnerActivity().getWindow().getDecorView().getMeasuredHeight();
                widthPercent = 0.9f;
                heightPercent = 0.9f;
            }
        }

        params.width = (int) (width * widthPercent);
        params.height = (int) (height * heightPercent);
        window.setAttributes(params);
    }

    /**
     * Subclasses return their own content view here, or null to keep the message panel and fall
     * back to createContentView.
     */
    public abstract View createContent();

    /**
     * Second content hook, used only when createContent returns null; returning null hides the
     * content frame.
     */
    public View createContentView() {
        return null;
    }

    /**
     * Hide or show title bar of dialog.
     */
    public void setTitleVisible(boolean isShow) {
        findViewById(R.id.view_title).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the neutral button with the given text and stores its dismiss flag and listener, which
     * onNeutralClick uses.
     */
    public void setNeutralButton(int resId, boolean dismiss, View.OnClickListener listener) {
        neutralButton.setText(resId);
        dismissOnNeutral = dismiss;
        neutralButton.setVisibility(View.VISIBLE);
        neutralListener = listener;
    }

    /**
     * Styles one button, where id 1 is positive, 2 is negative and 3 is neutral. The shade theme
     * recolors the text of all three but sets the background only on the chosen one. The beta
     * theme looks its drawable up by name, does nothing if the name is not found (id 0), and
     * returns after styling only the chosen button. The other themes fall through to the shared
     * background step at the end.
     */
    public void applyButtonTheme(int id) {
        StateListDrawable drawable;
        if (GDApplication.isShadeTheme()) {
            drawable = AppUtils.getShadeButtonDrawable(getContext());
            positiveButton.setTextColor(getContext().getResources().getColor(AppUtils.getAttrResId(getContext(), R.attr.matco_theme_shade_font_color)));
            negativeButton.setTextColor(getContext().getResources().getColor(com.iwall.cybersdk.R.color.white));
            neutralButton.setTextColor(getContext().getResources().getColor(AppUtils.getAttrResId(getContext(), R.attr.matco_theme_shade_font_color)));
        } else if (AppUtils.isBetaButtonTheme(getContext())) {
            int resId = getContext().getResources().getIdentifier("dialog_common_btn_beta_audatexnew", "drawable", getContext().getPackageName());
            if (resId == 0) {
                return;
            }
            Drawable buttonDrawable = getContext().getResources().getDrawable(resId);
            if (id == 1) {
                positiveButton.setTextColor(getContext().getResources().getColor(R.color.classic_blue));
                positiveButton.setBackgroundDrawable(buttonDrawable);
            } else if (id == 2) {
                negativeButton.setTextColor(getContext().getResources().getColor(R.color.classic_blue));
                negativeButton.setBackgroundDrawable(buttonDrawable);
            } else if (id == 3) {
                neutralButton.setTextColor(getContext().getResources().getColor(R.color.classic_blue));
                neutralButton.setBackgroundDrawable(buttonDrawable);
            }
            return;
        } else if (GDApplication.isHdPro()) {
            drawable = AppUtils.getHdButtonDrawable(getContext());
        } else if (GDApplication.isPadxPro()) {
            positiveButton.setTextColor(getContext().getResources().getColor(com.iwall.cybersdk.R.color.white));
            negativeButton.setTextColor(getContext().getResources().getColor(com.iwall.cybersdk.R.color.white));
            neutralButton.setTextColor(getContext().getResources().getColor(com.iwall.cybersdk.R.color.white));
            drawable = AppUtils.getButtonDrawable(getContext(), true);
        } else {
            drawable = AppUtils.getButtonDrawable(getContext(), true);
        }

        if (id == 1) {
            positiveButton.setBackgroundDrawable(drawable);
        } else if (id == 2) {
            negativeButton.setBackgroundDrawable(drawable);
        } else if (id == 3) {
            neutralButton.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Same button numbering as applyButtonTheme; any other id changes nothing.
     */
    public void setButtonBackground(int buttonId, int resId) {
        if (buttonId == 1) {
            positiveButton.setBackgroundResource(resId);
        } else if (buttonId == 2) {
            negativeButton.setBackgroundResource(resId);
        } else if (buttonId == 3) {
            neutralButton.setBackgroundResource(resId);
        }
    }

    public void setDismissOnNegative(boolean dismissOnNegative) {
        this.dismissOnNegative = dismissOnNegative;
    }

    /**
     * Keeps the title centered vertically whatever horizontal gravity is requested.
     */
    public void setTitleGravity(int gravity) {
        titleView.setGravity(gravity | Gravity.CENTER_VERTICAL);
    }

    /**
     * The listener runs before any dismiss, so it still sees the dialog open. The button id
     * argument is not read here, but subclasses receive it when they override.
     */
    public void onPositiveClick(View v, int buttonId) {
        if (positiveListener != null) {
            positiveListener.onClick(v);
        }
        if (dismissOnPositive) {
            dismiss();
        }
    }

    public void onNegativeClick(View v, int buttonId) {
        if (negativeListener != null) {
            negativeListener.onClick(v);
        }
        if (dismissOnNegative) {
            dismiss();
        }
    }

    public void onNeutralClick(View v, int buttonId) {
        if (neutralListener != null) {
            neutralListener.onClick(v);
        }
        if (dismissOnNeutral) {
            dismiss();
        }
    }

    /**
     * Decrements before super.dismiss because isShowing is already false afterwards and the count
     * would never drop. For multi-size hosts, this dialog leaves the list and the host's listener
     * goes to the newest other open dialog of the same host, or is cleared with null.
     */
    @Override
    public void dismiss() {
        if (openDialogCount > 0 && isShowing()) {
            --openDialogCount;
        }
        super.dismiss();
        if (speechRegistered) {
            SpeechModel.getInstance().removeListener(this);
            SpeechModel.getInstance().removeObject(this);
        }

        if (AppUtils.isMultiSizeWindow(ownerContext)) {
            if (ownerContext instanceof MultiSizeHost) {
                sizeListenerDialogs.remove(this);
                ((MultiSizeHost) ownerContext).setOnMutiSizeChangeListener(findOpenSizeListener());
            }
        }

        if (dismissCallback != null) {
            dismissCallback.onProgressChanged(0);
        }
    }

    /**
     * Plain alias for dismiss.
     */
    public void dismissDialog() {
        dismiss();
    }

    /**
     * updateFocus runs before super.show so the focus chain is set when the window appears. The
     * count rises only for a dialog not yet showing. Removing and then re-adding the dialog moves
     * it to the end of the list, so findOpenSizeListener treats it as the newest; the host's
     * current percent is applied at once so the width matches the host.
     */
    @Override
    public void show() {
        updateFocus();
        if (!isShowing()) {
            openDialogCount++;
        }
        super.show();
        if (speechRegistered) {
            SpeechModel.getInstance().addListener(this);
            SpeechModel.getInstance().addObject(this);
        }
        if (DialogStateNotifier.isEnabled()) {
            DialogStateNotifier.notifyDialog(this, true);
        }
        if (AppUtils.isMultiSizeWindow(ownerContext)) {
            if (ownerContext instanceof MultiSizeHost) {
                sizeListenerDialogs.remove(this);
                sizeListenerDialogs.add(this);
                ((MultiSizeHost) ownerContext).setOnMutiSizeChangeListener(sizeChangeListener);
                applyWidthPercent(((MultiSizeHost) ownerContext).getWindowPercent());
            }
        }
    }

    /**
     * Final and called from the constructor, so the layout, view fields and click wiring are in
     * place before any subclass code runs. The layout is chosen by variant with the first matching
     * check winning, and the default layout is used when none matches.
     */
    public final void initViews() {
        getContext().setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        int resID = R.layout.layout_dialog_base;
        if (GDApplication.isMaxlite()) {
            resID = R.layout.layout_dialog_base_maxlite;
        } else if (GDApplication.isTitleButtonVariant()) {
            resID = R.layout.layout_dialog_base_ourauto;
        } else if (GDApplication.isPadxPro()) {
            resID = R.layout.layout_dialog_base_padx;
        }
        // Calls the superclass version directly because the overridden setContentView needs
        // contentContainer, which is looked up only after this layout is set.
        super.setContentView(resID);

        loadingView = findViewById(com.chad.library.R.id.loading_progress);
        titleView = findViewById(R.id.tv_title);
        contentContainer = findViewById(R.id.fl_content);
        messageView = findViewById(R.id.dialog_message);
        contentPanel = findViewById(R.id.linear_contentPanel);
        warningIcon = (ImageView) findViewById(R.id.dialog_warnning);

        positiveButton = findViewById(R.id.button1);
        negativeButton = findViewById(R.id.button2);
        neutralButton = findViewById(R.id.button3);

        if (GDApplication.isTitleButtonVariant()) {
            positiveButton.setBackgroundResource(R.drawable.selector_title_btn_bg);
        }

        if (GDApplication.isHdPro()) {
            positiveButton.setBackgroundResource(R.drawable.selector_title_btn_bg_hd);
            negativeButton.setBackgroundResource(R.drawable.selector_title_btn_bg_hd);
            neutralButton.setBackgroundResource(R.drawable.selector_title_btn_bg_hd);
        }

        // All three buttons share this dialog as listener, and onClick tells them apart by view
        // id.
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        neutralButton.setOnClickListener(this);

        if (GDApplication.isFocusAdapt()) {
            positiveButton.setSelected(true);
            negativeButton.setSelected(true);
            neutralButton.setSelected(true);
        }

        // Only this layout variant has the back control, so backButton stays null elsewhere and
        // setBackVisible does nothing.
        if (GDApplication.isPadxPro()) {
            backButton = (TextView) findViewById(R.id.tv_back);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        translateButton = findViewById(R.id.btn_translate);

        helpButton = (ImageView) findViewById(R.id.image_btn_help);

        // Config changes can come from this layout view or from the owner activity, and both lead
        // to onConfigChanged.
        configChangeLayout = (ConfigChangeLayout) findViewById(R.id.layout_configchange);
        if (configChangeLayout != null) {
            configChangeLayout.setListener(new ConfigChangeLayout.OnConfigChangeListener() {
                @Override
                public void onConfigChange(Configuration newConfig) {
                    onConfigChanged(newConfig);
                }
            });
        }
        // A BaseActivity owner takes the listener through the first branch; the MainActivity
        // branch is checked only when the owner is not a BaseActivity.
        if (ownerContext instanceof BaseActivity) {
            ((BaseActivity) ownerContext).setConfigChangeListener(new ConfigChangeLayout.OnConfigChangeListener() {
                @Override
                public void onConfigChange(Configuration newConfig) {
                    Logger.debug("dlg", "BaseActivity.onconfigchange enter.");
                    onConfigChanged(newConfig);
                }
            });
        } else if (ownerContext instanceof MainActivity) {
            ((MainActivity) ownerContext).setConfigChangeListener(new ConfigChangeLayout.OnConfigChangeListener() {
                @Override
                public void onConfigChange(Configuration newConfig) {
                    onConfigChanged(newConfig);
                }
            });
        }
        // Makes the window's own background fully transparent, so only the inflated layout's
        // background shows.
        this.getWindow().getDecorView().getBackground().setAlpha(0);
    }

    public TextView getMessageView() {
        return messageView;
    }

    public Button getPositiveButton() {
        return positiveButton;
    }

    public Button getNegativeButton() {
        return negativeButton;
    }

    public Button getNeutralButton() {
        return neutralButton;
    }

    /**
     * Shows the button row that the positive, negative and neutral buttons sit in.
     */
    public void showBottomBar() {
        findViewById(R.id.linearlayout_bottom_btn).setVisibility(View.VISIBLE);
    }

    public void hideBottomBar() {
        findViewById(R.id.linearlayout_bottom_btn).setVisibility(View.GONE);
    }

    /**
     * Does nothing when the layout has no icon view; otherwise shows the icon and centers both it
     * and the scroll view within their linear layout.
     */
    public void showContentIcon(int resId) {
        ImageView iconView = (ImageView) findViewById(R.id.linear_contentIconIndicator);
        if (iconView != null) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(resId);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            // 修改锁图标在窗口上居中显示
            params.gravity = Gravity.CENTER;
            iconView.setLayoutParams(params);

            ScrollView scrollView = (ScrollView) findViewById(R.id.view_scroll);
            LinearLayout.LayoutParams scrollViewParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
            scrollViewParams.gravity = Gravity.CENTER;
            scrollView.setLayoutParams(scrollViewParams);
        }

    }

    /**
     * Maps each button to its handler with its 1, 2 or 3 id; the back control dismisses directly,
     * and any other view id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                onPositiveClick(v, 1);
                break;
            case R.id.button2:
                onNegativeClick(v, 2);
                break;
            case R.id.button3:
                onNeutralClick(v, 3);
                break;
            case R.id.tv_back:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Subclass hook for configuration changes passed from the layout or from the owner activity;
     * empty here.
     */
    public void onConfigChanged(Configuration config) {

    }

    public void setMessageText(CharSequence text) {
        messageView.setText(text);
    }

    /**
     * Parses the text as HTML, using compact mode on Android N and later, and enables link
     * movement so links in the message react to taps.
     */
    public void setMessageHtml(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            messageView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
        } else {
            messageView.setText(Html.fromHtml(text));
        }
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Loads a string resource and shows it through setMessageHtml, so any markup in it is rendered
     * and links are tappable.
     */
    public void setMessageFromResource(int id) {
        String text = getContext().getResources().getString(id);
        setMessageHtml(text);
    }

    /**
     * Sets the resource text as plain text, unlike setMessageFromResource, which renders it as
     * HTML.
     */
    public void setMessageResource(int resId) {
        messageView.setText(resId);
    }

    /**
     * Null or empty titles are ignored, so the previous title stays; this also keeps a title when
     * a translation result lacks it.
     */
    public void setTitleText(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /*-	按钮设置文字	-*/
    public void setPositiveText(String buttonText) {
        if (null != positiveButton) {
            positiveButton.setText(buttonText);
        }
    }

    /**
     * Shows the positive button and stores its dismiss flag and listener for onPositiveClick;
     * unlike setNegativeButton with a resource id, it does not call applyButtonTheme.
     */
    public void setPositiveButton(int resId, boolean dismiss,
                                  View.OnClickListener listener) {
        positiveButton.setText(resId);
        positiveButton.setVisibility(View.VISIBLE);
        dismissOnPositive = dismiss;
        positiveListener = listener;
    }

    public void setPositiveButton(String buttonText, boolean dismiss,
                                  View.OnClickListener listener) {
        positiveButton.setText(buttonText);
        positiveButton.setVisibility(View.VISIBLE);
        dismissOnPositive = dismiss;
        positiveListener = listener;
    }

    /**
     * The resource-id form also restyles the negative button through applyButtonTheme(2); the
     * String form below does not, and only recolors the text for one variant.
     */
    public void setNegativeButton(int resId, boolean dismiss,
                                  View.OnClickListener listener) {
        negativeButton.setText(resId);
        dismissOnNegative = dismiss;
        negativeButton.setVisibility(View.VISIBLE);
        negativeListener = listener;
        applyButtonTheme(2);
    }

    public void setNegativeButton(String buttonText, boolean dismiss,
                                  View.OnClickListener listener) {
        negativeButton.setText(buttonText);
        if (GDApplication.isThrottle()) {
            negativeButton.setTextColor(getContext().getResources().getColor(com.iwall.cybersdk.R.color.white));
        }
        dismissOnNegative = dismiss;
        negativeButton.setVisibility(View.VISIBLE);
        negativeListener = listener;
    }

    /**
     * Besides toggling single-line mode, the title bar's height becomes wrap content so multi-line
     * titles are not cut off.
     */
    public void setTitleSingleLine(boolean isSingleline) {
        titleView.setSingleLine(isSingleline);
        LinearLayout titleLayout = (LinearLayout) findViewById(R.id.view_title);
        LinearLayout.LayoutParams layParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
        layParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        titleLayout.setLayoutParams(layParams);
    }

    /**
     * Returns an empty string when the positive button is absent.
     */
    public String getPositiveText() {// 获得positive按钮的名字
        String positiveStr = "";
        if (null != positiveButton) {
            positiveStr = positiveButton.getText().toString();
        }
        return positiveStr;
    }

    /**
     * Does nothing unless the variant enables title styles; type 0 and type 1 pick the backgrounds
     * for the title bar and the positive button, and any other type changes nothing.
     */
    public void setTitleBarStyle(int type) {
        if (GDApplication.isTitleStyleEnabled()) {
            LinearLayout titleLayout = (LinearLayout) findViewById(R.id.view_title);
            Button exitBtn = (Button) findViewById(R.id.button1);
            if (titleLayout != null && exitBtn != null) {
                if (type == 0) {
                    titleLayout.setBackgroundResource(R.drawable.simulation_title_bg);
                    exitBtn.setBackgroundResource(R.drawable.simulation_title_bg);
                } else if (type == 1) {
                    titleLayout.setBackgroundResource(R.drawable.title_bar_bg);
                    exitBtn.setBackgroundResource(R.drawable.title_button_bg_selector);
                }
            }
        }
    }

    /**
     * Counts the visible buttons and changes text size only when more than one is visible. In that
     * case every non-null button gets the size, hidden ones included, so a lone visible button
     * keeps its size.
     */
    public void setButtonTextSize(int size) {
        int count = 0;
        if (positiveButton != null && positiveButton.getVisibility() == View.VISIBLE) {
            count++;
        }
        if (negativeButton != null && negativeButton.getVisibility() == View.VISIBLE) {
            count++;
        }
        if (neutralButton != null && neutralButton.getVisibility() == View.VISIBLE) {
            count++;
        }
        if (count > 1) {
            if (positiveButton != null) {
                positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
            if (negativeButton != null) {
                negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
            if (neutralButton != null) {
                neutralButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
        }
    }

    public void setButtonTextColor(int buttonId, int color) {
        if (buttonId == 1) {
            positiveButton.setTextColor(color);
        } else if (buttonId == 2) {
            negativeButton.setTextColor(color);
        } else if (buttonId == 3) {
            neutralButton.setTextColor(color);
        }
    }

    /**
     * Handles only speech type -5 while the dialog is showing, and reads just the first parsed
     * command. A confirm word clicks the positive button and a cancel word clicks the negative
     * one, which runs the same path as a tap, listeners and dismiss flags included. Any other word
     * leaves code at -3 and the data unconsumed.
     */
    @Override
    public boolean onSpeechDataSuccess(int speechType, Object speechData) {
        boolean isConsume = false;
        if (speechType == -5) {
            if (!isShowing()) {
                return false;
            }

            if (speechData instanceof CommandParser.CommandList) {
                CommandParser.CommandList cmds = (CommandParser.CommandList) speechData;
                CommandParser.CommandAttribute cmdAtt = cmds.getArrCmdAtt().get(0);
                String orderWord = cmdAtt.getOrderWord();
                int code = -3;
                if (UserLexiconProvider.isConfirmCommand(orderWord)) {
                    code = -1;
                } else if (UserLexiconProvider.isCancelCommand(orderWord)) {
                    code = -2;
                }

                if (code == -1) {
                    if (positiveButton != null) {
                        positiveButton.performClick();
                        isConsume = true;
                    }
                } else if (code == -2) {
                    if (negativeButton != null) {
                        negativeButton.performClick();
                        isConsume = true;
                    }
                }
            }

        }

        return isConsume;
    }


    /**
     * Chains key focus from the message down to the first visible button, checking the negative,
     * positive and neutral buttons in that order. Dialogs with custom content, or variants without
     * focus adaptation, are left alone.
     */
    public void updateFocus() {
        // 需要在button的visibility初始化之后调用

        if (!GDApplication.isFocusAdapt()) {
            return;
        }

        if (customView != null) {
            return;
        }

        if (messageView.getVisibility() == View.VISIBLE) {
            messageView.setFocusable(true);
            if (negativeButton.getVisibility() == View.VISIBLE) {
                messageView.setNextFocusDownId(R.id.button2);
            } else if (positiveButton.getVisibility() == View.VISIBLE) {
                messageView.setNextFocusDownId(R.id.button1);
            } else if (neutralButton.getVisibility() == View.VISIBLE) {
                messageView.setNextFocusDownId(R.id.button3);
            }
        }
    }

    //-------------------------翻译---------------------------

    public void initTranslateButton() {
        // Each tap either restores the text or starts a translation. The button is disabled while
        // a request is in flight, and applyTranslation or restoreOriginalText enable it again.
        translateButton.setVisibility(View.VISIBLE);
        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (translated) {
                    restoreOriginalText();
                } else {
                    List<String> keys = new ArrayList<>();
                    if (!TextUtils.isEmpty(titleKey)) {
                        keys.add(titleKey);
                    }
                    if (!TextUtils.isEmpty(messageKey)) {
                        keys.add(messageKey);
                    }
                    // The translation task is created lazily on first use and then reused for
                    // later taps.
                    if (translator == null) {
                        translator = new TranslateTask(getContext());
                    }
                    translateButton.setEnabled(false);
                    translator.translate(keys, new TranslateCallback() {
                        @Override
                        public void onTranslated(Map<String, String> data) {
                            applyTranslation(data);
                        }

                        @Override
                        public void onFailed() {
                            restoreOriginalText();
                        }
                    });
                }
            }
        });
    }

    /*-
     * 恢复初始文本
     */
    public void restoreOriginalText() {
        // Writes the keys back as the title and message text.
        setTitleText(titleKey);
        setMessageText(messageKey);
        translated = false;
        translateButton.setEnabled(true);
    }

    /**
     * Looks each non-empty key up in the result; a title missing from the map is ignored by
     * setTitleText, so the old title stays.
     */
    public void applyTranslation(Map<String, String> resultMap) {
        if (!TextUtils.isEmpty(titleKey)) {
            setTitleText(resultMap.get(titleKey));
        }
        if (!TextUtils.isEmpty(messageKey)) {
            setMessageText(resultMap.get(messageKey));
        }
        translated = true;
        translateButton.setEnabled(true);
    }

    /**
     * Created by the translate button's first translation request and kept for later ones.
     */
    private TranslateTask translator;

    /**
     * The callback is invoked with 0 after each dismiss.
     */
    public void setDismissCallback(ProgressCallback callback) {
        this.dismissCallback = callback;
    }


    /**
     * No-op when the layout has no loading view.
     */
    public void setLoadingVisible(boolean loadingVisible) {
        if (null != loadingView) {
            loadingView.setVisibility(loadingVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void showWarning() {
        warningIcon.setVisibility(View.VISIBLE);
    }
}
