/*
 * Keeps one floating button over an activity's content view, moving it to whichever activity last
 * called show. Tapping it opens the server information dialog. The same view is reused across
 * activities, so it is detached from its old parent before being added again.
 */
package app.ui.server;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

public class FloatingServerButton {
    public FloatingServerView button;
    public FrameLayout contentView;
    public Activity activity;
    public static FloatingServerButton instance;

    public static FloatingServerButton getInstance() {
        if (instance == null) {
            instance = new FloatingServerButton();
        }
        return instance;
    }

    public void hide() {
        if (button != null && contentView != null && activity != null) {
            contentView.removeView(button);
        }
    }

    public void show(Activity activity) {
        // The click handler opens its dialog on the activity the button is shown in now.
        this.activity = activity;
        if (button == null) {
            button = new FloatingServerView(activity);
        } else if (contentView != null) {
            // A view can have only one parent, and adding it while it is still attached to the
            // previous content view would throw IllegalStateException.
            contentView.removeView(button);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 100);
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The 100-by-100 button sits 200 pixels from the right edge and 300 from the bottom. On a
        // 1080x1920 display its top-left corner lands at (880, 1620).
        params.leftMargin = size.x - 200;
        params.topMargin = size.y - 300;
        Window window = activity.getWindow();
        contentView = window.getDecorView().getRootView().findViewById(android.R.id.content);
        contentView.addView(button, params);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServerInfoDialog.showInstance(FloatingServerButton.this.activity);
            }
        });
    }
}
