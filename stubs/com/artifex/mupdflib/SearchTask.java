package com.artifex.mupdflib;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Stand-in for MuPDF's text search (a native library that no registry serves): looks for a text page by page
 * on a worker thread, through the core's text, and hands the first page holding it to onTextFound on the main
 * thread; a search that finds nothing says so. A progress dialog shows while a search takes longer than a
 * moment; cancelling it stops the search.
 */
public abstract class SearchTask {
    /** How long a search runs before its progress dialog shows. */
    public static final int DIALOG_DELAY_MS = 200;

    public final Context context;
    public final MuPDFCore core;
    public final MuPDFReaderView reader;
    public final Handler main = new Handler(Looper.getMainLooper());
    public volatile Thread worker;
    public ProgressDialog progressDialog;

    public SearchTask(Context context, MuPDFCore core, MuPDFReaderView reader) {
        this.context = context;
        this.core = core;
        this.reader = reader;
    }

    /** Told on the main thread of the first page holding the text. */
    public abstract void onTextFound(SearchTaskResult result);

    /**
     * Searches for text from the page after searchPage in the direction (1 forward, -1 back), or from
     * displayPage when searchPage is -1; with direction 0 only that one page is searched.
     */
    public void go(final String text, final int direction, int displayPage, int searchPage) {
        stop();
        if (core == null) {
            Toast.makeText(context, R.string.pdf_text_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        final int start = searchPage == -1 ? displayPage : searchPage + direction;
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int page = start; page >= 0 && page < core.countPages() && worker == Thread.currentThread(); page += direction) {
                    RectF[] boxes = core.searchPage(page, text);
                    if (boxes.length > 0) {
                        finish(new SearchTaskResult(text, page, boxes, new RectF[]{boxes[0]}));
                        return;
                    }
                    if (direction == 0) {
                        break;
                    }
                }
                finish(null);
            }
        }, "pdf-search");
        worker = thread;
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (worker == thread) {
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setMessage(context.getString(R.string.pdf_searching));
                    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            stop();
                            progressDialog = null;
                        }
                    });
                    progressDialog.show();
                }
            }
        }, DIALOG_DELAY_MS);
        thread.start();
    }

    void finish(final SearchTaskResult result) {
        final Thread thread = Thread.currentThread();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (worker != thread) {
                    return; // stopped
                }
                worker = null;
                cancelProgressDialog();
                if (result != null) {
                    onTextFound(result);
                } else {
                    Toast.makeText(context, R.string.pdf_text_not_found, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Stops a running search; its result, if any, is dropped. */
    public void stop() {
        worker = null;
    }

    /** The progress dialog of the running search, or null. */
    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public void cancelProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
