/*
 * Shows a draggable floating button that lives in its own window, whose LayoutParams the caller
 * must pass to setParams before any drag. onInterceptTouchEvent takes a gesture away from the
 * child views once it moves past 15 px, and onTouchEvent then shifts the window through
 * moveWindow. Shorter touches reach the children as clicks. The one-argument constructor wires the
 * text and image buttons to onClick, which toggles them and switches between the repair screen and
 * the diagnosis screen.
 */
package app.midalix.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.module.MidaLix.MidaLixActivity;

import core.base.ActivityStack;
import app.core.common.prefs.PreferenceHelper;
import app.home.item.GeometryUtil;
import app.util2.AppUtils;
import app.util2.FloatingButtonUtil;

public class FloatingRepairButton extends FrameLayout implements View.OnClickListener {
    public ImageView imgBtn;
    public TextView textBtn;
    public WindowManager windowManager;
    /**
     * Gesture anchor in screen coordinates, shared by both touch handlers.
     */
    public float downX, downY;
    public WindowManager.LayoutParams layoutParams;
    public float deltaX;
    public float deltaY;
    /**
     * Static, so all instances share one size, set by whichever instance was built last.
     */
    public static int floatWidth;
    public static int floatHeight;
    /**
     * onClick reads this, so it must be set through setiRepairActivity first.
     */
    public MidaLixActivity repairActivity;

    /**
     * Works only on instances from the one-argument constructor, which is the only one that sets
     * imgBtn and textBtn.
     */
    public void showImageButton() {
        imgBtn.setVisibility(VISIBLE);
        textBtn.setVisibility(GONE);
    }

    public void showTextButton() {
        imgBtn.setVisibility(GONE);
        textBtn.setVisibility(VISIBLE);
    }

    /**
     * Image clicks go to the caller's listener, and the size is fixed at 200 by 200 rather than
     * read from the layout.
     */
    public FloatingRepairButton(final Context context, final int layoutId, final OnClickListener clickListener) {
        super(context);
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        final View view =  LayoutInflater.from(context).inflate(layoutId, this);

        floatWidth = 200;
        floatHeight = 200;
        view.findViewById(R.id.img).setOnClickListener(clickListener);
        view.findViewById(R.id.img_hide).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the choice to hide the button before taking the button off screen.
                PreferenceHelper.getInstance(context).putBoolean("is_show_used_carBtn", false);
                FloatingButtonUtil.hideCarButtonIfShown();
            }
        });
    }

    public FloatingRepairButton(Context context) {
        super(context);
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.repair_floating_btn, this);
        View view =  findViewById(R.id.layout_float_window);
        floatWidth = view.getLayoutParams().width;
        floatHeight = view.getLayoutParams().height;
        textBtn = (TextView)view.findViewById(R.id.tv);
        textBtn.setOnClickListener(this);
        imgBtn = (ImageView)view.findViewById(R.id.img);
        imgBtn.setOnClickListener(this);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true on a long enough move cancels the child's pending click and sends the
        // rest of the gesture to onTouchEvent.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float nowX = event.getRawX();
                float nowY = event.getRawY();
                // a move beyond 15 px is a drag and is taken from the children
                if (GeometryUtil.distance(downX, downY, nowX, nowY) > 15) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float nowX = event.getRawX();
                float nowY = event.getRawY();
                deltaX = nowX - downX;
                deltaY = nowY - downY;
                // Shorter moves leave the anchor in place, so they add up until they cross the
                // threshold. For example, a down at (100, 100) and a move to (130, 100) give
                // deltaX 30: the window steps 30 and the anchor becomes (130, 100).
                if (GeometryUtil.distance(downX, downY, nowX, nowY) > 15) {
                    downX = nowX;
                    downY = nowY;
                    moveWindow();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
    public final void moveWindow() {
        // The offsets are subtracted, so x grows as the finger moves left and y grows as it moves
        // up.
        layoutParams.x -= (int) deltaX;
        layoutParams.y -= (int) deltaY;
        windowManager.updateViewLayout(FloatingRepairButton.this, layoutParams);
    }

    public void setParams(WindowManager.LayoutParams params) {
        layoutParams = params;
    }
    public void setiRepairActivity(MidaLixActivity activity){
        repairActivity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Text tapped: leave the repair screen, going back to the last activity when hosted in
            // MainActivity, or else sending the task back and opening DiagnoseActivity.
            case R.id.tv:
                textBtn.setVisibility(GONE);
                imgBtn.setVisibility(VISIBLE);
                if(repairActivity.getParent() != null && repairActivity.getParent() instanceof MainActivity){
                    AppUtils.backToActivity(repairActivity,repairActivity.getLastActivityClass());
                }else {
                    repairActivity.moveTaskToBack(true);
                    repairActivity.startActivity(new Intent(repairActivity,DiagnoseActivity.class));
                }
                break;
            case R.id.img:
                imgBtn.setVisibility(GONE);
                textBtn.setVisibility(VISIBLE);
                // Expects a DiagnoseActivity in ActivityStack; the intent below is used only when
                // that activity is not hosted in MainActivity.
                DiagnoseActivity diagnoseActivity = (DiagnoseActivity)ActivityStack.getInstance().getActivity(DiagnoseActivity.class);
                intent = new Intent(diagnoseActivity, MidaLixActivity.class);
                if(diagnoseActivity.getParent() != null && diagnoseActivity.getParent() instanceof MainActivity){
                    AppUtils.switchToActivity(repairActivity,repairActivity.getClass(),repairActivity.getIntent());
                }else {
                    diagnoseActivity.startActivity(intent);
                }
                break;
        }
    }


}
