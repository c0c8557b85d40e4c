/*
 * A round button: the text view centres the server label in white 12-sp text over a tinted oval.
 */
package app.ui.server;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

/**
 * The round floating button that opens the server information.
 */
public class FloatingServerView extends TextView {

    public FloatingServerView(Activity activity) {
        super(activity);
        // An oval drawable fills the view's bounds, so the button is a circle only when its width
        // and height are equal.
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.parseColor("#CC2A85E3"));
        setBackground(background);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(12);
        setText(R.string.server);
    }
}
