/*
 * Draws a scrollable tree of systems. A main cell sits at the left, up to two side cells follow
 * it, and then a vertical trunk runs down, from which each group of systems branches as horizontal
 * row lines with cells alternating above and below. The constructor and updateData run sortGroups,
 * computeLayout, initSizes and computeContentExtent in that order, because each step reads what
 * the one before it set: group sizes pick the scale and column count, and the pixel sizes and row
 * count then depend on those. dispatchTouchEvent records each gesture, and onTouchEvent turns
 * vertical drags into scrollY. Taps are resolved during the next onDraw, where each cell tests the
 * stored down point against its own rectangle and fires the listener. A Timer advances scanFrame
 * every 10 ms on the UI thread to move the scan bar across cells that are scanning.
 */
package diag.ui.systop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.renvenix.diagnosemodule.bean.SysListTopViewData.BasicSysListTopSystemInfoBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.config.DeviceUtils2;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends View directly and keeps all geometry in public fields computed by its own methods.
 * contentExtent is rebuilt during every draw and read by onTouchEvent to bound scrolling.
 */
public class SystemTopView2 extends View {
    public Context context;
    public Paint redStrokePaint;
    public Paint whitePaint;
    public Paint textPaint;
    public Paint blackStrokePaint;
    public float textSize;
    public Paint borderPaint;
    public Paint scanBarPaint;
    public Bitmap selectBitmap;
    public Bitmap unselectBitmap;
    public Bitmap adasNoScanSource;
    public Bitmap adasScannedSource;
    /**
     * Set to 1 between ACTION_DOWN and ACTION_UP and 0 otherwise. A move only counts toward the
     * 20-pixel drag threshold while it is 1.
     */
    public int touchState = 0;
    public float zoom = 1;
    /**
     * Lowest drawn point in unscrolled coordinates plus a margin, rebuilt by drawGroups on each
     * draw. onTouchEvent bounds scrollY with it, so before the first draw it is 0 and scrolling
     * stays pinned to the top.
     */
    public int contentExtent = 0;

    public float scrollX = 0;
    /**
     * Vertical scroll offset, kept at 0 or below by onTouchEvent. onDraw adds it to every y, so
     * content moves up as the value falls.
     */
    public float scrollY = 0;
    public float spareOffset = 0;
    /**
     * scrollY at the end of the last drag. The next drag adds its displacement to this value.
     */
    public float savedScrollY = 0;
    public float obdWidth, obdHeight, itemWidth, itemHeight;
    public float headerWidth, cellWidth, rowSpacing, verticalPad, titleHeight;
    public int viewWidth, viewHeight;
    /**
     * Point of the last ACTION_DOWN. It stays set after ACTION_UP so the following draw can
     * hit-test cells against it.
     */
    public float downX, downY;
    public SystemTopListener touchListener = null;
    /**
     * Set once the pointer strays more than 20 pixels from the down point. A gesture that has
     * moved never selects a cell or fires a click.
     */
    public boolean moved;
    public boolean choiceMode = false;
    public Bitmap scaledUnselectBitmap;

    /**
     * Fill colour per scan status. drawSystemCell looks up each shown status and STATUS_NOT_SCAN,
     * so those keys need entries here.
     */
    public HashMap<Integer, Integer> statusColors;
    public List<Entry<Integer, ArrayList<BasicSysListTopSystemInfoBean>>> entries;
    /**
     * Line colour code per group key. drawGroups turns each code into a colour string through
     * DeviceUtils2.
     */
    public  Map<Integer, Integer> groupColorCodes;

    public boolean mainEngine;
    /**
     * Trunk rows counted by computeContentExtent. With mainEngine set and at most 3 rows, onDraw
     * aligns the groups with the main cell.
     */
    public int rowCount;
    /**
     * rowStep is the distance between row lines, 2*(verticalPad+itemHeight)+rowSpacing.
     * contentHeight is the trunk length, (rowCount-1)*rowStep.
     */
    public float rowStep, contentHeight;
    // 每组一行可放的系统数
    public static int columnCount;
    /**
     * When this is null, onDraw paints only the background.
     */
    public BasicSysListTopSystemInfoBean mainBean;
    /**
     * Only the first two entries are ever drawn.
     */
    public ArrayList<BasicSysListTopSystemInfoBean> sideBeans;
    /**
     * Size of the largest group after sortGroups. computeLayout picks the scale and column count
     * from it.
     */
    public int maxGroupSize = 0;
    /**
     * Reused across startAnimation calls and cancelled only on detach. timerTask is replaced on
     * each start because a TimerTask cannot be scheduled twice.
     */
    public Timer timer;
    public RedrawTask timerTask;
    /**
     * Frame counter advanced on the UI thread by RedrawTask. drawScanBar uses it modulo 100.
     */
    public int scanFrame = 0;
    public Bitmap adasNoScanBitmap;
    public Bitmap adasScannedBitmap;
    public Bitmap checkedBitmap;
    /**
     * Divisor for all dp sizes and for the bitmap copies. computeLayout sets it on every branch
     * before initSizes reads it, so the value 1.6 is never used for layout.
     */
    public float scale = 1.6f;
    /**
     * Last cell whose rectangle or choice box held the down point during a draw without a drag. It
     * is set even when no tap completes.
     */
    public BasicSysListTopSystemInfoBean selectedBean;
    public long touchDownTime = 0;
    public long touchUpTime = 0;
    public boolean tapPending = false;
    /**
     * clickPending marks a finished tap that still waits to be resolved. It is set on ACTION_UP
     * after less than 500 ms without a drag, and the first draw-time handler that fires a listener
     * clears it, so one tap fires at most one callback.
     */
    public boolean clickPending = false;
    /**
     * Call order matters here. computeLayout reads sideBeans and maxGroupSize and sets scale;
     * getBmp must come before initSizes, which scales the bitmaps; computeContentExtent needs
     * columnCount and the sizes.
     */
    public SystemTopView2(Context context,
                          BasicSysListTopSystemInfoBean mainBean,
                          ArrayList<BasicSysListTopSystemInfoBean> withoutOBDList,
                          HashMap<Integer, ArrayList<BasicSysListTopSystemInfoBean>> groupedCarSystem,
                          HashMap<Integer, Integer> statusColors,  Map<Integer, Integer> groupColorCodes) {
        super(context);
        this.context = context;
        this.mainBean = mainBean;
        sortGroups(groupedCarSystem);
        this.sideBeans = withoutOBDList;
        computeLayout();
        this.statusColors = statusColors;
        this.groupColorCodes = groupColorCodes;
        getBmp();
        initSizes();
        initPaints();
        computeContentExtent();
    }

