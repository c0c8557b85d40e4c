/*
 * Turns raw touch events on a chart view into three things: a press state, taps, and horizontal
 * panning of the chart's X window. A down event resets the gesture state. Move events mark the
 * gesture as moved once it leaves the minDistance circle, and from then on shift the X window in
 * data units. Up or cancel ends the press, and only an up event without movement counts as a tap.
 * The chart, the distance and the callback are each optional setters, and any left unset disables
 * only its own part.
 */
package app.datastream.graph;

import android.view.MotionEvent;
import android.view.View;

import chart.render.BaseChartRenderer;

/**
 * Touches on a graph: pressing and releasing are reported, and a touch that ends without moving
 * more than minDistance pixels is a tap. Dragging sideways moves the X window of the chart by as
 * many samples as the finger covered.
 */
public class GraphTouchListener implements View.OnTouchListener {
    public interface TouchCallback {
        void onTap(View v);

        void onPressChanged(View v, boolean showPressed);
    }

    private BaseChartRenderer chart;
    private float minDistance;
    private TouchCallback callback;
    private float downX;
    private float downY;
    private float lastX;
    private boolean moved;

    public void setChart(BaseChartRenderer chart) {
        this.chart = chart;
    }

    public void setMinDistance(float minDistance) {
        this.minDistance = minDistance;
    }

    public void setCallback(TouchCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // lastX follows the previous move event, so each move shifts the chart only by the
                // new movement, while downX stays fixed for the tap test.
                downX = lastX = event.getX();
                downY = event.getY();
                moved = false;
                if (callback != null) {
                    callback.onPressChanged(v, true);
                }
                // Consuming the down event is what makes the view keep sending the move and up
                // events of this gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the down point, and once moved is set it stays set
                // until the next down event.
                if (Math.hypot(event.getX() - downX, event.getY() - downY) > minDistance) {
                    moved = true;
                }
                // A width of 0 is skipped because the shift divides by it.
                if (moved && chart != null && v.getWidth() > 0) {
                    double span = chart.getXAxisMax() - chart.getXAxisMin();
                    // Pixels map to data units by the share of the width covered. For example, a
                    // width of 500 px, a span of 100 and a finger moving 50 px to the left give a
                    // shift of +10, so the window moves towards later samples.
                    double shift = (lastX - event.getX()) / v.getWidth() * span;
                    chart.setXAxisMin(chart.getXAxisMin() + shift);
                    chart.setXAxisMax(chart.getXAxisMax() + shift);
                    v.invalidate();
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (callback != null) {
                    callback.onPressChanged(v, false);
                    // A cancelled gesture clears the pressed state but never counts as a tap.
                    if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        callback.onTap(v);
                    }
                }
                return true;
            default:
                return false;
        }
    }
}
