package chart.render;

import android.graphics.Color;

/** How one curve is drawn: colour, line width and whether it has a legend entry. */
public class LineSeriesRenderer {
    private int color = Color.BLUE;
    private float lineWidth = 2f;
    private boolean showLegendItem = true;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public boolean isShowLegendItem() {
        return showLegendItem;
    }

    public void setShowLegendItem(boolean showLegendItem) {
        this.showLegendItem = showLegendItem;
    }
}
