package com.renvenix.x431pro.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import java.util.LinkedHashMap;

import app.report2.BottomMenuListener;
import app.report2.TitleMenuListener;
import app.ui.dialog.DialogUtils;
import app.util2.AppUtils;
import core.net.async.HttpRequestManager;
import core.net.exception.RequestException;
import core.util.ToastUtils;
import app.speech.SpeechListener;
import app.speech.command.CommandHandler;
import app.speech.result.SpeechResult;

/**
 * Base of the app's pages. A page builds its view in onCreateFragmentView and is hosted by a
 * BaseActivity, whose title bar and bottom menu it drives through the helpers below: buttons it
 * puts in the title bar call rightTitleClickEvent (and rightTitleClickEventPlus for the large
 * buttons), bottom buttons call rightBottomClickEvent, both with the button's index. A page
 * may also lay out its own bottom buttons in a layout of its view (resetBottomRightMenuByFragment
 * and the helpers that take a layout). Background requests (request) run through
 * HttpRequestManager and come back to doInBackground, onSuccess and onFailure (the request listener
 * of core.net.async); activity results, its own or those a host passes on, come down the chain of
 * e.h.x.a.w.b.ActivityResultListener (onResult, handleActivityResult, onFragmentResult, ...).
 */
public class BaseFragment extends Fragment implements core.net.async.ActivityResultListener,
        e.h.x.a.w.b.ActivityResultListener, SpeechListener, CommandHandler {
    /** The hosting activity, set when the page is attached. */
    public Context mContext;
    /** The page's view as onCreateFragmentView made it. */
    public View mContentView;
    /** Arguments handed over by setBundle (or the fragment's arguments). */
    public Bundle bundle;
    /** Share of the screen width the window has (100, 67, 50 or 33). */
    public int windowPercent = 100;
    /** True while the app shares the screen with another window. */
    public boolean isMultiWindow;
    public boolean enableMultitasking = true;
    /** The app's main screen when this page runs inside it, else null. */
    public MainActivity mainActivity;
    /** The screen orientation the page was last laid out for. */
    public int screen_switch = Configuration.ORIENTATION_UNDEFINED;
    /** Set once the page has put its own buttons at the right of the title bar. */
    public boolean bsetRightTopBtn;

    public final TitleMenuListener rightTitleClickInterface = new TitleMenuListener() {
        @Override
        public void onItemClick(int viewId, View view) {
            if (viewId == 999 && view != null && view.getTag() instanceof String) {
                rightTitleClickEventPlus((String) view.getTag(), view);
            } else {
                rightTitleClickEvent(viewId, view);
            }
        }
    };

    /**
     * Mouse wheel turns that nothing on the screen takes reach the page while it is added: down
     * calls pointerScrollDownFragment, up pointerScrollUpFragment.
     */
    public void initPointerScrollEvent() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.getWindow().getDecorView().setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View v, MotionEvent event) {
                if (!isAdded() || event.getAction() != MotionEvent.ACTION_SCROLL) {
                    return false;
                }
                float scroll = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                if (scroll < 0) {
                    pointerScrollDownFragment();
                } else if (scroll > 0) {
                    pointerScrollUpFragment();
                }
                return scroll != 0;
            }
        });
    }

    public void pointerScrollDownFragment() {
    }

    public void pointerScrollUpFragment() {
    }

    public final BottomMenuListener rightBottomClickInterface = new BottomMenuListener() {
        @Override
        public void onItemClick(int viewId, View view) {
            rightBottomClickEvent(viewId, view);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        if (activity.getParent() instanceof MainActivity) {
            mainActivity = (MainActivity) activity.getParent();
        }
        screen_switch = activity.getResources().getConfiguration().orientation;
        windowPercent = getWindowPercent();
        isMultiWindow = windowPercent != 100;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (bundle == null) {
            bundle = getArguments();
        }
        mContentView = onCreateFragmentView(inflater, container, savedInstanceState);
        applyBackground();
        return mContentView;
    }

    /** Theme attribute of the page's background; 0 keeps the layout's own. */
    public int backgroundAttr;

    /** Gives the page the background that the theme attribute names, now or once its view exists. */
    public void setBackGround(int attrId) {
        backgroundAttr = attrId;
        applyBackground();
    }

    private void applyBackground() {
        if (mContentView == null || backgroundAttr == 0 || mContext == null) {
            return;
        }
        int resId = AppUtils.getAttrResId(mContext, backgroundAttr);
        if (resId != 0) {
            mContentView.setBackgroundResource(resId);
        }
    }

    /** Builds the page's view; null gives a page without a view. */
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    private BaseActivity host() {
        // a page just taken away (its back stack popped) still opens the next page in the screen it was in
        Activity activity = getActivity() != null ? getActivity() : mContext instanceof Activity ? (Activity) mContext : null;
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    /** This device is the car's side of a remote diagnosis (a technician drives it from afar). */
    public boolean isRemoteCarUserFlag() {
        return MainActivity.isRemoteDiagnose() && !MainActivity.isRemoteHost();
    }

    /** The main screen's "new session" button works again (as the page leaves). */
    public void showSession() {
        MainActivity.setNewSessionEnabled(true);
    }

    /** The main screen's "new session" button is off while this page is on show. */
    public void disableSession() {
        MainActivity.setNewSessionEnabled(false);
    }

    public boolean isBaseActivity() {
        return getActivity() instanceof BaseActivity;
    }

    // ---- arguments and titles

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
        // Pages read their bundle here, which a host may hand them before they are attached
        // (BaseActivity.showFragment); until then they have the application's context.
        if (mContext == null) {
            mContext = GDApplication.getAppContext();
        }
    }

    public Bundle getBundle() {
        return bundle != null ? bundle : getArguments();
    }

    /** Title that a two-pane host shows for this page; empty keeps the current one. */
    public String getFragmentTitle() {
        return "";
    }

    /** Index of the item the page has selected, for a host with a left menu; -1 for none. */
    public int getSelectItem() {
        return -1;
    }

    public void setTitle(int resId) {
        BaseActivity host = host();
        if (host != null) {
            host.setTitle(resId);
        }
    }

    public void setTitle(String title) {
        BaseActivity host = host();
        if (host != null) {
            host.setTitleText(title);
        }
    }

    /** Puts a text at the left of the title bar. */
    public void resetTitleLeftMenu(String text) {
        BaseActivity host = host();
        if (host != null) {
            TextView view = new TextView(host);
            view.setText(text);
            view.setSingleLine(true);
            host.resetTitleLeftMenu(view);
        }
    }

    public void resetTitleLeftMenu(int resId) {
        if (mContext != null) {
            resetTitleLeftMenu(mContext.getString(resId));
        }
    }

    /** Shows these buttons (drawable or string resources) at the right of the title bar. */
    public void resetTitleRightMenu(int... resIds) {
        BaseActivity host = host();
        if (host != null) {
            host.setTitleRightButtons(resIds);
            host.setTitleMenuListener(rightTitleClickInterface);
        }
    }

    public void resetTitleRightMenu(View menu) {
        BaseActivity host = host();
        if (host != null) {
            host.resetTitleRightMenu(menu);
        }
    }

    public void setTitleRightMenu(TextView menu) {
        BaseActivity host = host();
        if (host != null) {
            host.addTitleRightMenu(menu);
        }
    }

    /**
     * Puts the message (IM) button at the right of the title bar; a tap reaches rightTitleClickEventPlus
     * with "1". Gives back its unread-count badge (null without a title bar).
     */
    public TextView addMsgButton() {
        BaseActivity host = host();
        if (host == null) {
            return null;
        }
        View button = LayoutInflater.from(host).inflate(R.layout.title_msg_button, null);
        button.setTag("1");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightTitleClickEventPlus("1", v);
            }
        });
        host.addTitleRightMenu(button);
        return (TextView) button.findViewById(R.id.tip_num);
    }

    /** Large title buttons keyed by a name that rightTitleClickEventPlus receives. */
    public void resetTitleRightPlus(LinkedHashMap<String, Integer> buttons) {
        BaseActivity host = host();
        if (host != null) {
            host.setTitleRightPlusButtons(buttons);
            host.setTitleMenuListener(rightTitleClickInterface);
        }
    }

    public void hideTitleRightPlus() {
        BaseActivity host = host();
        if (host != null) {
            host.setTitleRightPlusButtons(null);
        }
    }

    public void resetRightTitleMenuVisible(boolean visible) {
        setTopRightMenuVisibility(visible);
    }

    public void setTopRightMenuVisibility(boolean visible) {
        BaseActivity host = host();
        if (host != null) {
            host.setTitleRightVisible(visible);
        }
    }

    public void setTopLeftMenuVisibility(boolean visible) {
        BaseActivity host = host();
        if (host != null) {
            host.setTitleLeftVisible(visible);
        }
    }

    public void setLetfMenuVisibility(int visibility) {
        setTopLeftMenuVisibility(visibility == View.VISIBLE);
    }

    public void setTopMiddleMenuVisibility(boolean visible) {
        BaseActivity host = host();
        if (host != null) {
            host.setTitleMiddleVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTopMiddleAreaListener(View.OnClickListener listener) {
        BaseActivity host = host();
        if (host != null) {
            host.setTitleClickListener(listener);
        }
    }

    public int getTitleBarHeight() {
        BaseActivity host = host();
        return host != null && host.headLayout != null ? host.headLayout.getHeight() : 0;
    }

    /** A title button was pressed; index is its position. */
    public void rightTitleClickEvent(int index, View view) {
    }

    /** A large title button was pressed; key is its name. */
    public void rightTitleClickEventPlus(String key, View view) {
    }

    // ---- the host's bottom menu

    /** Shows the hint texts at the bottom left and these buttons (string resources) at the right. */
    public void initBottomView(String[] leftTexts, int... buttonResIds) {
        BaseActivity host = host();
        if (host != null) {
            host.setBottomTextsAndButtons(leftTexts, buttonResIds);
            host.setBottomButtonListener(rightBottomClickInterface);
        }
    }

    /** Replaces the hint texts at the bottom left. */
    public void updataBottomLeftText(String[] leftTexts) {
        BaseActivity host = host();
        if (host != null) {
            host.showBottomLeftTexts(leftTexts);
        }
    }

    /** A bottom button was pressed; index is its position. */
    public void rightBottomClickEvent(int index, View view) {
    }

    /** Replaces the host's bottom buttons by these (string resources); none clears them. */
    public void resetBottomRightMenu(int... buttonResIds) {
        BaseActivity host = host();
        if (host != null) {
            host.setBottomButtonsById(buttonResIds);
            host.setBottomButtonListener(rightBottomClickInterface);
        }
    }

    public void setBottomMenuVisibility(boolean visible) {
        BaseActivity host = host();
        if (host != null) {
            host.setBottomVisible(visible);
            host.setBottomLayoutVisible(visible);
        }
    }

    public boolean isBottomMenuHidden() {
        BaseActivity host = host();
        return host == null || host.bottomLayout == null || host.bottomLayout.getVisibility() != View.VISIBLE;
    }

    public void resetBottomRightEnable(int index, boolean enabled) {
        BaseActivity host = host();
        if (host != null) {
            host.setMenuItemEnabled(index, enabled);
        }
    }

    public void resetAllBottomRightEnable(boolean enabled) {
        BaseActivity host = host();
        if (host != null) {
            host.setAllMenuItemsEnabled(enabled);
        }
    }

    public void resetBottomRightEnableByText(String text, boolean enabled) {
        BaseActivity host = host();
        if (host != null) {
            host.setMenuItemEnabledByText(text, enabled);
        }
    }

    public void resetBottomRightVisibility(int index, boolean visible) {
        BaseActivity host = host();
        if (host != null) {
            host.setMenuItemVisible(index, visible);
        }
    }

    public void resetBottomRightVisibilityByText(String text, boolean visible) {
        BaseActivity host = host();
        if (host != null) {
            host.setMenuItemVisibleByText(text, visible);
        }
    }

    public void resetBottomRightViewTextByStrId(String oldText, String newText) {
        BaseActivity host = host();
        if (host != null) {
            host.replaceMenuItemText(oldText, newText);
        }
    }

    public void resetBottomRightViewText(int index, String text) {
        BaseActivity host = host();
        if (host != null) {
            host.setMenuItemText(index, text);
        }
    }

    public void resetBottomRightViewText(int index, int resId) {
        BaseActivity host = host();
        if (host != null) {
            host.setMenuItemTextRes(index, resId);
        }
    }

    public void setBottomRightCheck(int index, boolean checked) {
        BaseActivity host = host();
        if (host != null) {
            host.setBottomButtonChecked(index, checked);
        }
    }

    public void setBottomRightCheckByText(String text, boolean checked) {
        BaseActivity host = host();
        if (host != null) {
            host.setBottomButtonCheckedByText(text, checked);
        }
    }

    public boolean getBottomIsCheck(int index) {
        BaseActivity host = host();
        return host != null && host.isMenuItemChecked(index);
    }

    /** The bottom button with this word (a string resource), as its callers name it. */
    public View getBottomButtonView(int resId) {
        BaseActivity host = host();
        return host == null ? null : host.getMenuItemViewByRes(resId);
    }

    // ---- bottom buttons laid out in the page's own layout

    /**
     * Fills layout with one button per string resource; a click calls listener with the
     * button's index.
     */
    public void resetBottomRightMenuByFragment(ViewGroup layout, final BottomMenuListener listener, int... textResIds) {
        if (layout == null || mContext == null) {
            return;
        }
        layout.removeAllViews();
        for (int i = 0; i < textResIds.length; i++) {
            TextView button = (TextView) LayoutInflater.from(mContext).inflate(R.layout.ui_bottom_button, layout, false);
            button.setText(textResIds[i]);
            button.setTag(i);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick((Integer) v.getTag(), v);
                    }
                }
            });
            layout.addView(button);
        }
        layout.setVisibility(textResIds.length > 0 ? View.VISIBLE : View.GONE);
    }

    public void resetBottomRight(LinearLayout layout) {
        if (layout != null) {
            layout.removeAllViews();
        }
    }

    private TextView findButton(ViewGroup layout, String text) {
        if (layout == null || text == null) {
            return null;
        }
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return (TextView) child;
            }
        }
        return null;
    }

    public void resetBottomRightEnableByText(ViewGroup layout, String text, Boolean enabled) {
        TextView button = findButton(layout, text);
        if (button != null) {
            button.setEnabled(enabled != null && enabled);
        }
    }

    public void resetBottomRightEnableByText(Context context, ViewGroup layout, String text, boolean enabled) {
        resetBottomRightEnableByText(layout, text, enabled);
    }

    public void resetBottomRightVisibilityByText(ViewGroup layout, String text, boolean visible) {
        TextView button = findButton(layout, text);
        if (button != null) {
            button.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void resetBottomRightViewTextByStrId(ViewGroup layout, String oldText, String newText) {
        TextView button = findButton(layout, oldText);
        if (button != null) {
            button.setText(newText);
        }
    }

    public void setBottomRightCheckByText(ViewGroup layout, String text, boolean checked) {
        TextView button = findButton(layout, text);
        if (button != null) {
            button.setSelected(checked);
        }
    }

    /** Text of the button at index in layout, or "" when there is none. */
    public String getBottomRightViewText(ViewGroup layout, int index) {
        if (layout == null || index < 0 || index >= layout.getChildCount()
                || !(layout.getChildAt(index) instanceof TextView)) {
            return "";
        }
        return ((TextView) layout.getChildAt(index)).getText().toString();
    }

    // ---- navigation

    public void replaceFragment(String name) {
        replaceFragment(name, null, true);
    }

    /** Shows page name over this one; Back returns here. */
    public void addFragment(String name) {
        replaceFragment(name, null, true);
    }

    public void replaceFragment(String name, Bundle args) {
        replaceFragment(name, args, true);
    }

    /** Shows page name in the host's page area; hasBack lets Back return to this page. */
    public void replaceFragment(String name, Bundle args, boolean hasBack) {
        BaseActivity host = host();
        if (host != null) {
            host.showFragment(name, args, hasBack);
        }
    }

    /** position is the item of a left menu that opened the page (used by pages with one). */
    public void replaceFragment(String name, int position) {
        replaceFragment(name, null, true);
    }

    public void replaceFragment(String name, Bundle args, int position) {
        replaceFragment(name, args, true);
    }

    /** Takes this page away and shows page name in its place; hasBack lets Back return here. */
    public void deleteAndAddFragment(String name, Bundle args, boolean hasBack) {
        BaseActivity host = host();
        if (host != null) {
            host.showFragment(name, args, hasBack);
        }
    }

    public void deleteAndAddFragment(String name, Bundle args) {
        deleteAndAddFragment(name, args, false);
    }

    public void popBackStack() {
        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        }
    }

    public void gotoHomePage() {
        BaseActivity host = host();
        if (host != null) {
            host.goHome();
        }
    }

    /** A key press the host passes on; true when the page consumed it. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    // ---- window size

    public int getWindowPercent() {
        BaseActivity host = host();
        return host != null ? host.getWindowPercent() : MainActivity.getWindowPercent();
    }

    /** The window's share of the screen changed; the page re-lays itself out. */
    public void onMultiWindowChange(int percent, int oldPercent) {
        windowPercent = percent;
        isMultiWindow = percent != 100;
    }

    /**
     * The print button of the title bar's right top buttons; a right top button is keyed by its
     * drawable, which BaseActivity keeps as the button's view_tag_menu tag.
     */
    public static final int PRINT_BUTTON = R.drawable.select_right_top_btn_print;

    /** Enables or disables the right top button keyed by its drawable, when the title bar shows it. */
    public void resetRightEnable(int button, boolean enabled) {
        View view = findRightTopButton(button);
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    public final View findRightTopButton(int button) {
        BaseActivity host = host();
        android.widget.LinearLayout layout = host != null ? host.getTitleRightLayout() : null;
        if (layout != null) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                Object tag = layout.getChildAt(i).getTag(R.id.view_tag_menu);
                if (tag instanceof Integer && (Integer) tag == button) {
                    return layout.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** The page came into view (in) or was hidden behind another page; subclasses refresh here. */
    public void inOrOutWindow(boolean in) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        inOrOutWindow(!hidden);
    }

    /** Whether the page may be shown beside another app's window. */
    public void setEnableMultitasking(boolean enable) {
        enableMultitasking = enable;
        BaseActivity host = host();
        if (host != null) {
            host.setZoomHintVisible(enable);
        }
    }

    /** true gives the page an opaque background, false lets the window show through. */
    public void setBGNoTransparent(boolean opaque) {
        if (mContentView != null) {
            mContentView.setBackgroundColor(opaque ? 0xFFFFFFFF : 0x00000000);
        }
    }

    /** A result of this page's own startActivityForResult goes down the result chain too. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onResult(requestCode, resultCode, data);
    }

    // ---- background requests

    public void request(int requestId) {
        request(requestId, false);
    }

    /** Runs doInBackground(requestId) off the main thread, then onSuccess or onFailure. */
    public void request(int requestId, boolean insertOrUpdate) {
        if (mContext != null) {
            HttpRequestManager.getInstance(mContext).sendRequest(requestId, insertOrUpdate, this);
        }
    }

    public boolean isSuccess(int code) {
        return code == 0;
    }

    @Override
    public Object doInBackground(int requestId) throws RequestException {
        return null;
    }

    @Override
    public void onSuccess(int requestId, Object result) {
    }

    /** Network failures close the loading dialog and tell the user. */
    @Override
    public void onFailure(int requestId, int errorCode, Object result) {
        if (mContext == null) {
            return;
        }
        switch (errorCode) {
            case -999:
            case -200:
                DialogUtils.dismissLoading();
                ToastUtils.showWarning(mContext, R.string.common_network_error);
                break;
            case -400:
                DialogUtils.dismissLoading();
                ToastUtils.show(mContext, R.string.common_network_unavailable);
                break;
            default:
                break;
        }
    }

    // ---- voice commands: a page that takes one overrides its method; the others ignore it

    /** True when the page handled the recognised command; a page that takes none returns false. */
    @Override
    public boolean onSpeechDataSuccess(int speechResultCode, Object obj) {
        return false;
    }

    @Override
    public void speechGotoHome() {
    }

    @Override
    public void speechUnSelect() {
    }

    @Override
    public void speechGraphic() {
    }

    @Override
    public void speechValue() {
    }

    @Override
    public void speechRefresh() {
    }

    @Override
    public void speechRecord() {
    }

    @Override
    public void speechExitDiagnose() {
    }

    @Override
    public void speechGotoPrepage() {
    }

    @Override
    public void speechSelectAll() {
    }

    @Override
    public void speechCombination() {
    }

    @Override
    public SpeechResult speechGotoTraditionDiagnose(String module) {
        return null;
    }

    @Override
    public void speechGotoRepairReport() {
    }

    @Override
    public void speechCreateReport() {
    }

    @Override
    public void speechSaveReport() {
    }

    @Override
    public boolean speechShareReport() {
        return false;
    }

    @Override
    public String speechEnterSystem(String systemModule) {
        return null;
    }

    @Override
    public String speechGotoModel(String model) {
        return null;
    }

    @Override
    public void speechGotoAiDiagnose() {
    }

    @Override
    public int speechDelete() {
        return 0;
    }

    @Override
    public boolean speechComfirm() {
        return false;
    }

    @Override
    public void speechClearFaultCode() {
    }

    @Override
    public void speechPrintInfo() {
    }

    @Override
    public void speechHelp() {
    }

    @Override
    public SpeechResult speechCMD(int cmd) {
        return null;
    }

    @Override
    public boolean speechDeleteSth(String keyword) {
        return false;
    }

    @Override
    public boolean speechViewPageByNum(int num) {
        return false;
    }

    @Override
    public boolean speechDownLoadSoft(String keyword) {
        return false;
    }
}
