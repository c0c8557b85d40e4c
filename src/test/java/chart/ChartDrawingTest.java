/*
 * Checks the line chart pieces. LineChartDrawer draws a path only once its ChartSeries has
 * samples; ChartDrawer and MeasureSubject map values to plot rows and back using the renderer's
 * margins and y range; GraphTouchListener tells a tap from a drag, and a drag shifts the
 * renderer's x window. Every test builds its renderer with renderer(), so the numbers asserted
 * come from its margins and ranges.
 */
package chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import app.datastream.graph.GraphTouchListener;
import app.datastream.graph.MeasureSubject;

import chart.data.ChartSeries;
import chart.drawer.ChartDrawer;
import chart.drawer.LineChartDrawer;
import chart.render.LineChartRenderer;
import chart.render.LineSeriesRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChartDrawingTest {

    /**
     * Margins of 10 at top and bottom and 20 at the sides leave a 200x100 view a plot from (20,10)
     * to (180,90); x runs 0 to 10 and y 0 to 100.
     */
    private static LineChartRenderer renderer() {
        LineChartRenderer renderer = new LineChartRenderer();
        renderer.setMargins(new int[]{10, 20, 10, 20});
        renderer.setXAxisMin(0);
        renderer.setXAxisMax(10);
        renderer.setYAxisMin(0);
        renderer.setYAxisMax(100);
        renderer.addSeriesRenderer(new LineSeriesRenderer());
        return renderer;
    }

    @Test
    public void theCurveIsDrawnOnlyWhenThereAreSamples() {
        ChartSeries series = new ChartSeries("rpm");
        LineChartDrawer drawer = new LineChartDrawer(renderer(), series);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        drawer.draw(canvas, 0, 0, 200, 100, new Paint());
        ShadowCanvas shadow = Shadow.extract(canvas);
        // ShadowCanvas records each drawPath call; an empty series draws none.
        assertEquals(0, shadow.getPathPaintHistoryCount());

        series.add(0, 20);
        series.add(5, 80);
        series.add(10, 50);
        drawer.draw(canvas, 0, 0, 200, 100, new Paint());
        // The three samples are joined into one path, drawn once.
        assertEquals(1, shadow.getPathPaintHistoryCount());
    }

    @Test
    public void valuesMapToRowsOfThePlotAndBack() {
        Rect plot = new Rect(20, 10, 180, 90);
        // Rows grow downwards, so the minimum maps to the plot bottom at 90 and the maximum to the
        // top at 10; 50 gives 90 - 0.5 * 80 = 50.
        assertEquals(90f, ChartDrawer.valueToY(plot, 0, 0, 100), 0.001f);
        assertEquals(10f, ChartDrawer.valueToY(plot, 100, 0, 100), 0.001f);
        assertEquals(50f, ChartDrawer.valueToY(plot, 50, 0, 100), 0.001f);

        LineChartRenderer renderer = renderer();
        ChartView view = new ChartView(RuntimeEnvironment.getApplication(), new LineChartDrawer(renderer, new ChartSeries("")));
        // layout gives the view its size, from which MeasureSubject places the plot.
        view.layout(0, 0, 200, 100);
        MeasureSubject subject = new MeasureSubject(view, renderer);
        // 75 of 0..100 on rows 10..90 gives 90 - 0.75 * 80 = 30.
        assertEquals(30f, subject.valueToY(75), 0.001f);
        // yToValue undoes valueToY.
        assertEquals(75.0, subject.yToValue(subject.valueToY(75)), 0.001);
    }

    @Test
    public void aTouchThatStaysPutIsATapAndADragMovesTheWindow() {
        LineChartRenderer renderer = renderer();
        GraphTouchListener listener = new GraphTouchListener();
        listener.setChart(renderer);
        // Moves shorter than 10 px count as staying put.
        listener.setMinDistance(10f);
        final boolean[] tapped = {false};
        listener.setCallback(new GraphTouchListener.TouchCallback() {
            @Override
            public void onTap(View v) {
                tapped[0] = true;
            }

            @Override
            public void onPressChanged(View v, boolean showPressed) {
            }
        });
        View view = new View(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 100, 100);

        listener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // Moved 3 px across and 1 px down, under the 10 px limit, so the release counts as a tap.
        listener.onTouch(view, MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 53, 51, 0));
        assertTrue(tapped[0]);

        tapped[0] = false;
        listener.onTouch(view, MotionEvent.obtain(0, 20, MotionEvent.ACTION_DOWN, 60, 50, 0));
        // A 20 px drag to the left on a 100 px wide view with a 10-unit window moves the window 20
        // / 100 * 10 = 2 units right, giving 2 to 12.
        listener.onTouch(view, MotionEvent.obtain(0, 30, MotionEvent.ACTION_MOVE, 40, 50, 0));
        listener.onTouch(view, MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 40, 50, 0));
        // A drag does not also count as a tap.
        assertFalse(tapped[0]);
        assertEquals(2.0, renderer.getXAxisMin(), 0.001);
        assertEquals(12.0, renderer.getXAxisMax(), 0.001);
    }
}
