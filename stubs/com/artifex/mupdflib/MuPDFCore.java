package com.artifex.mupdflib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.FinalText;
import com.lowagie.text.pdf.parser.ParsedText;
import com.lowagie.text.pdf.parser.ParsedTextImpl;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.lowagie.text.pdf.parser.TextAssembler;
import com.lowagie.text.pdf.parser.Word;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for MuPDF's document core (a native library that no registry serves): one PDF file. Pages are
 * counted, measured and searched through OpenPDF, and drawn by the platform's PdfRenderer; where that cannot
 * run (a host without it) a page is drawn as its words in place on white. Page coordinates are points from
 * the page's top left corner.
 */
public class MuPDFCore {
    /** Told when the reader moves to another page. */
    public interface Callback {
        void changePage();
    }

    public final File file;
    public final PdfReader reader;
    public PdfRenderer renderer;
    public ParcelFileDescriptor descriptor;
    public final Map<Integer, List<RectWord>> words = new HashMap<Integer, List<RectWord>>();

    /** A word of a page and its box. */
    public static class RectWord {
        public final String text;
        public final RectF box;

        public RectWord(String text, RectF box) {
            this.text = text;
            this.box = box;
        }
    }

    public MuPDFCore(Context context, String path) throws Exception {
        file = new File(path);
        reader = new PdfReader(path);
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            if (renderer.getPageCount() != reader.getNumberOfPages()) {
                closeRenderer();
            }
        } catch (Throwable e) {
            // no platform renderer here: pages are drawn from their words
            closeRenderer();
        }
    }

    /** True where the platform has no PDF renderer (before Android 5). */
    public static boolean is_load_so_fail() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public int countPages() {
        return reader.getNumberOfPages();
    }

    /** The size in points of a page (from 0). */
    public PointF getPageSize(int page) {
        Rectangle size = reader.getPageSizeWithRotation(page + 1);
        return new PointF(size.getWidth(), size.getHeight());
    }

    /** The width in points of the first page, which the reader fits to the screen. */
    public float getPageWidthByStart() {
        return getPageSize(0).x;
    }

    public float getPageHeightByStart() {
        return getPageSize(0).y;
    }

    /** The page drawn on a white bitmap of the given size. */
    public synchronized Bitmap drawPage(int page, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (renderer != null) {
            try (PdfRenderer.Page opened = renderer.openPage(page)) {
                opened.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                return bitmap;
            } catch (RuntimeException e) {
                closeRenderer();
            }
        }
        PointF size = getPageSize(page);
        float scale = width / size.x;
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        for (RectWord word : pageWords(page)) {
            paint.setTextSize(Math.max(1f, word.box.height() * scale));
            canvas.drawText(word.text, word.box.left * scale, word.box.bottom * scale, paint);
        }
        return bitmap;
    }

    /** The boxes of each place the text stands on the page (case ignored; words joined by one space): one box
     * for the part of each word that a hit covers. */
    public synchronized RectF[] searchPage(int page, String text) {
        List<RectWord> list = pageWords(page);
        StringBuilder joined = new StringBuilder();
        List<int[]> place = new ArrayList<int[]>(); // per character: word index (-1 for a space), index in the word
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                joined.append(' ');
                place.add(new int[]{-1, 0});
            }
            joined.append(list.get(i).text);
            for (int c = 0; c < list.get(i).text.length(); c++) {
                place.add(new int[]{i, c});
            }
        }
        String all = joined.toString();
        String needle = text.trim();
        List<RectF> boxes = new ArrayList<RectF>();
        for (int at = 0; !needle.isEmpty() && at + needle.length() <= all.length(); at++) {
            if (!all.regionMatches(true, at, needle, 0, needle.length())) {
                continue;
            }
            int end = at + needle.length();
            for (int c = at; c < end; ) {
                int index = place.get(c)[0];
                if (index < 0) {
                    c++;
                    continue;
                }
                int first = place.get(c)[1];
                int count = 0;
                for (; c < end && place.get(c)[0] == index; c++) {
                    count++;
                }
                RectWord word = list.get(index);
                float charWidth = word.box.width() / word.text.length();
                boxes.add(new RectF(word.box.left + first * charWidth, word.box.top,
                        word.box.left + (first + count) * charWidth, word.box.bottom));
            }
        }
        return boxes.toArray(new RectF[0]);
    }

    /** The words of a page with their boxes, read once through OpenPDF's text extraction. */
    public synchronized List<RectWord> pageWords(final int page) {
        List<RectWord> cached = words.get(page);
        if (cached != null) {
            return cached;
        }
        final List<RectWord> list = new ArrayList<RectWord>();
        final Rectangle box = reader.getPageSize(page + 1);
        try {
            new PdfTextExtractor(reader, new TextAssembler() {
                public void process(ParsedText text, String contextName) {
                    for (Word word : text.getAsPartialWords()) {
                        renderText(word);
                    }
                }

                public void process(Word word, String contextName) {
                    renderText(word);
                }

                public void process(FinalText text, String contextName) {
                }

                public void renderText(FinalText text) {
                }

                public void renderText(ParsedTextImpl text) {
                    String value = text.getText().trim();
                    if (value.isEmpty()) {
                        return;
                    }
                    float left = text.getStartPoint().get(0) - box.getLeft();
                    float right = text.getEndPoint().get(0) - box.getLeft();
                    float baseline = box.getTop() - text.getStartPoint().get(1);
                    list.add(new RectWord(value, new RectF(left, baseline - Math.abs(text.getAscent()),
                            Math.max(right, left + 1), baseline + Math.abs(text.getDescent()))));
                }

                public FinalText endParsingContext(String contextName) {
                    return null;
                }

                public String getWordId() {
                    return "";
                }

                public void setPage(int page) {
                }

                public void reset() {
                }
            }).getTextFromPage(page + 1);
        } catch (IOException | RuntimeException e) {
            // a page whose content cannot be read has no words
        }
        words.put(page, list);
        return list;
    }

    public synchronized void closeRenderer() {
        try {
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (Throwable ignored) {
            // closing anyway
        }
        renderer = null;
        descriptor = null;
    }

    public synchronized void onDestroy() {
        closeRenderer();
        reader.close();
        words.clear();
    }
}
