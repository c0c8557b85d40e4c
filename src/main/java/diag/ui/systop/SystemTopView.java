/*
 * Draws a scrollable, pinch-zoomable map of vehicle systems: a car block on the left, a horizontal
 * connector to a vertical trunk, and for each group a title block followed by its system items,
 * two per row, branching above and below the group's line. Groups are ordered by getStatusOrder,
 * measureSize turns group sizes into the trunk length and offsets that onDraw and drawOverList
 * read, and every size is divided by zoomLevel. dispatchTouchEvent records presses, taps and pinch
 * zoom, onTouchEvent turns vertical drags into the offset my, and drawItem does hit testing while
 * drawing, so a tap takes effect on the next redraw. A Timer advances index every 50 ms and posts
 * to mHandler, which redraws so scanning items show a moving block.
 */
package diag.ui.systop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.renvenix.diagnosemodule.bean.SysListTopViewData.BasicSysListTopSystemInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 系统页面的布局页面
 */

public class SystemTopView extends View {
    public Context context;
    public Paint circlePaint, linePaint, textPaint, scanPaint, borderPaint;
    public float verticalGap;                //高度间隔
    public float horizontalGap;            //宽度间隔
    /**
     * Bounds for zoomLevel; because sizes are divided by zoomLevel, minScale gives the largest
     * drawing and maxScale the smallest, a third of it.
     */
    public static int minScale = 1;
    public static int maxScale = 3;
    public float iconSize;                        //图标大小
    public float padding;                        //padding
    public int textPadding = 5;                //字体与图标间距
    public float baseTextSize;                //基础字体大小
    public int viewWidth;                    //整个view的宽度
    public int viewHeight;                    //整个view的高度
    public float contentHeight;              //内容的高度
    public float scrollSize;                    //车辆item及属主名称块的宽度
    public float blockWidth;                    //系统item的宽度
    public float bitmapWidth;                    //基本item的高度
    public float emptySize;                    //空块的宽度
    public float moveRange;                    //滚动的范围
    public Bitmap unSelectImage,                //未选中
            selectImage,                //选中
            emptyNotScanImage,            //adas未扫描状态图
            emptyScannedImage,            //adas已扫描状态图
            noScanImage,                //未扫描状态图
            abnormalImage,                //异常状态图
            normalImage,                //正常状态图
            notEquipImage,                //未装备状态图
            hasScannedImage;            //已扫描图
    public Bitmap bmpUnSelect;        //缩放后的图片
    public Bitmap bmpSelect;
    public Bitmap bmpEmptyNotScan;
    public Bitmap bmpEmptyScanned;
    public Bitmap emptyBgImage;                //属主名称背景图
    public int state = 0;            //touch监听，0为未滑动，1为单指点击，2为多指缩放
    public float mdist = 1;                //双指之间的距离
    public float mx = 0;                      //横向偏移
    /**
     * Kept at or below 0 by onTouchEvent and added to every drawn y, so drawing coordinates and
     * the press point mdx, mdy share view space.
     */
    public float my = 0;                   //纵向滚动距离
    public float mmyCopy = 0;
    /**
     * Offset saved on ACTION_UP; the next drag adds its finger travel to it.
     */
    public float myCopy = 0;              //完成滑动后的距离
    /**
     * Written by measureSize only when there are two or more groups; onDraw adds it to place the
     * car.
     */
    public float mFisrtScrollDelt = 0;    //第一组偏移值
    public float mdx;                   //按下时的x坐标
    public float mdy;                   //按下时的y坐标
    /**
     * Non-zero only between ACTION_DOWN and ACTION_UP; drawItem treats non-zero as the finger
     * being down.
     */
    public long y2DownTime = 0;    //面板按下触发时间
    public long y2UpTime = 0;        //面板抬起时间
    public boolean actionMove;    //按下后是否已移动
    public boolean actionPressed = false;
    public boolean actionClick = false;    //单击
    public BasicSysListTopSystemInfoBean selectedSysInfoBean;
    public BasicSysListTopSystemInfoBean carInfoBean;    //车辆信息
    public HashMap<Integer, Integer> statusMap;
    /**
     * Current divisor, from minScale to maxScale, applied to gaps, item sizes, text size and
     * scaled bitmaps.
     */
    public int zoomLevel = 1;
    public int moveInterval = 100;        //缩放的最小时间间隔
    public long lastMoveTime = 0;        //上次缩放时间
    public float zoomThreshold = 5;        //触发缩放的最小距离变化

    public AnimationTask animationTask;
    public Timer timer;
    /**
     * Animation tick, incremented on the timer thread and reset to 0 by stopAnimation;
     * drawScanningBlock uses index % 100.
     */
    public int index = 0;
    public List<Map.Entry<String, ArrayList<BasicSysListTopSystemInfoBean>>> sortMapEntry;    //按分组名称权重排序后的数据


