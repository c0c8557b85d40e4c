/*
 * Base screen that the app's activities extend. It builds a shared frame of a title bar with left,
 * middle and right areas, a content flipper, and a bottom bar that holds text hints and a row or
 * two of menu buttons, and it gives subclasses methods to fill these by resource id or text.
 * onCreate picks the frame layout, finds its views, creates the ThemedViewFactory, registers a
 * broadcast receiver and an event listener, and installs a default title-menu listener; onDestroy
 * undoes the registrations. Bottom buttons are kept in menuItems, each a RelativeLayout whose
 * first child is the label TextView, and layoutBottomButtons places them by orientation, window
 * percent and style flags. Title and bottom clicks go through onTitleMenuClick and
 * onBottomButtonClick to listeners that subclasses set or override. The static windowPercent (100,
 * 67, 50 or 33) comes from onWidthChanged and steers both the title and bottom layouts.
 */
package com.renvenix.x431pro.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.mobstat.StatService;
import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.im.IMActivity;
import com.renvenix.im.NewIMActivity;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.data.ReportSigleActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconActivity;
import com.renvenix.x431pro.activity.diagnose.CommonlyUsedSelectActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.UniversityWebViewFragment;
import com.renvenix.x431pro.activity.tools.ToolBoxActivity;
import com.renvenix.x431pro.activity.tools.ToolBoxSoftActivity;
import com.renvenix.x431pro.widget.ConfigChangeLayout;
import com.launch.adlibrary.nativ.NativeADDataRef;

