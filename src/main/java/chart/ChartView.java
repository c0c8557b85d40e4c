package chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import chart.drawer.ChartDrawer;

/** The view that shows a chart; refresh may be called from any thread. */
public class ChartView extends View {
    private final ChartDrawer drawer;
    private final Paint paint = new Paint();

    public ChartView(Context context, ChartDrawer drawer) {
        super(context);
        this.drawer = drawer;
    }

    public ChartDrawer getDrawer() {
        return drawer;
    }

    /** The plot area inside the renderer's margins, in this view's pixels. */
    public Rect getPlotArea() {
        return drawer.getPlotArea(0, 0, getWidth(), getHeight());
    }

    public void refresh() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawer.draw(canvas, 0, 0, getWidth(), getHeight(), paint);
    }
}