    /**
     * Loads the four source bitmaps. initSizes makes scaled copies of them, and the sources
     * themselves are never drawn.
     */
    private void getBmp() {
        unselectBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.sys_top_view_unselect)).getBitmap();
        selectBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.sys_top_view_select)).getBitmap();
        adasNoScanSource = ((BitmapDrawable) getResources().getDrawable(R.drawable.sys_top_view_adas_no_scan)).getBitmap();
        adasScannedSource = ((BitmapDrawable) getResources().getDrawable(R.drawable.sys_top_view_adas_scanned)).getBitmap();
    }

    /**
     * Orders groups by size, largest first. Collections.sort is stable, so groups of equal size
     * keep the HashMap's iteration order. The sorted list sets both the drawing order and the
     * layout.
     */
    public final void sortGroups(HashMap<Integer, ArrayList<BasicSysListTopSystemInfoBean>> groupedCarSystem) {
        entries = new ArrayList<>(groupedCarSystem.entrySet());

        Collections.sort(entries, new Comparator<Entry<Integer, ArrayList<BasicSysListTopSystemInfoBean>>>() {
            @Override
            public int compare(Entry<Integer, ArrayList<BasicSysListTopSystemInfoBean>> o1, Entry<Integer, ArrayList<BasicSysListTopSystemInfoBean>> o2) {
                int size1 = o1.getValue().size();
                int size2 = o2.getValue().size();
                // The subtraction cannot overflow because both operands are non-negative list
                // sizes.
                return size2 - size1;
            }
        });
        // maxGroupSize is updated whenever there is at least one group. With no groups it keeps
        // its earlier value, 0 for a new view.
        if (entries != null && entries.size() > 0) {
            maxGroupSize = entries.get(0).getValue().size();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float currentX = ev.getX(); // 当前触点的 x 座标
        float currentY = ev.getY(); // 当前触点的 y 座标
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Redraws at once, so the cell under the finger becomes the selected bean
                // immediately.
                touchState = 1;
                downX = currentX;
                downY = currentY;
                moved = false;
                clickPending = false;
                touchDownTime = System.currentTimeMillis();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchState == 1) {
                    invalidate();
                    // Uses a 20-pixel slop on either axis. Once it is exceeded, the gesture stays
                    // a drag until the next down.
                    if (!moved && (Math.abs(downX-currentX)>20 || Math.abs(downY-currentY)>20)) {
                        moved = true;
                        tapPending = false;
                        clickPending = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                touchState = 0;
                touchUpTime = System.currentTimeMillis();
                // A tap is an up within 500 ms of the down with no drag. For example, a down at
                // t=1000 with an up at t=1300 sets clickPending, while an up at t=1600 does not.
                if (!moved && touchUpTime - touchDownTime < 500) {
                    clickPending = true;
                }
                touchDownTime = 0;
                touchUpTime = 0;
                moved = false;
                tapPending = false;
                // The draw this invalidation triggers resolves the tap, using the retained downX
                // and downY.
                invalidate();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Draws the fault count as a red ring with a white fill, centred on (icon_cx, icon_cy). The
     * radius comes from the checkbox size: a 60-pixel checkedBitmap at scale 1.5 gives 30 - 6.67 ≈
     * 23.3. It changes the colours of the shared paints redStrokePaint, whitePaint and textPaint.
     */
    public final void drawCountBadge(Canvas canvas, float icon_cx, float icon_cy, int count) {
        float circle_radius = (checkedBitmap.getWidth() / 2) - (10 / scale);
        redStrokePaint.setColor(getResources().getColor(R.color.red));
        canvas.drawCircle(icon_cx, icon_cy, circle_radius, redStrokePaint);
        whitePaint.setColor(getResources().getColor(com.iwall.cybersdk.R.color.white));
        canvas.drawCircle(icon_cx, icon_cy, circle_radius - 2, whitePaint);
        textPaint.setColor(getResources().getColor(R.color.red));
        textPaint.setTextSize(textSize/scale);
        RectF rectF = new RectF(icon_cx - circle_radius, icon_cy - circle_radius, icon_cx + circle_radius, icon_cy + circle_radius);
        // Baseline offset measured from the top of the badge's square, which the next line adds
        // back.
        float y = centerTextBaseline(textPaint, rectF);
        canvas.drawText(count + "", icon_cx, y + icon_cy - circle_radius, textPaint);
    }

    /**
     * Draws one cell and also resolves taps on it. A draw-time hit test against downX and downY
     * selects the bean, and when clickPending is set it fires the listener and clears the flag.
     * Cells whose abbreviation is OBD use the obdWidth x obdHeight box.
     */
    public final void drawSystemCell(Canvas canvas, float x, float y, BasicSysListTopSystemInfoBean systemBean) {
        boolean isOBD = systemBean.getAbbrSystem().equals("OBD");
        RectF rect = new RectF(x, y, isOBD ? x + obdWidth : x + itemWidth, isOBD ? y + obdHeight : y + itemHeight);

        // The choice box is centred on the cell's top-left corner and is tested before the cell
        // body. A tap where the two overlap is therefore taken by the box first.
        if (choiceMode) {
            float choice_l = x - checkedBitmap.getWidth() / 2;
            float choice_t = y - checkedBitmap.getHeight() / 2;
            RectF rectF = new RectF(choice_l, choice_t, choice_l + checkedBitmap.getWidth(), choice_t + checkedBitmap.getHeight());
            if (rectF.contains((int) downX, (int) downY) && !moved) {
                setSelectedBean(systemBean);
                if (touchListener != null && clickPending) {
                    // An OBD box reports onChoiceChanged with colour type 0 and its current choice
                    // state. Other boxes report onSystemTapped with the down point.
                    if (systemBean.getAbbrSystem().equals("OBD"))
                        touchListener.onChoiceChanged(0, systemBean.isbChoice());
                    else
                        touchListener.onSystemTapped(downX, downY);
                    clickPending = false;
                }
            }
        }

        // A tap on the body selects any cell, but only non-OBD cells fire onSystemSelected.
        if (rect.contains((int) downX, (int) downY) && !moved ) {
            setSelectedBean(systemBean);
            if (touchListener != null && clickPending && !systemBean.getAbbrSystem().equals("OBD")) {
                touchListener.onSystemSelected(downX, downY);
                clickPending = false;
            }
        }

        int status = systemBean.getScanStatus();

        int color = getResources().getColor(com.iwall.cybersdk.R.color.black);
        // Text is white only for the three finished statuses while the cell is not scanning. Every
        // other case uses black.
        if (!systemBean.isScanning() && (status == BasicSysListTopSystemInfoBean.STATUS_FINISH_ABNORMAL || status == BasicSysListTopSystemInfoBean.STATUS_SCANNED_NO_CHECK_DTC || status == BasicSysListTopSystemInfoBean.STATUS_FINISH_NORMAL)) {
            color = getResources().getColor(com.iwall.cybersdk.R.color.white);
        }
        textPaint.setColor(color);
        // A scanning cell uses the not-scanned fill with the moving bar over it, whatever its own
        // status is.
        if (!systemBean.isScanning()) {
            whitePaint.setColor(statusColors.get(status));
            canvas.drawRoundRect(rect, 5, 5, whitePaint);
            canvas.drawRoundRect(rect, 5, 5, borderPaint);
        } else {
            whitePaint.setColor(statusColors.get(BasicSysListTopSystemInfoBean.STATUS_NOT_SCAN));
            canvas.drawRoundRect(rect, 5, 5, whitePaint);
            canvas.drawRoundRect(rect, 5, 5, borderPaint);
            drawScanBar(canvas, x, y, isOBD ? obdWidth : itemWidth, isOBD ? obdHeight : itemHeight);
        }
        textPaint.setTextSize(textSize/scale);
        float y1 = centerTextBaseline(textPaint, rect);
        // textPaint is centre-aligned, so x is the cell's horizontal middle. y adds the baseline
        // offset to the cell's top.
        canvas.drawText(systemBean.getAbbrSystem(), x + (isOBD ? obdWidth : itemWidth) / 2, y + y1, textPaint);

        if (choiceMode) {
            float choice_l = x - checkedBitmap.getWidth() / 2;
            float choice_t = y - checkedBitmap.getHeight() / 2;
            // Drawn after the body, so the box lies over the cell's corner.
            canvas.drawBitmap(systemBean.isbChoice() ? checkedBitmap : scaledUnselectBitmap, choice_l, choice_t, whitePaint);
        }

        // The badge sits on the top-right corner at x + itemWidth, and OBD cells use that same
        // offset.
        int dtcCount = systemBean.getSystemFaultCodeBean().size();
        if (dtcCount != 0) {
            float icon_cx = x + itemWidth;
            float icon_cy = y;
            drawCountBadge(canvas, icon_cx, icon_cy, dtcCount);
        }
    }

    /**
     * Overload for a cell of regular size.
     */
    public final void drawScanBar(Canvas canvas, float x, float y) {
        drawScanBar(canvas, x, y, itemWidth, itemHeight);
    }

    private void drawScanBar(Canvas canvas, float x, float y, float cellW, float cellH) {
        // The bar's width shrinks as scale grows, for example to 20 pixels at scale 1.5.
        float width_bar = 30 / scale;
        // The bar sweeps once every 100 frames, from the left edge to the cell width - width_bar.
        // E.g. cell width 75, width_bar 30, frame 150 gives left = x + 22.5.
        int percent = (scanFrame % 100);
        float curr_l = (x + (cellW - width_bar) * percent / 100);

        RectF scanBar = new RectF(curr_l, y, curr_l + width_bar, y + cellH);

        canvas.drawRoundRect(scanBar, 5, 5, scanBarPaint);
    }

    public BasicSysListTopSystemInfoBean getSelectedBean() {
        return selectedBean;
    }

    /**
     * Lays out the groups from top to bottom. mainCx is used as the first group's y, and sideCx is
     * the trunk's x. Each group gets its own line colour, then its connector path, then its cells,
     * and the next group starts ceil(size/columnCount) row steps lower.
     */
    public final void drawGroups(Canvas canvas, float mainCx, float sideCx) {
        float groupOffsetY = mainCx;
        // Reset so that this draw's cells rebuild the extent from scratch.
        contentExtent = 0;
        if (entries != null && entries.size() > 0) {
            for (Map.Entry<Integer, ArrayList<BasicSysListTopSystemInfoBean>> entry : entries) {
                ArrayList<BasicSysListTopSystemInfoBean> groupSystems = entry.getValue();

                // redStrokePaint is shared with onDraw and drawCountBadge, so it is reset and
                // fully set up again for each group.
                redStrokePaint.reset();
                redStrokePaint.setAntiAlias(true);
                // Each group key needs an entry in groupColorCodes, because the Integer is unboxed
                // here.
                int statusSystem = groupColorCodes.get(entry.getKey());
                String color = DeviceUtils2.toColorString(statusSystem);
                redStrokePaint.setColor(Color.parseColor(color));
                redStrokePaint.setStyle(android.graphics.Paint.Style.STROKE);
                redStrokePaint.setStrokeWidth(4f);

                drawGroupConnectors(canvas, redStrokePaint, sideCx, groupOffsetY, groupSystems);

                drawGroupCells(canvas, sideCx, groupOffsetY, groupSystems);

                // Row advance: 23 systems with columnCount 10 give (23+9)/10 = 3 rows, so the next
                // group starts 3 row steps lower.
                groupOffsetY = groupOffsetY + (((groupSystems.size() + columnCount - 1) / columnCount) * (2 * (verticalPad + itemHeight) + rowSpacing));
            }

        }

        // drawY values include scrollY, so subtracting it gives an extent in unscrolled
        // coordinates. Adding itemHeight turns the lowest cell top into its bottom, and 5 adds a
        // margin.
        contentExtent += (int) (itemHeight - scrollY) + 5;
    }

    /**
     * Places the cells along each row line. Index i goes to row i/columnCount and to a column from
     * 1 to columnCount, with even indices above the line and odd ones below. For example, with
     * columnCount 10, i = 13 lands in row 1, column 4, below the line. Columns are 80 dp apart
     * while cells are 120 dp wide, both divided by the same scale, so neighbours would overlap.
     * The alternation avoids this because cells on the same side are 160 dp apart.
     */
    public final void drawGroupCells(Canvas canvas, float sideCx, float y, ArrayList<BasicSysListTopSystemInfoBean> systemBeanGroup) {
        for (int i = 0; i < systemBeanGroup.size(); i++) {
            int whichRow = i / columnCount;
            int whichColumn = (i + 1) - whichRow * columnCount;
            float center_scroll_y = (2 * (itemHeight + verticalPad) + rowSpacing);
            // The cell is centred on the tick that drawGroupConnectors draws at headerWidth +
            // whichColumn*cellWidth.
            float drawX = (headerWidth + sideCx + (cellWidth) * whichColumn) - itemWidth / 2;
            float drawY;
            if (i % 2 == 0) {
                // The extent also covers the row line itself, not only the tops of cells.
                if (contentExtent < y + whichRow * center_scroll_y) contentExtent = (int) (y + whichRow * center_scroll_y);
                drawY = y + whichRow * center_scroll_y - itemHeight - verticalPad;
            } else {
                drawY = y + whichRow * center_scroll_y + verticalPad;
            }
            if (contentExtent < drawY) contentExtent = (int) (drawY);
            BasicSysListTopSystemInfoBean systemBean = systemBeanGroup.get(i);
            drawSystemCell(canvas, drawX, drawY, systemBean);
        }
    }

    /**
     * Builds one Path for a group. The first row line runs from sideCx across the header and the
     * cells, with a short tick per system alternating up and down by verticalPad. Each further row
     * adds an elbow that drops one row step from the header's middle and then runs across. Rows
     * are built out explicitly up to the fifth. The method also draws the group's choice box and
     * title.
     */
    public final void drawGroupConnectors(Canvas canvas, Paint linePaint, float sideCx, float centerPositonRefres, ArrayList<BasicSysListTopSystemInfoBean> systemBeanGroup) {
        int systemCount = systemBeanGroup.size();

        Path path = new Path();
        path.moveTo(sideCx, centerPositonRefres);
        // With more than one row, the first line spans all columnCount cells.
        if (systemCount >= columnCount + 1) {
            path.lineTo(sideCx + headerWidth + (columnCount) * cellWidth, centerPositonRefres);
            for (int i = 0; i < columnCount; i++) {
                float half_top = i % 2 == 0 ? centerPositonRefres - verticalPad : centerPositonRefres + verticalPad;
                path.moveTo(sideCx + headerWidth + (i + 1) * cellWidth, centerPositonRefres);
                path.lineTo(sideCx + headerWidth + (i + 1) * cellWidth, half_top);
            }
            // The second row's count is min(columnCount, systemCount - columnCount). For example,
            // columnCount 10 and 14 systems give 4 ticks.
            int line2Count = systemCount > 2 * columnCount ? 2 * columnCount - columnCount : systemCount - columnCount;
            path.moveTo(sideCx + headerWidth / 2, centerPositonRefres);
            path.lineTo(sideCx + headerWidth / 2, centerPositonRefres + 2 * (itemHeight + verticalPad) + rowSpacing);
            path.lineTo(sideCx + headerWidth + line2Count * cellWidth, centerPositonRefres + 2 * (itemHeight + verticalPad) + rowSpacing);
            for (int i = 0; i < line2Count; i++) {
                float half_bottom = i % 2 == 0 ? centerPositonRefres + 2 * (itemHeight + verticalPad) + rowSpacing - verticalPad : centerPositonRefres + 2 * (itemHeight + verticalPad) + rowSpacing + verticalPad;
                path.moveTo(sideCx + headerWidth + (i + 1) * cellWidth, centerPositonRefres + 2 * (itemHeight + verticalPad) + rowSpacing);
                path.lineTo(sideCx + headerWidth + (i + 1) * cellWidth, half_bottom);

            }
            if (systemCount > 2 * columnCount) {
                // The third row's count is min(columnCount, systemCount - 2*columnCount),
                // following the same pattern as the second row.
                int line3Count = systemCount > 3 * columnCount ? 3 * columnCount - 2 * columnCount : systemCount - 2 * columnCount;
                path.moveTo(sideCx + headerWidth/2, centerPositonRefres + 2 * (itemHeight + verticalPad) + rowSpacing);
                path.lineTo(sideCx + headerWidth/2, centerPositonRefres + 2 * (itemHeight + verticalPad) * 2 + rowSpacing * 2);
                path.lineTo(sideCx + headerWidth + line3Count * cellWidth, centerPositonRefres + 2 * (itemHeight + verticalPad) * 2 + rowSpacing * 2);
                for (int i = 0; i < line3Count; i++) {
                    float half_bottom = i % 2 == 0 ? centerPositonRefres + 2 * (itemHeight + verticalPad) * 2 + rowSpacing * 2 - verticalPad : centerPositonRefres + 2 * (itemHeight + verticalPad) * 2 + rowSpacing * 2 + verticalPad;
                    path.moveTo(sideCx + headerWidth + (i + 1) * cellWidth, centerPositonRefres + 2 * (itemHeight + verticalPad) * 2 + rowSpacing * 2);
                    path.lineTo(sideCx + headerWidth + (i + 1) * cellWidth, half_bottom);
                }
                if (systemCount > 3 * columnCount) {
                    int line4Count = systemCount > 4 * columnCount ? 4 * columnCount - 3 * columnCount : systemCount - 3 * columnCount;
                    path.moveTo(sideCx + headerWidth/2, centerPositonRefres + 4 * (itemHeight + verticalPad) + rowSpacing);
                    path.lineTo(sideCx + headerWidth/2, centerPositonRefres + 2 * (itemHeight + verticalPad) * 3 + rowSpacing * 3);
                    path.lineTo(sideCx + headerWidth + line4Count * cellWidth, centerPositonRefres + 2 * (itemHeight + verticalPad) * 3 + rowSpacing * 3);
                    for (int i = 0; i < line4Count; i++) {
                        float half_bottom = i % 2 == 0 ? centerPositonRefres + 2 * (itemHeight + verticalPad) * 3 + rowSpacing * 3 - verticalPad : centerPositonRefres + 2 * (itemHeight + verticalPad) * 3 + rowSpacing * 3 + verticalPad;
                        path.moveTo(sideCx + headerWidth + (i + 1) * cellWidth, centerPositonRefres + 2 * (itemHeight + verticalPad) * 3 + rowSpacing * 3);
                        path.lineTo(sideCx + headerWidth + (i + 1) * cellWidth, half_bottom);
                    }
                    if (systemCount > 4 * columnCount) {
                        int line5Count = systemCount > 5 * columnCount ? 5 * columnCount - 4 * columnCount : systemCount - 4 * columnCount;
                        path.moveTo(sideCx + headerWidth/2, centerPositonRefres + 5 * (itemHeight + verticalPad) + rowSpacing);
                        path.lineTo(sideCx + headerWidth/2, centerPositonRefres + 2 * (itemHeight + verticalPad) * 4 + rowSpacing * 4);
                        path.lineTo(sideCx + headerWidth + line5Count * cellWidth, centerPositonRefres + 2 * (itemHeight + verticalPad) * 4 + rowSpacing * 4);
                        for (int i = 0; i < line5Count; i++) {
                            float half_bottom = i % 2 == 0 ? centerPositonRefres + 2 * (itemHeight + verticalPad) * 4 + rowSpacing * 4 - verticalPad : centerPositonRefres + 2 * (itemHeight + verticalPad) * 4 + rowSpacing * 4 + verticalPad;
                            path.moveTo(sideCx + headerWidth + (i + 1) * cellWidth, centerPositonRefres + 2 * (itemHeight + verticalPad) * 4 + rowSpacing * 4);
                            path.lineTo(sideCx + headerWidth + (i + 1) * cellWidth, half_bottom);
                        }
                    }
                }

            }

        } else {
            // With a single row, the line stops at the last system's tick. For example, 3 systems
            // end at headerWidth + 3*cellWidth.
            float y2 = centerPositonRefres;
            path.lineTo(sideCx + headerWidth + cellWidth * systemCount, y2);
            for (int i = 0; i < systemBeanGroup.size(); i++) {
                float half_bottom = i % 2 == 0 ? y2 - verticalPad : y2 + verticalPad;
                path.moveTo(sideCx + headerWidth + (i + 1) * cellWidth, y2);
                path.lineTo(sideCx + headerWidth + (i + 1) * cellWidth, half_bottom);
            }
        }
        canvas.drawPath(path, linePaint);

        // The group box sits in the middle of the header on the row line. A tap on it passes the
        // first system's colour type and whether all systems were chosen as shown at that moment.
        if (choiceMode) {
            int colorType = systemBeanGroup.get(0).getColorType();
            boolean chosen = allChosen(systemBeanGroup);
            float choice_l = sideCx + (headerWidth - checkedBitmap.getWidth()) / 2;
            float choice_t = centerPositonRefres - checkedBitmap.getHeight() / 2;
            canvas.drawBitmap(chosen ? checkedBitmap : scaledUnselectBitmap, choice_l, choice_t, whitePaint);
            RectF rectF = new RectF(choice_l, choice_t, choice_l + checkedBitmap.getWidth(), choice_t + checkedBitmap.getHeight());
            if (rectF.contains((int) downX, (int) downY) && !moved) {
                if (touchListener != null && clickPending) {
                    touchListener.onChoiceChanged(colorType, chosen);
                    clickPending = false;
                }
            }
        }

        // The title box sits above the checkbox position: it is raised by titleHeight and lowered
        // by 20/scale. It uses the line colour and a font 10 pixels smaller before scaling.
        float title_top = centerPositonRefres - checkedBitmap.getHeight() / 2 -titleHeight +  20 / scale;
        RectF rectF = new RectF(sideCx, title_top, sideCx + headerWidth, title_top + titleHeight);
        textPaint.setColor(linePaint.getColor());
        textPaint.setTextSize((textSize-10)/scale);
        float y1 = centerTextBaseline(textPaint, rectF) + title_top;

        // The title text comes from the group's first system, so every group must hold at least
        // one system.
        canvas.drawText(systemBeanGroup.get(0).getTopLineName(), sideCx + headerWidth / 2, y1, textPaint);
    }

    // 文字在矩形内垂直居中时，基线相对矩形顶部的偏移
    public final float centerTextBaseline(Paint paint, RectF rectF) {
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Example: with height 40, top -20 and bottom 5, the result is (40 - 5 - 20)/2 + 20 =
        // 27.5. The glyphs then span 7.5 to 32.5, leaving 7.5 on each side.
        return ((rectF.height() - fontMetricsInt.bottom + fontMetricsInt.top) / 2) - fontMetricsInt.top;
    }

    /**
     * Converts fixed dp sizes to pixels and divides them by scale, so a larger scale fits more
     * columns into the same width. rowSpacing is in sp and is not divided. This also rebuilds the
     * scaled checkbox copies, which the hit areas and the badge radius depend on. For example, at
     * density 2 and scale 1.3, cellWidth is 160/1.3 ≈ 123 pixels.
     */
    public final void initSizes() {
        rowSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, context.getResources().getDisplayMetrics());
        cellWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources().getDisplayMetrics()) / scale;
        headerWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, context.getResources().getDisplayMetrics()) / scale;
        verticalPad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics()) / scale;
        itemWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, context.getResources().getDisplayMetrics()) / scale;
        itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics()) / scale;
        obdWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics()) / scale;
        obdHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics()) / scale;
        titleHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics())/scale;
        checkedBitmap = scaleBitmap(selectBitmap, selectBitmap.getWidth()/scale, selectBitmap.getHeight()/scale);
        scaledUnselectBitmap = scaleBitmap(unselectBitmap, unselectBitmap.getWidth()/scale, unselectBitmap.getHeight()/scale);
        adasNoScanBitmap = scaleBitmap(adasNoScanSource, adasNoScanSource.getWidth()/scale, adasNoScanSource.getHeight()/scale);
        adasScannedBitmap = scaleBitmap(adasScannedSource, adasScannedSource.getWidth()/scale, adasScannedSource.getHeight()/scale);
    }

    /**
     * Creates every paint from scratch. textSize is kept unscaled and divided by scale at each
     * use, because callers overwrite the size on textPaint.
     */
    public final void initPaints() {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, context.getResources().getDisplayMetrics());
        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(getResources().getColor(com.iwall.cybersdk.R.color.white));
        whitePaint.setStyle(android.graphics.Paint.Style.FILL);
        whitePaint.setStrokeWidth(2f);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(getResources().getColor(R.color.grey_white));
        borderPaint.setStyle(android.graphics.Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        scanBarPaint = new Paint();
        scanBarPaint.setAntiAlias(true);
        scanBarPaint.setColor(getResources().getColor(R.color.yellow));
        scanBarPaint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
        scanBarPaint.setStrokeWidth(2f);
        redStrokePaint = new Paint();
        redStrokePaint.setAntiAlias(true);
        redStrokePaint.setColor(getResources().getColor(R.color.red));
        redStrokePaint.setStyle(android.graphics.Paint.Style.STROKE);
        redStrokePaint.setStrokeWidth(4f);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(com.iwall.cybersdk.R.color.black));
        // Centre alignment makes the x of every drawText call a horizontal centre.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize/scale);
        blackStrokePaint = new Paint();
        blackStrokePaint.setAntiAlias(true);
        blackStrokePaint.setColor(getResources().getColor(com.iwall.cybersdk.R.color.black));
        blackStrokePaint.setStyle(android.graphics.Paint.Style.STROKE);
        blackStrokePaint.setStrokeWidth(2);
    }

    /**
     * Returns true for an empty list.
     */
    public final boolean allChosen(ArrayList<BasicSysListTopSystemInfoBean> beans) {
        for (int i = 0; i < beans.size(); i++) {
            if (!beans.get(i).isbChoice()) return false;
        }
        return true;
    }

    /**
     * Large screens start from six columns instead of five.
     */
    public final boolean isSpecialMode() {
        return DeviceUtils2.isLargeScreenDevice() || DeviceUtils2.isLargeScreen(context);
    }

    /**
     * Paints the background, then the main cell, its side cells and the trunk path, and then hands
     * the trunk's x and the first group's y to drawGroups. Every y includes scrollY. Drawing a
     * cell also resolves pending taps, so each draw both renders and handles input.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        this.viewWidth = getWidth();
        this.viewHeight = getHeight();


        // The paints are public fields. If any of these three was cleared, all of them are
        // rebuilt.
        if (whitePaint == null || redStrokePaint == null || textPaint == null) {
            initPaints();
        }

        if (GDApplication.isUseNewTheme()) {
            canvas.drawColor(getResources().getColor(R.color.transparent));
        }else {
            canvas.drawRGB(238, 238, 238);
        }
        if (mainBean != null) {
            float x_main = rowSpacing + scrollX;
            float y_main;
            // When mainEngine is set with up to 3 rows, the main cell is centred vertically.
            // Otherwise it sits rowSpacing below the middle. viewHeight/2 uses integer division.
            if (mainEngine && rowCount <= 3) {
                y_main = viewHeight / 2 + scrollY - obdHeight / 2;
            } else {
                y_main = rowSpacing + viewHeight / 2 + scrollY;
            }

            drawSystemCell(canvas, x_main, y_main, mainBean);

            // The path starts at the main cell's right edge, halfway down, and runs half a column
            // to the right.
            float offx_sub = (int) x_main + obdWidth;
            float offy_sub = (int) y_main + obdHeight / 2;
            float font_offx = offx_sub + cellWidth / 2;

            redStrokePaint.setColor(0xffaeaeae);
            redStrokePaint.setStrokeJoin(android.graphics.Paint.Join.MITER);
            Path path = new Path();
            path.moveTo(offx_sub, offy_sub);
            path.lineTo(font_offx, offy_sub);

            if (sideBeans.size() != 0) {
                // With one side cell, the cell is centred level with the main cell, and the line
                // continues half a column past it.
                if (sideBeans.size() == 1) {
                    float y1 = y_main + (obdHeight / 2 - itemHeight / 2);
                    drawSystemCell(canvas, font_offx, y1, sideBeans.get(0));
                    path.moveTo(font_offx + itemWidth, offy_sub);
                    path.lineTo(font_offx + itemWidth + cellWidth / 2, offy_sub);
                    font_offx += itemWidth + cellWidth / 2;
                } else {
                    // With two or more side cells, the first two are placed one itemHeight above
                    // and below y_main. A rectangular loop encloses them and rejoins at x2.
                    float y1 = y_main - itemHeight;
                    float y2 = y_main + itemHeight;
                    float offx_after_sub = font_offx + cellWidth / 2;
                    drawSystemCell(canvas, offx_after_sub, y1, sideBeans.get(0));
                    drawSystemCell(canvas, offx_after_sub, y2, sideBeans.get(1));
                    path.lineTo(font_offx, offy_sub - itemHeight);
                    path.lineTo(font_offx, offy_sub + itemHeight);
                    path.lineTo(offx_after_sub, offy_sub + itemHeight);

                    float x2 = font_offx + cellWidth + itemWidth;
                    path.moveTo(font_offx, offy_sub - itemHeight);
                    path.lineTo(offx_after_sub, offy_sub - itemHeight);
                    path.moveTo(offx_after_sub + itemWidth, offy_sub + itemHeight);
                    path.lineTo(x2, offy_sub + itemHeight);
                    path.lineTo(x2, offy_sub - itemHeight);
                    path.lineTo(offx_after_sub + itemWidth, offy_sub - itemHeight);

                    path.moveTo(x2, offy_sub);
                    path.lineTo(x2, offy_sub);

                    // Both branches leave font_offx at the trunk's x.
                    font_offx += cellWidth * 1 + itemWidth;
                }
            }
            // Default y of the first group's row line: rowSpacing plus room for a cell above the
            // line.
            float groupCenterPositionYRefres =   rowSpacing  + verticalPad + itemHeight + scrollY;
            if (mainEngine && rowCount <= 3) {
                // Aligns the middle row with the main cell's centre line, offy_sub. rowCount 1
                // gives offy_sub itself, and rowCount 3 gives offy_sub - rowStep, so the second of
                // three rows sits level with the main cell.
                groupCenterPositionYRefres = offy_sub - ((rowCount - rowCount % 2) / 2) * rowStep + (1 - rowCount % 2) * groupCenterPositionYRefres;
            }
            // The trunk runs from the current path point to the first group's line, then down
            // contentHeight to the last group's first row.
            path.lineTo(font_offx, groupCenterPositionYRefres);
            path.lineTo(font_offx, groupCenterPositionYRefres + contentHeight);
            canvas.drawPath(path, redStrokePaint);
            // The first group's y is truncated to whole pixels.
            drawGroups(canvas, (int) groupCenterPositionYRefres, font_offx);
        }

    }

    /**
     * Handles vertical drag scrolling only. The offset from downY is added to savedScrollY and
     * then clamped to the range viewHeight - contentExtent to 0. For example, viewHeight 800 and
     * contentExtent 1200 allow scrollY from -400 to 0, and content shorter than the view never
     * scrolls.
     */
    @Override
    public boolean onTouchEvent(MotionEvent moveEvent) {
        float y = moveEvent.getY();

        if (moveEvent.getAction() == MotionEvent.ACTION_MOVE) {

            scrollY = y - downY + savedScrollY;
            if (contentExtent < viewHeight || scrollY > 0) {
                scrollY = 0;
            } else if (scrollY < viewHeight - contentExtent) {
                scrollY = viewHeight - contentExtent;
            }

            // During drags, redraws also come from the invalidate in dispatchTouchEvent.
            this.requestLayout();
        } else if (moveEvent.getAction() == MotionEvent.ACTION_UP) {

            // Stores the end position so the next drag continues from it.
            savedScrollY = scrollY;
            this.requestLayout();
        }

        return super.onTouchEvent(moveEvent);
    }

    /**
     * Counts the trunk's rows. Every group except the last adds ceil(size/columnCount) rows, and
     * the last adds one, because the trunk only reaches the last group's first row. For example,
     * sizes 12, 5 and 3 with columnCount 10 give 2 + 1 + 1 = 4 rows and a contentHeight of 3 row
     * steps. With no groups, rowCount and contentHeight are both 0.
     */
    public final void computeContentExtent() {
        int size = entries.size();
        float h = 2 * (verticalPad + itemHeight) + rowSpacing;


        int count = 0;
        int i = 0;
        for (Map.Entry<Integer, ArrayList<BasicSysListTopSystemInfoBean>> entry : entries) {
            int s = 1;
            if (i < size - 1) {
                s = ((entry.getValue().size() + columnCount - 1) / columnCount);

            }
            count += s;
            i++;
        }
        rowCount = count;
        rowStep = h;

        this.contentHeight = rowCount > 1 ? (rowCount - 1) * h : 0;
    }

    /**
     * Picks the columns per row and the scale. The base count drops by one each for a small
     * screen, for side cells and for compact mode; larger groups then raise both the scale and the
     * count. columnCount is twice the result, because cells alternate above and below the line.
     * For example, a base of 5 and a largest group of 15 give scale 1.1 and columnCount 12, or
     * scale 1.3 and columnCount 14 if the second group also has more than 10.
     */
    public final void computeLayout() {
        int column_count = isSpecialMode() ? 6 : 5;
        if (DeviceUtils2.isSmallScreenDevice() || DeviceUtils2.isSmallScreenModel()) {
            column_count -= 1;
        }
        if (sideBeans.size() > 0) {
            column_count -= 1;
        }
        if (AppUtils.isCompactMode()) {
            column_count--;
        }

        // A maxGroupSize below column_count*2+1 means the largest group fits in one row at the
        // base count, and one below column_count*4+1 means it fits in two rows.
        if (maxGroupSize < column_count * 2 + 1) {
            this.scale = 1;
        } else if (maxGroupSize < column_count * 4 + 1) {
            if (entries.size() > 1 && entries.get(1).getValue().size() > column_count * 2) {
                this.scale = 1.3f;
                column_count+=2;
            } else {
                this.scale = 1.1f;
                if (DeviceUtils2.isSmallScreenDevice() || DeviceUtils2.isSmallScreenModel()) {
                    scale = 1.2f;
                }
                column_count+=1;
            }

        } else {
            this.scale = 1.5f;
            column_count+=3;
        }

        // Number of systems per row. The field is static, so every instance shares it, and the
        // last view to run computeLayout sets it for all of them.
        columnCount = column_count*2;
    }

    public void updateData(ArrayList<BasicSysListTopSystemInfoBean> sideBeans,
                           HashMap<Integer, ArrayList<BasicSysListTopSystemInfoBean>> groupedCarSystem) {
        // The group order, maxGroupSize, scale, columnCount, sizes, rowCount and contentHeight are
        // all recomputed here in the constructor's order.
        sortGroups(groupedCarSystem);
        // statusColors and groupColorCodes stay as they were given to the constructor, so any new
        // group key must already have an entry there.
        this.sideBeans = sideBeans;
        computeLayout();
        initSizes();
        computeContentExtent();
        invalidate();
    }

    /**
     * Starts or restarts the 10 ms redraw tick. An existing timer is reused and its previous task
     * cancelled, and a fresh RedrawTask is made on every call. Scheduling runs on a new thread,
     * with the timer and task captured in locals.
     */
    public void startAnimation() {
        if (timer != null) {
            if (timerTask != null) {
                timerTask.cancel();
            }
        } else {
            timer = new Timer();
        }
        timerTask = new RedrawTask();
        final Timer t = timer;
        final RedrawTask task = timerTask;
        new Thread(new Runnable() {
            public void run() {
                try {
                    t.schedule(task, 0, 10);
                } catch (IllegalStateException e) {
                    // The task or timer was cancelled before it could be scheduled.
                }
            }
        }).start();
    }
    /**
     * Takes effect on the next draw, and only changes positions when rowCount is at most 3.
     */
    public void setMainEngine(boolean mainEngine) {
        this.mainEngine = mainEngine;
    }

    public void setSelectedBean(BasicSysListTopSystemInfoBean selectedBean) {
        this.selectedBean = selectedBean;
    }

    /**
     * Shows choice boxes on cells and on group headers, and those boxes become tap targets.
     */
    public void setShowChoice(boolean choiceMode) {
        this.choiceMode = choiceMode;
    }

    /**
     * This listener receives the callbacks fired from draw-time hit tests. With null, no callbacks
     * fire, but selection still updates.
     */
    public void setonDownActionListener(SystemTopListener lis) {
        this.touchListener = lis;
    }

    /**
     * Cancels only the task and resets the bar to frame 0, keeping the timer for the next
     * startAnimation. Nothing happens if no timer exists.
     */
    public void stopAnimation() {
        // 停止闪烁

        if (timer != null) {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }

            scanFrame = 0;
        }
    }

    /**
     * Restarts the animation after a detach cancelled the timer: onDetachedFromWindow sets timer
     * to null but leaves timerTask in place. After stopAnimation, timerTask is null, so nothing
     * restarts.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer == null && timerTask != null) {
            startAnimation();
        }
    }

    /**
     * Cancels the whole timer, which also drops its scheduled task.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Runs on the timer thread and posts the frame increment and the invalidate to the UI thread,
     * so scanFrame only changes there. The context must be an Activity for the cast to succeed.
     */
    public class RedrawTask extends TimerTask {
        @Override
        public void run() {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    scanFrame++;
                    invalidate();
                }
            });
        }
    }

    /**
     * Returns a filtered copy scaled to newWidth x newHeight. For example, a 60 x 60 bitmap at
     * scale 1.5 becomes 40 x 40.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, float newWidth, float newHeight) {
        // 获得图片的宽高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 计算缩放比例
        float scaleWidth = newWidth / width;
        float scaleHeight = newHeight / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * onSystemTapped comes from a non-OBD cell's choice box, and onSystemSelected from a non-OBD
     * cell's body. onChoiceChanged comes from the OBD box, with colour type 0, or from a group
     * header box.
     */
    public interface SystemTopListener {
        void onSystemTapped(float x, float y);
        void onSystemSelected(float x, float y);

        void onChoiceChanged(int colorType, boolean hasChecked);
    }
}
