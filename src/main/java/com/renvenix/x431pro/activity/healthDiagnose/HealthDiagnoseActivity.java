/*
 * Hosts the health-check screens. onCreate reads the intent extras and either plays a logo
 * animation before showing the requested fragment, or shows that fragment straight away. The
 * activity implements FragmentKeyHost and ActivityResultHost, so a shown fragment can register to
 * get key presses first and to receive activity results. Each of these goes through a single slot,
 * and the latest registration replaces the one before it. The logo path runs through
 * LogoAnimationListener and then LogoFinishRunnable, which read finishRequested, displayMode and
 * the kept extras through the static accessors.
 */
package com.renvenix.x431pro.activity.healthDiagnose;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;

import e.h.x.a.w.b.ActivityResultHost;
import e.h.x.a.w.b.ActivityResultListener;
import app.config.FragmentKeyHost;

public class HealthDiagnoseActivity extends BaseActivity implements android.view.View.OnClickListener, FragmentKeyHost, ActivityResultHost {
    public FragmentKeyHost.KeyDownListener keyListener = null;
    public ActivityResultListener resultHandler = null;
    public boolean finishRequested = false;
    public int displayMode = 0;

    /**
     * These static accessors let LogoFinishRunnable, a separate class, read and reset the flags.
     * The setter returns the value it stored.
     */
    public static boolean setFinishRequested(HealthDiagnoseActivity activity, boolean finishRequested) {
        activity.finishRequested = finishRequested;
        return finishRequested;
    }

    public static int getDisplayMode(HealthDiagnoseActivity activity) {
        return activity.displayMode;
    }

    public static boolean isFinishRequested(HealthDiagnoseActivity activity) {
        return activity.finishRequested;
    }

    @Override
    public void setResultListener(ActivityResultListener activityResultHandler) {
        this.resultHandler = activityResultHandler;
    }

    /**
     * Keeps the activity and the extras so that, once the logo animation ends, the delayed
     * LogoFinishRunnable can show the fragment named in those extras.
     */
    static class LogoAnimationListener implements Animation.AnimationListener {
        public LogoAnimationListener(com.renvenix.x431pro.activity.healthDiagnose.HealthDiagnoseActivity activity, 
				android.os.Bundle object) {  
            this.activity = activity;  
            this.extras = object;  
        }  
        android.os.Bundle extras = null;
        com.renvenix.x431pro.activity.healthDiagnose.HealthDiagnoseActivity activity = null;
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Posting on view_logo holds the finished logo on screen for 1400 ms before
            // LogoFinishRunnable decides whether to finish or to go on.
            activity.findViewById(R.id.view_logo).postDelayed(new LogoFinishRunnable(this), 1400);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    public final void showDensoLogo(final Bundle extras) {
        // A usage of "5", compared case-insensitively, marks the activity to finish once the logo
        // has shown, instead of opening a fragment.
        if (extras.containsKey("usage") && "5"
                .equalsIgnoreCase(extras.getString("usage"))) {
            finishRequested = true;
        }
        android.widget.ImageView imageview = (ImageView) findViewById(R.id.image_denso_logo);
        findViewById(R.id.view_logo).setVisibility(View.VISIBLE);
        Animation denso_logo_in = AnimationUtils.loadAnimation(this, R.anim.denso_logo_in);
        // setFillAfter keeps the image in its end state after the animation, so it stays visible
        // during the 1400 ms delay.
        denso_logo_in.setFillAfter(true);
        denso_logo_in.setAnimationListener(new LogoAnimationListener(this, extras));
        imageview.startAnimation(denso_logo_in);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the one registered handler; when none is registered they go no further.
        if (resultHandler != null) {
            resultHandler.onFragmentResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View arg0) {
        super.onClick(arg0);
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.layout_denso_common_fragment);
        if (GDApplication.shouldHideSessionIcons()) {
            hideNewSessionIcons();
        }
        setTitleRightItemsVisible(false);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("usage") && !"1".equalsIgnoreCase(extras.getString("usage"))) {
                "3".equalsIgnoreCase(extras.getString("usage"));
            }
            // When the logo flag is true, the header stays hidden and LogoFinishRunnable opens the
            // fragment later. Otherwise the header takes displayMode, 0 by default, and the named
            // fragment is shown at once. With no extras at all, nothing is shown.
            if (extras.containsKey("show_denso_logo")
                    && extras.getBoolean("show_denso_logo")) {
                showDensoLogo(extras);
                this.setHeadVisibility(View.GONE);
            } else {
                this.setHeadVisibility(displayMode);
                showFragment(extras.getString("fragmentName"), extras, false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A registered fragment sees the key first, and the default activity handling runs only
        // when it returns false.
        if ((this.keyListener != null) && this.keyListener.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTimeUpdate(long taskIds) {
    }

    @Override
    public void setKeyDownListener(FragmentKeyHost.KeyDownListener listener) {
        this.keyListener = listener;
    }
}
