/*
 * Runnable that sends command "82" with the four bytes 0, 0, 1, 1 each time it runs.
 */
package app.diagnose.bind;

public class Send82Runnable implements Runnable {
    public final DialogActions outer;

    public Send82Runnable(DialogActions outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.handler.sendCommand("82", new byte[]{0, 0, 1, 1});
    }
}