    /**
     * 获取分组名称的权重值, 先显示最低权重的，再到最高权重的
     */
    public static int getStatusOrder(String s) {
        // Keys not listed get 10, so unknown group names sort after all listed ones; the values
        // stay between 1 and 10, so subtracting them in sortMapEntries cannot overflow.
        switch (s) {
            case "LDW":
                return 1;
            case "LDW/ACC":
                return 2;
            case "LDW/AVM":
                return 3;
            case "ACC":
                return 4;
            case "RCW":
                return 5;
            case "RCW/AVM":
                return 6;
            case "AVM":
                return 7;
            case "BSD":
                return 8;
            case "NVS":
                return 9;
            default:
                return 10;
        }
    }

    public interface OnDownActionListener {
        void onDown(float downX, float downY);
    }

    /**
     * Called from drawItem with the press point when a tap finishes on an item not named ADAS.
     */
    public OnDownActionListener listener = null;
    public void setonDownActionListener(OnDownActionListener listener) {
        this.listener = listener;
    }

    public boolean isShowChoice = false;

    public void setShowChoice(boolean isShowChoice) {
        this.isShowChoice = isShowChoice;
    }

    /**
     * Built with the no-argument Handler constructor, so it delivers on the looper of the thread
     * that creates the view; AnimationTask runs on the Timer thread and goes through this handler
     * because invalidate must run on the view's thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            invalidate();
        }
    };

    /**
     * 修改数据重新绘制View
     */
    public void setUpdateData(HashMap<String, ArrayList<BasicSysListTopSystemInfoBean>> map) {
        // Only re-sorts and redraws; measureSize is not run, so moveRange, contentHeight and the
        // first-group offset keep their values from the last measure until relayout or refresh.
        sortMapEntries(map);
        invalidate();
    }

