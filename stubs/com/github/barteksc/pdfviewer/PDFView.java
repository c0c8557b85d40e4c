package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.artifex.mupdflib.MuPDFCore;

import java.io.File;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;

/**
 * Stand-in for the barteksc PDF viewer (served by no registry), with the members its callers use: shows
 * one page of a PDF file at a time, fitted to the view's width times the zoom, and scrolls over it by drag; a
 * sideways fling moves to the next or the previous page while swiping is on. The file is opened, measured and
 * drawn through the PDF core stand-in (OpenPDF, and the platform's PdfRenderer where it runs).
 */
public class PDFView extends View {
    /** The page's size on screen in pixels (its callers read these two by reflection). */
    private int pageWidth;
    private int pageHeight;

    public MuPDFCore core;
    public Configurator configurator;
    public int currentPage;
    public float zoom = 1f;
    public float offsetX, offsetY;
    public boolean rendered;
    public Bitmap bitmap;
    public final GestureDetector gestures;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                offsetX += dx;
                offsetY += dy;
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (configurator != null && configurator.swipe && zoom <= 1f && Math.abs(vx) > 2 * Math.abs(vy)) {
                    jumpTo(vx < 0 ? currentPage + 1 : currentPage - 1);
                }
                return true;
            }
        });
    }

    /** What to open and whom to tell; load() opens it. */
    public class Configurator {
        public final File file;
        public boolean swipe = true;
        public OnLoadCompleteListener onLoad;
        public OnPageChangeListener onPageChange;
        public OnRenderListener onRender;

        public Configurator(File file) {
            this.file = file;
        }

        /** Swiping between pages on or off. */
        public Configurator enableSwipe(boolean swipe) {
            this.swipe = swipe;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        public Configurator onRender(OnRenderListener listener) {
            onRender = listener;
            return this;
        }

        /** Opens the file (again) and shows its first page; a file that cannot be read shows nothing. */
        public void load() {
            recycle();
            configurator = this;
            try {
                core = new MuPDFCore(getContext(), file.getPath());
            } catch (Exception e) {
                Log.e("PDFView", "cannot open " + file, e);
                return;
            }
            if (onLoad != null) {
                onLoad.loadComplete(core.countPages());
            }
            currentPage = -1;
            jumpTo(0);
        }
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Closes the document and drops its bitmap. */
    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (core != null) {
            core.onDestroy();
            core = null;
        }
        rendered = false;
        invalidate();
    }

    /** Fits the page to the view's width again. */
    public void resetZoom() {
        zoom = 1f;
        offsetX = 0;
        offsetY = 0;
        invalidate();
    }

    /** Shows the page (from 0; kept within the pages) from its top. */
    public void jumpTo(int page) {
        if (core == null) {
            return;
        }
        page = Math.max(0, Math.min(page, core.countPages() - 1));
        if (page == currentPage) {
            return;
        }
        currentPage = page;
        offsetX = 0;
        offsetY = 0;
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        invalidate();
        if (configurator != null && configurator.onPageChange != null) {
            configurator.onPageChange.onPageChanged(page, core.countPages());
        }
    }

    /** Zooms to the factor over the width-fitted page. */
    public void zoomTo(float zoom) {
        this.zoom = zoom;
        invalidate();
    }

    public int getPageCount() {
        return core == null ? 0 : core.countPages();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (core == null || currentPage < 0 || getWidth() <= 0) {
            return;
        }
        PointF size = core.getPageSize(currentPage);
        pageWidth = Math.round(getWidth() * zoom);
        pageHeight = Math.round(pageWidth * size.y / size.x);
        offsetX = Math.max(0, Math.min(offsetX, pageWidth - getWidth()));
        offsetY = Math.max(0, Math.min(offsetY, pageHeight - getHeight()));
        float fit = Math.min(1f, 2048f / Math.max(pageWidth, pageHeight));
        int width = Math.max(1, Math.round(pageWidth * fit));
        int height = Math.max(1, Math.round(pageHeight * fit));
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = core.drawPage(currentPage, width, height);
        }
        int left = Math.round(-offsetX);
        int top = pageHeight < getHeight() ? 0 : Math.round(-offsetY);
        canvas.drawBitmap(bitmap, null, new Rect(left, top, left + pageWidth, top + pageHeight), null);
        if (!rendered) {
            rendered = true;
            final OnRenderListener listener = configurator.onRender;
            if (listener != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInitiallyRendered(getPageCount(), pageWidth, pageHeight);
                    }
                });
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