import e.h.MultiWindowAware;
import e.h.SizeChangeListener;
import e.h.e.b.TextHelper;
import core.base.ActivityStack;
import app.core.common.prefs.PreferenceHelper;
import core.net.async.HttpRequestManager;
import e.h.h.f.a.OnRequestListener;
import core.net.exception.RequestException;
import app.log.Logger;
import core.util.ToastUtils;
import app.core.base.util.lang.LanguageUtil;
import e.h.j.f.EventChannel;
import app.core.display.util.DisplayUtils;
import e.h.j.g.EventHub;
import e.h.j.g.EventListener;
import app.common.ui.util.StreamUtil;
import app.core.ChatManager;
import e.h.k.h.SimulationFlags;
import app.home.BaseFrameActivity;
import app.home.HomeBottomItem;
import app.home.ThemedViewFactory;
import app.regist.UserAccountManager;
import app.speech2.RecognitionModel;
import app.speech2.SynthesisModel;
import e.h.x.a.w.b.ActivityResultHost;
import e.h.x.a.w.b.ActivityResultListener;
import app.config.AdCache;
import app.config.ContextSetup;
import app.config.DeviceUtils2;
import app.config.LoginTools;
import app.config.ThemeColors;
import app.report2.BehaviorRecorder;
import app.report2.BottomMenuListener;
import app.report2.DialogManager;
import app.report2.LifecycleListener;
import app.report2.MainActivityHost;
import app.report2.TitleMenuListener;
import app.report2.WindowStateListener;
import app.api.BaseHomeItem;
import app.api.HomeMenuItem;
import app.api.RightTopMenuItem;
import e.h.x.f.p.UrlManager;
import app.norledor.report.ReportSession;
import e.h.x.f.x0.ActivityInitializer;
import app.factorytest.FactoryTestUtil;
import app.util2.ActivityUtils;
import app.util2.AppUtils;
import app.util2.ClientConfig;
import com.renvenix.x431pro.activity.home.MultitaskingActivity;
import app.util2.NetworkUtils;
import app.util2.NullCheckUtils;
import app.util2.PageNameMapper;
import app.util2.StringUtils;
import app.util2.UrlTemplate;
import app.diagnose.session.DiagnoseSession;
import app.home.item.HomeItemView;
import app.home.item.SpeechDialog;
import app.home.item.TipView;
import app.ui.dialog.AdDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends BaseFrameActivity implements OnRequestListener,
        View.OnClickListener, EventListener, MultiWindowAware {
    /**
     * Static, so one value is shared by every screen; it is read and written only through
     * isMultiWindowFlag and setMultiWindowFlag.
     */
    public static boolean multiWindowFlag;
    // Set while a screen hands the device link on to the next one: the diagnose screen then leaves it open.
    public static boolean keepConnection;
    /**
     * Static and shared by all screens: onWidthChanged stores one of 100, 67, 50 or 33 here. A
     * value of 0 makes getWindowPercent use MainActivity's percent instead.
     */
    public static int windowPercent = 100;
    /**
     * 右上角的菜单布局
     */
    public LinearLayout titleRightLayout;
    /**
     * 右上角的菜单布局（升级等）
     */
    public LinearLayout titleRightLayoutPlus;
    /**
     * 底部右侧区域
     */
    public LinearLayout bottomRightLayout;
    /**
     * 底部菜单
     */
    public LinearLayout bottomTopLayout;
    /**
     * 左上角的菜单布局
     */
    public LinearLayout titleLeftLayout;
    /**
     * 底部菜单
     */
    public LinearLayout bottomLayout;
    /**
     * 底部左侧区域
     */
    public LinearLayout bottomLeftLayout;
    /**
     * The wrapped title view that setTitleObject last added to titleLayout; the next
     * setTitleObject call removes it before adding a new one.
     */
    public View titleView;
    /**
     * 标题中间的菜单区域
     */
    public View titleMiddleMenu;
    public View titleExtraView;
    /**
     * A view placed by resetTitleRightMenu. While it is non-null, adjustTitleButtonLayout leaves
     * the sizes of the right title buttons alone; setTitleRightButtons clears it.
     */
    public View titleRightMenu;
    /**
     * Created in onCreate (unless the layout type is 3) and used to build titles, image buttons
     * and bottom buttons; onWidthChanged and the window broadcast keep its small-window flag and
     * window percent current.
     */
    public ThemedViewFactory viewFactory;
    public LayoutInflater inflater;
    /**
     * Receives the clicks that the base onBottomButtonClick forwards; subclasses that override
     * onBottomButtonClick may bypass it.
     */
    public BottomMenuListener bottomButtonListener;
    /**
     * onCreate replaces whatever this held with a listener that handles the home buttons, so a
     * screen that wants its own must set it after super.onCreate.
     */
    public TitleMenuListener titleMenuListener;
    /**
     * Told of onPageActive and onPageInactive after the base frame's own handling.
     */
    public LifecycleListener lifecycleListener;
    /**
     * Receives window-state broadcasts; while it is null the broadcast still calls onWindowChanged
     * but leaves smallWindow and the view factory unchanged.
     */
    public WindowStateListener windowCallback;
    /**
     * 当前Activity fragment管理器
     */
    public FragmentManager fragmentManager;
    public RelativeLayout mainLayout;
    public RelativeLayout midContainer;
    public ImageView littleLaunchView;
    /**
     * 是否处于恢复状态
     */
    public boolean resumed;
    /**
     * The scrolling ad strip that showAdBanner puts in the title in landscape; each showAdBanner
     * call removes the previous one first.
     */
    public TipView adTipView;
    /**
     * Gets every onActivityResult, after the fragment in the main container has had it.
     */
    public ActivityResultListener activityResultListener;
    /**
     * Told first in onConfigurationChanged, before the width and bottom layout are recomputed.
     */
    public ConfigChangeLayout.ConfigChangeListener configChangeListener;
    /**
     * The unread-message badge inside the button that addMessageButton adds; updateBadge returns
     * early while it is null.
     */
    public TextView badgeView;
    /**
     * 左上角按钮
     */
    public View leftButtonView;
    /**
     * 未升级数的提示
     */
    public TextView upgradeCountView;
    /**
     * The last id passed to setTitle(int), returned by getTitleResId; titles set through
     * setTitleObject or setTitleText do not change it.
     */
    public int titleResId;
    /**
     * True when the last setBottomVisibility call asked for VISIBLE, even if the diagnose rule
     * then hid the bar; setBottomLayoutVisible requires it.
     */
    public boolean bottomVisible;
    public LinearLayout popMenuLayout;
    /**
     * The dialog built by showRightPopMenu; the title button toggles it and onDestroy dismisses
     * it.
     */
    public Dialog popMenu;
    /**
     * The request manager from onCreate; setMenuItemSelected sends requests through it with this
     * screen as listener, and cancelRequest cancels them by id.
     */
    public HttpRequestManager helper;
    /**
     * 按下位置
     */
    public float touchDownX;
    /**
     * Set to this in onCreate and set to null in onDestroy, which is why onFailure checks it
     * before showing a toast.
     */
    public Context context;
    /** The same as context, under the name the order, feedback and mine screens use. */
    public Context mContext;
    public float touchDownY;
    /**
     * The view last added through setContentView(View); onDestroy hands it to
     * ActivityStack.release and drops the reference.
     */
    public View contentView;
    /**
     * 定时器
     */
    public Timer longPressTimer;
    /**
     * 页面容器
     */
    public ViewFlipper contentFlipper;
    /**
     * 长按监听
     */
    public boolean longPressed;
    /**
     * 标题区域
     */
    public RelativeLayout headLayout;
    /**
     * The width last passed to onWidthChanged, stored even when it is zero or negative and the
     * percent is left unchanged.
     */
    public int windowWidth;
    public TextView bottomLeftTextOne;
    /**
     * 上一次屏幕宽度
     */
    public int lastSizeWidth;
    public TextView bottomLeftTextTwo;
    public TextView bottomLeftTextThree;
    /**
     * Told of the old and new window percent, only when onWidthChanged runs with changeImmediately
     * set.
     */
    public SizeChangeListener sizeChangeListener;
    public TextView zoomHintView;
    /**
     * Guard that lets initLayout build the frame once per instance; later initLayout and
     * setContentView(int) calls return without changes.
     */
    public boolean contentInitialized;
    /**
     * The title bar's RelativeLayout; the middle title, the ad strip, the left button and the
     * views removeViews takes as children all live in it.
     */
    public ViewGroup titleLayout;
    /**
     * Uses BaseActivity.class, so it holds the base class name even in a subclass.
     */
    public final String simpleClassName = BaseActivity.class.getSimpleName();
    /**
     * With tapCount, counts taps on the header in the factory variant; see the header listener in
     * onCreate.
     */
    public long lastTapTime = 0L;
    public int tapCount = 0;
    /**
     * Read by initLayout to decide whether to add the left button, so it must be set before
     * initLayout runs.
     */
    public boolean leftButtonEnabled = true;
    //IM功能可用
    public boolean chatEnabled = true;
    // 存放底部按钮
    public List<View> menuItems = new ArrayList<>();
    /**
     * Reset to menuItems.size() whenever the buttons are rebuilt, and changed by
     * setMenuItemVisible and setMenuItemVisibleByText only when a button's visibility really
     * changes; it decides whether the bottom bar shows.
     */
    public int visibleMenuCount = 0;
    // 记录bottomButton的状态
    public Map<Object, Boolean> menuStates = new HashMap<>();
    /**
     * Registered in onCreate for only the actions the device and settings support and unregistered
     * in onDestroy; each branch matches one action string.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("unupgradeSoftNumChanged")) {
                refreshTitleBadge();
            } else if ("in_or_out_window".equals(action)) {
                // The "isWindow" extra defaults to false when the broadcast leaves it out.
                boolean singleWindowMode = intent.getBooleanExtra("isWindow", false);
                // The hook runs for every window broadcast; the shared small-window state changes
                // only when a window callback is registered.
                onWindowChanged(singleWindowMode);
                if (windowCallback != null) {
                    smallWindow = singleWindowMode;
                    if (viewFactory != null) {
                        viewFactory.setSmallWindow(singleWindowMode);
                    }
                    windowCallback.onWindowStateChanged(singleWindowMode);
                }
            } else if (action.equals("mineMessageNumChanged")) {
                // Counts that arrive while the screen is in the background are dropped; onResume
                // refreshes the badge through updateBadge instead.
                if (!resumed) {
                    return;
                }
                if (!TextUtils.isEmpty(PreferenceHelper.getInstance(BaseActivity.this).getString("user_id", ""))
                        && badgeView != null) {
                    int messageCount = ChatManager.getInstance(BaseActivity.this).getUnreadCount();
                    if (messageCount > 0) {
                        badgeView.setVisibility(View.VISIBLE);
                        badgeView.setText(String.valueOf(messageCount));
                    } else {
                        badgeView.setVisibility(View.GONE);
                    }
                }
            } else if (action.equals("web_im_newchats")) {
                //新版消息
                Logger.info("\u65b0\u7248\u6d88\u606f\uff0cWEBIM");
                // Storing "1" makes updateBadge show the badge for the version-2 chat; openChats
                // sets it back to "0" when the chats open.
                PreferenceHelper.getInstance(BaseActivity.this.context).putString("NEWCHATSTAG", "1");
                updateBadge();
            }
        }
    };
    /**
     * True when onWidthChanged finds the window under 90 percent of the screen width; onCreate
     * seeds it from isInMultiWindow and the window broadcast can overwrite it.
     */
    public boolean smallWindow = false;

    public static boolean isMultiWindowFlag() {
        return multiWindowFlag;
    }

    public static void setMultiWindowFlag(boolean value) {
        multiWindowFlag = value;
    }

    /**
     * The first three strings go to the three bottom-left text views in order. For a fourth or
     * later string the third view stays selected, so it is overwritten: with {"A","B","C","D"} the
     * third view ends up showing "D". A null or empty string hides its view; an asterisk anywhere
     * adds a star icon on the left and all asterisks are stripped, so "*Expired" shows "Expired"
     * with the star.
     */
    public void showBottomLeftTexts(String[] str) {
        TextView currentTv = null;
        for (int i = 0; i < str.length; i++) {
            String curText = str[i];
            if (i == 0) {
                currentTv = bottomLeftTextOne;
            } else if (i == 1) {
                currentTv = bottomLeftTextTwo;
            } else if (i == 2) {
                currentTv = bottomLeftTextThree;
            }
            if (currentTv != null) {
                if (curText == null || TextHelper.isEmpty(curText)) {
                    currentTv.setVisibility(View.GONE);
                } else {
                    String text = curText.trim();
                    if (text.contains("*")) {
                        Drawable top = getResources().getDrawable(R.drawable.expired_star);
                        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                        currentTv.setCompoundDrawables(top, null, null, null);
                        currentTv.setCompoundDrawablePadding(DisplayUtils.dp2px(10.0F));
                        text = text.replace("*", "");
                    }
                    currentTv.setText(text);
                    currentTv.setVisibility(View.VISIBLE);
                    // The bottom-left area is shown as soon as one text shows; nothing here hides
                    // it again.
                    bottomLeftLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Rebuilds the right title buttons from resource ids, one image button each. Null or no ids
     * clear the area and stop before the message button and the width pass. A first id of -1 shows
     * the area with no buttons of its own, and a first id of 0 adds none; both still reach the
     * message-button step. Each click passes the button's index to onTitleMenuClick.
     */
    public final void setTitleRightButtons(int... redResIds) {
        removeViews(titleRightLayout, titleExtraView);
        titleRightMenu = null;
        int redResCount = redResIds == null ? 0 : redResIds.length;
        if (redResCount == 0) {
            return;
        }
        if (titleRightLayout != null) {
            if (redResIds[0] == -1) {
                titleRightLayout.setVisibility(View.VISIBLE);
            }
        }
        if (titleRightLayout != null && redResIds[0] != 0 && redResIds[0] != -1) {
            // The count is above zero here, so this always shows the area.
            titleRightLayout.setVisibility(redResCount > 0 ? View.VISIBLE
                    : View.GONE);
            for (int i = 0; i < redResCount; i++) {
                View imageView = viewFactory.createImageButton(redResIds[i]);

                // The index tag becomes the viewId of onTitleMenuClick; the view_tag_menu tag
                // keeps the resource id, which the default title listener uses to spot home
                // buttons and setTitleRightItemVisibleByTag uses to find a button.
                imageView.setTag(i);
                imageView.setTag(R.id.view_tag_menu, redResIds[i]);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onTitleMenuClick((Integer) view.getTag(), view);
                    }
                });
                RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                titleRightLayout.addView(imageView, para);
            }
        }
        if (!GDApplication.isBlueTitleVariant() && !AppUtils.isLiteDevice(context) && !AppUtils.isImDisabled(context)
                && chatEnabled && !(this instanceof IMActivity) && !AppUtils.isSimpleMode(context)) {
            // The message button is skipped when the caller already asked for one of the two IM
            // icons, so the bar does not get two of them.
            boolean showIM = true;
            for (int redResId : redResIds) {
                if (redResId == R.drawable.select_right_top_btn_immediate_im || redResId == R.drawable.select_right_top_btn_immediate_im_gray) {
                    showIM = false;
                    break;
                }
            }
            if (showIM) {
                if (!AppUtils.isCompactTheme(context) && !GDApplication.isWhiteTextVariant() && !GDApplication.isCompactMode()
                        && !GDApplication.isImHidden() && !AppUtils.isDemoVersion(context) && !GDApplication.isChatHidden()
                        && !(this instanceof ChatsWebActivity)) {
                    addMessageButton();
                }
            }
        }
        // Session-style screens keep the sizes the layout gives their title buttons.
        if (!AppUtils.isSessionStyle(context)) {
            adjustTitleButtonLayout();
        }
    }

    /**
     * Appends a record toggle to the bottom-right row. An earlier record button, found by its
     * label, is removed first so repeated calls leave one; the other label buttons are restyled. A
     * click flips view_record_res between 0 and 1, swaps the record and stop icons, and passes the
     * button's index tag to onBottomButtonClick. Any exception in the whole build is printed and
     * ignored.
     */
    public void addRecordButton() {
        try {
            if (bottomRightLayout == null) {
                bottomRightLayout = (LinearLayout) findViewById(R.id.bottom_right_layout);
                // The bar is made visible only on the first lookup of the right row, when the
                // field was still null.
                bottomLayout.setVisibility(View.VISIBLE);
            }
            bottomRightLayout.setVisibility(View.VISIBLE);
            // Walks the children backwards so removeViewAt does not shift children that are still
            // to be visited.
            for (int i = bottomRightLayout.getChildCount() - 1; i >= 0; i--) {
                if (bottomRightLayout.getChildAt(i) instanceof RelativeLayout) {
                    RelativeLayout disableBut = (RelativeLayout) bottomRightLayout.getChildAt(i);
                    if (disableBut.getChildCount() > 0 && disableBut.getChildAt(0) instanceof TextView) {
                        TextView tv = (TextView) disableBut.getChildAt(0);
                        if (tv.getText().toString().equals(getString(R.string.btn_record))) {
                            bottomRightLayout.removeViewAt(i);// 移除试图
                            continue;
                        }
                        tv.setTextColor(context.getResources().getColor(R.color.matco2023_buttombutton_textcolor));
                        disableBut.setBackgroundResource(R.drawable.bottom_button_bg_selector_matco2023);
                    }
                }
            }
            RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            para.addRule(RelativeLayout.CENTER_IN_PARENT);
            int rightMragin = (int) getResources().getDimension(R.dimen.bottom_button_margin);
            para.setMargins(0, 0, rightMragin, 0);
            RelativeLayout.LayoutParams para2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            para2.addRule(RelativeLayout.CENTER_IN_PARENT);
            RelativeLayout disableBut = new RelativeLayout(context);
            disableBut.setBackground(AppUtils.getBottomButtonDrawable(context));
            final View view = new View(context);
            final TextView recordtv = viewFactory.createText(context.getString(R.string.btn_record), com.iwall.cybersdk.R.color.white,
                    (!GDApplication.isPadLayout() && !GDApplication.isLargeTitleVariant())
                            ? NetworkUtils.getDimen(context, com.renvenix.location.R.dimen.diag_title_textsize)
                            : NetworkUtils.getDimen(context, R.dimen.upgrade_center_title_textsize));
            RelativeLayout.LayoutParams para3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            para3.addRule(RelativeLayout.CENTER_IN_PARENT);
            recordtv.setLayoutParams(para3);
            Drawable left = context.getResources().getDrawable(
                    R.drawable.matco2023_bottom_record);
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
            recordtv.setCompoundDrawables(left, null, null, null);
            recordtv.setCompoundDrawablePadding(15);

            recordtv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
                    R.dimen.dialog_txttitle_size));
            recordtv.setTypeface(Typeface.DEFAULT_BOLD);
            recordtv.setTextColor(context.getResources().getColor(R.color.matco2023_buttombutton_textcolor_zero));

            disableBut.addView(recordtv, para3);
            disableBut.addView(view, para2);

            // The index tag is the row's child count before the add, that is the new button's
            // position; with two buttons left after the removal the tag is 2.
            disableBut.setTag(bottomRightLayout.getChildCount());
            disableBut.setTag(R.id.view_tag_menu, R.string.btn_record);
            // view_record_res holds the toggle state (0 idle, 1 after the first click);
            // view_record_result starts at 0 and is not read in this class.
            disableBut.setTag(R.id.view_record_res, 0);
            disableBut.setTag(R.id.view_record_result, 0);
            disableBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Integer currentState;
                    if ((Integer) view.getTag(R.id.view_record_res) == 0) {
                        Drawable left = context.getResources().getDrawable(
                                R.drawable.matco2023_bottom_record_stop);
                        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                        recordtv.setCompoundDrawables(left, null, null, null);
                        recordtv.setCompoundDrawablePadding(15);
                        currentState = 1;
                    } else {
                        Drawable left = context.getResources().getDrawable(
                                R.drawable.matco2023_bottom_record);
                        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                        recordtv.setCompoundDrawables(left, null, null, null);
                        recordtv.setCompoundDrawablePadding(15);
                        currentState = 0;
                    }
                    view.setTag(R.id.view_record_res, currentState);
                    onBottomButtonClick((Integer) view.getTag(), view);
                }
            });

            menuItems.add(disableBut);
            bottomRightLayout.addView(disableBut, para);
            // The record button counts as a visible menu item from here on.
            visibleMenuCount = menuItems.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加底部左侧文字提示
     */
    public void setBottomTextsAndButtons(String[] str, int... tags) {
        // In compact mode the bar is hidden and the texts go into the title; otherwise the bar is
        // shown (subject to the diagnose rule) and the texts go bottom left.
        if (GDApplication.isCompactMode()) {
            setBottomVisibility(View.GONE);
            showTextsInTitle(str);
        } else {
            setBottomVisible(true);
            setBottomTexts(str);
        }
        // Runs last because setBottomButtonsById hides the result-success area, rebuilds menuItems
        // and lays the bar out again.
        setBottomButtonsById(tags);
    }

    /**
     * 添加了一个顶部的大按钮，纵向显示排列在右侧
     */
    public void setTitleRightPlusButtons(
            LinkedHashMap<String, Integer> redResIdList) {
        // Rebuilds the large right title buttons from a map of tag to resource id; the
        // LinkedHashMap keeps the caller's order on screen. A null map gives a count of -1 and an
        // empty map 0, and both hide the area. Every click reports viewId 999, so listeners tell
        // these buttons apart by the view's String tag, which is the map key.
        removeViews(titleRightLayoutPlus);
        int redResCount = redResIdList == null ? -1 : redResIdList.size();
        if (titleRightLayoutPlus != null) {
            titleRightLayoutPlus.setVisibility(redResCount > 0 ? View.VISIBLE : View.GONE);
            if (redResCount > 0) {
                for (Map.Entry<String, Integer> entry : redResIdList.entrySet()) {
                    Integer redResId = entry.getValue();
                    View imageView;
                    // Type 1 is treated as a string resource: the text is laid over a button
                    // background image; any other type becomes an image button.
                    if (viewFactory.getResourceType(redResId) == 1) {
                        RelativeLayout container = new RelativeLayout(this);
                        imageView = container;
                        ImageView bg = new ImageView(this);
                        bg.setImageResource(R.drawable.title_button_bg_selector);
                        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
                                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        para.addRule(RelativeLayout.CENTER_IN_PARENT);
                        container.addView(bg, para);

                        RelativeLayout.LayoutParams para2 = new RelativeLayout.LayoutParams(
                                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        para2.addRule(RelativeLayout.CENTER_IN_PARENT);
                        container.addView(viewFactory.createText(getString(redResId),
                                com.iwall.cybersdk.R.color.white, 20), para2);
                    } else {
                        imageView = viewFactory.createImageButton(redResId);
                    }

                    imageView.setTag(entry.getKey());
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onTitleMenuClick(999, view);
                        }
                    });
                    titleRightLayoutPlus.addView(imageView, new RelativeLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                }
            }
            // The width pass runs only when the plus area exists in the layout.
            adjustTitleButtonLayout();
        }
    }

    /**
     * 显示提示信息
     *
     * @param tipId
     */
    public void showResultSuccess(int tipId) {
        // Shows the success area and replaces its content with one bold text from tipId. Any
        // exception, such as a layout that lacks these views, is printed and the area is left as
        // it was.
        try {
            findViewById(R.id.matco2023_result_success_area).setVisibility(View.VISIBLE);
            LinearLayout result_success = (LinearLayout) findViewById(R.id.matco2023_result_success);
            result_success.removeAllViews();
            TextView resultSuccesstTv = viewFactory.createText(
                    context.getString(tipId),
                    com.iwall.cybersdk.R.color.white,
                    (!GDApplication.isPadLayout() && !GDApplication.isLargeTitleVariant())
                            ? NetworkUtils.getDimen(context, com.renvenix.location.R.dimen.diag_title_textsize)
                            : NetworkUtils.getDimen(context, R.dimen.upgrade_center_title_textsize));
            resultSuccesstTv
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
                            R.dimen.dialog_txttitle_size));
            resultSuccesstTv.setTypeface(Typeface.DEFAULT_BOLD);
            resultSuccesstTv.setTextColor(context.getResources().getColor(
                    R.color.matco2023_bottombutton_result_success_strike));
            result_success.addView(resultSuccesstTv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the left button only for session-style screens hosted inside MainActivity. A click,
     * filtered against fast repeats, tells the host's menu callback and then, for embedded pages,
     * asks the host to close this screen. On mini devices the listener sits on the inner image (id
     * top_layout) instead of the whole wrapper. The string tag lets setLeftButtonVisible find the
     * button later.
     */
    public void addLeftButton() {
        if (AppUtils.isSessionStyle(context) && getParent() instanceof MainActivity) {
            leftButtonView = createLeftButton(true);
            leftButtonView.setTag("matco_left_button");
            titleLayout.addView(leftButtonView);
            final MainActivityHost.Callback callback = ((MainActivity) getParent()).getMenuCallback();
            View clickView;
            View.OnClickListener listener;
            if (GDApplication.isMiniDevice()) {
                clickView = leftButtonView.findViewById(R.id.top_layout);
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AppUtils.isFastClick()) {
                            callback.onMenuClick();
                            if (BaseActivity.this.getParent() != null && isEmbedded()) {
                                ((MainActivity) BaseActivity.this.getParent()).closeChild(BaseActivity.this.getClass());
                            }
                        }
                    }
                };
            } else {
                clickView = leftButtonView;
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AppUtils.isFastClick()) {
                            callback.onMenuClick();
                            if (BaseActivity.this.getParent() != null && isEmbedded()) {
                                ((MainActivity) BaseActivity.this.getParent()).closeChild(BaseActivity.this.getClass());
                            }
                        }
                    }
                };
            }
            clickView.setOnClickListener(listener);
            // Fills the update badge that createLeftButton just made; while the screen is not yet
            // resumed this does nothing and onResume fills it.
            refreshTitleBadge();
        }
    }

    /**
     * 底部按钮的处理事件，由继承的子类具体实现
     */
    public void onBottomButtonClick(int viewId, View view) {
        // Subclasses override this for their own buttons; the base only forwards the index and
        // view to bottomButtonListener and ignores the click when none is set.
        if (bottomButtonListener != null) {
            bottomButtonListener.onItemClick(viewId, view);
        }
    }

    /**
     * 添加页面Fragment 一个基本页面一般只能做为一个Fragment 容纳器
     *
     * @param name 类名全称
     */
    public void startFragment(String name) {
        // Adds the named fragment to the main container with no arguments.
        addFragment(name, null);
    }

    /**
     * 长按手势监听
     *
     * @param timeMills
     */
    public final void onLongPressDetect(final long timeMills) {
        // Watches the title area for a long press that starts the factory test app; onCreate calls
        // it with 3000 ms when factory testing is enabled. Down records the point and schedules a
        // timer that sets longPressed; a move more than 20 px from the down point cancels the
        // timer. The app starts on the first move after the flag is set, not on release. Returning
        // true keeps the later events of the gesture coming to this listener.
        if (titleLayout == null) {
            return;
        }
        titleLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action != MotionEvent.ACTION_DOWN) {
                    // Up, cancel and other actions clear the flag and drop the timer without
                    // starting anything.
                    if (action != MotionEvent.ACTION_MOVE) {
                        longPressed = false;
                        if (longPressTimer == null) {
                            return true;
                        }
                        longPressTimer.cancel();
                    } else {
                        // 移动超过一定的位置
                        if (Math.sqrt((event.getX() - touchDownX) * (event.getX() - touchDownX)
                                + (event.getY() - touchDownY) * (event.getY() - touchDownY)) > 20.0
                                && longPressTimer != null) {
                            longPressTimer.cancel();
                            longPressTimer = null;
                        }
                        if (!longPressed) {
                            return true;
                        }
                        longPressed = false;
                        FactoryTestUtil.startApp(context);
                    }
                    if (longPressTimer != null) {
                        longPressTimer.cancel();
                    }
                    longPressTimer = null;
                } else {
                    // 记录按下的位置坐标
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    longPressTimer = new Timer();
                    // The task runs on the Timer's own thread and only sets the flag; the launch
                    // happens later on a touch event.
                    longPressTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            longPressed = true;
                        }
                    }, timeMills);
                }
                return true;
            }
        });
    }

    /**
     * 标题右侧按钮的处理事件，由继承的子类具体实现
     */
    public void onTitleMenuClick(int viewId, View view) {
        // Subclasses override this for their own title buttons; the base forwards to
        // titleMenuListener, which onCreate sets to a home-button handler.
        if (titleMenuListener != null) {
            titleMenuListener.onItemClick(viewId, view);
        }
    }

    /**
     * 添加页面Fragment 一个基本页面一般只能做为一个Fragment 容纳器
     *
     * @param name 类名全称
     */
    public void addFragment(String name, Bundle bundle) {
        // The bundle becomes the fragment's arguments; when it is non-null the fragment must also
        // be a BaseFragment, as it is cast to receive setBundle. The class name is used as tag so
        // the replace and show methods can find it. This adds rather than replaces, so earlier
        // fragments stay, and plain commit throws if the state has already been saved.
        Fragment fragment = Fragment.instantiate(context, name, bundle);
        if (bundle != null) {
            ((BaseFragment) fragment).setBundle(bundle);
        }
        getFragmentManager().beginTransaction().add(R.id.layout_fragment_contanier, fragment, name)
                .commit();
    }

    /**
     * The middle view comes from viewFactory.createTitle and the content is inflated without a
     * parent; setContentView(View) then gives it MATCH_PARENT with weight 1.
     */
    public void initLayout(Integer title, int middleResId, int layoutResId, int... rightResIds) {
        initLayout(title, viewFactory.createTitle(middleResId), inflater.inflate(layoutResId, null), rightResIds);
    }

    /** initLayout under the name the order, other, data and tool screens call it by. */
    public void setTitleAndContentById(Integer title, int middleResId, int layoutResId, int... rightResIds) {
        // Same steps as initLayout with these arguments, including the once-only guard.
        initLayout(title, middleResId, layoutResId, rightResIds);
    }

    /** initLayout with the title given as text. */
    public void setTitleAndContentByName(String title, int middleResId, int layoutResId, int... rightResIds) {
        // Like the int form, but setTitleObject builds a text title from the string.
        initLayout(title, viewFactory.createTitle(middleResId), inflater.inflate(layoutResId, null), rightResIds);
    }

    /**
     * Replaces any listener set before; clearActivityResultListener drops it.
     */
    public void setActivityResultListener(ActivityResultListener callback) {
        activityResultListener = callback;
    }

    /**
     * Adds the named fragment to the right-hand container with no arguments.
     */
    public void startRightFragment(String name) {
        addRightFragment(name, null);
    }

    /**
     * Builds the frame once per instance; later calls, including setContentView(int), return with
     * nothing changed. The left button goes first so it sits in titleLayout before the title, then
     * the title, the middle view, the right buttons and finally the content.
     */
    public void initLayout(Object title, View middleView, View content, int... rightResIds) {
        boolean initialized = contentInitialized;
        if (initialized) {
            return;
        }
        contentInitialized = !initialized;
        if (leftButtonEnabled) {
            addLeftButton();
        }
        setTitleObject(title);
        resetTitleMiddleMenu(middleView);
        setRightButtons(rightResIds);
        setContentView(content);
    }

    /**
     * On pad layouts only: clears the middle container's background and sets it between the head
     * and the bottom bar with side margins from an integer resource applied as pixels, the same
     * placement onCreate gives it. midContainer is null on other layouts, so this does nothing
     * there.
     */
    public void adjustHeadLayoutPadding() {
        if (midContainer != null && GDApplication.isPadLayout()) {
            midContainer.setBackgroundResource(0);
            int padding = getResources().getInteger(R.integer.padxpro_main_padding_left_right);
            RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            para.addRule(RelativeLayout.ABOVE, R.id.bottom_layout);
            para.addRule(RelativeLayout.BELOW, R.id.layout_head);
            para.setMargins(padding, 0, padding, 0);
            midContainer.setLayoutParams(para);
        }
    }

    /**
     * 添加页面Fragment 一个基本页面一般只能做为一个Fragment 容纳器
     *
     * @param name 类名全称
     */
    public void addRightFragment(String name, Bundle bundle) {
        // Unlike addFragment, the bundle is only passed as arguments and setBundle is not called.
        Fragment fragment = Fragment.instantiate(context, name, bundle);
        getFragmentManager().beginTransaction()
                .add(R.id.layout_fragment_contanier_right, fragment, name).commit();
    }

    /**
     * Same as the Integer overload but with the title given as text.
     */
    public void initLayout(String title, int middleResId, int layoutResId, int... rightResIds) {
        initLayout(title, viewFactory.createTitle(middleResId), inflater.inflate(layoutResId, null), rightResIds);
    }

    /**
     * Keeps the middle container between head and bottom bar, with a bottom margin read as a
     * dimension and converted from dp to px.
     */
    public void adjustMidContainerBottom() {
        if (midContainer != null) {
            RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            para.addRule(RelativeLayout.ABOVE, R.id.bottom_layout);
            para.addRule(RelativeLayout.BELOW, R.id.layout_head);
            para.setMargins(0, 0, 0, DisplayUtils.dp2px(NetworkUtils.getDimen(this, R.dimen.homepage_magin_bottom)));
            midContainer.setLayoutParams(para);
        }
    }

    /**
     * Inflates the message button and appends it at the end of the right title row. A click opens
     * the web chats when the IM version is "2"; otherwise it opens the IM screen after the login
     * check passes. Two variants clear the row first so this button stands alone. Returns the
     * badge view after updateBadge has set its state.
     */
    public TextView addMessageButton() {
        View imageView = inflater.inflate(R.layout.title_right_msg_layout, null);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (AppUtils.getImVersion(context).equals("2")) {
                    openChats();
                } else if (LoginTools.checkLogin(BaseActivity.this, 1)) {
                    startActivity(new Intent(BaseActivity.this, NewIMActivity.class));
                }
            }
        });
        if (GDApplication.isFactoryVariant() || GDApplication.isSingleTitleVariant()) {
            titleRightLayout.removeAllViews();
        }
        titleRightLayout.addView(imageView, titleRightLayout.getChildCount());
        adjustTitleButtonLayout();
        badgeView = (TextView) imageView.findViewById(R.id.tips);
        updateBadge();
        return badgeView;
    }

    /**
     * Clears the middle container's background; with the flag set it also places the container
     * between the head and the bottom bar with no margins.
     */
    public void adjustHeadBackground(boolean setHeightForExpro) {
        if (midContainer != null) {
            midContainer.setBackgroundResource(0);
            if (setHeightForExpro) {
                RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                para.addRule(RelativeLayout.ABOVE, R.id.bottom_layout);
                para.addRule(RelativeLayout.BELOW, R.id.layout_head);
                para.setMargins(0, 0, 0, 0);
                midContainer.setLayoutParams(para);
            }
        }
    }

    public void scanSimulationTags() {
        if (titleLeftLayout != null) {
            for (int i = 0; i < titleLeftLayout.getChildCount(); i++) {
                "IS_IN_SIMULATION".equals(titleLeftLayout.getChildAt(i).getTag());
            }
        }
    }

    public void setLeftButtonEnabled(Boolean enabled) {
        this.leftButtonEnabled = enabled;
    }

    /**
     * The argument is a theme attribute, resolved to a resource for the current theme before it is
     * applied to the main view.
     */
    public void setMainBackground(int attrResId) {
        View main = findViewById(R.id.main);
        if (main != null) {
            main.setBackgroundResource(AppUtils.getAttrResId(this, attrResId));
        }
    }

    public void cancelRequest(int requestId) {
        helper.cancel(requestId);
    }

    /**
     * 获取是否在分屏模式
     */
    public boolean isInMultiWindow() {
        // Platform split-screen mode exists only above API level 23, and a finishing screen
        // reports false. A screen hosted inside another asks its parent, whose window is the one
        // the platform places; otherwise the overridden isInMultiWindowMode also requires a window
        // percent other than 100.
        if (Build.VERSION.SDK_INT > 23 && !isFinishing()) {
            if (getParent() != null) {
                return getParent().isInMultiWindowMode();
            }
            return isInMultiWindowMode();
        }
        return false;
    }

    /**
     * Replaces the bottom-right row with plain TextView buttons, one per item, that pass the
     * item's id to onBottomButtonClick. These buttons are not added to menuItems, so the menu-item
     * methods and layoutBottomButtons do not see them. A null array changes nothing.
     */
    public void setBottomRightItems(HomeBottomItem... items) {
        if (items != null) {
            bottomLayout.setVisibility(View.VISIBLE);
            if (bottomRightLayout == null) {
                bottomRightLayout = (LinearLayout) findViewById(R.id.bottom_right_layout);
            }
            bottomRightLayout.removeAllViews();
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            para.setMargins(5, 5, 5, 5);
            for (final HomeBottomItem item : items) {
                bottomRightLayout.setGravity(Gravity.RIGHT);
                TextView itemView = (TextView) getLayoutInflater()
                        .inflate(R.layout.layout_button_item, null);
                itemView.setText(item.titleRes);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBottomButtonClick(item.id, view);
                    }
                });
                bottomRightLayout.addView(itemView, para);
            }
        }
    }

    /**
     * Empties groupView, then removes each non-null extra view from titleLayout, not from
     * groupView. titleLayout must exist whenever extra views are passed.
     */
    public void removeViews(ViewGroup groupView, View... children) {
        if (groupView != null) {
            groupView.removeAllViews();
        }
        if (children != null && children.length > 0) {
            for (int i = children.length - 1; i >= 0; i--) {
                if (children[i] != null) {
                    titleLayout.removeView(children[i]);
                }
            }
        }
    }

    /**
     * True only for DiagnoseActivity with a diagnose state, and then during playback or when the
     * state's status is 0; callers use it to keep the bottom bar hidden.
     */
    public boolean isDiagnoseMode() {
        return this instanceof DiagnoseActivity && DiagnoseSession.getInstance().getDiagnoseState() != null
                && (MainActivity.isPlayback() || DiagnoseSession.getInstance().getDiagnoseState().getDiagnoseStatue() == 0);
    }

    public final void setBottomVisibility(int visibility) {
        // While MainActivity hides the bottom bar, a diagnose screen outside simulation gets GONE
        // when VISIBLE is asked; any other request passes through unchanged.
        if (MainActivity.isBottomHidden() && this instanceof DiagnoseActivity && !SimulationFlags.enabled && visibility == View.VISIBLE) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(visibility);
        }
        // Records the request, not the result, so this is true after a VISIBLE request even when
        // the rule above hid the bar.
        bottomVisible = visibility == View.VISIBLE;
    }

    public void dismissPopMenu() {
        if (popMenu != null) {
            popMenu.dismiss();
        }
    }

    public boolean isVisible(int visibility) {
        return visibility == View.VISIBLE;
    }

    /**
     * 设置底部弹出菜单可用状态
     *
     * @param visible 是否显示
     */
    public void setBottomVisible(boolean visible) {
        // Diagnose mode overrides a request to show.
        setBottomVisibility(visible && !isDiagnoseMode() ? View.VISIBLE : View.GONE);
    }

    public void updateBottomLayout() {
        // Recomputes the bottom rows from the current items; onConfigurationChanged calls it after
        // each change.
        layoutBottomButtons();
    }

    /**
     * Sends only a back-key down event to onKeyDown, with no up event; the view argument is
     * ignored.
     */
    public void simulateBackKey(View view) {
        onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
                KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Marks the button at position as checked or not, by its background, and stores the state
     * under the Integer position in menuStates. Positions past the end are ignored. Checked: shade
     * themes take a fixed press drawable in the press-selector style, a white background with
     * black label in the new style, and otherwise the theme's pressed background; other themes
     * take the plain pressed drawable, or the theme one for branded and attribute themes.
     */
    public void setBottomButtonChecked(int position, boolean isChect) {
        if (menuItems.size() <= position) {
            return;
        }
        View view = menuItems.get(position);
        if (view != null) {
            menuStates.put(position, isChect);
            if (isChect) {
                int bottomBtnResId;
                if (AppUtils.isShadeTheme()) {
                    if (GDApplication.isPressSelectorStyle()) {
                        view.setBackground(ContextCompat.getDrawable(context, R.drawable.bottom_btn_bg_press_selector));
                        return;
                    }
                    if (NetworkUtils.isNewStyle()) {
                        view.setBackgroundResource(R.drawable.matco_bottom_button_bg_white_checked);
                        ((TextView) ((RelativeLayout) view).getChildAt(0))
                                .setTextColor(getResources().getColor(com.iwall.cybersdk.R.color.black));
                        return;
                    }
                    bottomBtnResId = AppUtils.getAttrResId(this, R.attr.bottom_button_bg_pressed);
                } else if (!AppUtils.isBrandedTheme(context) && !AppUtils.isAttrTheme(context)) {
                    bottomBtnResId = R.drawable.bottom_button_bg_pressed;
                } else {
                    bottomBtnResId = AppUtils.getAttrResId(this, R.attr.bottom_button_bg_pressed);
                }
                view.setBackgroundResource(bottomBtnResId);
            } else {
                if (AppUtils.isShadeTheme()) {
                    if (NetworkUtils.isNewStyle()) {
                        view.setBackgroundResource(R.drawable.bottom_button_bg_selector_matco2023);
                        // layoutBottomButtons re-applies the new-style colors, including the
                        // highlight of the last enabled button.
                        layoutBottomButtons();
                    } else {
                        view.setBackgroundDrawable(AppUtils.getBottomButtonDrawable(this));
                    }
                } else {
                    view.setBackgroundResource(!AppUtils.isBrandedTheme(context) && !AppUtils.isAttrTheme(context)
                            ? R.drawable.bottom_button_bg
                            : AppUtils.getAttrResId(this, R.attr.bottom_button_bg));
                }
                if (!view.isEnabled()) {
                    view.setEnabled(false);
                }
            }
        }
    }

    /**
     * Pads a title view for the title bar. The class test is exact, so only plain TextView and
     * ImageView instances are padded directly; any other view, including subclasses of those two,
     * is wrapped in a centered LinearLayout with horizontal padding. The returned view is the one
     * added to the title bar.
     */
    public View wrapView(View view) {
        Class<?> viewClass = view.getClass();
        int horizontalPadding = (int) getResources().getDimension(R.dimen.dp_12);
        int verticalPadding = (int) getResources().getDimension(R.dimen.dp_14);
        if (viewClass.equals(TextView.class)) {
            view.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            return view;
        }
        if (viewClass.equals(ImageView.class)) {
            view.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            return view;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        layout.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * 提示在上面的抬头
     */
    public final void showTextsInTitle(String[] str) {
        // Joins the non-empty strings, each followed by two spaces: {"A", "", null, "B"} gives "A
        // B  ". The array itself must not be null. The title changes only when at least one string
        // was used.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length; i++) {
            if (!"".equals(str[i]) && str[i] != null) {
                sb.append(str[i]);
                sb.append("  ");
            }
        }
        if (!StringUtils.isEmpty(sb.toString())) {
            setTitleObject(sb.toString());
        }
    }

    /**
     * Same styling as setBottomButtonChecked, but for every button whose label equals text; the
     * state is stored under the label, which is the key the new-style color code reads. The
     * continue statements move on to later matches instead of returning.
     */
    public void setBottomButtonCheckedByText(String text, boolean isChect) {
        for (int i = 0; i < menuItems.size(); i++) {
            TextView tv = (TextView) ((RelativeLayout) menuItems.get(i)).getChildAt(0);
            if (text.equals(tv.getText().toString())) {
                View view = menuItems.get(i);
                if (view != null) {
                    menuStates.put(text, isChect);
                    if (isChect) {
                        int bottomBtnResId;
                        if (AppUtils.isShadeTheme()) {
                            if (GDApplication.isPressSelectorStyle()) {
                                view.setBackground(ContextCompat.getDrawable(context, R.drawable.bottom_btn_bg_press_selector));
                                continue;
                            }
                            if (NetworkUtils.isNewStyle()) {
                                view.setBackgroundResource(R.drawable.matco_bottom_button_bg_white_checked);
                                tv.setTextColor(getResources().getColor(com.iwall.cybersdk.R.color.black));
                                continue;
                            }
                            bottomBtnResId = AppUtils.getAttrResId(this, R.attr.bottom_button_bg_pressed);
                        } else if (!AppUtils.isBrandedTheme(context) && !AppUtils.isAttrTheme(context)) {
                            bottomBtnResId = R.drawable.bottom_button_bg_pressed;
                        } else {
                            bottomBtnResId = AppUtils.getAttrResId(this, R.attr.bottom_button_bg_pressed);
                        }
                        view.setBackgroundResource(bottomBtnResId);
                    } else {
                        if (AppUtils.isShadeTheme()) {
                            if (NetworkUtils.isNewStyle()) {
                                view.setBackgroundResource(R.drawable.bottom_button_bg_selector_matco2023);
                                layoutBottomButtons();
                            } else {
                                view.setBackgroundDrawable(AppUtils.getBottomButtonDrawable(this));
                            }
                        } else {
                            view.setBackgroundResource(!AppUtils.isBrandedTheme(context) && !AppUtils.isAttrTheme(context)
                                    ? R.drawable.bottom_button_bg
                                    : AppUtils.getAttrResId(this, R.attr.bottom_button_bg));
                        }
                        if (!view.isEnabled()) {
                            view.setEnabled(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * 替换的时候 如果替换的fragment的container中存在一个也叫这个名字的fragment，但是是之前添加的，知道名字却没达到效果的fragment，
     * 替换的目标就是那个fragment，而不是add的这个新的fragment; 所以，如果去find这个要替换的fragment，
     * 如果找到了，就分开再添加；所以找到了，详方法的参数去detach那个findfragment的结果对象
     *
     * @param name
     */
    public void replaceFragment(String name) {
        // A fragment already tagged with this name is detached in its own transaction, so the
        // following replace targets a fresh instance. commitAllowingStateLoss lets this run after
        // the state was saved, at the cost of losing the change if the screen is recreated.
        Fragment findFragmentByTag = fragmentManager.findFragmentByTag(name);
        if (findFragmentByTag != null) {
            getFragmentManager().beginTransaction().detach(findFragmentByTag)
                    .commitAllowingStateLoss();
        }
        Fragment newInstance = Fragment.instantiate(context, name);
        FragmentTransaction beginTransaction = fragmentManager
                .beginTransaction();
        beginTransaction.replace(R.id.layout_fragment_contanier, newInstance,
                name);
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * Called by onWidthChanged when the window percent changes and the change is to take effect at
     * once; the base only refits the title button widths.
     */
    public void onWindowSizeChanged(int percent, int oldPercent) {
        adjustTitleButtonLayout();
    }

    /**
     * Reinstates the standard click, which passes the index tag to onBottomButtonClick, after
     * clearBottomButtonClick; on the record button this replaces its toggle handler.
     */
    public void restoreBottomButtonClick(int position) {
        if (menuItems.size() <= position) {
            return;
        }
        View view = menuItems.get(position);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBottomButtonClick((Integer) view.getTag(), view);
                }
            });
        }
    }

    /**
     * 替换的时候 如果替换的fragment的container中存在一个也叫这个名字的fragment，但是是之前添加的，知道名字却没达到效果的fragment，
     * 替换的目标就是那个fragment，而不是add的这个新的fragment; 所以，如果去find这个要替换的fragment，
     * 如果找到了，就分开再添加；所以找到了，详方法的参数去detach那个findfragment的结果对象
     *
     * @param name
     */
    public void replaceFragmentWithBackStack(String name, Bundle bundle,
                                             boolean hasBack) {
        // Same as replaceFragment but with arguments; with hasBack the replace is put on the back
        // stack under the name, so back undoes it.
        Fragment findFragmentByTag = fragmentManager.findFragmentByTag(name);
        if (findFragmentByTag != null) {
            getFragmentManager().beginTransaction().detach(findFragmentByTag)
                    .commitAllowingStateLoss();
        }
        Fragment newInstance = Fragment
                .instantiate(context, name, bundle);
        FragmentTransaction beginTransaction = fragmentManager
                .beginTransaction();
        beginTransaction.replace(R.id.layout_fragment_contanier, newInstance,
                name);
        if (hasBack) {
            beginTransaction.addToBackStack(name);
        }
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * 按文字触发底部按钮（语音指令），按钮不可用时播报提示
     */
    public boolean performBottomButtonClick(String text) {
        // Clicks the first visible bottom button whose label equals the spoken text. A disabled
        // label is spoken as a refusal and still returns true, so the command counts as handled;
        // false means no button matched.
        for (int i = 0; i < menuItems.size(); i++) {
            TextView tv = (TextView) ((RelativeLayout) menuItems.get(i)).getChildAt(0);
            if (tv.getVisibility() == View.VISIBLE && text.equals(tv.getText().toString())) {
                if (!tv.isEnabled()) {
                    SynthesisModel.getInstance().speak(context.getString(R.string.speech_cannot_deal_cmd));
                    return true;
                }
                onBottomButtonClick((Integer) menuItems.get(i).getTag(), menuItems.get(i));
                return true;
            }
        }
        return false;
    }

    public void setZoomHintVisible(boolean visible) {
        // zoomHintView must exist; the new style also turns its text black when it is shown.
        zoomHintView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (NetworkUtils.isNewStyle() && visible) {
            zoomHintView.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.black));
        }
    }

    /** The screen's own setEnableMultitasking: while it is in front, its zoom hint shows (as a page's does). */
    public void setPageActive(boolean active) {
        // Screens without the zoom hint view ignore this.
        if (zoomHintView != null) {
            setZoomHintVisible(active);
        }
    }

    /** Whether a swipe from the left edge to the right opens the multitasking page, as in SwipeBackActivity. */
    public boolean swipeEnabled;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared on ACTION_UP by dispatchTouchEvent.
     */
    private float swipeDownX, swipeDownY;

    /** Ignored unless the application supports swiping, so swiping stays off by default. */
    public void setSwipeEnabled(boolean swipeEnabled) {
        // Requests are ignored unless the application supports swiping.
        if (GDApplication.isSwipeSupported()) {
            this.swipeEnabled = swipeEnabled;
        }
    }

    /** Marks the screen as in front (resumed) or not; the badge updates wait for it. */
    public void setForegroundState(boolean foreground) {
        resumed = foreground;
    }

    /** A hook for a screen's page views when its pager selects one; the base does nothing. */
    public void onPageSelectedHelperUnused(View view) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The same gesture as SwipeBackActivity's: down within 200 px of the left edge, more than
        // 200 px to the right, less than 200 px up or down. Touches always reach super.
        if (swipeEnabled && (!GDApplication.isRestrictedMode() || GDApplication.isMultitaskAllowed())) {
            // Raw coordinates keep the test in screen pixels whichever view gets the touch: down
            // at x=150 and up at x=420 with 80 px vertical drift passes all three limits and opens
            // the multitasking page.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                swipeDownX = event.getRawX();
                swipeDownY = event.getRawY();
            } else if (event.getAction() == MotionEvent.ACTION_UP && swipeDownX < 200
                    && event.getRawX() - swipeDownX > 200 && Math.abs(event.getRawY() - swipeDownY) < 200
                    && !ClientConfig.isMultitaskDisabled()) {
                startActivity(new Intent(this, MultitaskingActivity.class));
            }
        }
        // The gesture check only observes, so every event still reaches the normal dispatch.
        return super.dispatchTouchEvent(event);
    }

    /**
     * The two icons are hidden only when both are in the layout; MainActivity's shared flag is
     * cleared in either case.
     */
    public void hideNewSessionIcons() {
        if (findViewById(R.id.new_session_left) != null && findViewById(R.id.new_session_right) != null) {
            findViewById(R.id.new_session_left).setVisibility(View.GONE);
            findViewById(R.id.new_session_right).setVisibility(View.GONE);
        }
        MainActivity.setNewSessionVisible(false);
    }

    public void clearActivityResultListener() {
        activityResultListener = null;
    }

    public void setTitleBarLocked(Boolean locked) {
    }

    /**
     * Goes through setBottomVisibility, so bottomVisible becomes false too.
     */
    public void hideBottomLayout() {
        if (bottomLayout != null) {
            setBottomVisibility(View.GONE);
        }
    }

    /**
     * Drops the click listener of the button at position; restoreBottomButtonClick puts the
     * standard one back.
     */
    public void clearBottomButtonClick(int position) {
        if (menuItems.size() <= position) {
            return;
        }
        View view = menuItems.get(position);
        if (view != null) {
            view.setOnClickListener(null);
        }
    }

    /**
     * Needs headLayout, which onCreate leaves null for layout type 3.
     */
    public void setHeadBackground(int resId) {
        headLayout.setBackgroundResource(resId);
    }

    /**
     * Opens the web chats after the login check. The URL template comes from UrlManager under
     * "GET_CHATS_URL"; a lookup failure or an empty result falls back to the built-in template,
     * and the choice goes through UrlTemplate.fill. An empty result is logged and nothing opens;
     * otherwise the new-chats mark is reset, the badge refreshed, ChatsWebActivity started with
     * the URL and title extras, and the visit recorded under the device serial.
     */
    public void openChats() {
        if (LoginTools.checkLogin(this, 1)) {
            String title = getResources().getString(R.string.chats);
            String chatsUrl;
            try {
                chatsUrl = UrlManager.getInstance(context).getUrl("GET_CHATS_URL");
            } catch (RequestException e) {
                e.printStackTrace();
                chatsUrl = "";
            }
            String url = UrlTemplate.fill(this,
                    TextUtils.isEmpty(chatsUrl)
                            ? "https://messages.example/#/messageIndex?unionid={user_id}&token={token}&neededHeadFooter=1&theme={bg_color}"
                            : chatsUrl);
            Logger.info("toWebView\uff1a\uff0ctitle:" + title);
            if (NullCheckUtils.isEmpty(url)) {
                Logger.info("URL \u4e3a\u7a7a\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\u4e0d\u8df3\u8f6c");
            } else {
                PreferenceHelper.getInstance(context).putString("NEWCHATSTAG", "0");
                updateBadge();
                Intent intent = new Intent(this, ChatsWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_url", url);
                bundle.putString("title", title);
                intent.putExtras(bundle);
                startActivity(intent);
                BehaviorRecorder.getInstance().record(AppUtils.getDeviceSn(context), title);
            }
        }
    }

    /**
     * The success area must be in the layout; setBottomButtonsById calls this, so screens that
     * build buttons that way need it.
     */
    public void hideResultSuccess() {
        findViewById(R.id.matco2023_result_success_area).setVisibility(View.GONE);
    }

    public void setHeadVisibility(int visibility) {
        headLayout.setVisibility(visibility);
    }

    /**
     * onCreate reads this: 0 (the base value) sets the full frame layout and 1 the drawer layout;
     * 3 sets no frame and skips every frame-view lookup, so the title and bottom fields stay null.
     */
    public int getLayoutType() {
        return 0;
    }

    /**
     * Removes the left title children tagged "IS_IN_SIMULATION", walking backwards so removeViewAt
     * does not skip any; runs on event key 629137 and from prepareReportMode.
     */
    public void clearSimulationViews() {
        if (titleLeftLayout != null && titleLeftLayout.getChildCount() > 0) {
            for (int i = titleLeftLayout.getChildCount() - 1; i >= 0; i--) {
                if ("IS_IN_SIMULATION".equals(titleLeftLayout.getChildAt(i).getTag())) {
                    titleLeftLayout.removeViewAt(i);// 移除试图
                }
            }
        }
    }

    public void setWindowStateListener(WindowStateListener callback) {
        windowCallback = callback;
    }

    /**
     * Returns a new empty list on each call; subclasses override it.
     */
    public List<BaseHomeItem> getTitleRightItems() {
        return new ArrayList<>();
    }

    /**
     * Reuses a fragment already tagged with the name, else creates one, and replaces the main
     * container with it. It must be a BaseFragment because setBundle is called each time.
     * Arguments are set only on a fragment that is not yet added, since an added fragment cannot
     * take new arguments; an existing one gets the bundle through setBundle.
     */
    public void showFragment(String name, Bundle bundle, boolean hasBack) {
        Fragment findFragmentByTag = fragmentManager.findFragmentByTag(name);
        if (findFragmentByTag == null) {
            findFragmentByTag = Fragment.instantiate(context, name);
        }
        ((BaseFragment) findFragmentByTag).setBundle(bundle);
        if (!findFragmentByTag.isAdded()) {
            findFragmentByTag.setArguments(bundle);
        }
        FragmentTransaction beginTransaction = fragmentManager
                .beginTransaction();
        beginTransaction.replace(R.id.layout_fragment_contanier,
                findFragmentByTag, name);
        if (hasBack) {
            beginTransaction.addToBackStack(name);
        }
        beginTransaction.commitAllowingStateLoss();
    }

    public Map<String, HomeItemView> getFragmentMap() {
        return null;
    }

    /**
     * popBackStackImmediate with a null name and the inclusive flag pops every back-stack entry at
     * once, so the new fragment starts an empty history.
     */
    public void showFragmentClearStack(String name, Bundle bundle, boolean hasBack) {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        showFragment(name, bundle, hasBack);
    }

    public void setTitleMiddleVisibility(int visible) {
        if (titleView != null) {
            titleView.setVisibility(visible);
        }
    }

    public Object getDefaultModeValue() {
        return null;
    }

    public void selectMenuItem(int position) {
        // Does not change any view: it sends a request through helper with the position as request
        // id.
        setMenuItemSelected(position, true);
    }

    /**
     * Zero hides the update badge; any other value, negative included, is shown as text.
     */
    public void setBadgeCount(int newNum) {
        if (upgradeCountView != null) {
            if (newNum != 0) {
                upgradeCountView.setText(String.valueOf(newNum));
                upgradeCountView.setVisibility(View.VISIBLE);
            } else {
                upgradeCountView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A stored "theme_type" of 15 gives white, any other value (4 when nothing is stored) black;
     * used for enabled bottom labels in the more-menu style.
     */
    public final int getThemeColor() {
        return PreferenceHelper.getInstance(context).getInt("theme_type", 4) == 15
                ? com.iwall.cybersdk.R.color.white : com.iwall.cybersdk.R.color.black;
    }

    public void setMenuItemSelected(int position, boolean isSelected) {
        helper.request(position, isSelected, this);
    }

    /**
     * Version-2 chat: the badge shows with its current text when NEWCHATSTAG is "1" and hides
     * otherwise. Other versions: nothing changes unless login_state is "1" and a user id is
     * stored; then an unread count of 0 hides and empties the badge and any other count is shown.
     * Both paths return early while the badge is null.
     */
    public final void updateBadge() {
        if (AppUtils.getImVersion(context).equals("2")) {
            String newchats = PreferenceHelper.getInstance(context).getString("NEWCHATSTAG");
            if (NullCheckUtils.isNull(badgeView)) {
                return;
            }
            if (!newchats.equals("1")) {
                badgeView.setVisibility(View.GONE);
                return;
            }
        } else {
            String state = PreferenceHelper.getInstance(context).getString("login_state", "0");
            if (state == null || !state.equals("1")
                    || TextUtils.isEmpty(PreferenceHelper.getInstance(context).getString("user_id", ""))) {
                return;
            }
            int messageCount = ChatManager.getInstance(context).getUnreadCount();
            if (badgeView == null) {
                return;
            }
            if (messageCount == 0) {
                badgeView.setVisibility(View.GONE);
                badgeView.setText("");
                return;
            }
            badgeView.setText("" + messageCount);
        }
        badgeView.setVisibility(View.VISIBLE);
    }

    /**
     * Compares each label with the string of resId and returns the first matching button, or null.
     */
    public View getMenuItemViewByRes(int resId) {
        for (int i = 0; i < menuItems.size(); i++) {
            TextView tv = (TextView) ((RelativeLayout) menuItems.get(i)).getChildAt(0);
            if (context.getString(resId).equals(tv.getText().toString())) {
                return menuItems.get(i);
            }
        }
        return null;
    }

    /**
     * Enables or disables every bottom button. In the new style the label is switched too, and its
     * colors are redone only when the button is not marked checked under its label. The test
     * "missing, or present and false" means "not checked". Other styles get a label color from the
     * theme and the enabled flag.
     */
    public void setAllMenuItemsEnabled(boolean enabled) {
        for (int i = 0; i < menuItems.size(); i++) {
            TextView tv = (TextView) ((RelativeLayout) menuItems.get(i)).getChildAt(0);
            View view = menuItems.get(i);
            if (view != null) {
                view.setEnabled(enabled);
                if (NetworkUtils.isNewStyle()) {
                    tv.setEnabled(enabled);
                    String itemtext = tv.getText().toString();
                    if (menuStates.get(itemtext) == null || menuStates.get(itemtext) != null
                            && !menuStates.get(itemtext)) {
                        updateTextMenuColor(tv, enabled);
                    }
                    continue;
                }
                if (tv != null) {
                    boolean shadeTheme = AppUtils.isShadeTheme();
                    // Enabled: shade themes use the more-menu theme color or the theme's shade
                    // font color, others black; disabled: the shade or plain disabled color.
                    tv.setTextColor(context.getResources().getColor(enabled
                            ? shadeTheme
                            ? GDApplication.isMoreMenuStyle() ? getThemeColor()
                            : AppUtils.getAttrResId(context, R.attr.matco_theme_shade_font_color)
                            : com.iwall.cybersdk.R.color.black
                            : shadeTheme ? R.color.matco_bottom_text_disable
                            : R.color.bottom_text_disable));
                }
            }
        }
    }

    public void setConfigChangeListener(ConfigChangeLayout.ConfigChangeListener configChangeListener) {
        this.configChangeListener = configChangeListener;
    }

    @Override
    public void onPageActive() {
        // The frame's own handling runs first, then the listener.
        super.onPageActive();
        if (lifecycleListener != null) {
            lifecycleListener.onPageActive();
        }
    }

    public boolean isMenuItemChecked(int position) {
        // Reads only the Integer-keyed entries that setBottomButtonChecked writes; a position with
        // no entry is false.
        if (menuStates.size() != 0 && menuStates.containsKey(position)) {
            return menuStates.get(position);
        }
        return false;
    }

    /**
     * Sets the background of the button at position; positions past the end are ignored.
     */
    public void setMenuItemBackground(int position, int drawableResId) {
        if (menuItems.size() <= position) {
            return;
        }
        View disableBut = menuItems.get(position);
        if (disableBut != null) {
            disableBut.setBackgroundResource(drawableResId);
        }
    }

    public void setRawContentView(int layoutResId) {
        // Calls the platform setContentView directly, skipping this class's override, so no
        // initLayout runs and the content flipper is not used.
        super.setContentView(layoutResId);
    }

    @Override
    public void onPageInactive() {
        super.onPageInactive();
        if (lifecycleListener != null) {
            lifecycleListener.onPageInactive();
        }
    }

    public boolean isMenuItemCheckedByText(String text) {
        // Reads only the label-keyed entries that setBottomButtonCheckedByText writes; a label
        // with no entry is false.
        if (menuStates.size() != 0 && menuStates.containsKey(text)) {
            return menuStates.get(text);
        }
        return false;
    }

    public void setMenuItemBackgroundByText(String text, int drawableResId) {
        // Applies the background to every button whose label matches, not just the first.
        for (int i = 0; i < menuItems.size(); i++) {
            if (text.equals(((TextView) ((RelativeLayout) menuItems.get(i)).getChildAt(0)).getText().toString())) {
                menuItems.get(i).setBackgroundResource(drawableResId);
            }
        }
    }

    public void setLifecycleListener(LifecycleListener listener) {
        this.lifecycleListener = listener;
    }

    /**
     * Inserts the view at index 0, the start of the right title row, and shows the row; its size
     * is left as the view has it.
     */
    public void addTitleRightMenu(View view) {
        if (titleLayout == null) {
            return;
        }
        if (titleRightLayout != null) {
            titleRightLayout.addView(view, 0);
            titleRightLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with the Calligraphy wrapper when AppUtils.isBrandedTheme allows
        // it, so views inflated later can take the library's fonts.
        super.attachBaseContext(AppUtils.isBrandedTheme(context) ? CalligraphyContextWrapper.wrap(newBase) : newBase);
    }

    /**
     * Returns null for positions past the end.
     */
    public View getMenuItemView(int position) {
        if (menuItems.size() <= position) {
            return null;
        }
        return menuItems.get(position);
    }

    /**
     * Gives the bottom bar a fixed width, the title height, a 5 px padding and a place at the
     * bottom right of its parent.
     */
    public void setBottomLayoutWidth(int width) {
        int height = (int) getResources().getDimension(R.dimen.maintitle_height);
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(width, height);
        para.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        para.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bottomLayout.setPadding(5, 5, 5, 5);
        bottomLayout.setLayoutParams(para);
    }

    public final void hideBottomInDiagnose() {
        // Runs in onCreate right after bottomLayout is found, so a diagnose screen starts with the
        // bar hidden.
        if (isDiagnoseMode()) {
            setBottomVisibility(View.GONE);
        }
    }

    /**
     * Returns the first button whose label equals text, or null.
     */
    public View getMenuItemViewByText(String text) {
        for (int i = 0; i < menuItems.size(); i++) {
            if (text.equals(((TextView) ((RelativeLayout) menuItems.get(i)).getChildAt(0)).getText().toString())) {
                return menuItems.get(i);
            }
        }
        return null;
    }

    /**
     * Places the bottom buttons in up to two rows: bottomRightLayout, the main row, and
     * bottomTopLayout, the extra row. Visible buttons go in list and hidden ones in listRight,
     * both in menuItems order. The branches pick the row split and one shared LayoutParams,
     * parawidth, from orientation, window percent and the style flags, and the last loop gives
     * that LayoutParams to every button.
     */
    public final void layoutBottomButtons() {
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                NetworkUtils.isCompactBottom() ? 112 : (int) getResources().getDimension(R.dimen.home_page_bottom_menu_height));
        para.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        para.addRule(RelativeLayout.CENTER_VERTICAL);
        LinearLayout.LayoutParams para2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                GDApplication.isLowBottomBar() ? 105 : (int) getResources().getDimension(R.dimen.home_page_bottom_menu_height_top));
        para2.setMargins((int) getResources().getDimension(R.dimen.bottom_button_margin), 0,
                (int) getResources().getDimension(R.dimen.bottom_button_margin), 0);
        para2.gravity = Gravity.RIGHT;
        int orientation = getResources().getConfiguration().orientation;
        // 隐藏的按钮
        List<View> listRight = new ArrayList<>();
        // 显示的按钮
        List<View> list = new ArrayList<>();
        boolean isPAD = DeviceUtils2.isPad();
        for (int i = 0; i < menuItems.size(); i++) {
            if (NetworkUtils.isNewStyle()) {
                // New style: a minimum width of 200 px on pads and 350 px on phones.
                menuItems.get(i).setMinimumWidth(isPAD ? 200 : 350);
            }
            if (menuItems.get(i).getVisibility() == View.VISIBLE) {
                list.add(menuItems.get(i));
            } else {
                listRight.add(menuItems.get(i));
            }
        }
        if (NetworkUtils.isNewStyle()) {
            // When more buttons show than fit (5 in English, 4 in other languages), all buttons
            // shrink to 180 or 280 px and labels get that fixed width: six visible buttons in
            // English on a phone give 280 px each.
            int languageSize = "EN".equals(LanguageUtil.getLanguage().toUpperCase()) ? 5 : 4;
            if (list.size() > languageSize) {
                for (View view : menuItems) {
                    view.setMinimumWidth(isPAD ? 180 : 280);
                    TextView tv = (TextView) ((RelativeLayout) view).getChildAt(0);
                    tv.setWidth(isPAD ? 180 : 280);
                    tv.setPadding(5, 0, 5, 0);
                }
            }
            for (int i = 0; i < list.size(); i++) {
                TextView tv = (TextView) ((RelativeLayout) list.get(i)).getChildAt(0);
                String itemtext = tv.getText().toString();
                // Only buttons not marked checked under their label are recolored; the last
                // visible button, when enabled, gets the highlight drawable and text color, the
                // others the plain selector.
                if (menuStates.get(itemtext) == null || menuStates.get(itemtext) != null && !menuStates.get(itemtext)) {
                    tv.setAllCaps(true);
                    if (i == list.size() - 1 && list.get(i).isEnabled()) {
                        list.get(i).setBackgroundDrawable(AppUtils.getBottomButtonDrawable(context));
                        tv.setTextColor(getResources().getColor(R.color.matco2023_buttombutton_textcolor_zero));
                    } else {
                        tv.setTextColor(getResources().getColor(R.color.matco2023_buttombutton_textcolor));
                        list.get(i).setBackgroundResource(R.drawable.bottom_button_bg_selector_matco2023);
                    }
                }
            }
        }
        // Despite its name this holds whether the device supports split windows, not whether a
        // split is active; the active split shows through getWindowPercent.
        boolean isInMultiWindow = AppUtils.isMultiWindowDevice(context);
        LinearLayout.LayoutParams parawidth;
        // The two-row layout applies in portrait on devices without split windows, or on
        // split-window devices in a 33 percent window, a 50 percent window with more than 4
        // visible buttons, or a 67 percent window with more than 5 (more than 4 in Spanish).
        if (orientation == Configuration.ORIENTATION_PORTRAIT && !isInMultiWindow
                || isInMultiWindow && (getWindowPercent() == 33
                || getWindowPercent() == 50 && list.size() > 4
                || getWindowPercent() == 67
                && list.size() > (LanguageUtil.getLanguage().equalsIgnoreCase("es") ? 4 : 5))) {
            if (bottomRightLayout != null) {
                // menuNum is the number of buttons per row: 3 in the compact theme, 5 otherwise, 4
                // in two variants; on split-window devices 3 for a 33 percent window with at most
                // 6 visible buttons, else 4.
                int menuNum = AppUtils.isCompactTheme(context) ? 3 : 5;
                if (GDApplication.isFactoryVariant() || GDApplication.isFourButtonVariant()) {
                    menuNum = 4;
                }
                if (isInMultiWindow) {
                    if (getWindowPercent() == 33 && list.size() <= 6) {
                        menuNum = 3;
                    } else {
                        menuNum = 4;
                    }
                }
                // One row when all buttons fit, except a 33 percent window with more than 3
                // visible; the existing children are left where they are, and the bottom-left
                // texts are hidden when more than 3 buttons show.
                if (menuItems.size() <= menuNum && (!isInMultiWindow || getWindowPercent() != 33 || list.size() <= 3)) {
                    if (list.size() > 3) {
                        bottomLeftLayout.setVisibility(View.GONE);
                    }
                    bottomTopLayout.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams para1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    para1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    bottomLayout.setLayoutParams(para1);
                } else {
                    RelativeLayout.LayoutParams para1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    para1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    bottomLayout.setLayoutParams(para1);
                    bottomRightLayout.removeAllViews();
                    bottomTopLayout.removeAllViews();
                    bottomTopLayout.setVisibility(View.VISIBLE);
                    bottomTopLayout.setLayoutParams(para2);
                    // More visible buttons than a row holds: the first menuNum go to the extra
                    // row, the rest and then the hidden ones to the main row. With menuNum 5,
                    // seven visible and one hidden: 5 on top, 2 plus the hidden one below.
                    if (list.size() > menuNum) {
                        bottomTopLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < menuNum; i++) {
                            bottomTopLayout.addView(list.get(i));
                        }
                        for (int i = 0; i < list.size() - menuNum; i++) {
                            bottomRightLayout.addView(list.get(i + menuNum));
                        }
                        for (int i = 0; i < listRight.size(); i++) {
                            bottomRightLayout.addView(listRight.get(i));
                        }
                        bottomLeftLayout.setVisibility(View.GONE);
                    } else {
                        if (list.size() > 3) {
                            bottomLeftLayout.setVisibility(View.GONE);
                        }
                        bottomTopLayout.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams para3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                        para3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        bottomLayout.setLayoutParams(para3);
                        // All visible buttons fit: they go to the main row, hidden ones fill it up
                        // to menuNum and the rest go to the extra row, which stays hidden. menuNum
                        // 4 with 3 visible and 3 hidden gives the main row 3 visible and 1 hidden,
                        // and the extra row the other 2. Every button keeps a parent, so showing
                        // it later needs only a visibility change.
                        for (int i = 0; i < list.size(); i++) {
                            bottomRightLayout.addView(list.get(i));
                        }
                        for (int i = 0; i < menuNum - list.size(); i++) {
                            bottomRightLayout.addView(listRight.get(i));
                        }
                        for (int i = 0; i < listRight.size() - (menuNum - list.size()); i++) {
                            bottomTopLayout.addView(listRight.get(menuNum - list.size() + i));
                        }
                    }
                }
                bottomRightLayout.setGravity(Gravity.CENTER_VERTICAL);
                para.setMargins((int) getResources().getDimension(R.dimen.bottom_button_margin), 0,
                        (int) getResources().getDimension(R.dimen.bottom_button_margin), 0);
                bottomRightLayout.setLayoutParams(para);
                // When neither row is full, widths are worked out for 4 columns.
                if (bottomRightLayout.getChildCount() < menuNum && bottomTopLayout.getChildCount() < menuNum) {
                    menuNum = 4;
                }
                int screenWidth = DisplayUtils.getScreenSize(this)[0];
                // Width per button: (width − margin × 2 × (menuNum + 1)) / menuNum, using this
                // window's width in a split on a split-window device and the full screen
                // otherwise. A 1920 px screen, 10 px margin and menuNum 5 give (1920 − 120) / 5 =
                // 360 px.
                int menuButtonWidth = ((isInMultiWindow && getWindowPercent() != 100 ? getScreenWidth() : screenWidth)
                        - (int) getResources().getDimension(R.dimen.bottom_button_margin) * 2 * (menuNum + 1))
                        / menuNum;
                parawidth = new LinearLayout.LayoutParams(menuButtonWidth, LayoutParams.WRAP_CONTENT);
                parawidth.setMargins((int) getResources().getDimension(R.dimen.bottom_button_margin), 0,
                        (int) getResources().getDimension(R.dimen.bottom_button_margin), 0);
            } else {
                parawidth = null;
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE || isInMultiWindow) {
            if (bottomLeftLayout != null) {
                bottomLeftLayout.setVisibility(View.VISIBLE);
            }
            // Landscape or split-window devices: all buttons move into the main row when there are
            // more than 5 buttons, more than 3 visible in a 67 or 100 percent window, or any count
            // in a 50 percent window.
            if (bottomRightLayout != null && menuItems.size() > 5
                    || bottomRightLayout != null && isInMultiWindow && list.size() > 3
                    && (getWindowPercent() == 67 || getWindowPercent() == 100)
                    || bottomRightLayout != null && isInMultiWindow && getWindowPercent() == 50) {
                bottomRightLayout.removeAllViews();
                bottomTopLayout.removeAllViews();
                for (View view : menuItems) {
                    bottomRightLayout.addView(view);
                }
            }
            if (bottomTopLayout != null) {
                bottomTopLayout.setVisibility(View.GONE);
            }
            if (bottomLayout != null) {
                RelativeLayout.LayoutParams para1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                para1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bottomLayout.setLayoutParams(para1);
                para.setMargins(0, 0, (int) getResources().getDimension(R.dimen.home_page_item_padding_value), 0);
            }
            if (bottomRightLayout != null) {
                bottomRightLayout.setLayoutParams(para);
                bottomRightLayout.setGravity(Gravity.CENTER_VERTICAL);
            }
            String regionCode = AppUtils.getLanguageCode(this);
            int menuCount;
            // Buttons that fit one landscape row: 6 for the language codes HK, CN and EN, 5 in the
            // five-button variant, else 4.
            if ("HK".equalsIgnoreCase(regionCode) || "CN".equalsIgnoreCase(regionCode) || "EN".equalsIgnoreCase(regionCode)) {
                menuCount = 6;
            } else if (GDApplication.isFiveButtonVariant()) {
                menuCount = 5;
            } else {
                menuCount = 4;
            }
            if (list.size() > menuCount) {
                int screenWidth = DisplayUtils.getScreenSize(this)[0];
                // Too many visible buttons share the screen equally: 7 visible on 1280 px with an
                // 8 px margin give (1280 − 8 × 2 × 8) / 7 = 164 px. One device model uses five
                // margins per gap instead of two, and the fixed-width variant uses 148 px.
                int menuButtonWidth = (screenWidth
                        - (int) getResources().getDimension(R.dimen.home_page_item_margin_value) * 2
                        * (list.size() + 1)) / list.size();
                if (GDApplication.isMiniDevice() && Build.MODEL.equals("MAXLITEA_MT6761")) {
                    menuButtonWidth = (screenWidth
                            - (int) getResources().getDimension(R.dimen.home_page_item_margin_value) * 5
                            * (list.size() + 1)) / list.size();
                }
                if (GDApplication.isFixedButtonWidth()) {
                    menuButtonWidth = 148;
                }
                parawidth = new LinearLayout.LayoutParams(menuButtonWidth, LayoutParams.WRAP_CONTENT);
                // The five-button variant splits into two rows like the portrait case, 5 on top
                // and the rest below.
                if (GDApplication.isFiveButtonVariant() && menuCount == 5) {
                    bottomRightLayout.removeAllViews();
                    bottomTopLayout.removeAllViews();
                    bottomTopLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < menuCount; i++) {
                        bottomTopLayout.addView(list.get(i));
                    }
                    for (int i = 0; i < list.size() - menuCount; i++) {
                        bottomRightLayout.addView(list.get(i + menuCount));
                    }
                    for (int i = 0; i < listRight.size(); i++) {
                        bottomRightLayout.addView(listRight.get(i));
                    }
                    bottomLeftLayout.setVisibility(View.GONE);
                } else {
                    bottomTopLayout.setVisibility(View.GONE);
                }
            } else if (list.size() == 5 && !"HK".equalsIgnoreCase(regionCode) && !"CN".equalsIgnoreCase(regionCode) && !NetworkUtils.isNewStyle()) {
                if (bottomTopLayout != null) {
                    bottomTopLayout.setVisibility(View.GONE);
                }
                for (int i = 0; i < menuItems.size(); i++) {
                    View menuView = menuItems.get(i);
                    if (menuView instanceof RelativeLayout) {
                        RelativeLayout relativeLayout = (RelativeLayout) menuView;
                        if (relativeLayout.getChildCount() > 0 && relativeLayout.getChildAt(0) instanceof TextView) {
                            ((TextView) relativeLayout.getChildAt(0)).setMaxWidth(DisplayUtils.dp2px(180.0F));
                        }
                    }
                }
                parawidth = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            } else {
                if (bottomTopLayout != null) {
                    bottomTopLayout.setVisibility(View.GONE);
                }
                // Otherwise natural widths, with the label cap raised to 1000 px.
                parawidth = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                for (int i = 0; i < menuItems.size(); i++) {
                    View menuView = menuItems.get(i);
                    if (menuView instanceof RelativeLayout) {
                        RelativeLayout relativeLayout = (RelativeLayout) menuView;
                        if (relativeLayout.getChildCount() > 0 && relativeLayout.getChildAt(0) instanceof TextView) {
                            ((TextView) relativeLayout.getChildAt(0)).setMaxWidth(1000);
                        }
                    }
                }
            }
            // Pad layouts get 10 px above and below each button and 10 px more on its right.
            int topAndBottomPadding = 0;
            if (GDApplication.isPadLayout()) {
                topAndBottomPadding = 10;
            }
            parawidth.setMargins(0, topAndBottomPadding,
                    (int) getResources().getDimension(R.dimen.home_page_item_margin_value) + topAndBottomPadding,
                    topAndBottomPadding);
        } else {
            parawidth = null;
        }
        if (bottomRightLayout != null && !GDApplication.isCompactMode()
                || bottomRightLayout != null && GDApplication.isMiniDevice() || isInMultiWindow
                || GDApplication.isFullWidthButtons() || DeviceUtils2.isPad()) {
            // In split windows the buttons first get the font size and minimum width for the
            // window percent.
            if (isInMultiWindow) {
                adjustMenuWidth();
            }
            for (int i = 0; i < menuItems.size(); i++) {
                menuItems.get(i).setLayoutParams(parawidth);
            }
        }
    }

    public void setBottomLayoutVisible(boolean visible) {
        // Shows the bar only when the last setBottomVisibility asked for VISIBLE and not in
        // diagnose mode; it sets the view directly, so bottomVisible is left as it was.
        bottomLayout.setVisibility(bottomVisible && visible && !isDiagnoseMode() ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns "" for positions past the end.
     */
    public String getMenuItemText(int position) {
        if (menuItems.size() <= position) {
            return "";
        }
        RelativeLayout disableBut = (RelativeLayout) menuItems.get(position);
        if (disableBut != null) {
            return ((TextView) disableBut.getChildAt(0)).getText().toString();
        }
        return "";
    }

    /**
     * Enables or disables the button at position and recolors its label. The new style switches
     * the label too and hands coloring to updateTextMenuColor. Other styles: disabled labels take
     * the disabled color; enabled labels take the theme color, and in branded themes the
     * clear-code label turns red and the confirm and report labels green.
     */
    public void setMenuItemEnabled(int position, boolean enabled) {
        if (menuItems.size() <= position) {
            return;
        }
        View disableBut = menuItems.get(position);
        if (disableBut != null) {
            disableBut.setEnabled(enabled);
            TextView tv = (TextView) ((RelativeLayout) disableBut).getChildAt(0);
            if (NetworkUtils.isNewStyle()) {
                tv.setEnabled(enabled);
                //已勾选的文字
                updateTextMenuColor(tv, enabled);
                return;
            }
            Resources resources;
            int resTextColorId;
            if (enabled) {
                if (tv == null) {
                    return;
                }
                tv.setTextColor(context.getResources().getColor(
                        AppUtils.isShadeTheme() ? GDApplication.isMoreMenuStyle() ? getThemeColor() :
                                AppUtils.getAttrResId(context, R.attr.matco_theme_shade_font_color) : com.iwall.cybersdk.R.color.black));
                if (!AppUtils.isBrandedTheme(context)) {
                    return;
                }
                tv.setTextColor(context.getResources().getColor(
                        AppUtils.isShadeTheme() ? GDApplication.isMoreMenuStyle() ? getThemeColor() :
                                AppUtils.getAttrResId(context, R.attr.matco_theme_shade_font_color) : com.iwall.cybersdk.R.color.black));
                String text = tv.getText().toString();
                if (text.equals(context.getString(R.string.btn_clear_code))) {
                    resources = context.getResources();
                    resTextColorId = R.color.red;
                } else {
                    if (!text.equals(context.getString(R.string.btn_confirm))
                            && !text.equals(context.getString(R.string.btn_report))) {
                        return;
                    }
                    resources = context.getResources();
                    resTextColorId = R.color.green_normal;
                }
            } else {
                if (tv == null) {
                    return;
                }
                resources = context.getResources();
                resTextColorId = AppUtils.isShadeTheme() ? R.color.matco_bottom_text_disable
                        : R.color.bottom_text_disable;
            }
            tv.setTextColor(resources.getColor(resTextColorId));
        }
    }

    public void setBottomButtonListener(BottomMenuListener listener) {
        this.bottomButtonListener = listener;
    }

    @Override
    public Object doInBackground(int actionId) throws RequestException {
        return null;
    }

    /**
     * Finds the button whose view_tag_menu equals tag, as set by setBottomButtonsById or by the
     * record button, and returns its label. An empty list or null tag gives "", while no match
     * gives null, so callers see two different "not found" values.
     */
    public String getMenuItemTextByTag(Object tag) {
        if (menuItems != null && !menuItems.isEmpty() && tag != null) {
            for (int i = 0; i < menuItems.size(); i++) {
                if (tag.equals(menuItems.get(i).getTag(R.id.view_tag_menu))) {
                    RelativeLayout disableBut = (RelativeLayout) menuItems.get(i);
                    if (disableBut != null) {
                        return ((TextView) disableBut.getChildAt(0)).getText().toString();
                    }
                }
            }
            return null;
        }
        return "";
    }

    /**
     * In the new style the first matching button is updated and the method returns; other styles
     * update every button whose label matches.
     */
    public void setMenuItemEnabledByText(String text, boolean enabled) {
        for (int i = 0; i < menuItems.size(); i++) {
            TextView tv = (TextView) ((RelativeLayout) menuItems.get(i)).getChildAt(0);
            if (text.equals(tv.getText().toString())) {
                View view = menuItems.get(i);
                if (view != null) {
                    view.setEnabled(enabled);
                    if (NetworkUtils.isNewStyle()) {
                        tv.setEnabled(enabled);
                        String itemtext = tv.getText().toString();
                        if (menuStates.get(itemtext) == null || menuStates.get(itemtext) != null
                                && !menuStates.get(itemtext)) {
                            updateTextMenuColor(tv, enabled);
                        }
                        return;
                    }
                    boolean shadeTheme = AppUtils.isShadeTheme();
                    tv.setTextColor(context.getResources().getColor(enabled
                            ? shadeTheme
                            ? GDApplication.isMoreMenuStyle() ? getThemeColor()
                            : AppUtils.getAttrResId(context, R.attr.matco_theme_shade_font_color)
                            : com.iwall.cybersdk.R.color.black
                            : shadeTheme ? R.color.matco_bottom_text_disable
                            : R.color.bottom_text_disable));
                }
            }
        }
    }

    public void setTitleMenuListener(TitleMenuListener titleListener) {
        titleMenuListener = titleListener;
    }

    /**
     * Counts visibility at call time, unlike visibleMenuCount, which is kept by hand.
     */
    public int getMenuItemVisibleCount() {
        int childCount = 0;
        for (int i = 0; i < menuItems.size(); i++) {
            if (menuItems.get(i).getVisibility() == View.VISIBLE) {
                childCount++;
            }
        }
        return childCount;
    }

    /**
     * Builds bottom buttons from the beans at index start and after. Each tag is the bean's index,
     * not the position in menuItems, so with start 2 the first button's click reports 2 while
     * getMenuItemView(0) returns it. A list no longer than start hides the bar and the main row
     * and leaves menuItems empty.
     */
    public void setBottomButtons(int start, ArrayList<BasicButtonBean> buttons) {
        menuItems.clear();
        bottomLayout.setVisibility(View.VISIBLE);
        int size = buttons.size();
        bottomRightLayout = (LinearLayout) findViewById(R.id.bottom_right_layout);
        bottomTopLayout = (LinearLayout) findViewById(R.id.bottom_top_layout);
        int visibility = View.GONE;
        bottomTopLayout.setVisibility(View.GONE);
        removeViews(bottomRightLayout);
        if (bottomRightLayout != null) {
            if (size > start) {
                visibility = View.VISIBLE;
            }
            bottomRightLayout.setVisibility(visibility);
            bottomLayout.setVisibility(visibility);
            for (int i = start; i < size; i++) {
                View button = viewFactory.createBottomButton(buttons.get(i).getTitle());
                button.setTag(i);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBottomButtonClick((Integer) view.getTag(), view);
                    }
                });
                LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                if (i != size - 1) {
                    button.setLayoutParams(para);
                    // The margin is set after the params are attached, on the same object, so it
                    // still applies; the last button keeps a zero margin.
                    para.setMargins(0, 0, DisplayUtils.dip2px(10.0F), 0);
                }
                menuItems.add(button);
                bottomRightLayout.addView(button, para);
            }
            visibleMenuCount = menuItems.size();
        }
        layoutBottomButtons();
    }

    /**
     * 设置左右切换的抬头名称
     *
     * @param name 抬头名称
     */
    public void setTitleText(String name) {
        setTitleObject(name);
    }

    /**
     * Reads the platform's private "mResource" field by reflection. getDeclaredFields lists only
     * fields declared on the view's own class, so for a subclass of ImageView nothing matches and
     * 0 is returned; an access failure is printed and also gives 0.
     */
    public final int getImageResourceId(ImageView imageView) {
        Field[] fields = imageView.getClass().getDeclaredFields();
        int value = 0;
        for (Field field : fields) {
            if (field.getName().equals("mResource")) {
                field.setAccessible(true);
                try {
                    value = field.getInt(imageView);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * Rebuilds the bottom buttons from resource ids, in order. The bar is shown when there are ids
     * and the screen is not in diagnose mode; in compact mode with no ids it is hidden. Each
     * button carries its index as tag (the viewId of onBottomButtonClick) and its id under
     * view_tag_menu. Right margins come from the button-margin dimension, except 7 px between
     * buttons and 0 after the last on mini devices.
     */
    public void setBottomButtonsById(int... tags) {
        hideResultSuccess();
        menuItems.clear();
        int subCount = (tags == null) ? 0 : tags.length;
        // The rows are looked up again on each call, so screens that changed the layout still get
        // the current views.
        bottomRightLayout = (LinearLayout) findViewById(R.id.bottom_right_layout);
        bottomTopLayout = (LinearLayout) findViewById(R.id.bottom_top_layout);
        bottomTopLayout.setVisibility(View.GONE);
        removeViews(bottomRightLayout);
        if (bottomRightLayout != null) {
            if (subCount > 0 && !isDiagnoseMode()) {
                setBottomVisibility(View.VISIBLE);
            } else if (GDApplication.isCompactMode()) {
                setBottomVisibility(View.GONE);
            }
            bottomRightLayout.setVisibility(subCount > 0 ? View.VISIBLE : View.GONE);

            for (int i = 0; i < subCount; i++) {
                View disableBut = viewFactory.createBottomButton(tags[i], subCount);
                if (GDApplication.isMiniDevice() || GDApplication.isWideButtons()) {
                    disableBut.setMinimumWidth(200);
                }
                disableBut.setTag(i);
                disableBut.setTag(R.id.view_tag_menu, tags[i]);
                disableBut.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onBottomButtonClick((Integer) view.getTag(),
                                view);
                    }
                });

                LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                int rightMargin;
                if (i != subCount - 1) {
                    disableBut.setLayoutParams(para);
                    if (GDApplication.isMiniDevice()) {
                        rightMargin = 7;
                    } else {
                        rightMargin = DisplayUtils.dp2px(NetworkUtils.getDimen(context, R.dimen.bottom_button_margin));
                    }
                } else if (GDApplication.isMiniDevice()) {
                    rightMargin = 0;
                } else {
                    rightMargin = DisplayUtils.dp2px(NetworkUtils.getDimen(context, R.dimen.bottom_button_margin));
                }
                para.setMargins(0, 5, rightMargin, 5);
                menuItems.add(disableBut);
                bottomRightLayout.addView(disableBut, para);
            }
            visibleMenuCount = menuItems.size();
        }
        layoutBottomButtons();
    }

    /**
     * Looks the left title area up again by id instead of using titleLeftLayout.
     */
    public void setTitleLeftVisible(boolean visible) {
        LinearLayout leftLayout = (LinearLayout) findViewById(R.id.title_left_layout);
        if (leftLayout != null) {
            leftLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getWindowPercent() {
        int percent = windowPercent;
        // 0 means no percent of its own, so MainActivity's percent is used.
        return percent == 0 ? MainActivity.getMainWindowPercent() : percent;
    }

    public Map<String, BaseHomeItem> getMenuMap() {
        return null;
    }

    public void setMenuItemTextRes(int position, int resId) {
        if (menuItems.size() <= position) {
            return;
        }
        RelativeLayout disableBut = (RelativeLayout) menuItems.get(position);
        if (disableBut != null) {
            ((TextView) disableBut.getChildAt(0)).setText(resId);
        }
    }

    public void setTitleClickListener(View.OnClickListener listener) {
        findViewById(R.id.title_layout).setOnClickListener(listener);
    }

    public final void showAdBanner() {
        // The previous strip is removed first, so each call leaves at most one.
        removeViews(null, adTipView);
        if (AppUtils.isAdFreeHome(context) && this instanceof HomePageActivityNew) {
            Logger.debug("AdBanner",
                    "\u6eda\u52a8\u5e7f\u544a   X431PADIX_APP \u7684\u9996\u9875\uff0c\u4e0d\u6267\u884c\u5e7f\u544a\uff01");
            return;
        }
        ArrayList<NativeADDataRef> ads = AdCache.adList;
        // Ads need a non-empty cache and are not shown on diagnose or report screens, nor in
        // portrait; the strip sits centered in the title with 200 px side margins, and a tap opens
        // the ad dialog at that index.
        if (ads != null && !ads.isEmpty() && !(this instanceof DiagnoseActivity) && !(this instanceof ReportShowActivity)) {
            Logger.debug("\u5f53\u524d\u5c4f\u5e55orientation\uff1a" + context.getResources().getConfiguration().orientation);
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                adTipView = new TipView.Builder().setTextColor(getResources().getColor(R.color.text_blue)).build(context);
                adTipView.setSpacing(10, 10);
                adTipView.setTipListNAD(AdCache.adList);
                adTipView.setBackground(getResources().getDrawable(R.drawable.shape_tip_background));
                adTipView.setPadding(10, 3, 10, 3);
                adTipView.setCallback(new TipView.OnTipClickListener() {
                    @Override
                    public void onTipClick(int index) {
                        new AdDialog(context, AdCache.adList, index).show();
                    }
                });
                RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                para.addRule(RelativeLayout.CENTER_IN_PARENT);
                para.setMargins(200, 5, 200, 5);
                titleLayout.addView(adTipView, para);
            } else {
                Logger.debug("AdBanner",
                        "\u6eda\u52a8\u5e7f\u544a   \u975e\u6a2a\u5c4f\uff0c\u4e0d\u6267\u884c\u5e7f\u544a\uff01");
            }
        } else {
            Logger.debug("AdBanner", "\u6eda\u52a8\u5e7f\u544a   null\uff01\uff01\uff01\uff01");
        }
    }

    /**
     * Subclasses override this; getDefaultMode returns it.
     */
    public int getPageType() {
        return 0;
    }

    /**
     * Positions past the end are ignored.
     */
    public void setMenuItemText(int position, String text) {
        if (menuItems.size() <= position) {
            return;
        }
        RelativeLayout disableBut = (RelativeLayout) menuItems.get(position);
        if (disableBut != null) {
            ((TextView) disableBut.getChildAt(0)).setText(text);
        }
    }

    public void setTitleViewVisible(boolean visible) {
        if (titleMiddleMenu != null) {
            titleMiddleMenu.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean isInMultiWindowMode() {
        // A split window wider than 90 percent of the screen counts as a full window here:
        // onWidthChanged turns 95 percent into 100, so this returns false.
        return super.isInMultiWindowMode() && windowPercent != 100;
    }

    public String getTitleString() {
        return "";
    }

    /**
     * Replaces the label of every button whose text matches; afterwards the label reads as the new
     * text, so lookups by the old text find nothing.
     */
    public void setMenuItemSpannableText(String originalText,
                                         SpannableStringBuilder newText) {
        for (int i = 0; i < menuItems.size(); i++) {
            TextView tv = (TextView) ((RelativeLayout) menuItems.get(i)).getChildAt(0);
            if (originalText.equals(tv.getText().toString())) {
                tv.setText(newText);
            }
        }
    }

    public void setTitleRightClickListener(View.OnClickListener listener) {
        findViewById(R.id.title_right_layout).setOnClickListener(listener);
    }

    /**
     * Builds the left or right title button from the theme's top-left or top-right icon. The left
     * one wraps the icon (id top_layout) in a RelativeLayout with the update badge beside it,
     * pulled left by a negative margin so it overlaps the icon; the badge starts hidden and each
     * call replaces upgradeCountView. The right one gets a 10 dp left margin.
     */
    public View createLeftButton(boolean isLeft) {
        View view = viewFactory.createImageButton(AppUtils.getAttrResId(this,
                isLeft ? R.attr.matco_top_left : R.attr.matco_top_right));
        if (isLeft) {
            RelativeLayout layout = new RelativeLayout(context);
            view.setId(R.id.top_layout);
            view.setFocusable(true);
            layout.addView(view);
            upgradeCountView = new TextView(context);
            upgradeCountView.setTextColor(getResources().getColor(com.iwall.cybersdk.R.color.white));
            upgradeCountView.setGravity(Gravity.CENTER);
            upgradeCountView.setBackgroundResource(R.drawable.bg_title_tip);
            upgradeCountView.setVisibility(View.GONE);
            upgradeCountView.setTextSize(NetworkUtils.getDimen(context, R.dimen.sp_18));
            RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            para.addRule(RelativeLayout.RIGHT_OF, R.id.top_layout);
            para.setMargins(-NetworkUtils.getDimen(context, R.dimen.matco_top_left_red_margin), 0, 0, 0);
            int minWidth;
            if (GDApplication.isMiniDevice()) {
                minWidth = 40;
            } else if (GDApplication.isLargeBadge()) {
                minWidth = 60;
            } else {
                // Badge minimum width: 40 on mini devices, 60 with large badges, otherwise 25 in
                // the five-button variant and 35 elsewhere.
                minWidth = GDApplication.isFiveButtonVariant() ? 25 : 35;
            }
            upgradeCountView.setMinWidth(minWidth);
            upgradeCountView.setLayoutParams(para);
            layout.addView(upgradeCountView);
            RelativeLayout.LayoutParams para2 = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            para2.addRule(RelativeLayout.CENTER_VERTICAL);
            para2.setMargins(NetworkUtils.getDimen(context, R.dimen.caricon_checkerboard_margin_top),
                    GDApplication.isMiniDevice() ? NetworkUtils.getDimen(context, R.dimen.caricon_checkerboard_margin_top) : 0,
                    0,
                    GDApplication.isMiniDevice() ? NetworkUtils.getDimen(context, R.dimen.caricon_checkerboard_margin_top) : 0);
            layout.setLayoutParams(para2);
            return layout;
        }
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        para.setMargins((int) getResources().getDimension(com.chad.library.R.dimen.dp_10), 0, 0, 0);
        view.setLayoutParams(para);
        return view;
    }

    /**
     * Changes every button whose label equals originalText.
     */
    public void replaceMenuItemText(String originalText, String newText) {
        for (int i = 0; i < menuItems.size(); i++) {
            TextView tv = (TextView) ((RelativeLayout) menuItems.get(i)).getChildAt(0);
            if (originalText.equals(tv.getText().toString())) {
                tv.setText(newText);
            }
        }
    }

    /**
     * 设置标题右侧按钮状态
     *
     * @param visibility 是否显示
     */
    public void setTitleRightVisible(boolean visibility) {
        LinearLayout tvMisc = (LinearLayout) findViewById(R.id.title_right_layout);
        if (tvMisc != null) {
            tvMisc.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public ThemedViewFactory getViewFactory() {
        return viewFactory;
    }

    /**
     * Shows or hides the button at position and changes visibleMenuCount only when the visibility
     * really changes: hiding one of three visible buttons leaves 2. After the re-layout, compact
     * mode with none visible hides the bar, and any visible button outside diagnose mode shows it.
     */
    public void setMenuItemVisible(int position, boolean visible) {
        if (menuItems.size() <= position) {
            return;
        }
        View child = menuItems.get(position);
        if (child != null) {
            if (visible) {
                if (child.getVisibility() != View.VISIBLE) {
                    visibleMenuCount++;
                }
                child.setVisibility(View.VISIBLE);
            } else {
                if (child.getVisibility() == View.VISIBLE) {
                    visibleMenuCount--;
                }
                child.setVisibility(View.GONE);
            }
            // 改变菜单布局
            layoutBottomButtons();
            if (visibleMenuCount == 0 && GDApplication.isCompactMode()) {
                setBottomVisibility(View.GONE);
            } else if (visibleMenuCount > 0 && !isDiagnoseMode()) {
                setBottomVisibility(View.VISIBLE);
            }
        }
    }

    public void goHome() {
        // The "showHome" extra asks MainActivity to show its home page; no intent flags are set
        // here.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("showHome", true);
        startActivity(intent);
    }

    public void onMenuItemsLoaded(List<HomeMenuItem> items) {
    }

    /**
     * Like setMenuItemVisible but for every button with the label. The bar is hidden when no
     * button is visible in compact mode, or when none is visible on a diagnose screen whose
     * shouldHideBottom is true; it is shown when some are visible outside diagnose mode, and
     * otherwise left as it is. The compact theme lays out once more when three buttons remain.
     */
    public void setMenuItemVisibleByText(String text, boolean visible) {
        for (int i = 0; i < menuItems.size(); i++) {
            if (text.equals(((TextView) ((RelativeLayout) menuItems.get(i)).getChildAt(0)).getText().toString())) {
                View child = menuItems.get(i);
                if (child != null) {
                    int nowVisibility = child.getVisibility();
                    if (visible) {
                        if (nowVisibility != View.VISIBLE) {
                            visibleMenuCount++;
                        }
                        child.setVisibility(View.VISIBLE);
                        // 改变菜单布局
                        layoutBottomButtons();
                    } else {
                        if (nowVisibility == View.VISIBLE) {
                            visibleMenuCount--;
                        }
                        child.setVisibility(View.GONE);
                        // 改变菜单布局
                        layoutBottomButtons();
                        if (AppUtils.isCompactTheme(context) && visibleMenuCount == 3) {
                            layoutBottomButtons();
                        }
                    }
                    if (visibleMenuCount != 0 || !GDApplication.isCompactMode()) {
                        if (visibleMenuCount > 0 && !isDiagnoseMode()) {
                            setBottomVisibility(View.VISIBLE);
                            continue;
                        }
                        if (visibleMenuCount != 0 || !(this instanceof DiagnoseActivity)
                                || !((DiagnoseActivity) this).shouldHideBottom()) {
                            continue;
                        }
                    }
                    setBottomVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 以弹窗的形式显示菜单
     */
    public void showRightPopMenu(int[] resIds) {
        List<RightTopMenuItem> items = new ArrayList<>();
        for (int i = 0; i < resIds.length; i++) {
            RightTopMenuItem currentItem;
            switch (resIds[i]) {
                case R.drawable.select_right_top_btn_exit_diag:
                    currentItem = new RightTopMenuItem(
                            R.drawable.matco_right_top_exit_selector, R.string.btn_home);
                    break;
                case com.launch.core.R.drawable.select_right_top_btn_feedback:
                    currentItem = new RightTopMenuItem(
                            R.drawable.matco_right_top_feedback_selector,
                            R.string.feedback);
                    break;
                case R.drawable.select_right_top_btn_home:
                    currentItem = new RightTopMenuItem(
                            R.drawable.right_top_btn_home_check,
                            R.string.back_root);
                    break;
                case R.drawable.select_right_top_btn_immediate_im:
                    currentItem = new RightTopMenuItem(
                            R.drawable.right_top_btn_immediate_im_check,
                            R.string.im_feedback);
                    break;
                case R.drawable.select_right_top_btn_print:
                    currentItem = new RightTopMenuItem(
                            R.drawable.matco_right_top_print_selector,
                            com.artifex.mupdflib.R.string.print);
                    break;
                default:
                    currentItem = new RightTopMenuItem(-1, -1);
                    break;
            }
            items.add(currentItem);
        }
        popMenu = AppUtils.createRightPopMenu(this, items);
        popMenuLayout = (LinearLayout) popMenu
                .findViewById(R.id.title_right_pop_menu_main);
        removeViews(titleRightLayout, titleExtraView);
        if (titleRightLayout != null) {
            titleRightLayout.setVisibility(View.VISIBLE);
            View imageView;
            if (GDApplication.isMoreMenuStyle()) {
                imageView = viewFactory.createImageButton(R.drawable.matco_more);
                titleRightLayout.setPadding(0, 0, 0, 0);
                imageView.setPadding(30, 0, 30, 0);
            } else {
                imageView = viewFactory.createImageButton(AppUtils.getAttrResId(this, R.attr.matco_top_right));
                imageView.setFocusable(true);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same button opens and closes the menu.
                    if (popMenu.isShowing()) {
                        popMenu.cancel();
                    } else {
                        popMenu.show();
                    }
                }
            });
            titleRightLayout.addView(imageView);
        }
    }

    /**
     * Outside compact mode, returns whether the first ImageView in the right title showing the
     * home icon is enabled; with no such button, a hidden row or compact mode it returns true.
     */
    public boolean isRightTopHomeEnabled() {
        if (!GDApplication.isCompactMode()) {
            if (titleRightLayout != null && titleRightLayout.getVisibility() != View.GONE) {
                int childSize = titleRightLayout.getChildCount();
                for (int i = 0; i < childSize; i++) {
                    View child = titleRightLayout.getChildAt(i);
                    if (child instanceof ImageView) {
                        if (getImageResourceId((ImageView) child) == R.drawable.select_right_top_btn_home) {
                            return child.isEnabled();
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Chooses the right title buttons for the login state and variant, and returns false in every
     * case. Session style and the two hiding flags skip it all. Logged out: a login text button.
     * Logged in: the avatar in the compact theme; hidden buttons for branded, more-menu, lite and
     * single-title screens; otherwise an empty row, an IM plus avatar pair for one customer id, or
     * the avatar, except three variants that get none.
     */
    public boolean setupTitleRightButtons() {
        if (!AppUtils.isSessionStyle(context) && !GDApplication.hideTitleButtons()
                && !GDApplication.hideTitleMenu()) {
            if (LoginTools.isLogin(context)) {
                if (AppUtils.isCompactTheme(context)) {
                    setRightButtons(UserAccountManager.getInstance().getAvatarResId(context));
                } else if (!AppUtils.isBrandedTheme(context) && !GDApplication.isMoreMenuStyle()) {
                    if (!AppUtils.isLiteDevice(context) && !GDApplication.isSingleTitleVariant()) {
                        if (AppUtils.useEmptyTitleRight(context)) {
                            setRightButtons(-1);
                        } else if (GDApplication.isCustomerImVariant()) {
                            if (DeviceUtils2.getCustomerId().equals("1002")) {
                                setRightButtons(R.drawable.select_right_top_btn_im,
                                        UserAccountManager.getInstance().getAvatarResId(context));
                            } else {
                                setRightButtons(UserAccountManager.getInstance().getAvatarResId(context));
                            }
                        } else if (!GDApplication.isFactoryVariant() && !GDApplication.isWhiteTextVariant()
                                && !GDApplication.isLargeTitleVariant()) {
                            setRightButtons(UserAccountManager.getInstance().getAvatarResId(context));
                        }
                    } else {
                        setTitleRightItemsVisible(false);
                    }
                } else {
                    setTitleRightItemsVisible(false);
                }
            } else {
                setRightButtons(R.string.login_right);
            }
        }
        return false;
    }

    /**
     * Turns the right title into a share button that opens and closes the share dialog;
     * popMenuLayout now points at this dialog's list.
     */
    public void showShareMenu(int[] resIds, int[] tagids) {
        final Dialog dialog = AppUtils.createSharePopMenu(this, resIds, tagids);
        popMenuLayout = (LinearLayout) dialog
                .findViewById(R.id.title_right_pop_menu_main);
        removeViews(titleRightLayout, titleExtraView);
        if (titleRightLayout != null) {
            titleRightLayout.setVisibility(View.VISIBLE);
            View imageView = viewFactory.createImageButton(R.drawable.mon_share_message_land);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog.isShowing()) {
                        dialog.cancel();
                    } else {
                        dialog.show();
                    }
                }
            });
            titleRightLayout.addView(imageView);
        }
    }

    public int getTitleResId() {
        return titleResId;
    }

    /**
     * Rebuilds the left title buttons like setTitleRightButtons, with the index as each button's
     * tag; a first id of 0 adds none. The container's layout params are set on every pass, so the
     * last one stays, and layoutTitleLeftButtons then sizes each button.
     */
    public final void setTitleLeftButtons(int... redResIds) {
        removeViews(titleLeftLayout, titleExtraView);
        int redResCount = redResIds == null ? 0 : redResIds.length;
        if (redResCount == 0) {
            return;
        }
        if (titleLeftLayout != null && redResIds[0] != 0) {
            titleLeftLayout.setVisibility(redResCount > 0 ? View.VISIBLE
                    : View.GONE);
            for (int i = 0; i < redResCount; i++) {
                View imageView = viewFactory.createImageButton(redResIds[i]);

                imageView.setTag(i);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onTitleMenuClick((Integer) view.getTag(), view);
                    }
                });

                RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                if (AppUtils.isNewTitleStyle()) {
                    para.setMargins(0, 0, 0, 0);
                    imageView.setPadding(0, 5, 0, 5);
                } else {
                    para.setMargins((int) getResources().getDimension(R.dimen.home_page_item_padding), 0, 0, 0);
                }
                para.addRule(RelativeLayout.CENTER_VERTICAL);
                titleLeftLayout.setLayoutParams(para);
                titleLeftLayout.addView(imageView);
            }
        }
        layoutTitleLeftButtons();
    }

    /**
     * Each icon is shown when it exists, and MainActivity's shared flag is set in either case.
     */
    public void showNewSessionIcons() {
        if (findViewById(R.id.new_session_left) != null) {
            findViewById(R.id.new_session_left).setVisibility(View.VISIBLE);
        }
        if (findViewById(R.id.new_session_right) != null) {
            findViewById(R.id.new_session_right).setVisibility(View.VISIBLE);
        }
        MainActivity.setNewSessionVisible(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("BaseActivity", "requestCode: " + requestCode + "  ResultCode: " + resultCode);
        // Screens that are ActivityResultHost handle results themselves; for the others the
        // fragment in the main container gets the result, since results to a fragment's own
        // requests reach the activity.
        if (!(this instanceof ActivityResultHost)) {
            Fragment findFragmentById = getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
            if (findFragmentById != null) {
                findFragmentById.onActivityResult(requestCode, resultCode, data);
            }
        }
        if (activityResultListener != null) {
            // The listener gets every result, whatever the fragment did with it.
            activityResultListener.onResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler releases StreamUtil; subclasses that register this screen as listener
        // override it.
        StreamUtil.release();
    }

    /**
     * 分屏模式下拖动分割线时窗口大小变化，需要重新计算布局
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (configChangeListener != null) {
            configChangeListener.onConfigChanged(newConfig);
        }
        if (AppUtils.isMultiWindowDevice(context)) {
            // screenWidthDp is converted to pixels and applied at once, so listeners hear of a new
            // window percent when a split divider moves.
            onWidthChanged(DisplayUtils.dp2px(newConfig.screenWidthDp), true);
        }
        updateBottomLayout();
        // Rebuilding the ad strip adds it in landscape and removes it in portrait.
        showAdBanner();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Theme and language are applied before super.onCreate so the window is created with them.
        ThemeColors.apply(this);
        LanguageUtil.init(this);
        ActivityInitializer.init(this);
        super.onCreate(savedInstanceState);
        smallWindow = isInMultiWindow();
        // The two keys are handled in onEvent; onDestroy unregisters.
        EventHub.get(EventChannel.class).register(this, new int[]{629137, 629138});
        if (GDApplication.isMoreMenuStyle()) {
            NetworkUtils.applyTheme(this);
        }
        Logger.trace("---Activity", getClass().getSimpleName());
        ActivityUtils.attach(this);
        // context, inflater, fragmentManager and helper are set before any layout or view work
        // below uses them.
        context = this;
        mContext = this;
        inflater = LayoutInflater.from(this);
        fragmentManager = getFragmentManager();
        helper = HttpRequestManager.getInstance(context);
        ContextSetup.setup(this);
        if (getLayoutType() == 1) {
            super.setContentView(R.layout.layout_drawerlayout);
        } else if (getLayoutType() == 0) {
            super.setContentView(R.layout.layout_base_all);
        }
        if (getLayoutType() != 3) {
            // Uses super.findViewById to look into the frame layout that was just set.
            contentFlipper = (ViewFlipper) super.findViewById(R.id.layout_container);
            headLayout = (RelativeLayout) super.findViewById(R.id.layout_head);
            if (AppUtils.isNewTitleStyle()) {
                RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        DisplayUtils.dp2px(NetworkUtils.getDimen(context, R.dimen.maintitle_height)));
                headLayout.setLayoutParams(para);
                headLayout.setBackground(context.getResources().getDrawable(AppUtils.getAttrResId(context, R.attr.home_head_backgroud)));
            }
            //用来连续点五次要求启动测试程序的
            if (GDApplication.isFactoryVariant()) {
                // Five quick taps on the header start the test app. The first tap stores the time;
                // each later tap within 1.5 s of the previous one counts; a longer gap resets the
                // count, and the tap after it starts again. Taps at 0, 1, 2, 3 and 4 s launch;
                // taps at 0, 1 and 3 s reset on the third. Without the app installed a toast asks
                // to install it.
                headLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (lastTapTime == 0L) {
                            lastTapTime = System.currentTimeMillis();
                            tapCount++;
                            return;
                        }
                        if (System.currentTimeMillis() - lastTapTime > 1500L) {
                            lastTapTime = 0L;
                            tapCount = 0;
                            return;
                        }
                        lastTapTime = System.currentTimeMillis();
                        tapCount++;
                        if (tapCount == 5) {
                            lastTapTime = 0L;
                            tapCount = 0;
                            if (!AppUtils.isAppInstalled(context, "com.renvenix.httsetestdemo")) {
                                ToastUtils.show(context, R.string.install_htttestdemo);
                            } else {
                                try {
                                    ComponentName componentName = new ComponentName(
                                            "com.renvenix.httsetestdemo",
                                            "com.renvenix.htt.httsetestdemo.MainActivity");
                                    Intent intent = new Intent();
                                    intent.setComponent(componentName);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }
            if (GDApplication.isEducationVariant()) {
                headLayout.setBackgroundColor(context.getResources().getColor(R.color.edu_blue));
            }
            if (AppUtils.isGreyTheme(context)) {
                headLayout.setBackgroundColor(context.getResources().getColor(R.color.grey_999));
            }
            bottomLeftTextOne = (TextView) findViewById(R.id.bottom_left_text_one);
            bottomLeftTextTwo = (TextView) findViewById(R.id.bottom_left_text_two);
            bottomLeftTextThree = (TextView) findViewById(R.id.bottom_left_text_three);
            zoomHintView = (TextView) findViewById(R.id.bottom_show_can_zoom);
            mainLayout = (RelativeLayout) findViewById(R.id.main);
            // midContainer is assigned only on pad layouts outside the home page; elsewhere it
            // stays null and the adjust methods do nothing.
            if (GDApplication.isPadLayout() && !(this instanceof HomePageActivityNew)) {
                midContainer = (RelativeLayout) findViewById(R.id.container_mid);
                int padding = getResources().getInteger(R.integer.padxpro_main_padding_left_right);
                RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                para.addRule(RelativeLayout.ABOVE, R.id.bottom_layout);
                para.addRule(RelativeLayout.BELOW, R.id.layout_head);
                para.setMargins(padding, 0, padding, 0);
                midContainer.setLayoutParams(para);
            }
            bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
            // Runs right after bottomLayout is found, so diagnose screens never show the bar while
            // starting.
            hideBottomInDiagnose();
            bottomLeftLayout = (LinearLayout) findViewById(R.id.bottom_left_layout);
            viewFactory = new ThemedViewFactory(this, inflater);
            viewFactory.setSmallWindow(smallWindow);
            titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
            titleRightLayout = (LinearLayout) findViewById(R.id.title_right_layout);
            if (AppUtils.needTitlePadding(context)) {
                titleRightLayout.setPadding(0, 5, 5, 5);
            }
            titleRightLayoutPlus = (LinearLayout) findViewById(R.id.title_right_layout_plus);
            titleLeftLayout = (LinearLayout) findViewById(R.id.title_left_layout);
            if (AppUtils.isSessionStyle(context)) {
                bottomLeftTextOne.setTextColor(getResources().getColor(com.iwall.cybersdk.R.color.white));
                bottomLeftTextTwo.setTextColor(getResources().getColor(com.iwall.cybersdk.R.color.white));
                bottomLeftTextThree.setTextColor(getResources().getColor(com.iwall.cybersdk.R.color.white));
                zoomHintView.setTextColor(getResources().getColor(com.iwall.cybersdk.R.color.white));
                findViewById(R.id.new_session_left).setVisibility(View.VISIBLE);
                findViewById(R.id.new_session_right).setVisibility(View.VISIBLE);
            } else if (GDApplication.isWhiteTextVariant()) {
                bottomLeftTextOne.setTextColor(getResources().getColor(com.iwall.cybersdk.R.color.white));
                bottomLeftTextTwo.setTextColor(getResources().getColor(com.iwall.cybersdk.R.color.white));
                bottomLeftTextThree.setTextColor(getResources().getColor(com.iwall.cybersdk.R.color.white));
            }
            // Branded themes show a logo in the title, and the right title row drops its
            // align-to-right rule. A tap, ignored within 1 s of the last, opens a web page in
            // ReportSigleActivity; from the car icon and commonly-used screens it first stores a
            // flag so their device list refreshes next time.
            if (AppUtils.isBrandedTheme(context) && !(this instanceof ReportSigleActivity)) {
                final ImageView imageView = (ImageView) findViewById(R.id.audatexnew_img);
                imageView.setVisibility(View.VISIBLE);
                if (!AppUtils.isWebsiteVariant(context)) {
                    imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_red_left));
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleRightLayout.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                titleRightLayout.setLayoutParams(layoutParams);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppUtils.isFastClick(1000L, imageView.getId())) {
                            return;
                        }
                        //下次再次打开界面时搜索设备列表刷新
                        if (context instanceof CarIconActivity || context instanceof CommonlyUsedSelectActivity) {
                            // Each of the two screens has its own flag key.
                            PreferenceHelper.getInstance(context).putBoolean(context instanceof CarIconActivity
                                    ? "refresh_diagnostics" : "refresh_diagnostics_add", true);
                        }
                        String url = !AppUtils.isWebsiteVariant(context) ? "http://www.portal.example/home"
                                : "http://www.portal.example/website";
                        Intent intent = new Intent(context, ReportSigleActivity.class);
                        intent.putExtra("fragment_name", UniversityWebViewFragment.class.getName());
                        intent.putExtra("title", context.getString(R.string.regist_merchant_company_intro));
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }
                });
            }
        }
        IntentFilter filter = new IntentFilter();
        // Actions are added only when this device and settings use them; the new-chats action is
        // always added.
        if (AppUtils.isSessionStyle(this)) {
            filter.addAction("unupgradeSoftNumChanged");
        }
        if (AppUtils.isMultiWindowDevice(this)) {
            filter.addAction("in_or_out_window");
        }
        if (!AppUtils.isLiteDevice(context) && AppUtils.isMessageEnabled(context)) {
            filter.addAction("mineMessageNumChanged");
        }
        // 新版IM消息广播通知
        filter.addAction("web_im_newchats");
        registerReceiver(actionReceiver, filter);
        if (FactoryTestUtil.isEnabled(this)) {
            onLongPressDetect(3000L);
        }
        // A compact-mode screen that is not hosted in another hides the session icons; onDestroy
        // shows them again in compact mode.
        if (GDApplication.isCompactMode() && getParent() == null) {
            hideNewSessionIcons();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API level 26 the whole window, descendants included, is left out of autofill.
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        // Default title listener: the resource id in view_tag_menu picks the action, and a repeat
        // of the same id within 2 s is ignored. The home attribute, the two home icons and the
        // back-to-root string broadcast "home_click" and then go home; other ids do nothing. Any
        // exception is printed.
        titleMenuListener = new TitleMenuListener() {
            @Override
            public void onItemClick(int viewId, View v) {
                if (v != null) {
                    try {
                        Object tag = v.getTag(R.id.view_tag_menu);
                        if (tag instanceof Integer) {
                            int tagValue = (Integer) tag;
                            if (AppUtils.isFastClick(2000L, tagValue)) {
                                return;
                            }
                            switch (tagValue) {
                                case R.attr.home_btn:
                                case R.drawable.select_right_top_btn_home:
                                case R.drawable.select_right_top_btn_home_gray:
                                case R.string.back_root:
                                    sendBroadcast(new Intent("home_click"));
                                    goHome();
                                    break;
                                default:
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        if (AppUtils.isMultiWindowDevice(context)) {
            // Stores the starting window percent without notifying listeners.
            onWidthChanged(DisplayUtils.getScreenWidth(this), false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this context is null, so the failure callbacks skip their toasts.
        EventHub.get(EventChannel.class).unregister(this);
        unregisterReceiver(actionReceiver);
        ActivityStack.release(contentView);
        ActivityStack.getInstance().remove(this);
        contentView = null;
        context = null;
        if (popMenu != null) {
            popMenu.dismiss();
        }
        if (GDApplication.isCompactMode()) {
            showNewSessionIcons();
        }
    }

    @Override
    public void onFailure(int responseCode, int errorCode, Object result) {
        switch (errorCode) {
            case -999:
            case -200:
                if (context != null && !DeviceUtils2.isQuietMode(context)) {
                    ToastUtils.showWarning(context, R.string.common_network_error);
                }
                break;
            case -400:
                if (context != null && !DeviceUtils2.isQuietMode(context)) {
                    ToastUtils.show(context, R.string.common_network_unavailable);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared before the page-end statistic, so late broadcasts stop updating badges.
        resumed = false;
        StatService.onPageEnd(this, PageNameMapper.map(getClass().getSimpleName()));
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        Logger.debug("PageTrace", "---Activity:" + getClass().getName());
        StatService.onPageStart(this, PageNameMapper.map(getClass().getSimpleName()));
        // Re-reads the window width without notifying, since the split may have changed while the
        // screen was away.
        if (AppUtils.isMultiWindowDevice(context)) {
            onWidthChanged(DisplayUtils.getScreenWidth(this), false);
        }
        // resumed is already true here, so refreshTitleBadge updates the update badge as well.
        updateBadge();
        refreshTitleBadge();
    }

    @Override
    public void onSuccess(int responseCode, Object result) {
    }

    public LinearLayout getTitleRightLayout() {
        return titleRightLayout;
    }

    /**
     * New-style coloring for the visible buttons whose label equals childTv's text. The last
     * visible button, when enabled, gets the highlight drawable and text color on enabling, or
     * black text on disabling; all other matches get the plain color and selector.
     * setMenuItemEnabled disables the button before calling this, so a disabled last button falls
     * to the plain branch.
     */
    public final void updateTextMenuColor(TextView childTv, boolean textMenuEnabled) {
        List<View> list = new ArrayList<>();
        for (int i = 0; i < menuItems.size(); i++) {
            if (menuItems.get(i).getVisibility() == View.VISIBLE) {
                list.add(menuItems.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            RelativeLayout disableBut = (RelativeLayout) list.get(i);
            TextView tv = (TextView) disableBut.getChildAt(0);
            if (tv.getText().toString().equals(childTv.getText().toString())) {
                if (i == list.size() - 1 && disableBut.isEnabled()) {
                    if (textMenuEnabled) {
                        disableBut.setBackgroundDrawable(AppUtils.getBottomButtonDrawable(context));
                        childTv.setTextColor(getResources().getColor(R.color.matco2023_buttombutton_textcolor_zero));
                    } else {
                        tv.setTextColor(getResources().getColor(com.iwall.cybersdk.R.color.black));
                    }
                } else {
                    childTv.setTextColor(getResources().getColor(R.color.matco2023_buttombutton_textcolor));
                    disableBut.setBackgroundResource(R.drawable.bottom_button_bg_selector_matco2023);
                }
            }
        }
    }

    public void showBottomPlus() {
        // Needs titleRightLayoutPlus, which layout type 3 leaves null.
        titleRightLayoutPlus.setVisibility(View.VISIBLE);
    }

    public TitleStyler getTitleStyler() {
        // Subclasses return a styler for text titles; setTitleObject skips it for the "other"
        // string title.
        return null;
    }

    /**
     * Positions past the children of the right title row are ignored.
     */
    public void setTitleRightBackground(int position, int bgResId) {
        View menu = titleRightLayout.getChildAt(position);
        if (menu != null) {
            menu.setBackgroundResource(bgResId);
        }
    }

    public void showLittleLaunch() {
        if (littleLaunchView != null) {
            littleLaunchView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取窗口大小
     *
     * @return 当前界面宽
     */
    public int getScreenWidth() {
        // The width of this screen's window, which in a split is smaller than the screen.
        return DisplayUtils.getScreenWidth(this);
    }

    /**
     * 设置标题右侧按钮的状态
     *
     * @param enabled 是否可用
     */
    public void setTitleRightEnabled(int index, boolean enabled) {
        // Outside compact mode this switches the right title child at index. In compact mode it
        // switches the pop-up menu item at index instead, which must be a Button, and grays or
        // blackens its text. The enabled flag is then set on whichever view was found; an index
        // with no view is ignored.
        View menu;
        if (!GDApplication.isCompactMode()) {
            menu = titleRightLayout.getChildAt(index);
        } else if (popMenuLayout != null) {
            menu = popMenuLayout.getChildAt(index);
            if (menu != null) {
                Button btn = (Button) menu;
                if (enabled) {
                    btn.setEnabled(true);
                    btn.setTextColor(getResources().getColor(com.iwall.cybersdk.R.color.black));
                } else {
                    btn.setEnabled(false);
                    btn.setTextColor(getResources().getColor(R.color.dark_gray_matco));
                }
            }
        } else {
            menu = null;
        }
        if (menu != null) {
            menu.setEnabled(enabled);
        }
    }

    public int startAutoSearch(String softPackageId, int type) {
        // Starts the search at offset 0; see the three-argument form for the return codes.
        return startAutoSearch(softPackageId, 0, type);
    }

    /**
     * Replaces everything in the left title area with the view; null just clears it.
     */
    public void resetTitleLeftMenu(View view) {
        if (titleLayout == null) {
            return;
        }
        if (titleLeftLayout == null) {
            return;
        }
        titleLeftLayout.removeAllViews();
        if (view != null) {
            titleLeftLayout.addView(view);
        }
    }

    /**
     * Replaces the middle title view; text views get a 20 dp size and the view is centered. Null
     * only removes the old one.
     */
    public void resetTitleMiddleMenu(View view) {
        if (titleLayout == null) {
            return;
        }
        removeViews(null, titleMiddleMenu, titleExtraView);
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_20));
            }
            RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            para.addRule(RelativeLayout.CENTER_IN_PARENT);
            titleLayout.addView(view, para);
            titleMiddleMenu = view;
        }
    }

    /**
     * Same steps as resetTitleMiddleMenu.
     */
    public void resetTitleMiddleMenuMM5Top(View view) {
        if (titleLayout == null) {
            return;
        }
        removeViews(null, titleMiddleMenu, titleExtraView);
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_20));
            }
            RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            para.addRule(RelativeLayout.CENTER_IN_PARENT);
            titleLayout.addView(view, para);
            titleMiddleMenu = view;
        }
    }

    /**
     * Same as resetTitleMiddleMenu except that the view gets a 120 px left margin instead of being
     * centered.
     */
    public void resetTitleMiddleMenuMaxprohdNew(View view) {
        if (titleLayout == null) {
            return;
        }
        removeViews(null, titleMiddleMenu, titleExtraView);
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_20));
            }
            RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            para.setMargins(120, 0, 0, 0);
            titleLayout.addView(view, para);
            titleMiddleMenu = view;
        }
    }

    /**
     * Replaces the right title row with one view, which must not be null. A "userinfo" tag, or the
     * portal-button setting, routes its clicks to onTitleMenuClick with viewId 0. Storing it in
     * titleRightMenu stops adjustTitleButtonLayout from resizing it.
     */
    public void resetTitleRightMenu(View view) {
        if (titleLayout == null) {
            return;
        }
        removeViews(titleRightLayout, titleExtraView);
        if (titleRightLayout != null) {
            titleRightLayout.addView(view);
            titleRightLayout.setVisibility(View.VISIBLE);
            if (view.getTag() != null && "userinfo".equals(view.getTag())) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onTitleMenuClick(0, view);
                    }
                });
            }
            if (AppUtils.hasPortalButton(context)) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onTitleMenuClick(0, view);
                    }
                });
            }
            titleRightMenu = view;
        }
    }

    public int getDisplayWidth() {
        // The title bar is 0 wide until it has been laid out, so the window width is used until
        // then.
        if (titleLayout != null && titleLayout.getWidth() != 0) {
            return titleLayout.getWidth();
        }
        return getScreenWidth();
    }

    /**
     * Compact mode only: every pop-up item whose text matches resString, ignoring case, gets the
     * enabled flag, the matching text color and the given visibility.
     */
    public void setPopMenuItem(String resString, boolean canb, int viewVisible) {
        if (GDApplication.isCompactMode() && popMenuLayout != null) {
            for (int i = 0; i < popMenuLayout.getChildCount(); i++) {
                Button btn = (Button) popMenuLayout.getChildAt(i);
                if (btn != null && btn.getText().toString().equalsIgnoreCase(resString)) {
                    btn.setEnabled(canb);
                    btn.setTextColor(getResources().getColor(canb ? com.iwall.cybersdk.R.color.black : R.color.dark_gray_matco));
                    btn.setVisibility(viewVisible);
                }
            }
        }
    }

    /**
     * Return codes: 161 when the stored serial starts with 98454 (with a toast), 164 when the
     * serial is not allowed, 163 without a network or when the login check fails, 160 when the
     * search was started. The serial checks are skipped when AppUtils.skipSerialCheck says so.
     * Concatenating with "" turns a missing serial into "null", which does not match the prefix.
     */
    public int startAutoSearch(String softPackageId, int start, int type) {
        String serialNo = "" + PreferenceHelper.getInstance(context).getString("serialNo");
        if (!AppUtils.skipSerialCheck(context)) {
            if (serialNo.startsWith("98454")) {
                ToastUtils.show(context, R.string.sn_not_support_autosearch);
                return 161;
            }
            if (!AppUtils.isSerialAllowed(this)) {
                return 164;
            }
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return 163;
        }
        if (LoginTools.checkLogin(context, 1)) {
            DiagnoseSession.getInstance().startAutoSearch(this, softPackageId, start, type);
            return 160;
        }
        return 163;
    }

    @Override
    public void setContentView(int resId) {
        // Goes through initLayout with title and middle id 0, so only the first layout call of the
        // screen takes effect.
        initLayout(0, 0, resId);
    }

    /**
     * 设置基础页面容器view
     *
     * @param view 显示在容器内的视图
     */
    @Override
    public void setContentView(View view) {
        // Child 0 of the flipper comes from the frame layout and stays; child 1 is the page
        // content and is replaced on each call. Needs the flipper, which layout type 3 does not
        // look up.
        if (contentFlipper.getChildCount() > 1) {
            contentFlipper.removeViewAt(1);
        }
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
        contentFlipper.addView(view, lParams);
        contentView = view;
    }

    @Override
    public void setOnMutiSizeChangeListener(SizeChangeListener sizeChangeListener) {
        this.sizeChangeListener = sizeChangeListener;
    }

    /**
     * 设置布局标题资源
     *
     * @param name 标题资源id
     */
    @Override
    public void setTitle(int name) {
        // Builds the title view without calling super, so the platform's own title is unchanged.
        titleResId = name;
        setTitleObject(name);
    }

    /**
     * Starts MineModelActivity with the fragment name and the title resolved through fromContext;
     * FLAG_ACTIVITY_NEW_TASK lets it start from a context that is not an activity, and
     * FLAG_ACTIVITY_SINGLE_TOP reuses an instance already on top.
     */
    public void openMineModel(Context fromContext, String fragmentName, int titleResId) {
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", fragmentName);
        bundle.putString("title", fromContext.getString(titleResId));
        Intent intent = new Intent(context, MineModelActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        fromContext.startActivity(intent);
    }

    public void setTitleRightItemsVisible(boolean visibility, int... tags) {
        // With no positions the whole right title row is shown or hidden; otherwise each position
        // in range is switched in the row and in the pop-up menu list, and positions out of range
        // are skipped.
        if (tags == null || tags.length == 0) {
            titleRightLayout
                    .setVisibility(visibility ? View.VISIBLE : View.GONE);
        } else {
            int childSize = titleRightLayout.getChildCount();
            if (childSize > 0) {
                for (int position : tags) {
                    if (position >= 0 && position < childSize) {
                        titleRightLayout.getChildAt(position).setVisibility(
                                visibility ? View.VISIBLE : View.GONE);
                    }
                }
            }
            if (popMenuLayout != null) {
                childSize = popMenuLayout.getChildCount();
                if (childSize > 0) {
                    for (int position : tags) {
                        if (position >= 0 && position < childSize) {
                            popMenuLayout.getChildAt(position).setVisibility(
                                    visibility ? View.VISIBLE : View.GONE);
                        }
                    }
                }
            }
        }
    }

    public void removeBottomButtonListener(BottomMenuListener listener) {
        // Only the listener currently set is removed, and the checked states go with it.
        if (bottomButtonListener == listener) {
            bottomButtonListener = null;
            menuStates.clear();
        }
    }

    /**
     * Hides the three bottom-left text views.
     */
    public void hideAllTitleTexts() {
        bottomLeftTextOne.setVisibility(View.GONE);
        bottomLeftTextTwo.setVisibility(View.GONE);
        bottomLeftTextThree.setVisibility(View.GONE);
    }

    /**
     * Switches the right title buttons whose view_tag_menu equals menuTag, the resource id
     * setTitleRightButtons stores; an error on one child is printed and the loop goes on.
     */
    public void setTitleRightItemVisibleByTag(boolean visible, int menuTag) {
        int childCount = titleRightLayout.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                try {
                    View child = titleRightLayout.getChildAt(i);
                    Object tag = child.getTag(R.id.view_tag_menu);
                    if (tag instanceof Integer && (Integer) tag == menuTag) {
                        if (visible) {
                            child.setVisibility(View.VISIBLE);
                        } else {
                            child.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void removeTitleMenuListener(TitleMenuListener listener) {
        // Only the listener currently set is removed.
        if (titleMenuListener == listener) {
            titleMenuListener = null;
        }
    }

    public void hideTitleLeft() {
        if (titleLeftLayout != null) {
            titleLeftLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the title children carrying the left-button tag that addLeftButton sets.
     */
    public void setLeftButtonVisible(boolean visible) {
        if (titleLayout.getChildCount() > 0) {
            for (int i = 0; i < titleLayout.getChildCount(); i++) {
                if ("matco_left_button".equals(titleLayout.getChildAt(i).getTag())) {
                    titleLayout.getChildAt(i).setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    public void setBottomTexts(String[] str) {
        // The texts are hidden first, so a null array just clears them.
        hideAllTitleTexts();
        if (str == null) {
            return;
        }
        if (GDApplication.isCompactMode()) {
            showTextsInTitle(str);
        } else {
            showBottomLeftTexts(str);
        }
    }

    public void hideBottomPlus() {
        titleRightLayoutPlus.setVisibility(View.GONE);
    }

    /**
     * Gives each left title button the title button size; portrait and landscape use the same
     * size.
     */
    public final void layoutTitleLeftButtons() {
        int orientation = getResources().getConfiguration().orientation;
        LinearLayout.LayoutParams para = null;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            para = new LinearLayout.LayoutParams(
                    (int) getResources().getDimension(R.dimen.title_button_width),
                    (int) getResources().getDimension(R.dimen.title_button_height));
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            para = new LinearLayout.LayoutParams(
                    (int) getResources().getDimension(R.dimen.title_button_width),
                    (int) getResources().getDimension(R.dimen.title_button_height));
        }
        if (titleLeftLayout != null) {
            for (int i = 0; i < titleLeftLayout.getChildCount(); i++) {
                titleLeftLayout.getChildAt(i).setLayoutParams(para);
            }
        }
    }

    public void setBottomTextsDirect(String[] texts) {
        // Skips the compact-mode check and the clearing done by setBottomTexts.
        showBottomLeftTexts(texts);
    }

    /**
     * Keys 629137 and 629138 are the ones registered in onCreate; others are ignored.
     */
    @Override
    public void onEvent(Object sender, int key, Object... values) {
        switch (key) {
            case 629137:
                clearSimulationViews();
                break;
            case 629138:
                scanSimulationTags();
                break;
            default:
                break;
        }
    }

    public void hideLittleLaunch() {
        if (littleLaunchView != null) {
            littleLaunchView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the title from a string resource id (Integer) or text and puts it in the title bar.
     * The old title is removed first. Text size and color depend on device and variant; pads widen
     * and left-align the text, and the new style makes it bold capitals. Where the title goes
     * depends on the mode: centered in compact mode, in the left area with optional head images or
     * a voice launcher, or beside the portal logo.
     */
    public void setTitleObject(Object name) {
        if (titleLayout == null) {
            return;
        }
        setTitleMiddleVisibility(View.GONE);
        removeViews(null, titleView, titleExtraView);
        int textSizeRes = R.dimen.dialog_txttitle_size;
        View view;
        if (name instanceof Integer) {
            // The app-name setting replaces any given title.
            if (AppUtils.useAppNameTitle(context)) {
                name = com.example.tpns.R.string.app_name;
            }
            // Phones and non-pad layouts (or pads in the white-text variant) pick the size
            // resource: the dialog size in compact mode unless in the more-menu style, the small
            // size on small screens, else the normal left-title size.
            if (!GDApplication.isMiniDevice() && (!GDApplication.isPadLayout() || GDApplication.isWhiteTextVariant())) {
                if (GDApplication.isCompactMode()) {
                    if (GDApplication.isMoreMenuStyle()) {
                        textSizeRes = R.dimen.title_left_textsize;
                    }
                } else if (DeviceUtils2.isSmallScreen()) {
                    textSizeRes = R.dimen.title_left_textsize_min;
                } else {
                    textSizeRes = R.dimen.title_left_textsize;
                }
                view = viewFactory.createTitle((Integer) name, (int) getResources().getDimension(textSizeRes));
            } else {
                if (GDApplication.isCompactMode()) {
                    GDApplication.isMoreMenuStyle();
                }
                view = viewFactory.createTitle((Integer) name, NetworkUtils.getDimen(context, R.dimen.title_left_textsize));
            }
        } else {
            if (AppUtils.useAppNameTitle(context)) {
                name = context.getResources().getString(com.example.tpns.R.string.app_name);
            }
            int textColor = com.iwall.cybersdk.R.color.white;
            if (!GDApplication.isMiniDevice() && !GDApplication.isPadLayout()) {
                if (GDApplication.isBlueTitleVariant()) {
                    textColor = R.color.textcolr_002c77;
                }
                if (GDApplication.isCompactMode()) {
                    if (GDApplication.isMoreMenuStyle()) {
                        textSizeRes = R.dimen.title_left_textsize;
                    }
                } else if (DeviceUtils2.isSmallScreen()) {
                    textSizeRes = R.dimen.title_left_textsize_min;
                } else {
                    textSizeRes = R.dimen.title_left_textsize;
                }
                view = viewFactory.createText((String) name, textColor, (int) getResources().getDimension(textSizeRes));
            } else {
                if (GDApplication.isCompactMode()) {
                    GDApplication.isMoreMenuStyle();
                }
                view = viewFactory.createText((String) name, com.iwall.cybersdk.R.color.white,
                        NetworkUtils.getDimen(context, R.dimen.title_left_textsize));
            }
        }
        if (view instanceof TextView) {
            if (DeviceUtils2.isPad()) {
                ((TextView) view).setMinimumWidth(1000);
                ((TextView) view).setGravity(Gravity.LEFT);
            }
            if (NetworkUtils.isNewStyle()) {
                ((TextView) view).setTypeface(null, Typeface.BOLD);
                ((TextView) view).setAllCaps(true);
            }
        }

        if (view != null && titleLayout != null) {
            if (getTitleStyler() != null && view instanceof TextView
                    && (!(name instanceof Integer) || (Integer) name != com.launch.core.R.string.other)) {
                getTitleStyler().style((TextView) view);
            }
            View wrapped = wrapView(view);
            // Showing the title also rebuilds the ad strip, which sits in the same bar.
            showAdBanner();
            // On these layouts the text title gets a back arrow and a tap on it acts as the back
            // key; the home page is left without one.
            if ((GDApplication.isPadLayout() || AppUtils.isCompactTheme(context) || AppUtils.isGreyTheme(context)
                    || GDApplication.isFactoryVariant() || GDApplication.isSingleTitleVariant())
                    && view instanceof TextView && !(this instanceof HomePageActivityNew)) {
                TextView tv = (TextView) view;
                Drawable drawable = context.getResources().getDrawable(R.drawable.padx_back);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv.setCompoundDrawablePadding(NetworkUtils.getDimen(context, R.dimen.dp_20));
                tv.setCompoundDrawables(drawable, null, null, null);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        simulateBackKey(null);
                    }
                });
            }

            RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            if (GDApplication.isCompactMode()) {
                if (view instanceof TextView) {
                    ((TextView) view).setGravity(Gravity.CENTER);
                }
                para.addRule(RelativeLayout.CENTER_IN_PARENT);
                para.setMargins(200, 0, 200, 0);
                titleLayout.addView(wrapped, para);
                // In compact mode the title stays hidden while a visible middle menu takes its
                // place.
                if (titleMiddleMenu != null && titleMiddleMenu.getVisibility() == View.VISIBLE) {
                    wrapped.setVisibility(View.GONE);
                } else {
                    wrapped.setVisibility(View.VISIBLE);
                }
            } else if (!AppUtils.hasPortalButton(context)) {
                // The "other" title is treated as an ordinary page title even on the home page.
                boolean isOther = name instanceof Integer && (Integer) name == com.launch.core.R.string.other;
                if (GDApplication.isHeadImageVariant() && this instanceof HomePageActivityNew && !isOther) {
                    titleLeftLayout.removeAllViews();
                    ImageView imageView = new ImageView(context);
                    imageView.setImageResource(R.drawable.eurov3_head_image);
                    RelativeLayout.LayoutParams para2 = new RelativeLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    para2.addRule(RelativeLayout.CENTER_VERTICAL);
                    para2.setMargins(10, 5, 10, 5);
                    titleLeftLayout.addView(imageView, para2);
                } else if (!GDApplication.isEsHeadVariant() || !(this instanceof HomePageActivityNew) || isOther) {
                    if (GDApplication.isBlueTitleVariant() && this instanceof HomePageActivityNew && !isOther) {
                        titleLeftLayout.removeAllViews();
                        ImageView imageView = new ImageView(context);
                        imageView.setImageResource(R.drawable.ic_magneti_left);
                        RelativeLayout.LayoutParams para2 = new RelativeLayout.LayoutParams(
                                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        para2.addRule(RelativeLayout.CENTER_VERTICAL);
                        para2.setMargins(10, 5, 10, 5);
                        titleLeftLayout.addView(imageView, para2);
                        para.addRule(RelativeLayout.LEFT_OF);
                        para.setMargins(100, 0, 200, 0);
                        titleLayout.addView(wrapped, para);
                    } else {
                        titleLeftLayout.removeAllViews();
                        if (AppUtils.isVoiceEnabled(context) || AppUtils.isVoiceDevice(context)) {
                            littleLaunchView = new ImageView(context);
                            littleLaunchView.setPadding(20, 0, 0, 0);
                            littleLaunchView.setImageResource(R.drawable.little_launch);
                            ((AnimationDrawable) littleLaunchView.getDrawable()).start();
                            titleLeftLayout.addView(littleLaunchView);
                            littleLaunchView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Starts speech recognition and shows the speech dialog
                                    // registered under -2, when there is one.
                                    RecognitionModel.getInstance().startRecognition();
                                    SpeechDialog dialog = DialogManager.getInstance().getDialog(-2);
                                    if (dialog != null) {
                                        dialog.show();
                                    }
                                }
                            });
                        }
                        titleLeftLayout.addView(wrapped);
                    }
                } else {
                    titleLeftLayout.removeAllViews();
                    ImageView imageView = new ImageView(context);
                    imageView.setImageResource(R.drawable.es_head_image);
                    RelativeLayout.LayoutParams para2 = new RelativeLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    para2.addRule(RelativeLayout.CENTER_VERTICAL);
                    para2.setMargins(10, 5, 10, 5);
                    titleLeftLayout.addView(imageView, para2);
                }
            } else {
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(R.drawable.ic_red_left);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                float scale = context.getResources().getDisplayMetrics().density;
                // Dividing the pixel size by the density gives the dimension in dp, used here as
                // pixels: 24 px at density 2 gives 12.
                int margin = (int) (context.getResources().getDimensionPixelSize(R.dimen.title_margin) / scale);
                imageView.setPadding(margin, margin, 60, 0);
                imageView.setLayoutParams(layoutParams);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppUtils.isFastClick()) {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("fragment_name", UniversityWebViewFragment.class.getName());
                        intent.putExtra("title", context.getString(R.string.regist_merchant_company_intro));
                        intent.putExtra("url", "https://redirect.example/v1/redirect.php?pp=uiblue&uc=1");
                        openActivity(ReportSigleActivity.class, intent);
                    }
                });
                titleLayout.addView(imageView);
                para.addRule(RelativeLayout.LEFT_OF);
                para.setMargins(200, 0, 200, 0);
                titleLayout.addView(wrapped, para);
            }
            titleView = wrapped;
        }

        // In the more-menu style, pages other than these four get a home button on the left,
        // tagged so the default title listener goes home, and lose it while a report session is
        // active.
        if (GDApplication.isMoreMenuStyle() && !(this instanceof CarIconActivity) && !(this instanceof HomePageActivityNew)
                && !(this instanceof ToolBoxActivity) && !(this instanceof ToolBoxSoftActivity)) {
            setTitleLeftButtons(AppUtils.getAttrResId(context, R.attr.home_btn));
            if (titleLeftLayout.getChildAt(0) != null) {
                titleLeftLayout.getChildAt(0).setTag(R.id.view_tag_menu,
                        R.attr.home_btn);
            }
            if (ReportSession.getInstance().isActive()) {
                hideTitleLeft();
            }
        }
    }

    /**
     * Chooses the update count from two stored counts by which serials are stored. With diagnose
     * count 3 and automation count 2: a car serial and no heavy-duty serial give 3; a valid
     * heavy-duty serial and no car serial give 2; any other stored heavy-duty serial, or a missing
     * car serial, gives the sum 5. Does nothing until the badge exists and the screen is resumed.
     */
    public void refreshTitleBadge() {
        if (upgradeCountView != null && resumed) {
            int diagNewNum = PreferenceHelper.getInstance(context).getInt(AppUtils.getDiagUpdateKey(), 0);
            int auaomationNewNum = PreferenceHelper.getInstance(context).getInt(AppUtils.getAutoUpdateKey(), 0);
            int totalNewNum = diagNewNum + auaomationNewNum;
            String serial = PreferenceHelper.getInstance(context).getString("carSerialNo");
            String heavydutySertial = PreferenceHelper.getInstance(context).getString("heavydutySerialNo");
            int newNum = diagNewNum;
            if (AppUtils.isValidSerial(heavydutySertial, context) && "".equals(serial)) {
                newNum = auaomationNewNum;
            } else if (!"".equals(heavydutySertial) || "".equals(serial)) {
                newNum = totalNewNum;
            }
            setBadgeCount(newNum);
        }
    }

    /**
     * Subclasses override this to react to the window broadcast; the base does nothing.
     */
    public void onWindowChanged(boolean isSmallWindow) {
    }

    /**
     * Sizes the right title buttons for orientation and window percent. The width is 150 px, or
     * the title-button width when that is smaller; with a stored web theme color the title-button
     * width is used, reduced in landscape by 60 px at 33 percent and 40 px at 50 percent. At 33
     * percent the left title is hidden, at 50, 67 and 100 shown. A title-button width of 180 gives
     * 150, or 140 at 50 percent with a theme color.
     */
    public final void adjustTitleButtonLayout() {
        int orientation = getResources().getConfiguration().orientation;
        int titleButtonWidth = (int) getResources().getDimension(R.dimen.title_button_width);
        int defaultWidth = 150;
        if (titleButtonWidth < 150) {
            defaultWidth = (int) getResources().getDimension(R.dimen.title_button_width);
        }
        int webThemeColor = PreferenceHelper.getInstance(context).getInt("web_theme_color", 0);
        LinearLayout.LayoutParams para;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (titleRightMenu == null) {
                para = new LinearLayout.LayoutParams(webThemeColor != 0
                        ? (int) getResources().getDimension(R.dimen.title_button_width) : defaultWidth, LayoutParams.WRAP_CONTENT);
            } else {
                para = null;
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int landscapeTitlebuttonSize = (int) getResources().getDimension(R.dimen.title_button_width);
            int percent = getWindowPercent();
            if (percent == 33) {
                setTitleLeftVisible(false);
                landscapeTitlebuttonSize -= 60;
            } else if (percent == 50) {
                setTitleLeftVisible(true);
                landscapeTitlebuttonSize -= 40;
            } else if (percent == 67 || percent == 100) {
                setTitleLeftVisible(true);
            }
            para = new LinearLayout.LayoutParams(webThemeColor != 0 ? landscapeTitlebuttonSize : defaultWidth,
                    LayoutParams.WRAP_CONTENT);
        } else {
            para = null;
        }
        // A custom right menu from resetTitleRightMenu keeps its own size.
        if (titleRightMenu == null && titleRightLayout != null && titleRightLayoutPlus != null) {
            for (int i = 0; i < titleRightLayout.getChildCount(); i++) {
                titleRightLayout.getChildAt(i).setLayoutParams(para);
            }
            for (int i = 0; i < titleRightLayoutPlus.getChildCount(); i++) {
                titleRightLayoutPlus.getChildAt(i).setLayoutParams(para);
            }
        }
    }

    /**
     * Turns a window width into a percent of the screen width, with integer division, and rounds
     * it to a step: over 90 gives 100, over 60 gives 67, 40 and up gives 50, anything lower 33. On
     * a 1920 px screen 1280 gives 66 and so 67, 960 gives 50, and 700 gives 36 and so 33. Widths
     * of 0 or less are stored but change nothing else.
     */
    public final void onWidthChanged(int width, boolean changeImmediately) {
        windowWidth = width;
        if (width > 0) {
            int percent = width * 100 / DisplayUtils.getScreenSize(this)[0];
            Log.d("MM5", "windowPercent" + percent);
            int newPercent;
            if (percent > 90) {
                smallWindow = false;
                newPercent = 100;
            } else if (percent > 60) {
                newPercent = 67;
                smallWindow = true;
            } else if (percent >= 40) {
                smallWindow = true;
                newPercent = 50;
            } else {
                newPercent = 33;
                smallWindow = true;
            }
            // Orientation-locked devices are held in landscape above 50 percent and follow the
            // sensor otherwise; this runs even when the percent is unchanged.
            if (DeviceUtils2.isOrientationLocked()) {
                if (newPercent > 50) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
            int oldPercent = windowPercent;
            // An unchanged percent is ignored only for immediate changes; a deferred call still
            // stores it and updates the factory.
            if (newPercent == oldPercent && changeImmediately) {
                return;
            }
            windowPercent = newPercent;
            if (viewFactory != null) {
                viewFactory.setSmallWindow(smallWindow);
                viewFactory.setWindowPercent(newPercent);
            }
            // Only immediate changes record the width and notify the size listener and
            // onWindowSizeChanged.
            if (changeImmediately) {
                lastSizeWidth = width;
                if (sizeChangeListener != null) {
                    sizeChangeListener.onSizeChange(newPercent, oldPercent);
                }
                onWindowSizeChanged(newPercent, oldPercent);
            }
        }
    }

    /**
     * Above 50 percent the buttons get a minimum width of 192 px and 20 sp labels; otherwise 80 px
     * and 15 sp.
     */
    public final void adjustMenuWidth() {
        if (menuItems != null && menuItems.size() != 0) {
            int textFontSize = getWindowPercent() > 50 ? 20 : 15;
            int minWidth = getWindowPercent() > 50 ? 192 : 80;
            for (View view : menuItems) {
                if (view instanceof RelativeLayout) {
                    view.setMinimumWidth(minWidth);
                    View child = ((RelativeLayout) view).getChildAt(0);
                    if (child instanceof TextView) {
                        ((TextView) child).setTextSize(textFontSize);
                    }
                }
            }
        }
    }

    public void setRightButtons(int... tags) {
        // In compact mode a lone home button is dropped, and no ids change nothing.
        if (GDApplication.isCompactMode() && tags != null && tags.length == 1 && tags[0] == R.drawable.select_right_top_btn_home) {
            return;
        }
        if (GDApplication.isCompactMode()) {
            if (tags == null || tags.length <= 0) {
                return;
            }
            // In compact mode a first id of resource type 0 builds the pop-up menu instead of
            // buttons, except on the home page, where nothing is built.
            if (viewFactory.getResourceType(tags[0]) == 0 && tags[0] != 0) {
                if (!(this instanceof HomePageActivityNew)) {
                    showRightPopMenu(tags);
                }
                return;
            }
        }
        setTitleRightButtons(tags);
    }

    /**
     * Restyles a text title before it is placed; getTitleStyler returns the styler to use, or null
     * for none.
     */
    public interface TitleStyler {
        void style(TextView textView);
    }

    /**
     * The page that leaving this one goes back to instead of the home page: the secondary home
     * page in editions that have one, else null.
     */
    public String getSourcePage() {
        if (GDApplication.hasSecondaryHomepage()) {
            String page = PreferenceHelper.getInstance(this).getString("secondary_homepage", "");
            // An empty stored page counts as none.
            if (!TextUtils.isEmpty(page)) {
                return page;
            }
        }
        return null;
    }

    /**
     * Whether leaving a page switches the host to the target page (editions whose home is another
     * page) rather than returning to it.
     */
    public boolean isSwitchMode() {
        return GDApplication.isReportPagerEdition() || GDApplication.isHomeRedirectEdition();
    }

    public void setHeadBackgroundRes(int resId) {
        setHeadBackground(resId);
    }

    /** The kind of page (see getPageType); callers compare it with 1. */
    public int getDefaultMode() {
        return getPageType();
    }

    public Object getExtraData() {
        return getDefaultModeValue();
    }

    /**
     * Opens a page in the hosting MainActivity, or as a screen of its own when there is no host.
     */
    public void openPageInMain(Class<?> cls, Intent intent) {
        if (getParent() instanceof MainActivity) {
            ((MainActivity) getParent()).openPage(cls, intent);
        } else {
            // A copy is started so the caller's intent is not changed; the hosted path passes the
            // original.
            Intent start = intent != null ? new Intent(intent) : new Intent();
            start.setClass(this, cls);
            startActivity(start);
        }
    }

    /** An external report starts a real diagnosis: the simulation marks of the title go. */
    public void prepareReportMode() {
        clearSimulationViews();
    }

    /** Starts the automatic vehicle search; returns the codes of startAutoSearch (160 started). */
    public int startDiagnose(String softPackageId, int type) {
        return startAutoSearch(softPackageId, type);
    }

    /** Whether back goes to the page this one came from; pages that want it say so. */
    public boolean isBackToLastPage() {
        return false;
    }

    /** Whether the page handles its own title and back navigation. */
    public boolean isSelfManagedPage() {
        return false;
    }

    /** Whether the page draws its own title instead of the title bar's. */
    public boolean usesCustomTitle() {
        return false;
    }

    /**
     * Whether the page lives in the host only while it is shown: the host closes it when the user
     * leaves (the pages that go back to the last page).
     */
    public boolean isEmbedded() {
        return isBackToLastPage();
    }

    /** Starts the screen with the extras of the given intent. */
    public void openActivity(Class<?> cls, Intent intent) {
        // The caller's intent object is reused and its target class changed, unlike
        // openPageInMain, which copies it.
        Intent start = intent != null ? intent : new Intent();
        start.setClass(this, cls);
        startActivity(start);
    }

    /** The screen this one was opened from ("intent_extra_key_last_activity_class" extra); null when none. */
    public Class<?> getLastActivityClass() {
        Object last = getIntent() == null ? null : getIntent().getSerializableExtra("intent_extra_key_last_activity_class");
        // Class values are Serializable and can travel as an extra; any other stored type, or no
        // extra, gives null.
        return last instanceof Class ? (Class<?>) last : null;
    }
}
