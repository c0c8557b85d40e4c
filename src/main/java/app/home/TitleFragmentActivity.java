/*
 * Abstract two-pane activity. The head pane (layout_fragment_head) and a right pane holding the
 * content container are shown or hidden according to window percentage, wide-screen state, the
 * shared full-screen flag and the fragment back stack. Every visibility change goes through
 * setLayoutVisibility, which records layoutMode and calls updateTitleBar. updateTitleBar copies
 * fragment titles into the title bar and syncs the PageController's selected item. onCreate must
 * set the layout before initViews looks up the views, and those views must exist before any title
 * update runs. Activity results and key handling are forwarded to registered listeners.
 */
package app.home;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;

import app.config.DeviceUtils2;
import app.config.FragmentKeyHost;
import app.config.PageController;
import app.core.pro.activity.navigation.PageNavigator;
import e.h.x.a.w.b.ActivityResultHost;
import e.h.x.a.w.b.ActivityResultListener;
import app.util2.ClientConfig;
import app.util.StringUtil;
import app.util2.StringUtils;

public abstract class TitleFragmentActivity extends BaseActivity implements
        ActivityResultHost, FragmentKeyHost {
    public ViewGroup rightTitleContainer;
    public View headContainer;
    public View rightContainer;
    public TextView titleText;
    public ImageView backButton;

    public ActivityResultListener resultListener = null;
    public KeyDownListener pageListener = null;
    public Configuration configuration = new Configuration();
    /**
     * 1 means head only, 2 right only and 3 both; onResume uses 2 to keep the right pane alone.
     */
    public int layoutMode;
    /**
     * Static, so the full-screen state is shared by every instance of every subclass.
     */
    public static boolean isFullScreen = false;
    /**
     * Lets the first narrow-window adjustment show the head pane once, after which narrow windows
     * fall back to the right pane.
     */
    public boolean autoLayoutPending = true;


    public KeyDownListener getPageListener() {
        return pageListener;
    }

    public abstract String getDefaultTitle();

    public final void initViews() {
        titleText = (TextView) contentView.findViewById(R.id.tv_title);
        titleText.setOnClickListener(this);
        backButton = (ImageView) contentView.findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        rightTitleContainer = (ViewGroup) contentView.findViewById(R.id.right_fragment_title);
        headContainer = (View) this.findViewById(R.id.layout_fragment_head);
        rightContainer = (View) this.findViewById(R.id.layout_fragment_right);
        // This runs updateTitleBar, which dereferences the views found above, so it has to come
        // last.
        setLayoutVisibility(true, true);
    }

    /**
     * 更新 title 栏
     */
    public void updateTitleBar() {
        //layoutHead可见，采用一行两列的模式
        if (headContainer.getVisibility() == View.VISIBLE) {
            //更新HeadTitle
            Fragment headFragment = getFragmentManager().findFragmentById(R.id.layout_fragment_head);
            // With the head pane visible, the title comes from the head fragment and the right
            // title bar follows the content fragment.
            if (headFragment != null && headFragment instanceof BaseFragment) {
                String headFragmentTitle = ((BaseFragment) headFragment).getFragmentTitle();
                if (!TextUtils.isEmpty(headFragmentTitle)) {
                    setTitleText(headFragmentTitle);
                }
            }
            // 更新RightTitle
            if (rightContainer.getVisibility() == View.VISIBLE) {
                Fragment contentFragment = getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
                if (contentFragment != null && contentFragment instanceof BaseFragment) {
                	BaseFragment fragment=(BaseFragment) contentFragment;
                    int selectItem = fragment.getSelectItem();
                    String contentFragmentTitle = fragment.getFragmentTitle();
                    if (!TextUtils.isEmpty(contentFragmentTitle)) {
                        // Special devices always show a non-empty content title. With right titles
                        // enabled it shows only once something is on the back stack. When neither
                        // applies the container keeps its current visibility.
                        if(DeviceUtils2.isSpecialDevice(context)){
                            rightTitleContainer.setVisibility(View.VISIBLE);
                            titleText.setText(contentFragmentTitle);
                        }else if (ClientConfig.isRightTitleEnabled(context)){
                            if(getFragmentManager().getBackStackEntryCount()<=0){
                                rightTitleContainer.setVisibility(View.GONE);
                            }else{
                                rightTitleContainer.setVisibility(View.VISIBLE);
                                titleText.setText(contentFragmentTitle);
                            }
                        }
                    }else{
                        rightTitleContainer.setVisibility(View.GONE);
                    }
                    PageController pageController = PageNavigator.getPageController();
                    // A positive item from the content fragment is highlighted; zero or less
                    // clears the highlight.
                    if (selectItem > 0) {
                        pageController.setSelectedItem(selectItem);
                    } else {
                        pageController.clearSelectedItem();
                    }
                    // Returns early so the right title chosen above is not hidden by the final
                    // line.
                    return;
                } else {
                    PageNavigator.getPageController().clearSelectedItem();
                }
            } else {
                // Right pane hidden means item 0 is selected rather than cleared.
                PageNavigator.getPageController().setSelectedItem(0);
            }
        } else {
            Fragment contentFragment = getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
            if (contentFragment != null && contentFragment instanceof BaseFragment) {
                String contentFragmentTitle = ((BaseFragment) contentFragment).getFragmentTitle();
                if (!TextUtils.isEmpty(contentFragmentTitle)) {
                    setTitleText(contentFragmentTitle);
                }
            }
        }
        // Reached in every case except a BaseFragment content with the right pane visible.
        rightTitleContainer.setVisibility(View.GONE);
    }

    public final void setHeadVisible(boolean visible) {
        if (headContainer == null) return;

        if (visible) {
            headContainer.setVisibility(View.VISIBLE);
        } else {
            headContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Both panes get MATCH_PARENT in both dimensions, so their shares along the parent come from
     * the two weights alone.
     */
    public void setLayoutWeights(int headWeight, int contentWeight) {
        LinearLayout.LayoutParams layoutHeadParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                headWeight);
        LinearLayout.LayoutParams layoutContentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                contentWeight);

        headContainer.setLayoutParams(layoutHeadParams);
        rightContainer.setLayoutParams(layoutContentParams);
    }

    public void setLayoutVisibility(boolean headVisible, boolean contentVisible) {
        // Passing false for both hides both panes but leaves layoutMode at its previous value.
        if (headVisible && contentVisible) {
            layoutMode = 3;
        } else if (headVisible) {
            layoutMode = 1;
        } else if (contentVisible) {
            layoutMode = 2;
        }
        setHeadVisible(headVisible);
        setRightVisible(contentVisible);
        updateTitleBar();
    }

    public final void setRightVisible(boolean visible) {
        if (rightContainer == null) return;

        if (visible) {
            rightContainer.setVisibility(View.VISIBLE);
        } else {
            rightContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isBackToLastPage() {
        return true;
    }

    /**
     * Example: the first call at 40 percent shows the head only and clears autoLayoutPending. A
     * second call at 40 percent fails the 50 percent test, so only the right pane shows. On a
     * wide, non-full-screen window at 60 percent both panes show.
     */
    public void adjustLayoutByWindow() {
        if (autoLayoutPending && getWindowPercent() < 50) {
            setLayoutVisibility(true, false);
            autoLayoutPending = false;
        } else if (StringUtils.isWideScreen(context) && !isFullScreen && (getWindowPercent() >= 50)) {
            setLayoutVisibility(true, true);
        } else {
            setLayoutVisibility(false, true);
        }
    }

    public void showFragment(BaseFragment fragment, Bundle bundle, String title,
                             int selectItem) {

        // Pops the whole back stack at once, so the new fragment becomes the only content entry;
        // bundle must be non-null.
        if (this.getFragmentManager().getBackStackEntryCount() > 0) {
            this.getFragmentManager().popBackStackImmediate(null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        bundle.putString("title", title);
        bundle.putInt("selectItem", selectItem);
        fragment.setArguments(bundle);
        fragment.setBundle(bundle);
        // commitAllowingStateLoss does not throw after the state has been saved, but the
        // replacement can then be lost if the activity is recreated.
        getFragmentManager().beginTransaction()
                .replace(R.id.layout_fragment_contanier, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
        // The layout is recomputed for the new fragment, which also refreshes the title bar.
        adjustLayoutByWindow();
    }

    @Override
    public void onTimeUpdate(long time) {

    }

    @Override
    public void setResultListener(ActivityResultListener listener) {
        resultListener = listener;
    }

    @Override
    public void setKeyDownListener(KeyDownListener listener) {
        pageListener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultListener listener = resultListener;
        if (listener != null) {
            // The listener sees the result before the superclass does.
            listener.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        switch (viewId) {
            case R.id.iv_back:
            // Both the back arrow and the title pop a single fragment entry; with an empty stack a
            // click does nothing here.
            case R.id.tv_title:
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    this.getFragmentManager().popBackStack();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustLayoutByWindow();
        // The clear runs before updateTitleBar, so on wide screens the highlight is rebuilt only
        // from the content fragment when both panes are visible.
        if (StringUtils.isWideScreen(context)) {
            PageNavigator.getPageController().clearSelectedItem();
        }
        updateTitleBar();
        contentView.clearFocus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initViews, which looks up its views.
        setContentView(R.layout.activity_layout);
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A non-empty back stack is popped first. Otherwise a hidden head pane is brought back,
        // with the default title, on narrow screens or on wide windows under 50 percent. All other
        // cases go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                this.getFragmentManager().popBackStack();
                return true;
            } else {
                if (!StringUtils.isWideScreen(context)
                        && headContainer != null && headContainer.getVisibility() == View.GONE) {
                    setLayoutVisibility(true, false);
                    setTitleText(getDefaultTitle());
                    return true;
                }
                if (StringUtils.isWideScreen(context) && (getWindowPercent() < 50)) {
                    if (headContainer != null && headContainer.getVisibility() == View.GONE) {
                        setLayoutVisibility(true, false);
                        setTitleText(getDefaultTitle());
                        return true;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String fragmentName = intent.getStringExtra("fragmentName");
        if (!StringUtil.isEmpty(fragmentName)) {
            // The fragment is shown with no arguments and hasBack false, and the layout is then
            // recomputed for it.
            popAndShowFragment(intent.getStringExtra("fragmentName"), null, false);
            adjustLayoutByWindow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when a view holds focus, since its window token is needed.
        if (getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked in priority order: full screen; a wide window of at least 50 percent; a back
        // stack, the "showRight" extra or a previous right-only mode. Otherwise the head pane
        // shows alone with the default title, and autoLayoutPending is cleared.
        if (isFullScreen) {
            setLayoutVisibility(false, true);
        } else if (StringUtils.isWideScreen(context) && (getWindowPercent() >= 50)) {
            setLayoutVisibility(true, true);
        } else if ((getFragmentManager().getBackStackEntryCount() > 0)
                || ((getIntent() != null && getIntent().getBooleanExtra("showRight", false)))
                || (layoutMode == 2)) {
            setLayoutVisibility(false, true);
        } else {
            setLayoutVisibility(true, false);
            autoLayoutPending = false;
            setTitleText(getDefaultTitle());
        }
    }

    public ActivityResultListener getActivityResultListener() {
        return resultListener;
    }

    /** Shows the named fragment as the new root of the content pane (see showFragmentClearStack). */
    public void popAndShowFragment(String name, Bundle bundle, boolean hasBack) {
        showFragmentClearStack(name, bundle, hasBack);
    }

    /** Brings the title bar up to date with the fragments now shown. */
    public void refresh() {
        updateTitleBar();
    }
}
