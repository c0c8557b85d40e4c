/*
 * Base activity that registers itself on ActivityStack in onCreate and records which BaseActivity
 * launched it, using an intent extra written by putLastActivity. While swipeEnabled is set,
 * dispatchTouchEvent watches each gesture with a VelocityTracker and opens the multitasking page
 * after a rightward swipe that starts near the left edge. Mouse-wheel events become
 * onScrollDown/onScrollUp hooks. The back key is handled in stages: fragment back stack, stored
 * secondary homepage, previous activity or home inside the MainActivity parent, and finally
 * closing this activity's class.
 */
package app.home;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.home.MultitaskingActivity;
import com.renvenix.x431pro.activity.tpms.fragment.TpmsgunBindFragment;

import app.util2.ClientConfig;
import core.base.ActivityStack;
import app.core.common.prefs.PreferenceHelper;
import screen.cache.AttachSupervisor;

public class SwipeBackActivity extends FragmentActivity {

    /**
     * Filled from the launching intent in onCreate and replaced in onNewIntent only when the new
     * intent carries the extra.
     */
    public Class<? extends BaseActivity> lastActivityClass;

    private final static String PARAM_LAST_ACTIVITY_CLASS = "intent_extra_key_last_activity_class";
    public VelocityTracker velocityTracker;
    /**
     * Passed to computeCurrentVelocity, so velocities are in pixels per second.
     */
    public final int maxVelocity = 1000;
    /**
     * Both distances are defaults that onCreate replaces with dimension resources.
     */
    public int touchEnableDistance = 200;
    public final int touchSlop = 100;
    public int touchCacheDistance = 200;

    /**
     * Raw screen coordinates of the gesture start (down*) and of its latest move (last*).
     */
    public float lastX;
    public float lastY;
    public float downX;
    public float downY;
    /**
     * Starts false, so edge swipes stay off until a subclass turns them on.
     */
    public boolean swipeEnabled;

    public AttachSupervisor cacheManager = null;

    public void setSwipeEnabled(boolean swipeEnabled) {
        // When the application reports swipe as unsupported, the call is ignored and the flag
        // keeps its previous value.
        if (GDApplication.isSwipeSupported()) {
            this.swipeEnabled = swipeEnabled;
        }
    }

    public void setLastActivityClass(Class<? extends BaseActivity> lastActivityClass) {
        this.lastActivityClass = lastActivityClass;
    }

    public static Intent newIntentWithLastActivity(Activity lastActivity) {
        return putLastActivity(lastActivity, new Intent());
    }

    public static Intent putLastActivity(Activity lastActivity, Intent intent) {
        // Only BaseActivity senders are recorded; any other sender gets the intent back untouched,
        // and a null intent then stays null.
        if (!(lastActivity instanceof BaseActivity)) {
            return intent;
        }

        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra(PARAM_LAST_ACTIVITY_CLASS, lastActivity.getClass());
        return intent;
    }

    public void startActivityByClass(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
    }

    /**
     * Requires this activity to be hosted inside a MainActivity parent; otherwise the cast or the
     * null parent fails.
     */
    public void openPageInMain(Class<?> cls, Intent intent) {
        ((MainActivity) getParent()).openPage(cls, intent);
    }

    public void startPageInMain(Class<?> cls, Intent intent) {
        ((MainActivity) getParent()).startPage(cls, intent);
    }

