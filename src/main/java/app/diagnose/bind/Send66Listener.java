/*
 * Click listener that sends command "66" with a single zero byte on each click.
 */
package app.diagnose.bind;

import android.view.View;

public class Send66Listener implements View.OnClickListener {
    public final DialogActions outer;

    public Send66Listener(DialogActions outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        this.outer.handler.sendCommand("66", new byte[]{0});
    }
}
