/*
 * Click listener that does nothing when clicked; it keeps the outer reference but never uses it.
 */
package app.diagnose.bind;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {
    public final DialogActions outer;

    public NoOpClickListener(DialogActions outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
    }
}
