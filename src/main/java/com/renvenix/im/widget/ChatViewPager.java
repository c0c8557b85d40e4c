/*
 * A pager whose height is a fixed fraction of the screen and which paints a row of page-indicator
 * dots near its bottom edge. onMeasure forces an exact height of screen height divided by
 * heightRatio and clears padding once. onDraw draws the dot row again at each page's horizontal
 * offset, so every page carries its own indicator.
 */
package com.renvenix.im.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import core.app.widget.pager.BaseViewPager;
import app.util2.NetworkUtils;

public class ChatViewPager extends BaseViewPager {
    public Paint paint;
    public boolean paddingApplied;
    public float heightRatio;

    public ChatViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paddingApplied = false;
        this.heightRatio = 3.0f;
        initPaint();
    }

    public void initPaint() {
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Requires an adapter to be set before the first draw.
        int count = getAdapter().getCount();
        if (count > 0) {
            float width = (float) getWidth();
            float height = (float) getHeight();
            // Dots are spaced 4r apart, so count dots span 2r(2·count−1). For example, height 800
            // gives r = 10 and, with 3 pages, totalWidth = 100, centers at startX, +40 and +80,
            // and y = 800 − (20 + 13.33) ≈ 766.7.
            float radius = height / 80.0f;
            float totalWidth = radius * 2.0f * ((float) ((count * 2) - 1));
            // 每一页都绘制一组居中的页码指示圆点
            for (int page = 0; page < count; page++) {
                float startX = ((width - totalWidth) / 2.0f) + page * width;
                // With a single page no dots are drawn.
                if (count > 1) {
                    for (int i = 0; i < count; i++) {
                        if (i == getCurrentItem()) {
                            this.paint.setColor(getResources().getColor(R.color.red));
                        } else if (GDApplication.isPadxPro()) {
                            this.paint.setColor(Color.DKGRAY);
                        } else {
                            this.paint.setColor(Color.LTGRAY);
                        }
                        canvas.drawCircle(((((float) i) * radius) * 4.0f) + startX, height - ((height / 40.0f) + (height / 60.0f)), radius, this.paint);
                    }
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Padding is cleared only on the first measure, so padding set later is kept.
        if (!this.paddingApplied) {
            this.paddingApplied = true;
            setPadding(0, 0, 0, 0);
        }
        // The height is exact and ignores the parent's spec; for example, a 1920 px screen with
        // ratio 3 gives 640 px.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) (((float) NetworkUtils.getScreenHeight(getContext())) / this.heightRatio), View.MeasureSpec.EXACTLY));
    }

    /**
     * Only takes effect at the next measure pass, because this method does not request a layout.
     */
    public void setHeight(float heightRatio) {
        this.heightRatio = heightRatio;
    }
}
