/*
 * Draws a legend grid directly on a canvas, with no child views. setDataToShow stores the dataset
 * and asks for a redraw. onDraw splits the view into columns by orientation and into as many rows
 * as the curves need, then draws each curve's colour mark and its texts in its own cell,
 * shortening any text wider than the cell. Text sizes start at 14 sp, and the setters replace them
 * with pixel values.
 */
package app.datastream.legend;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import app.norledor.report.DataStreamColors;

import chart.data.ChartSeries;
import chart.data.SeriesDataset;

/**
 * The legend under a combined data stream graph: per curve a colour mark, the item's title and
 * its current value, in two columns (four in landscape). A curve's own colour wins over the
 * palette colour of its index.
 */
public class SystopLegendView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float titleTextSize;
    private float valueTextSize;
    private SeriesDataset dataset;

    public SystopLegendView(Context context) {
        super(context);
        // 14 sp is converted to pixels with the display metrics, because Paint text sizes are in
        // pixels.
        titleTextSize = valueTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics());
    }

    /**
     * The size is used as a pixel value with no conversion, unlike the sp default set in the
     * constructor.
     */
    public void setTitleTextSize(int size) {
        titleTextSize = size;
        invalidate();
    }

    public void setValueTextSize(int size) {
        valueTextSize = size;
        invalidate();
    }

    /** Shows the curves of the dataset; may be called from any thread. */
    public void setDataToShow(SeriesDataset dataset) {
        this.dataset = dataset;
        // postInvalidate queues the redraw on the UI thread, which is what allows calls from any
        // thread.
        postInvalidate();
    }

    public int getColumnCount() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 4 : 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataset == null || dataset.getSeriesCount() == 0 || getWidth() == 0) {
            return;
        }
        int columns = getColumnCount();
        int count = dataset.getSeriesCount();
        // Rounds up: 5 curves in 2 columns need 3 rows.
        int rows = (count + columns - 1) / columns;
        float cellWidth = getWidth() / (float) columns;
        float cellHeight = getHeight() / (float) Math.max(1, rows);
        // The mark is a square as tall as the title text, but shrinks to a third of the cell when
        // the cells are short.
        float mark = Math.min(titleTextSize, cellHeight / 3);
        for (int i = 0; i < count; i++) {
            ChartSeries series = dataset.getSeriesAt(i);
            // Cells fill row by row. For example, curve 5 with 4 columns lands in column 1 of row
            // 1.
            float left = (i % columns) * cellWidth;
            float top = (i / columns) * cellHeight;
            paint.setStyle(Paint.Style.FILL);
            // The colour is set before each curve's mark because the same Paint is reused for the
            // grey text.
            paint.setColor(series.getColor() != null ? series.getColor() : DataStreamColors.getColor(i));
            canvas.drawRect(left + 4, top + 4, left + 4 + mark, top + 4 + mark, paint);
            paint.setColor(0xFF313131);
            paint.setTextSize(titleTextSize);
            float textLeft = left + 8 + mark;
            String title = series.getTitle() == null ? "" : series.getTitle();
            String value = series.getCurrentValue() == null ? "" : series.getCurrentValue();
            // Split mode draws the value on a second line below the title, with a 4 px gap.
            // Otherwise the title and value share one line.
            if (series.isComBineSplitTitleValue()) {
                canvas.drawText(ellipsize(title, cellWidth - mark - 12), textLeft, top + 4 + titleTextSize, paint);
                paint.setTextSize(valueTextSize);
                canvas.drawText(ellipsize(value, cellWidth - mark - 12), textLeft, top + 8 + titleTextSize + valueTextSize, paint);
            } else {
                canvas.drawText(ellipsize(title + value, cellWidth - mark - 12), textLeft, top + 4 + titleTextSize, paint);
            }
        }
    }

    private String ellipsize(String text, float width) {
        // A width of 0 or less returns the text whole, because breakText would leave no room even
        // for the ellipsis.
        if (width <= 0 || paint.measureText(text) <= width) {
            return text;
        }
        // Room for the "…" is kept back first, so the cut text plus the ellipsis fits the given
        // width.
        int end = paint.breakText(text, true, Math.max(0, width - paint.measureText("…")), null);
        return text.substring(0, end) + "…";
    }
}
