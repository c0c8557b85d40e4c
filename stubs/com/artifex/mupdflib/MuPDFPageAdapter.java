/*
 * Supplies one PageView per page index, reusing a passed-in PageView when there is one. Each view
 * sizes itself through the reader's pageSize for the page's height-to-width ratio. It renders the
 * page through the core into a bitmap whose longer side is capped at MAX_BITMAP_SIDE, then
 * stretches it over the view. On top it draws the boxes of the shared SearchTaskResult when that
 * result is for its page.
 */
package com.artifex.mupdflib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for MuPDF's page adapter (a native library that no registry serves): one page view per page of the
 * document, drawing the page's bitmap and the boxes of the search result set for its page. */
public class MuPDFPageAdapter extends BaseAdapter {
    /** The largest bitmap side drawn; a larger page is drawn scaled up from it. */
    public static final int MAX_BITMAP_SIDE = 2048;

    public final Context context;
    public final MuPDFCore core;
    public final MuPDFReaderView reader;
    public final List<PageView> views = new ArrayList<PageView>();

    public MuPDFPageAdapter(Context context, MuPDFCore core, MuPDFReaderView reader, MuPDFCore.Callback callback) {
        this.context = context;
        this.core = core;
        this.reader = reader;
    }

    @Override
    public int getCount() {
        return core.countPages();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PageView view = convertView instanceof PageView ? (PageView) convertView : null;
        if (view == null) {
            view = new PageView(context);
            views.add(view);
        }
        view.setPage(position);
        return view;
    }

    /** Drops every page view's bitmap. */
    public void releaseBitmaps() {
        for (PageView view : views) {
            view.releaseBitmaps();
        }
    }

    /** One page. */
    public class PageView extends View implements MuPDFView {
        public int page = -1;
        public Bitmap bitmap;
        public final Paint hits = new Paint();
        public final Paint focus = new Paint();

        public PageView(Context context) {
            super(context);
            hits.setColor(Color.argb(80, 255, 200, 0));
            focus.setColor(Color.argb(140, 255, 120, 0));
        }

        public void setPage(int page) {
            if (page != this.page) {
                releaseBitmaps();
                this.page = page;
            }
            requestLayout();
            invalidate();
        }

        @Override
        public void releaseBitmaps() {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            PointF size = core.getPageSize(page);
            int[] shown = reader.pageSize(size.y / size.x);
            setMeasuredDimension(shown[0], shown[1]);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (getWidth() <= 0 || getHeight() <= 0) {
                return;
            }
            float fit = Math.min(1f, (float) MAX_BITMAP_SIDE / Math.max(getWidth(), getHeight()));
            int width = Math.round(getWidth() * fit);
            int height = Math.round(getHeight() * fit);
            if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
                releaseBitmaps();
                bitmap = core.drawPage(page, width, height);
            }
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
            SearchTaskResult result = SearchTaskResult.get();
            if (result != null && result.pageNumber == page) {
                float scale = getWidth() / core.getPageSize(page).x;
                drawBoxes(canvas, result.searchBoxes, scale, hits);
                drawBoxes(canvas, result.focusBoxes, scale, focus);
            }
        }

        void drawBoxes(Canvas canvas, RectF[] boxes, float scale, Paint paint) {
            for (RectF box : boxes) {
                canvas.drawRect(box.left * scale, box.top * scale, box.right * scale, box.bottom * scale, paint);
            }
        }
    }
}
