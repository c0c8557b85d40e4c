/*
 * Click listener that starts the handler's loader on each click.
 */
package app.diagnose.bind;

import android.view.View;

public class MenuClickListener implements View.OnClickListener {
    public final DialogActions outer;

    public MenuClickListener(DialogActions outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        this.outer.handler.startLoader();
    }
}
