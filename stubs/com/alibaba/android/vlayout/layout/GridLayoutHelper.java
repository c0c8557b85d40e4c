package com.alibaba.android.vlayout.layout;

/** Stand-in for vlayout's GridLayoutHelper: the grid's columns, their weights and the gaps between cells. */
public class GridLayoutHelper extends BaseLayoutHelper {
    public final int spanCount;
    public float[] weights;
    public int vGap;
    public int hGap;

    public GridLayoutHelper(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setWeights(float[] weights) {
        this.weights = weights;
    }

    public void setVGap(int vGap) {
        this.vGap = vGap;
    }

    public void setHGap(int hGap) {
        this.hGap = hGap;
    }
}