    public final void trackMotion(MotionEvent event) {
        // Created lazily on the first event of a gesture, because releaseVelocityTracker nulls it
        // at each ACTION_UP.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    @SuppressWarnings("rawtypes")
    public void exitActivities(Class... classes) {
        // With no classes given, every stacked activity of this class is finished, not just this
        // instance.
        if (classes != null && classes.length > 0) {
            // 退出所有Activities.
            ActivityStack.finishActivities(classes);
        } else {
            // 退出当前Activity.
            ActivityStack.finishActivities(getClass());
        }
    }

    public Class<? extends BaseActivity> getLastActivityClass() {
        return lastActivityClass;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        // 获取上一个Activity的类
        Intent intent = getIntent();
        if (intent != null) {
            // The extra holds the Class object that putLastActivity stored, and it is null when
            // the intent has none.
            setLastActivityClass((Class<? extends BaseActivity>) intent.getSerializableExtra(PARAM_LAST_ACTIVITY_CLASS));
        }
        touchEnableDistance = (int) getResources().getDimension(R.dimen.touch_enable_distance);
        touchCacheDistance = (int) getResources().getDimension(R.dimen.touch_enable_cache_distance);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getSerializableExtra(PARAM_LAST_ACTIVITY_CLASS) != null) {
            setLastActivityClass((Class<? extends BaseActivity>) intent.getSerializableExtra(PARAM_LAST_ACTIVITY_CLASS));
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_SCROLL:
                    // A negative vertical axis value means the wheel was turned down; zero counts
                    // as up. Wheel scrolls are consumed here and do not reach the superclass.
                    if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f) {
                        onScrollDown();
                    } else {
                        onScrollUp();
                    }
                    return true;
            }
        }
        return super.onGenericMotionEvent(event);
    }

    public void openMultitaskingPage()
    {
        startActivityByClass(MultitaskingActivity.class);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // In restricted mode gestures are tracked only when multitasking is allowed. In every case
        // the event still goes to the superclass, so the swipe never blocks normal touch handling.
        if (swipeEnabled && (!GDApplication.isRestrictedMode() || GDApplication.isMultitaskAllowed())) {
            trackMotion(event);
            // getAction is not masked, so secondary-pointer actions with a pointer index fall
            // through to default.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.downX = event.getRawX();
                    this.downY = event.getRawY();
                    this.lastX = this.downX;
                    this.lastY = this.downY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // The offsets use the last ACTION_MOVE position, not the position of the UP
                    // event itself.
                    int xOffset = (int) (lastX - downX);
                    int yOffset = (int) (lastY - downY);
                    if (yOffset < 0) {
                        yOffset = -yOffset;
                    }
                    computeVelocityY();
                    // A rightward swipe starting near the left edge opens the multitasking page.
                    if (downX < touchCacheDistance && (lastX - downX)>0 && xOffset > touchEnableDistance && yOffset < touchCacheDistance
                            && !ClientConfig.isMultitaskDisabled()) {
                        openMultitaskingPage();
                    }
                    releaseVelocityTracker();
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public void onScrollDown() {
    }

    public void onScrollUp() {
    }

    /**
     * Needs a live tracker, which holds during a gesture because trackMotion runs first in
     * dispatchTouchEvent.
     */
    public final int computeVelocityY() {
        velocityTracker.computeCurrentVelocity(maxVelocity);
        return Math.abs((int) velocityTracker.getYVelocity());
    }

    /**
     * 回收VelocityTracker对象
     */
    public final void releaseVelocityTracker() {
        // Setting the field to null makes trackMotion obtain a new tracker for the next gesture; a
        // second release without tracking in between would fail on null.
        velocityTracker.recycle();
        velocityTracker = null;
    }

    public void startActivityWithBundle(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, cls);
        startActivity(intent);
    }

    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    public BaseActivity getCurrentBaseActivity() {
        // Assumes the top of ActivityStack is a BaseActivity; the cast fails otherwise.
        return (BaseActivity) ActivityStack.getCurrentActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("debug", "BaseActivity onKeyDown enter.");
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A TPMS binding fragment in the content container gets the back key before the back
            // stack is considered.
            Fragment contentFragment = getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
            if (contentFragment != null && contentFragment instanceof TpmsgunBindFragment) {
                ((TpmsgunBindFragment) contentFragment).onBackKey();
            } else if (this.getFragmentManager().getBackStackEntryCount() > 0) {
                this.getFragmentManager().popBackStack();
            } else if ((this.getFragmentManager().getBackStackEntryCount() == 0)
                    && !TextUtils.isEmpty(PreferenceHelper.getInstance(this).getString("secondary_homepage_kaisi", "")) && getParent() != null) {
                ((MainActivity) getParent()).openSecondaryHomepage(PreferenceHelper.getInstance(this).getString("secondary_homepage_kaisi", ""));
                // The stored page is cleared after opening, so the next back press moves on to the
                // later branches.
                PreferenceHelper.getInstance(this).putString("secondary_homepage_kaisi", "");
            } else {
                    // Inside a parent, a known previous class is returned to, and isBackToLastPage
                    // chooses between backToActivity and switchToActivity. Without a known class
                    // the parent goes home, first dropping this class when isBackToLastPage is
                    // true.
                    if (getParent() != null) {
                        if (getLastActivityClass() != null) {
                            if (isBackToLastPage()) {
                                ClientConfig.backToActivity(this, getLastActivityClass());
                            } else {
                                ClientConfig.switchToActivity(this, getLastActivityClass());
                            }
                        } else {
                            if (isBackToLastPage()) {
                                ((MainActivity) getParent()).removeActivity(getClass());
                            }
                            ((MainActivity) getParent()).backToHome();
                        }
                    } else {
                        exitActivities();
                    }
            }
            // Every back-key down is consumed here, whichever branch ran.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hook for subclasses; the default false makes back switch rather than return to the previous
     * activity.
     */
    public boolean isBackToLastPage() {
        return false;
    }
}