    public class AnimationTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread; the new index is read by drawScanningBlock on the next
            // draw.
            index++;
            mHandler.sendEmptyMessage(1);
        }
    }
    public void startAnimation() {
        // The null check keeps repeated calls from starting a second timer; ticks start at once
        // and repeat every 50 ms.
        if (timer == null) {
            timer = new Timer();
            animationTask = new AnimationTask();
            timer.schedule(animationTask, 0, 50);
        }
    }
    public void stopAnimation() {
        if (timer != null) {
            if (animationTask != null) {
                animationTask.cancel();
            }
            timer.cancel();
            // Set to null so the next startAnimation creates a new Timer, since a cancelled Timer
            // cannot take new tasks; resetting index restarts the scanning block at the item's
            // left edge.
            timer = null;
            index = 0;
        }
    }
    /**
     * Uses initComponentSize, whose base sizes are larger than those of initSizeAndBitmaps and
     * which leaves the scaled bitmaps as they are; refresh uses the other set.
     */
    public void relayout() {
        initComponentSize();
        measureSize();
        invalidate();
    }
    /**
     * Each size is a dp value converted to pixels and divided by zoomLevel, except verticalGap,
     * which is in sp and not divided; at density 2 and zoomLevel 2, blockWidth is 240 * 2 / 2 =
     * 240 px.
     */
    public final void initComponentSize() {
        // 纵向间隔
        verticalGap = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 20,
                this.context.getResources().getDisplayMetrics());
        // 横向间隔
        horizontalGap = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 35,
                this.context.getResources().getDisplayMetrics()) / zoomLevel;
        iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35,
                this.context.getResources().getDisplayMetrics()) / zoomLevel;
        padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
                this.context.getResources().getDisplayMetrics()) / zoomLevel;
        scrollSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                120, this.context.getResources().getDisplayMetrics())
                / zoomLevel;
        blockWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                240, this.context.getResources().getDisplayMetrics())
                / zoomLevel;
        bitmapWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                60, this.context.getResources().getDisplayMetrics())
                / zoomLevel;
        emptySize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                this.context.getResources().getDisplayMetrics()) / zoomLevel;
    }

    // 默认尺寸，并按缩放级别重新生成图片
    public final void initSizeAndBitmaps() {
        // Same formulas as initComponentSize with smaller dp bases; for example blockWidth at
        // density 3 and zoomLevel 3 is 220 * 3 / 3 = 220 px.
        verticalGap = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 20,
                this.context.getResources().getDisplayMetrics());
        horizontalGap = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 28,
                this.context.getResources().getDisplayMetrics()) / zoomLevel;
        iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                this.context.getResources().getDisplayMetrics()) / zoomLevel;
        padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
                this.context.getResources().getDisplayMetrics()) / zoomLevel;
        scrollSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                100, this.context.getResources().getDisplayMetrics())
                / zoomLevel;
        blockWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                220, this.context.getResources().getDisplayMetrics())
                / zoomLevel;
        bitmapWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                55, this.context.getResources().getDisplayMetrics())
                / zoomLevel;
        emptySize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                this.context.getResources().getDisplayMetrics()) / zoomLevel;

        // Source bitmaps from getBmp are scaled with integer division, so a 301 px wide image at
        // zoomLevel 2 becomes 150 px; getBmp must have run first or these calls fail on null.
        bmpSelect = scaleBitmap(selectImage, selectImage.getWidth() / zoomLevel,
                selectImage.getHeight() / zoomLevel);
        bmpUnSelect = scaleBitmap(unSelectImage, unSelectImage.getWidth() / zoomLevel,
                unSelectImage.getHeight() / zoomLevel);
        bmpEmptyNotScan = scaleBitmap(emptyNotScanImage, emptyNotScanImage.getWidth() / zoomLevel,
                emptyNotScanImage.getHeight() / zoomLevel);
        bmpEmptyScanned = scaleBitmap(emptyScannedImage, emptyScannedImage.getWidth() / zoomLevel,
                emptyScannedImage.getHeight() / zoomLevel);
        // The title and status backgrounds are decoded again on each call and drawn as
        // nine-patches, so they stretch to each item rectangle instead of being rescaled here.
        emptyBgImage = BitmapFactory.decodeResource(getResources(), com.renvenix.x431.diag.R.drawable.topu_title_bg);
        noScanImage = BitmapFactory.decodeResource(getResources(), com.renvenix.x431.diag.R.drawable.adas_status_not_scan);
        abnormalImage = BitmapFactory.decodeResource(getResources(), com.renvenix.x431.diag.R.drawable.adas_status_flash_abnormal);
        normalImage = BitmapFactory.decodeResource(getResources(), com.renvenix.x431.diag.R.drawable.adas_status_flash_normal);
        notEquipImage = BitmapFactory.decodeResource(getResources(), com.renvenix.x431.diag.R.drawable.adas_status_flash_not_equia);
        hasScannedImage = BitmapFactory.decodeResource(getResources(), com.renvenix.x431.diag.R.drawable.adas_status_flash_scanned);
    }

    /**
     * Needs sortMapEntry and the current sizes. Each group counts ceil(size / 2) rows, except the
     * last group, which counts as one row; the first and last groups also add half their extra row
     * height.
     */
    public final void measureSize() {
        int infoSum = sortMapEntry.size();
        float itemHeight = bitmapWidth + verticalGap;
        int overSizecount = 0;
        int infoIndex = 0;
        int scrollViewDelt = 0;
        float lastItemDelt = 0;
        for (int i = 0; i < sortMapEntry.size(); i++) {
            ArrayList<BasicSysListTopSystemInfoBean> valueList = sortMapEntry.get(i).getValue();
            int overed;
            if (infoIndex < infoSum - 1) {
                // (n + 2 - 1) / 2 is ceil(n / 2): 3 items need 2 rows, 4 items need 2.
                overed = (valueList.size() + 2 - 1) / 2;
            } else {
                overed = 1;
            }
            overSizecount = overSizecount + overed;
            infoIndex++;
            float delt;
            if (i == 0 && sortMapEntry.size() > 1) {
                // Half of the first group's height beyond one row; drawOverList moves the first
                // group's line down by the same amount.
                mFisrtScrollDelt = (((valueList.size() + 2 - 1) / 2) - 1) * ((bitmapWidth + verticalGap) / 2.0f);
                if (overed > 1) {
                    delt = (overed - 1) * itemHeight;
                } else {
                    delt = 0;
                }
                // Truncated to int after each addition, so half-pixel amounts are lost.
                scrollViewDelt = (int) (scrollViewDelt + delt / 2.0f);
            } else if (i == sortMapEntry.size() - 1 && sortMapEntry.size() > 1) {
                lastItemDelt = (((valueList.size() + 2 - 1) / 2) - 1) * ((bitmapWidth + verticalGap) / 2.0f);
                if (overed > 1) {
                    delt = (overed - 1) * itemHeight;
                } else {
                    delt = 0;
                }
                scrollViewDelt = (int) (scrollViewDelt + delt / 2.0f);
            }
        }
        //原始尺寸的滚动范围
        if (overSizecount > 1) {
            contentHeight = (overSizecount - 1) * itemHeight;
        } else {//只有一属组
            // With no groups or one group, lastItemDelt and scrollViewDelt also stay 0, so
            // moveRange is 0.
            contentHeight = 0;
        }
        contentHeight = contentHeight + lastItemDelt;
        moveRange = contentHeight - scrollViewDelt;
    }

    /**
     * textPaint is centre-aligned, so each drawText x is the middle of the text; drawCircle,
     * drawItem and drawItemTitleName set its colour and size before each use.
     */
    public final void initPaints() {
        baseTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                this.context.getResources().getDisplayMetrics());

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(getResources().getColor(com.iwall.cybersdk.R.color.white));
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        circlePaint.setStrokeWidth(2);

        scanPaint = new Paint();
        scanPaint.setAntiAlias(true);
        scanPaint.setColor(getResources().getColor(com.renvenix.x431.diag.R.color.yellow));
        scanPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        scanPaint.setStrokeWidth(2);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(0xffc5c5c5);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(com.iwall.cybersdk.R.color.black));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(baseTextSize / zoomLevel);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(getResources().getColor(com.iwall.cybersdk.R.color.black));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
    }

    public SystemTopView(Context context, BasicSysListTopSystemInfoBean itemInfo, HashMap<String, ArrayList<BasicSysListTopSystemInfoBean>> map, HashMap<Integer, Integer> statusMap) {
        super(context);
        this.context = context;
        this.carInfoBean = itemInfo;//车辆信息
        // Order matters: the sorted entries and sizes must exist before measureSize, and getBmp
        // must run before initSizeAndBitmaps because that method scales the bitmaps getBmp loads.
        sortMapEntries(map);//多组系统列表
        this.statusMap = statusMap;
        getBmp();
        initSizeAndBitmaps();
        initPaints();
        measureSize();
    }

    // 初始化图片资源
    private void getBmp() {
        // The casts assume these drawables are BitmapDrawable; the bitmaps stay unscaled as the
        // source for every zoom level.
        unSelectImage = ((BitmapDrawable) this.getResources().getDrawable(
                com.renvenix.x431.diag.R.drawable.sys_top_view_unselect)).getBitmap();
        selectImage = ((BitmapDrawable) this.getResources().getDrawable(
                com.renvenix.x431.diag.R.drawable.sys_top_view_select)).getBitmap();
        emptyNotScanImage = ((BitmapDrawable) this.getResources().getDrawable(
                com.renvenix.x431.diag.R.drawable.sys_top_view_adas_no_scan)).getBitmap();
        emptyScannedImage = ((BitmapDrawable) this.getResources().getDrawable(
                com.renvenix.x431.diag.R.drawable.sys_top_view_adas_scanned)).getBitmap();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        long currentTime = System.currentTimeMillis();
        // Runs before onTouchEvent; masking the action lets ACTION_POINTER_DOWN be recognised for
        // any pointer index.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:// 点击
                lastMoveTime = currentTime;
                state = 1;// 认为此时为单指点击
                // 记录点击坐标
                mdx = x;
                mdy = y;
                actionMove = false;//点击的时候设置为点击，来区分跟移动
                actionClick = false;//判断单独一次点击触发动作
                y2DownTime = System.currentTimeMillis();//取按下时间
                this.invalidate();
                // Returning true claims the gesture without calling super, so onTouchEvent never
                // sees ACTION_DOWN and its drags rely on mdy recorded above. The redraw lets
                // drawItem select the pressed item while the finger is down.
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:// 多指按下
                mdist = mSpacing(event);
                state = 2;
                break;
            case MotionEvent.ACTION_MOVE:// 移动
                if (state == 1) {
                    // 移动超出范围后标记为已移动，直到下次点击
                    if (!actionMove && (Math.abs(mdx - x) > 20 || Math.abs(mdy - y) > 20)) {
                        actionMove = true;
                        actionPressed = false;
                        actionClick = false;
                    }
                } else if (state == 2) {// 缩放状态
                    // Zoom is checked at most once per moveInterval (100 ms), counted from the
                    // previous check or the press.
                    if (currentTime - lastMoveTime < moveInterval)
                        return true;
                    lastMoveTime = currentTime;
                    float newDist = mSpacing(event);
                    if (Math.abs(newDist - mdist) > zoomThreshold) {
                        // Fingers moving together (ratio below 1) raise zoomLevel and shrink
                        // everything; spreading lowers it. Example: mdist 200, newDist 180 gives a
                        // change of 20 > 5 and ratio 0.9, so zoomLevel 1 becomes 2.
                        if (newDist / mdist < 1) {
                            if (zoomLevel < maxScale) {
                                zoomLevel++;
                                refresh();
                            }
                        } else if (zoomLevel > minScale) {
                            zoomLevel--;
                            refresh();
                        }
                        mdist = newDist;
                        // state 0 ends zooming for this pinch, so one gesture changes zoomLevel by
                        // at most one step until another pointer goes down.
                        state = 0;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                y2UpTime = System.currentTimeMillis();
                // A tap is an up within 500 ms of the down with no move beyond 20 px; drawItem
                // reads actionClick on the redraw requested below and reports the item.
                if (!actionMove && (y2UpTime - y2DownTime < 500)) {
                    actionClick = true;
                }
                // Clearing y2DownTime stops drawItem from selecting by press position once the
                // finger is up.
                y2DownTime = 0;
                y2UpTime = 0;
                actionMove = false;//新一轮初始值
                actionPressed = false;
                if (actionClick) {
                    this.invalidate();
                }
                state = 0;
                break;
        }
        // MOVE and UP reach onTouchEvent through super.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Distance between the first two pointers; if pointer index 1 is not valid it returns the last
     * mdist, which makes the change zero and so triggers no zoom.
     */
    public final float mSpacing(MotionEvent event) {
        try {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return mdist;
    }

    /**
     * 绘制故障码数量的红色圆圈
     */
    public final void drawCircle(Canvas canvas, float x, float y, int num) {
        // Radius is a quarter of the item height but at least 15 px; the badge centre is 5 px left
        // of and below the given corner.
        float r = bitmapWidth / 4;
        if (r < 15) {
            r = 15;
        }
        linePaint.setColor(getResources().getColor(com.iwall.cybersdk.R.color.white));
        // linePaint's stroke gives a white ring, then a red disc 2 px smaller fills it; linePaint
        // goes back to grey at the end because the branch lines reuse it.
        canvas.drawCircle(x - 5, y + 5, r, linePaint);
        circlePaint.setColor(getResources().getColor(com.renvenix.x431.diag.R.color.red));
        canvas.drawCircle(x - 5, y + 5, r - 2, circlePaint);
        textPaint.setColor(getResources().getColor(com.iwall.cybersdk.R.color.white));
        textPaint.setTextSize(baseTextSize / zoomLevel);

        final RectF oval = new RectF(x - r, y - r, x + r, y + r);// 用于测量文字基线
        // Baseline that centres the digits in a 2r square around (x, y), moved 5 px down to match
        // the circle centre.
        final float cText = y - r + getTextBaseline(textPaint, oval) + 5;
        canvas.drawText(num + "", x - 5, cText, textPaint);
        linePaint.setColor(0xffc5c5c5);

    }

    public BasicSysListTopSystemInfoBean getSelectedBean() {
        return selectedSysInfoBean;
    }

    public void setSelectedBean(BasicSysListTopSystemInfoBean itemInfo) {
        selectedSysInfoBean = itemInfo;
    }

    /**
     * 绘制系统item
     *
     * @param canvas
     * @param l         距离左边距离
     * @param t         距离顶端距离
     * @param item      绘制的item
     * @param itemw     item的宽度
     * @param itemh     item的高度
     */
    public final void drawItem(Canvas canvas, float l, float t,
                          BasicSysListTopSystemInfoBean item, float itemw, float itemh) {
        NinePatch bg;
        RectF oval = new RectF(l, t, l + itemw, t + itemh);// 设置个新的长方形
        // Hit testing happens here, during drawing. While the finger is down, or when a tap has
        // just finished, the item whose rectangle holds the press point becomes selected. The
        // listener is called only once a tap has finished
        // (actionClick), and only once per tap, because actionClick is cleared afterwards. ADAS
        // items can be selected but are never reported.
        if (oval.contains((int) mdx, (int) mdy) && !actionMove && (y2DownTime != 0 || actionClick)) {//按下
            setSelectedBean(item);
            if (listener != null && actionClick && !item.getSystemName().equals("ADAS")) {
                listener.onDown(mdx, mdy);
                actionClick = false;
            }
        }

        int black = getResources().getColor(com.iwall.cybersdk.R.color.black);
        // Items named ADAS use the group-title background and black text and have no status
        // colour.
        if (item.getSystemName().equals("ADAS")) {
            textPaint.setColor(black);
            bg = new NinePatch(emptyBgImage, emptyBgImage.getNinePatchChunk(), null);
            bg.draw(canvas, oval);
        } else {
            int statusInt = item.getScanStatus();
            // A scanning item uses the not-scanned background with the moving block on top,
            // whatever getScanStatus returns.
            if (item.isScanning()) { // 正在扫描
                textPaint.setColor(black);
                NinePatch np = new NinePatch(noScanImage, noScanImage.getNinePatchChunk(), null);
                np.draw(canvas, oval);
                drawScanningBlock(canvas, l, t, itemw, itemh);
            } else {
                // statusMap supplies the text colour per scan status and must hold an entry for
                // each status that reaches this line, since a missing key cannot be unboxed to
                // int.
                textPaint.setColor(statusMap.get(statusInt));
                if (statusInt == BasicSysListTopSystemInfoBean.STATUS_FINISH_ABNORMAL) {// 扫描完成，有故障码
                    bg = new NinePatch(abnormalImage, abnormalImage.getNinePatchChunk(), null);
                } else if (statusInt == BasicSysListTopSystemInfoBean.STATUS_FINISH_NORMAL) {// 扫描完成，无故障码
                    bg = new NinePatch(normalImage, normalImage.getNinePatchChunk(), null);
                } else if (statusInt == BasicSysListTopSystemInfoBean.STATUS_NOT_EQUIP) {
                    bg = new NinePatch(notEquipImage, notEquipImage.getNinePatchChunk(), null);
                } else if (statusInt == BasicSysListTopSystemInfoBean.STATUS_SCANNED_NO_CHECK_DTC) {
                    bg = new NinePatch(hasScannedImage, hasScannedImage.getNinePatchChunk(), null);
                } else {//未扫描
                    textPaint.setColor(black);
                    bg = new NinePatch(noScanImage, noScanImage.getNinePatchChunk(), null);
                }
                bg.draw(canvas, oval);
            }
        }

        textPaint.setTextSize(baseTextSize / zoomLevel);
        // Baseline that centres the name vertically in the item rectangle; see getTextBaseline.
        final float cText = t + getTextBaseline(textPaint, oval);
        String msg = item.getSystemName();
        if (item.getSystemName() != null && item.getSystemName().length() > 0) {
            // Names wider than the item minus textPadding on each side are cut: breakText counts
            // the characters that fit, three are dropped and an ellipsis added, so if 12 fit the
            // first 9 remain.
            if (textPaint.measureText(item.getSystemName()) > (itemw - textPadding * 2)) {
                int subCount = textPaint.breakText(item.getSystemName(), 0, item.getSystemName().length(), true, itemw - textPadding * 2,
                        null);
                msg = item.getSystemName().substring(0, subCount - 3) + "...";
            }
        }
        // With centre alignment the name sits textPadding right of the item's middle.
        canvas.drawText(msg, l + itemw / 2f + textPadding, cText, textPaint);
        int num;
        // A non-empty fault code list adds a count badge at the item's top-right corner.
        if ((num = item.getSystemFaultCodeBean().size()) != 0) {
            drawCircle(canvas, l + itemw, t, num);
        }
    }

    // 扫描过程中的滚动效果
    public final void drawScanningBlock(Canvas canvas, float l, float t, float itemw, float itemh) {
        // 30 / zoomLevel is integer division: 30, 15 or 10 px. The block sweeps the remaining
        // width in 100 steps, one per timer tick, so a sweep takes 5 s; with itemw 300 at
        // zoomLevel 1 and index 150 it starts 135 px from l.
        float bwidth = 30 / zoomLevel;
        float scollSize = itemw - bwidth;
        float lx = l + scollSize * (index % 100) / 100f; // 移动范围分成100等份，求出当前块的位置
        float left = lx;
        float top = t;
        float right = lx + bwidth;
        float bottom = t + itemh;
        RectF r = new RectF(left, top, right, bottom);
        canvas.drawRoundRect(r, 5, 5, scanPaint);
    }

    /**
     * Draws one group's items right of drawX with branch lines from the group's line at drawY and
     * returns the y of the lowest row, so drawOverList can place the next group below it. The path
     * is collected and stroked once with the caller's paint.
     */
    public final float drawItemList(Canvas canvas, Paint pathLinePait, float drawX,
                           float drawY, ArrayList<BasicSysListTopSystemInfoBean> itemListInfo) {
        int size = itemListInfo.size();
        Path fPath = new Path();
        fPath.moveTo(drawX - textPadding, drawY);
        // One or two items sit in one row on the group's line, and drawY is returned unchanged.
        if (size < 3) { //不足三个时排成一行
            for (int i = 0; i < itemListInfo.size(); i++) {
                fPath.lineTo(horizontalGap + drawX + textPadding, drawY);
                drawItem(canvas, drawX + horizontalGap, drawY - bitmapWidth / 2.0f, itemListInfo.get(i), blockWidth, bitmapWidth);
                drawX = drawX + horizontalGap + blockWidth;
                fPath.moveTo(drawX - textPadding, drawY);
            }
            canvas.drawPath(fPath, pathLinePait);
            return drawY;
        }
        // 两两一排，计算所需的排数
        int colum;
        // Example: 5 items need 3 rows, 4 items need 2.
        if (size % 2 == 0) {
            colum = size / 2;
        } else {
            colum = size / 2 + 1;
        }

        float ly;
        // Odd row count: row 0 sits on the main line. Every other row branches diagonally from the
        // main line: odd-numbered rows go above it, even-numbered rows below, each one itemHeight
        // further out than the previous row on the same side.
        if ((colum & 1) != 0) {
            float lx = drawX;
            ly = drawY;
            float downY = drawY;
            float upY = drawY;
            for (int j = 0; j < colum; j++) {
                if (j == 0) {//首排与主线同高
                    // Row 0 always has two items because this branch is reached only with three or
                    // more.
                    for (int i = 0; i < 2; i++) {
                        fPath.lineTo(lx + horizontalGap + textPadding, ly);
                        drawItem(canvas, lx + horizontalGap, ly - bitmapWidth / 2.0f, itemListInfo.get(i), blockWidth, bitmapWidth);
                        lx = lx + horizontalGap + blockWidth;
                        fPath.moveTo(lx - textPadding, ly);
                    }
                } else {
                    lx = drawX;
                    ly = drawY;
                    for (int i = 2 * j; i < 2 * j + 2; i++) {
                        // Skips the second slot of the last row when the item count is odd.
                        if (i < size) {
                            float itemX;
                            if ((j & 1) != 0) {// 奇数排在主线上方
                                if (i == (2 * j)) {
                                    // Each row's first item gets a diagonal from the start of the
                                    // group's line; the second item is joined to the first by a
                                    // horizontal segment.
                                    fPath.moveTo(drawX - textPadding, drawY);
                                    itemX = drawX + horizontalGap;
                                    ly = upY - (bitmapWidth + verticalGap);
                                    fPath.lineTo(textPadding + itemX, ly);
                                    upY = ly;
                                } else {
                                    itemX = lx + horizontalGap;
                                    fPath.lineTo(textPadding + itemX, ly);
                                }
                                drawItem(canvas, itemX, ly - bitmapWidth / 2.0f, itemListInfo.get(i), blockWidth, bitmapWidth);
                                lx = itemX + blockWidth;
                                fPath.moveTo(lx - textPadding, ly);
                            } else {// 偶数排在主线下方
                                if (i == (2 * j)) {
                                    fPath.moveTo(drawX - textPadding, drawY);
                                    itemX = drawX + horizontalGap;
                                    ly = downY + (bitmapWidth + verticalGap);
                                    fPath.lineTo(textPadding + itemX, ly);
                                    downY = ly;
                                } else {
                                    itemX = lx + horizontalGap;
                                    fPath.lineTo(textPadding + itemX, ly);
                                }
                                drawItem(canvas, itemX, ly - bitmapWidth / 2.0f, itemListInfo.get(i), blockWidth, bitmapWidth);
                                lx = blockWidth + itemX;
                                fPath.moveTo(lx - textPadding, ly);
                            }
                        }
                    }
                }
            }

        } else {
            // With an even row count no row sits on the line: rows 0 and 1 sit half an itemHeight
            // above and below it, and later rows alternate outward a full itemHeight each; with 4
            // rows and itemHeight 100 they are at -50, +50, -150 and +150.
            float downY = drawY;
            float upY = drawY;
            ly = drawY;
            for (int j = 0; j < colum; j++) {
                ly = drawY;
                float lx = drawX;
                for (int i = 2 * j; i < 2 * j + 2; i++) {
                    if (i < size) {
                        float itemX;
                        if ((j & 1) == 0) {
                            if (i == (2 * j)) {
                                fPath.moveTo(drawX - textPadding, drawY);
                                itemX = drawX + horizontalGap;
                                //首排只偏移半个间隔
                                float step = bitmapWidth + verticalGap;
                                if (j == 0) {
                                    step /= 2.0f;
                                }
                                ly = upY - step;
                                fPath.lineTo(textPadding + itemX, ly);
                                upY = ly;
                            } else {
                                itemX = lx + horizontalGap;
                                fPath.lineTo(textPadding + itemX, ly);
                            }
                            drawItem(canvas, itemX, ly - bitmapWidth / 2.0f, itemListInfo.get(i), blockWidth, bitmapWidth);
                            lx = itemX + blockWidth;
                            fPath.moveTo(lx - textPadding, ly);
                        } else {
                            if (i == (2 * j)) {
                                fPath.moveTo(drawX - textPadding, drawY);
                                itemX = drawX + horizontalGap;
                                float step = bitmapWidth + verticalGap;
                                if (j == 1) {
                                    step /= 2.0f;
                                }
                                ly = downY + step;
                                fPath.lineTo(textPadding + itemX, ly);
                                downY = ly;
                            } else {
                                itemX = lx + horizontalGap;
                                fPath.lineTo(textPadding + itemX, ly);
                            }
                            drawItem(canvas, itemX, ly - bitmapWidth / 2.0f, itemListInfo.get(i), blockWidth, bitmapWidth);
                            lx = blockWidth + itemX;
                            fPath.moveTo(lx - textPadding, ly);
                        }
                    }
                }

            }
        }
        canvas.drawPath(fPath, pathLinePait);
        // In both branches the last row is below the line and farthest out, so ly is the lowest
        // row's y.
        return ly;
    }

    /**
     * lineY enters as the top of the content and ends as the last group's line; the trunk is then
     * drawn moveRange upward from there, the distance measureSize computes back to the first
     * group's line.
     */
    public final void drawOverList(Canvas canvas, float lineY, float lineX) {
        ArrayList<BasicSysListTopSystemInfoBean> itemList;
        if (sortMapEntry != null && sortMapEntry.size() > 0) {
            for (int i = 0; i < sortMapEntry.size(); i++) {
                Map.Entry<String, ArrayList<BasicSysListTopSystemInfoBean>> dataMapEntry = sortMapEntry.get(i);
                itemList = dataMapEntry.getValue();
                // 按本组的排数下移主线位置
                int distance = (itemList.size() + 2 - 1) / 2 - 1;
                // Moves down by half the group's extra row height so its upper rows clear the
                // previous group; 5 items (3 rows) move it by one itemHeight.
                lineY = lineY + distance * ((bitmapWidth + verticalGap) / 2.0f);
                String lastTypeName = dataMapEntry.getKey();
				/*
				 * 绘制属主名称
				 */
                linePaint.reset();
                linePaint.setAntiAlias(true);
                linePaint.setColor(0xffc5c5c5);
                linePaint.setStyle(Paint.Style.STROKE);
                linePaint.setStrokeWidth(4);
                float drawTitleX = drawItemTitleName(canvas, linePaint, lineX, lineY, lastTypeName);
                int mapSize = sortMapEntry.size();
                if (i != mapSize - 1) {
                    // The next group starts one itemHeight below this group's lowest row; the last
                    // group's return value is not needed because its line is the trunk's bottom.
                    lineY = drawItemList(canvas, linePaint, drawTitleX, lineY, itemList) + (bitmapWidth + verticalGap);
                } else {
                    drawItemList(canvas, linePaint, drawTitleX, lineY, itemList);
                }
            }// 属主for循环

            Path fPath = new Path();//绘制主线
            fPath.moveTo(lineX, lineY);
            fPath.lineTo(lineX, lineY - moveRange);
            canvas.drawPath(fPath, linePaint);

        }
    }

    /**
     * 绘制属主名称
     */
    public final float drawItemTitleName(Canvas pCanvas, Paint pathLinePait, float drawX, float drawY, String lastTypeName) {
        // Draws the stub from the trunk and the title block, scrollSize wide with the group name
        // centred, and returns the block's right edge, where drawItemList starts.
        Path fPath = new Path();
        fPath.moveTo(drawX, drawY);
        drawX = drawX + horizontalGap;
        float drawLineX = drawX + textPadding;
        fPath.lineTo(drawLineX, drawY);
        pCanvas.drawPath(fPath, pathLinePait);

        RectF oval = new RectF(drawX, drawY - bitmapWidth / 2, drawX + scrollSize, drawY + bitmapWidth / 2);// 设置个新的长方形
        NinePatch np = new NinePatch(emptyBgImage, emptyBgImage.getNinePatchChunk(), null);
        np.draw(pCanvas, oval);
        textPaint.setTextSize(baseTextSize / zoomLevel);
        textPaint.setColor(getResources().getColor(com.iwall.cybersdk.R.color.black));

        final float cText = drawY - bitmapWidth / 2 + getTextBaseline(textPaint, oval);
        pCanvas.drawText(lastTypeName, drawX + scrollSize / 2f, cText, textPaint);
        return drawX + scrollSize;
    }

    /**
     * Distance from the rectangle's top to the baseline that centres the font box. Example: height
     * 60, top -20, bottom 6 gives (60 - 26) / 2 + 20 = 37, so the glyphs span 17 to 43.
     */
    public final float getTextBaseline(Paint textPaint, RectF rect) {
        final Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        final float cText = (rect.height() - fm.bottom + fm.top) / 2 - fm.top;
        return cText;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Paints are recreated if missing so drawing does not depend on initPaints having run.
        if (circlePaint == null || linePaint == null || textPaint == null) {
            initPaints();
        }
        canvas.drawColor(0x00000000);
        BasicSysListTopSystemInfoBean sysListInfo = carInfoBean;
        if (sysListInfo != null) {
            // Content starts verticalGap from the left plus mx; my, at most 0, moves everything
            // up.
            float paddingX = verticalGap + mx;//内容横向坐标
            float paddingY = bitmapWidth / 2.0f + verticalGap + my;//内容纵向坐标
            //内容不足一屏时居中显示
            if ((contentHeight < viewHeight) && ((viewHeight - moveRange - bitmapWidth - verticalGap * 2) > 0)) {
                // Free space is the view height minus the trunk, one item and two gaps, and half
                // of it is added: viewHeight 1000, moveRange 350, bitmapWidth 60 and verticalGap
                // 40 add 255.
                paddingY = paddingY + (viewHeight - moveRange - bitmapWidth - verticalGap * 2) / 2;
            }

            // Car centre is the first group's line plus moveRange / 2, the middle of the trunk:
            // with mFisrtScrollDelt 50 and moveRange 350 the trunk runs from paddingY + 50 to
            // paddingY + 400 and the car centre is at paddingY + 225.
            float y = mFisrtScrollDelt + paddingY + moveRange / 2 - bitmapWidth / 2.0f;
            drawItem(canvas, paddingX, y, sysListInfo, scrollSize, bitmapWidth);//绘制小汽车
            float overPanelX = (int) paddingX + scrollSize;
            // The trunk x is one horizontalGap right of the car block.
            drawOverList(canvas, paddingY, horizontalGap + overPanelX);//绘制属主
            float lineY = (int) y + bitmapWidth / 2.0f;
            linePaint.setColor(0xffc5c5c5);
            linePaint.setStrokeJoin(Paint.Join.MITER);
            Path fPath = new Path();
            // Connector from the car's right edge to the trunk at the car's centre height.
            fPath.moveTo(overPanelX - textPadding, lineY);
            fPath.lineTo(overPanelX + horizontalGap, lineY);
            canvas.drawPath(fPath, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE://拖动
                // Drag offset is the finger's travel since ACTION_DOWN plus the offset saved at
                // the last ACTION_UP: myCopy -100, down at 300, now 250 gives -150. Positive
                // values are clamped so the content's top cannot be pulled down.
                my = y - mdy + myCopy;
                if (my > 0) {//禁止向下拉出顶部
                    my = 0;
                }

                // Redraws only after more than 20 px of travel, the same threshold
                // dispatchTouchEvent uses.
                if ((Math.abs(mdx - x) > 20 || Math.abs(mdy - y) > 20)) {

                    this.invalidate();
                }


                break;
            case MotionEvent.ACTION_UP:
                // Saved so the next drag continues from this offset.
                myCopy = my;

                break;
        }
        return super.onTouchEvent(event);
    }

    public final void sortMapEntries(HashMap<String, ArrayList<BasicSysListTopSystemInfoBean>> map) {
        // Copies the entries into a new list, so the map is not reordered, but the item lists are
        // the map's own. Collections.sort is stable, so groups of equal weight, such as several
        // unlisted names at 10, keep the map's iteration order.
        this.sortMapEntry = new ArrayList<Map.Entry<String, ArrayList<BasicSysListTopSystemInfoBean>>>(map.entrySet());
        //按分组名称的权重升序排列
        Collections.sort(sortMapEntry, new Comparator<Map.Entry<String, ArrayList<BasicSysListTopSystemInfoBean>>>() {
            @Override
            public int compare(Map.Entry<String, ArrayList<BasicSysListTopSystemInfoBean>> lhs,
                               Map.Entry<String, ArrayList<BasicSysListTopSystemInfoBean>> rhs) {
                return getStatusOrder(lhs.getKey()) - getStatusOrder(rhs.getKey());
            }
        });
    }
    public void refresh() {
        // Called after each zoom step: rebuilds sizes and scaled bitmaps for the new zoomLevel
        // before measuring and redrawing.
        initSizeAndBitmaps();
        measureSize();
        invalidate();
    }
    public Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        // Scale factors are target over source size, applied with filtering by createBitmap; a 120
        // x 60 source asked for 60 x 30 scales by 0.5 on both axes.
        float scaleWidth = ((float)newWidth) / width;
        float scaleHeight = ((float)newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }
}
