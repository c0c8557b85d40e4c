/*
 * Binds a list of SoftItem entries to grid cells that show an icon, a name in one of several text
 * views, optional labels, price, cart and check boxes, with the look chosen by many device,
 * product, language and window-size checks. Lists arrive through setItems, onListLoaded or
 * onListUpdated. A keyword search runs on a worker thread and returns through uiHandler, where a
 * sequence number drops stale results before updateItems swaps the list in. updateLayout or
 * updateLayoutSize compute itemLayoutParams from the screen width and column count, and createView
 * applies them to every cell it binds. createView shares the fields currentItem, holder and
 * nameVisible across calls, and it first reads currentItem as cached by getItemViewType for the
 * same position.
 */
package app.caricon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.CarIconActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForAll;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForMoto;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForReset;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForResetServer;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnosticSoftwareClearActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnosticSoftwareClearFragment;
import com.renvenix.x431pro.activity.golo.function.GoloFunctionActivity;
import com.renvenix.x431pro.activity.setting.FeedbackActivity;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.config.AppStateChecker;
import app.config.DeviceUtils2;
import shared.modules.app.model.price.bean.PriceInfo;
import app.diagnose.bind.VehicleBrandMaps;
import app.jalribex.ZenlaNoManager;
import core.common.app.module.diagnose.constants.SoftIdConstants;
import app.ui.listener.EcuListCallback;
import app.util2.AppUtils;
import app.util2.ErpCodeUtil;
import app.util2.NetworkUtils;
import app.util2.PinyinUtils;
import app.util2.StringUtils;
import app.util2.ViewResHelper;
import app.util2.soft.SoftItem;
import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import app.core.base.util.lang.LanguageUtil;
import app.core.display.util.DisplayUtils;
import vendor.core.text.util.SoftKeyUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Several toLowerCase and toUpperCase calls below use the default locale, so the DefaultLocale
 * lint warning is silenced for the whole class. The reset-icon lookup further down deals with one
 * visible effect of this, the Turkish dotless i.
 */
@SuppressLint("DefaultLocale")
public class CarIconAdapter extends ReportBaseAdapter implements ItemActions, EcuListCallback {
    /**
     * Read once, when the class is loaded, through the application context. A later change to the
     * stored prefix is not seen until the process restarts. createView compares it with a fixed
     * value to turn on fake-bold names and to shift an icon margin.
     */
    public static String serialNoPrefix = PreferenceHelper.getInstance(GDApplication.getAppContext()).getString("serialNo_Prefix");

    public Context context;
    public LayoutInflater inflater;
    public List<SoftItem> items;
    /**
     * Item for the row being bound. getItemViewType sets it as a side effect, and createView reads
     * it before refreshing it from getItem, so both methods must run for the same position in that
     * order.
     */
    public SoftItem currentItem;
    /**
     * Last file URL built for an icon load. It is scratch state overwritten on every bind and has
     * no meaning between calls.
     */
    public String iconUrl;
    /**
     * Layout inflated for each new cell. The base constructor picks one of three layouts, and the
     * other constructors overwrite that choice with the resource they are given.
     */
    public int itemLayoutRes;
    /**
     * Size of each cell's main container, computed by updateLayout or updateLayoutSize. It stays
     * null until one of them handles the current column count, and createView only applies it when
     * it is non-null.
     */
    public RelativeLayout.LayoutParams itemLayoutParams;
    /**
     * Check-box placement used on narrow screens only. initLayoutParams creates it there, and on
     * other screens it stays null.
     */
    public RelativeLayout.LayoutParams checkLayoutParams;
    /**
     * Placement of the hide icon, created by initCheckMargins. It is positioned to the left of the
     * check box.
     */
    public RelativeLayout.LayoutParams hideLayoutParams;
    public ItemListener clickListener;
    public DisplayImageOptions imageOptions;
    /**
     * Whether names are drawn in the plain name views rather than the Chinese-style name view. It
     * is recomputed in the constructor, onListLoaded and updateItems, but createView may overwrite
     * it per row when compactNames is set.
     */
    public boolean nameVisible = false;
    /**
     * Holder of the row bound most recently. setDefaultLineSpacing works on this field, so it only
     * affects the row createView is currently binding.
     */
    public ViewHolder holder;
    public boolean heavyDutyMode = false;
    public int columnCount = 5; // 列数
    /**
     * Check-box placements built only by the fixed-position constructor in split-screen mode. The
     * Alt variant is smaller and is used in 33% or 50% windows.
     */
    public RelativeLayout.LayoutParams selectParams;
    public RelativeLayout.LayoutParams selectParamsAlt;
    /**
     * Copy of the initial nameVisible value. When true, createView re-derives nameVisible per row
     * from the item's price flag.
     */
    public boolean compactNames = false;
    /**
     * Value 2 makes red-style cells a fixed 210 px tall and turns off the special one-line layout.
     */
    public int displayMode = 0;

    /**
     * Owning fragment, or null. Many branches test its concrete class to pick reset, moto,
     * clear-software or all-software styling.
     */
    public Fragment fragment = null;
    public final int MODE_NORMAL = 0;
    public final int MODE_ALT = 1;
    public final int MODE_EXTRA = 2;
    /**
     * 是否选择：默认是选择
     */
    public boolean selectAllowed = true;
    /**
     * In edit mode, checkable rows show a check box and the add and remove shortcut rows are drawn
     * disabled.
     */
    public boolean editMode = false;
    /**
     * Single-window mode. It changes width sources, labels, and whether heavy-duty items are named
     * by their soft id.
     */
    public boolean singleMode;
    public boolean showDetail = false;
    /**
     * Lets non-reset fragments use the reset icon styling. setResetVisible ignores it on wide
     * reset products.
     */
    public boolean resetVisible = false;
    /**
     * Grid to hide when a search returns nothing. It is only set by the fixed-position
     * constructor.
     */
    public GridView gridView;
    public boolean isPad;
    /**
     * True when ErpCodeUtil allows the stored serial. createView then swaps names for per-item
     * drawable logos when such a drawable exists.
     */
    public boolean specialSerial;
    public String serialNo;
    /**
     * Prices keyed by normalized soft id. While it is null, every price view stays hidden.
     */
    public Map<String, PriceInfo> priceMap;
    public boolean redMode = false;
    public String sourceType = "2";
    /**
     * Red-style icon size. initLayoutParams sets it to a dimension converted to dp, and createView
     * uses it as a pixel size.
     */
    public int redIconSize = 40;
    /**
     * Vertical gray shade painted into the carNameEn text. It is built once and shared by every
     * row.
     */
    public LinearGradient shadeGradient;
    /**
     * Icons for the special one-line layout, indexed by position modulo 12. It starts empty, so it
     * must be filled with at least 12 entries before that layout binds a row.
     */
    public int[] iconResIds = new int[]{};
    public float density;

    /**
     * Cart flags keyed by serial key. A value of "1" forces the cart icon on. initLayoutParams
     * replaces it with an empty map whenever it runs while the alt mode is enabled.
     */
    public Map<String, String> cartFlagMap;

    /**
     * Sequence number of the most recent list update. It lets the handler discard search results
     * that an older call started.
     */
    private int filterSeq = 0;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the adapter, normally the main thread. Search results posted from the worker
     * thread are therefore applied where views may be changed.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Drops results from an outdated search. For example, typing "b" and then "bm"
                    // gives seq 1 and then seq 2. If the "b" thread finishes last, its arg1 of 1
                    // no longer equals filterSeq of 2 and the list is ignored.
                    if (msg.arg1 != filterSeq) {
                        break;
                    }
                    // The typeface is loaded from assets again on each accepted result, and it is
                    // stored application-wide so that newly inflated cells can use it.
                    if (NetworkUtils.isFontEnabled()) {
                        GDApplication.carIconTypeface = Typeface.createFromAsset(CarIconAdapter.this.context.getAssets(), "fonts/SOURCEHANSERIFSC-HEAVY.OTF");
                    }
                    // The worker built this list and posts it as msg.obj. The worker does not
                    // touch it after posting, so the main thread can keep it as the adapter's
                    // list.
                    List<SoftItem> filtered = (List<SoftItem>) msg.obj;
                    if (gridView != null) {
                        // An empty result hides the grid, and any other result shows it again.
                        if (filtered.size() == 0) {
                            gridView.setVisibility(View.GONE);
                        } else {
                            gridView.setVisibility(View.VISIBLE);
                        }
                    }
                    // Swaps the list in and redraws. Selection counting below works on the same
                    // filtered list.
                    updateItems(filtered, GDApplication.carIconTypeface);
                    // Menu and bottom-button state is only synced for the all-software fragment
                    // inside a BaseActivity, and only in edit or fixed-position mode.
                    if ((editMode || fixedPosition) && fragment != null && fragment instanceof CarIconFragmentForAll && context instanceof BaseActivity) {
                        int selectedCount = 0;
                        // 默认不包含演示软件
                        int totalCount = filtered.size();
                        // 获得选中和不选中数量
                        for (int i = 0; i < filtered.size(); i++) {
                            SoftItem item = filtered.get(i);
                            if (item.isChecked()) {
                                selectedCount++;
                            }
                            // Demo and ECUAID entries are left out of the selectable total only
                            // when the host is CarIconActivity.
                            if (context instanceof CarIconActivity && ("DEMO".equals(item.getSoftId().toUpperCase()) || "ECUAID".equalsIgnoreCase(item.getSoftId()))) {
                                totalCount--;
                            }
                        }
                        // In edit mode the fragment is told the new list, and two more entries are
                        // taken off the total. For example, 10 items with one DEMO entry in
                        // CarIconActivity give 10 − 1 − 2 = 7 selectable entries.
                        if (editMode) {
                            ((CarIconFragmentForAll) fragment).refreshSelectedItems(filtered);
                            totalCount -= 2;
                        }

                        // With something selectable, menu item 0 reads unselect and the bottom
                        // button is checked if at least one item is checked, and it reads select
                        // otherwise. With nothing selectable, the item reads select and is
                        // disabled.
                        if (totalCount > 0) {
                            if (selectedCount > 0) {
                                ((BaseActivity) context).setMenuItemTextRes(0, R.string.common_unselect);
                                ((BaseActivity) context).setBottomButtonChecked(0, true);
                            } else {
                                ((BaseActivity) context).setMenuItemTextRes(0, R.string.common_select);
                                ((BaseActivity) context).setBottomButtonChecked(0, false);
                            }
                            ((BaseActivity) context).setMenuItemEnabled(0, true);
                        } else {
                            ((BaseActivity) context).setMenuItemTextRes(0, R.string.common_select);
                            ((BaseActivity) context).setBottomButtonChecked(0, false);
                            ((BaseActivity) context).setMenuItemEnabled(0, false);
                        }
                    }
                    break;
            }
        }
    };

    public CarIconAdapter(Context converContext) {
        // A missing serial becomes an empty string, so the later startsWith checks run without a
        // null test.
        String serialNo = PreferenceHelper.getInstance(converContext).getString("serialNo");
        if (null == serialNo) {
            serialNo = "";
        }
        this.serialNo = serialNo;
        this.context = converContext;

        // Empty URIs and failed loads show the unknown-logo drawable. Memory and disk caching are
        // off, so every display reads the file again, and the EXIF orientation is honored.
        imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_golo_logo_unknow).showImageOnFail(R.drawable.ic_golo_logo_unknow).cacheInMemory(false).cacheOnDisk(false).considerExifParams(true).build();
        // Names are shown unless the device is customized and not special, the device is special
        // and the serial lacks the prefix tested here, the build is a custom project, or the
        // language is Chinese without the zh allowance.
        nameVisible = (!AppUtils.isCustomizedDevice(context) || AppUtils.isSpecialDevice(context)) && (!AppUtils.isSpecialDevice(context) || serialNo.startsWith("98519")) && !GDApplication.isCustomProject() && !(LanguageUtil.getLanguage().equalsIgnoreCase("zh") && !AppUtils.isZhAllowed(context));
        compactNames = nameVisible;

        inflater = LayoutInflater.from(context);
        // The customized layout is used in exactly the device, serial and custom-project cases
        // that make the first three nameVisible conditions false. Otherwise dealer-style builds
        // get one layout and all others get the glide layout.
        itemLayoutRes = ((AppUtils.isCustomizedDevice(context) && !AppUtils.isSpecialDevice(context)) || (AppUtils.isSpecialDevice(context) && !serialNo.startsWith("98519")) || GDApplication.isCustomProject()) ?
                R.layout.diagnose_caricon_item_customized : (AppUtils.isDealerStyle(context) ? R.layout.diagnose_caricon_item_matco : R.layout.diagnose_caricon_item_glide);

        // The shader runs vertically from y = 0 to y = 20 px between two grays. MIRROR tiling
        // reflects it, so taller text repeats the shade every 40 px.
        shadeGradient = new LinearGradient(0f, 0f, 0, 20f, 0xffeeeeee, 0xffa0a0a0, Shader.TileMode.MIRROR);

        // initLayoutParams reads context, so it must run after the field is set above.
        initLayoutParams();
        specialSerial = ErpCodeUtil.isErpCodeAllowed(serialNo);
        isPad = DeviceUtils2.isPadDevice();
    }

    /**
     * Gives the view new params of the given size with 10 px margins on every side. Any rules from
     * its previous params are dropped. createView uses it to size the cart icon at 70, 60 or 50
     * px.
     */
    public final void setImageSize(ImageView image, int width, int height) {
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(width, height);
        lp2.setMargins(10, 10, 10, 10);
        image.setLayoutParams(lp2);
    }

    /**
     * Runs the base constructor, then replaces its layout choice. initLayoutParams runs a second
     * time, which rebuilds cartFlagMap and the narrow-screen params.
     */
    public CarIconAdapter(Context context, Fragment fragment, int resource) {
        this(context);
        this.fragment = fragment;
        this.itemLayoutRes = resource;
        initLayoutParams();
    }

    /**
     * Same as the three-argument constructor, and it also stores displayMode, which red-style and
     * one-line cells read.
     */
    public CarIconAdapter(Context context, Fragment fragment, int resource, int displayMode) {
        this(context);
        this.fragment = fragment;
        this.itemLayoutRes = resource;
        this.displayMode = displayMode;
        initLayoutParams();
    }

    /**
     * Fixed-position constructor. Only this one sets gridView and, in split-screen mode, builds
     * the check and hide icon placements.
     */
    public CarIconAdapter(Context context, Fragment fragment, boolean fixedPosition, int resource, GridView myGridView) {
        this(context);
        this.gridView = myGridView;
        this.fragment = fragment;
        this.fixedPosition = fixedPosition;
        this.itemLayoutRes = resource;
        if (AppUtils.isSplitScreen(context)) {
            // The check box is 30×30 px for dealer style on pads and wraps its content otherwise.
            // The Alt placement is 25 px on pads and 30 px elsewhere, with 10 px margins in the
            // dealer edition and 5 px otherwise.
            selectParams = new RelativeLayout.LayoutParams(AppUtils.isDealerStyle(this.context) && isPad ? 30 : RelativeLayout.LayoutParams.WRAP_CONTENT
                    , AppUtils.isDealerStyle(this.context) && isPad ? 30 : RelativeLayout.LayoutParams.WRAP_CONTENT);
            selectParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            selectParamsAlt = new RelativeLayout.LayoutParams(isPad ? 25 : 30, isPad ? 25 : 30);
            selectParamsAlt.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            selectParamsAlt.setMargins(GDApplication.isDealerEdition() ? 10 : 5,
                    GDApplication.isDealerEdition() ? 10 : 5,
                    GDApplication.isDealerEdition() ? 10 : 5,
                    GDApplication.isDealerEdition() ? 10 : 5);
            // Phone-like screens, and special layouts, take the margin from a dimension resource.
            // Other screens use a fixed 20 px.
            if (((!AppUtils.isTablet(context) && !AppUtils.isNarrowScreen()) || (AppUtils.isSpecialLayout(context)))) {
                int padding = NetworkUtils.getDimenValue(this.context, R.dimen.home_page_item_margin_value);
                selectParams.setMargins(padding, padding, padding, padding);
            } else {
                selectParams.setMargins(20, 20, 20, 20);
            }
            // Builds hideLayoutParams. Outside split-screen mode, or for other constructors, it
            // stays null and createView only applies it when the check params exist.
            initCheckMargins();
        }
        initLayoutParams();
    }

    /**
     * Redraws at once so that check boxes and disabled shortcut icons appear or disappear.
     */
    public void setEditMode(boolean forDelete) {
        this.editMode = forDelete;
        notifyDataSetChanged();
    }

    public void setClickListener(ItemListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * No redraw here. The new value takes effect on the next updateLayout call or bind.
     */
    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }


    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Redraws because the clear-software fragment shows or hides check boxes from this flag.
     */
    public void setSelectAllowed(boolean selectAllowed) {
        this.selectAllowed = selectAllowed;
        notifyDataSetChanged();
    }

    /**
     * Stored only, with no redraw. sourceType is kept but not read by this adapter.
     */
    public void setRedMode(boolean redMode, String sourceType) {
        this.redMode = redMode;
        this.sourceType = sourceType;
    }

    /**
     * Reorders the caller's list in place and then keeps the same list object. Later removals
     * through onCommonlyRemove therefore change the caller's list too.
     */
    public void setItems(List<SoftItem> items) {
        moveDemoToEnd(items);
        this.items = items;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    /**
     * Heavy-duty mode changes backgrounds and text colors and hides the MT label. It takes effect
     * on the next bind.
     */
    public void setHeavyDutyMode(boolean heavyDutyMode) {
        this.heavyDutyMode = heavyDutyMode;
    }

    /**
     * Only changes which styling case createView uses. Cell sizes are not recomputed until
     * updateLayout or updateLayoutSize runs.
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    /**
     * Computes itemLayoutParams for 2 to 8 columns from an effective screen width, outer padding
     * and gaps. If subview is non-null, objects[0] can give the fraction of width it takes, and it
     * must then be a Float.
     */
    public void updateLayout(int mColumnCount, View subview, Object... objects) {
        columnCount = mColumnCount;
        // Only used for tablets at six columns, as the width of the five gaps.
        int size_5_default = (int) context.getResources().getDimension(R.dimen.dp_5);
        int mSpacing;
        // Reset products use a fixed 10 dp gap. Others convert a dimension value from dp to px.
        if (GDApplication.isResetProduct()) {
            mSpacing = DisplayUtils.dpToPxFixed(10f);
        } else {
            mSpacing = DisplayUtils.dpToPx(NetworkUtils.getDimenValue(context, R.dimen.caricon_spacing));
        }

        int screenPadding = 0;
        // A 40 px outer padding applies for direct-diagnosis dealer builds. Borderless products
        // also use it, together with a dp_5 gap.
        if (DeviceUtils2.isDirectDiag() && GDApplication.isDealerEdition()) {
            screenPadding = 40;
        }
        if (GDApplication.isBorderlessProduct()) {
            mSpacing = (int) context.getResources().getDimension(R.dimen.dp_5);
            screenPadding = 40;
        }
        // Width source in priority order. In a multi-window activity on Android N and later, the
        // display width is used. Single mode in a BaseActivity uses the screen width, and
        // non-BaseActivity hosts use their own display width.
        int screenWidth = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && BaseActivity.windowPercent != 100 && context instanceof BaseActivity) {
            screenWidth = ((BaseActivity) context).getDisplayWidth();
        }
        if (singleMode && context instanceof BaseActivity) {
            screenWidth = ((BaseActivity) context).getScreenWidth();
        } else if (!(context instanceof BaseActivity)) {
            screenWidth = DisplayUtils.getDisplayWidthOf((Activity) context);
        }
        // If nothing gave a width, reset products on non-tablet layouts assume 1920 px and others
        // measure the activity. Any non-BaseActivity host must be an Activity for these casts.
        if (screenWidth == 0) {
            screenWidth = (GDApplication.isResetProduct() && !NetworkUtils.isTabletLayout()) ?
                    1920 : DisplayUtils.getScreenSize((Activity) context)[0];
        }
        // Large pads lose the left and right page padding but get one gap back. For example, 1920
        // − 2×40 + 10 = 1850.
        if (GDApplication.isLargePadProduct()) {
            screenWidth = screenWidth - (context.getResources().getInteger(R.integer.padxpro_main_padding_left_right) * 2) + mSpacing;
        }
        // A side subview takes 100 dp off the width, unless small or tablet mode supplies a
        // fraction. For example, 1280 with 0.25 leaves 960.
        if (subview != null) {
            if (((!DeviceUtils2.isSmallMode(context) && !NetworkUtils.isTabletLayout()) || objects == null || objects.length <= 0)) {
                screenWidth -= DisplayUtils.dpToPx(NetworkUtils.getDimenValue(context, R.dimen.dp_100));
            } else {
                screenWidth = (int) (screenWidth - screenWidth * (float) objects[0]);
            }
        }
        // hideSpacing marks short, wide rows: reset or tablet layouts with a fragment, or tablet
        // layout in single mode. Those rows get reduced heights below.
        boolean hideSpacing = ((fragment != null && (isResetMode() || NetworkUtils.isTabletLayout())))
                || NetworkUtils.isTabletLayout() && singleMode;
        // The card layout in single mode has its own formulas further down, where the edges and
        // gaps all use mSpacing.
        if (!AppUtils.isDemoCardLayout(context) || !singleMode) {
            switch (mColumnCount) {
                case 2:
                    // Example for the tablet case: a width of 2000 px with 30 dp = 60 px gives
                    // (2000 − 120 − 40 − 40) / 2 = 900 px per cell, or 900 / 3 + 20 = 320 px tall
                    // when hideSpacing holds.
                    if (NetworkUtils.isTabletLayout()) {
                        int width = (screenWidth - DisplayUtils.dpToPx(30f) * 2 - 40 - (fixedPosition ? 0 : 40)) / 2;
                        itemLayoutParams = new RelativeLayout.LayoutParams(
                                width, hideSpacing ? (width / 3 + 20) : width);
                    } else if (isResetMode()) {
                        // In reset mode, the edge is 5 dp if hideSpacing holds and the screen
                        // padding otherwise. Gaps are skipped in fixed position. Short rows are
                        // half as tall as they are wide.
                        int size = hideSpacing ? DisplayUtils.dpToPxFixed(5f) : screenPadding;
                        int width = (screenWidth - size * 2 - (fixedPosition ? 0 : (hideSpacing ? size : mSpacing) * 2)) / 2;
                        itemLayoutParams = new RelativeLayout.LayoutParams(
                                width, hideSpacing ? width / 2 : width);
                    } else {
                        // The caricon_count dimension is read as a plain count and compared with
                        // 3. Wide reset products in the reset fragment use one column across the
                        // full width, and compact or new-style short cells lose 30 px of height.
                        int spacing = (int) context.getResources().getDimension(R.dimen.caricon_count);
                        int width = (screenWidth - screenPadding - (fixedPosition && GDApplication.isDealerEdition() ? 0 : mSpacing)) / (GDApplication.isWideResetProduct() && fragment instanceof CarIconFragmentForReset ? 1 : 2);
                        itemLayoutParams = new RelativeLayout.LayoutParams(
                                width, AppUtils.useCompactIcon() || (GDApplication.isNewIconStyle() && hideSpacing && spacing == 3 && !DeviceUtils2.isHkVersion()) ?
                                width - 30 : width);
                    }
                    break;
                case 3:
                    if (NetworkUtils.isTabletLayout()) {
                        // Tablet case with three columns: two 30 dp edges, two 40 px inner gaps,
                        // and two more 40 px gaps unless the position is fixed.
                        int width = (screenWidth - DisplayUtils.dpToPx(30f) * 2 - 40 * 2 - (fixedPosition ? 0 : 40 * 2)) / 3;
                        itemLayoutParams = new RelativeLayout.LayoutParams(
                                width, hideSpacing ? (width / 3 + 20) : width);
                    } else if (isResetMode()) {
                        int size = hideSpacing ? DisplayUtils.dpToPxFixed(5f) : screenPadding;
                        int width = (screenWidth - size * 2 - (fixedPosition ? 0 : (hideSpacing ? size : mSpacing) * 2)) / 3;
                        itemLayoutParams = new RelativeLayout.LayoutParams(width,
                                hideSpacing ? width / (NetworkUtils.isTabletLayout() ? 3 : 2) : width);
                    } else {
                        int spacing = (int) context.getResources().getDimension(R.dimen.caricon_count);
                        int width = (screenWidth - screenPadding * 2 - (fixedPosition && GDApplication.isDealerEdition() ? 0 : mSpacing * 2)) / ((GDApplication.isWideResetProduct() && fragment instanceof CarIconFragmentForReset) ? 2 : 3);
                        // In a one-third window on Android N and later, compact icons get 30 px
                        // taller instead of shorter.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && BaseActivity.windowPercent == 33) {
                            itemLayoutParams = new RelativeLayout.LayoutParams(width,
                                    AppUtils.useCompactIcon() ? width + 30 :
                                    (GDApplication.isNewIconStyle() && hideSpacing && spacing == 4 && !DeviceUtils2.isHkVersion())
                                    ? width - 30 : width);
                        } else {
                            itemLayoutParams = new RelativeLayout.LayoutParams(
                                    width, AppUtils.useCompactIcon() || (GDApplication.isNewIconStyle() && hideSpacing && spacing == 4 && !DeviceUtils2.isHkVersion())
                                    ? width - 30 : width);
                        }
                    }
                    break;
                case 4: {
                    // Example: 1280 px with no padding and 10 px gaps gives (1280 − 30) / 4 = 312
                    // px. Compact devices ignore the gaps and get 320 px. A 50% window gives
                    // square cells.
                    int width1 = (screenWidth - screenPadding * 2) - (fixedPosition && GDApplication.isDealerEdition() ? 0 : mSpacing * 3);
                    width1 = width1 / 4;
                    if (AppUtils.isCompactDevice(context)) {
                        width1 = (screenWidth - screenPadding * 2) / 4;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && BaseActivity.windowPercent == 50) {
                        itemLayoutParams = new RelativeLayout.LayoutParams(
                                width1, width1);
                        break;
                    }
                    itemLayoutParams = new RelativeLayout.LayoutParams(
                            width1, AppUtils.useCompactIcon() ? width1 - 30 : width1);
                    break;
                }
                case 5: {
                    int width1;
                    // A 67% window gives plain square cells. Otherwise one pixel is added to
                    // absorb rounding, for example (1280 − 40) / 5 + 1 = 249. Compact icons lose
                    // 60 px on pads and 120 px elsewhere.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && BaseActivity.windowPercent == 67) {
                        width1 = (screenWidth - screenPadding * 2 - (fixedPosition && GDApplication.isDealerEdition() ? 0 : mSpacing * 4));
                        width1 = width1 / 5;
                        itemLayoutParams = new RelativeLayout.LayoutParams(
                                width1, width1);
                        break;
                    }
                    width1 = (screenWidth - screenPadding * 2 - (fixedPosition && GDApplication.isDealerEdition() ? 0 : mSpacing * 4));
                    width1 = width1 / 5 + 1;
                    itemLayoutParams = new RelativeLayout.LayoutParams(
                            width1, AppUtils.useCompactIcon() ? width1 - (GDApplication.isLargePadProduct() || isPad ? 60 : 120) : width1);
                    break;
                }
                case 6: {
                    // Tablets use five dp_5 gaps. For example, 1280 px with 10 px gaps gives (1280
                    // − 50) / 6 = 205 px. Compact devices use no gaps, and the fixed-position
                    // dealer edition skips them.
                    int totalSize;
                    if (AppUtils.isTablet(context)) {
                        totalSize = (screenWidth - screenPadding * 2 - size_5_default * (6 - 1));
                    } else {
                        totalSize = (screenWidth - screenPadding * 2 - (AppUtils.isCompactDevice(context) ? 0 :
                                (fixedPosition && GDApplication.isDealerEdition() ? 0 : mSpacing * 5)));
                    }
                    int width1 = totalSize / 6;
                    itemLayoutParams = new RelativeLayout.LayoutParams(
                            width1, AppUtils.useCompactIcon() ? width1 - (isPad ? 30 : 60) : width1);
                    break;
                }
                case 7: {
                    // Seven columns share six gaps. For example, (1280 − 60) / 7 = 174 px, 30 px
                    // shorter for compact icons.
                    int width1 = (screenWidth - screenPadding * 2 - (fixedPosition && GDApplication.isDealerEdition() ? 0 : mSpacing * 6));
                    width1 = width1 / 7;
                    itemLayoutParams = new RelativeLayout.LayoutParams(
                            width1, AppUtils.useCompactIcon() ? width1 - 30 : width1);
                    break;
                }
                case 8: {
                    // Eight columns share seven gaps. For example, (1280 − 70) / 8 = 151 px.
                    int width1 = (screenWidth - screenPadding * 2 - (fixedPosition && GDApplication.isDealerEdition() ? 0 : mSpacing * 7));
                    width1 = width1 / 8;
                    itemLayoutParams = new RelativeLayout.LayoutParams(
                            width1, AppUtils.useCompactIcon() ? width1 - 30 : width1);
                    break;
                }
                // Any other column count leaves itemLayoutParams as it was, possibly null.
                default:
                    break;
            }
        } else {
            // 单窗口卡片布局：两侧与列间距都按 mSpacing 计算
            switch (mColumnCount) {
                // Example: 1280 px with 10 px spacing gives (1280 − 20 − 30) / 4 = 307 px per
                // square cell.
                case 4: {
                    int width1 = (screenWidth - mSpacing * 2 - mSpacing * 3) / 4;
                    itemLayoutParams = new RelativeLayout.LayoutParams(
                            width1, AppUtils.useCompactIcon() ? width1 - 60 : width1);
                    break;
                }
                case 5: {
                    // Same 67% square rule and +1 rounding as the other five-column case, but with
                    // mSpacing also at both edges.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && BaseActivity.windowPercent == 67) {
                        int width1 = (screenWidth - mSpacing * 2 - mSpacing * 4) / 5;
                        itemLayoutParams = new RelativeLayout.LayoutParams(width1, width1);
                    } else {
                        int width1 = (screenWidth - mSpacing * 2 - mSpacing * 4) / 5 + 1;
                        itemLayoutParams = new RelativeLayout.LayoutParams(
                                width1, AppUtils.useCompactIcon() ? width1 - (GDApplication.isLargePadProduct() || isPad ? 60 : 120) : width1);
                    }
                    break;
                }
                case 6: {
                    int width1 = (screenWidth - mSpacing * 2 - mSpacing * 5) / 6;
                    itemLayoutParams = new RelativeLayout.LayoutParams(
                            width1, AppUtils.useCompactIcon() ? width1 - (isPad ? 30 : 60) : width1);
                    break;
                }
                case 7: {
                    int width1 = (screenWidth - mSpacing * 2 - mSpacing * 6) / 7;
                    itemLayoutParams = new RelativeLayout.LayoutParams(
                            width1, AppUtils.useCompactIcon() ? width1 - 30 : width1);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Simpler square sizing for 3, 4 or 5 columns, using dp_20 edges and dp_10 gaps. For example,
     * 1080 px with 40 px edges and 20 px gaps at four columns gives (1080 − 80 − 60) / 4 = 235 px.
     * Other counts keep the previous params.
     */
    public void updateLayoutSize(int spacingCount) {
        columnCount = spacingCount;
        // The gap dimension comes from another library's R class. Only its pixel value is used.
        int spacing = (int) context.getResources().getDimension(com.chad.library.R.dimen.dp_10);
        int leftSpace = (int) context.getResources().getDimension(R.dimen.dp_20);
        switch (spacingCount) {
            case 3:
                int w1 = (DisplayUtils.getScreenSize((Activity) context)[0] - leftSpace * 2 - spacing * 2) / 3;
                itemLayoutParams = new RelativeLayout.LayoutParams(w1,
                        w1);
                break;
            case 4:
                int w = (DisplayUtils.getScreenSize((Activity) context)[0] - leftSpace * 2 - spacing * 3) / 4;
                itemLayoutParams = new RelativeLayout.LayoutParams(w,
                        w);
                break;
            case 5:
                int w2 = (DisplayUtils.getScreenSize((Activity) context)[0] - leftSpace * 2 - spacing * 4) / 5;
                itemLayoutParams = new RelativeLayout.LayoutParams(w2,
                        w2);
                break;
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which is how onListLoaded(null) clears the grid.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        // Unchecked list access. A position outside the list, or a null list, throws.
        return items.get(arg0);
    }

    /**
     * The position doubles as the id, so ids are not stable across list changes.
     */
    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Wide reset products always keep resetVisible false.
     */
    public void setResetVisible(boolean resetVisible) {
        if (!GDApplication.isWideResetProduct()) {
            this.resetVisible = resetVisible;
        }
    }

    //把hd的demo和eobd2诊断软件放到诊断软件库的最后
    public final void moveDemoToEnd(List<SoftItem> items) {
        // Only on HD devices, and only when demo and EOBD software are not both allowed.
        if (AppUtils.isHdDevice(context) && !(AppUtils.isDemoAllowed() && AppUtils.isEobdAllowed(context))) {
            if (items == null) {
                return;
            }
            if (items.size() > 0) {
                SoftItem demoItem = null;
                SoftItem eobdItem = null;
                Iterator<SoftItem> iterator = items.iterator();
                SoftItem tempInfo;
                // Example: [A, DEMO, B, EOBD2, C] becomes [A, B, C, DEMO, EOBD2]. Matching ignores
                // case. If the list holds more than one DEMO or EOBD2 entry, all of them are
                // removed and only the last one found is appended.
                while (iterator.hasNext()) {
                    tempInfo = iterator.next();
                    if (tempInfo != null && "DEMO".equalsIgnoreCase(tempInfo.getSoftId())) {
                        iterator.remove();
                        demoItem = tempInfo;
                    }
                    if (tempInfo != null && "EOBD2".equalsIgnoreCase(tempInfo.getSoftId())) {
                        iterator.remove();
                        eobdItem = tempInfo;
                    }
                }
                if (demoItem != null) {
                    items.add(demoItem);
                }
                if (eobdItem != null) {
                    items.add(eobdItem);
                }
            }
        }
    }


    @Override
    public void onItemSelectChanged(int position) {
    }

    /**
     * The row stays in the adapter. The item is only handed to ZenlaNoManager.addItem.
     */
    @Override
    public void onCommonlyAdd(int position) {
        SoftItem item = items.get(position);
        ZenlaNoManager.getInstance(context).addItem(item);
    }

    @Override
    public void onCommonlyRemove(int position) {
        // Removes the first entry equal to that item, redraws, and then passes the same item to
        // ZenlaNoManager.removeItem.
        SoftItem softItem = items.get(position);
        items.remove(softItem);
        notifyDataSetChanged();
        ZenlaNoManager.getInstance(context).removeItem(softItem);
    }

    @Override
    public int getViewTypeCount() {
        // Three types match the values 0 to 2 returned by getItemViewType.
        return 3;
    }

    /**
     * Type 2 covers an empty icon path or a path containing the soft id, both loaded as files
     * elsewhere. Type 1 covers a path used as a drawable name. Type 0 covers any exception, such
     * as a null id. It also caches the item in currentItem, which createView then reads.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            currentItem = (SoftItem) getItem(position);
            if (TextUtils.isEmpty(currentItem.getIconPath())) {
                return 2;
            }
            if (!currentItem.getIconPath().contains(currentItem.getSoftId())) {
                return 1;
            }
            return 2;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * @param list    When list==null,return localList
     * @param keyword When empty,return localList
     */
    @Override
    public void onListUpdated(final List<SoftItem> list, final String keyword) {
        // The counter is bumped before any early return, so even a clearing or unfiltered update
        // makes a pending search result stale.
        final int seq = ++filterSeq;
        // A null or empty source clears the adapter through onListLoaded(null).
        if (list == null || list.isEmpty()) {
            onListLoaded(null);
            return;
        }
        // With no keyword the list is applied at once on the calling thread. In edit mode the
        // fragment must be a CarIconFragmentForAll for the cast to hold.
        if (TextUtils.isEmpty(keyword)) {
            if (editMode) {
                ((CarIconFragmentForAll) fragment).refreshSelectedItems(list);
            }
            if (gridView != null) {
                gridView.setVisibility(View.VISIBLE);
            }
            onListLoaded(list);

        } else {


            // Filled only by the worker thread. It reaches the main thread through the message.
            final List<SoftItem> filtered = new ArrayList<SoftItem>();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    SoftItem removeItem = null;
                    SoftItem addItem = null;
                    // 添加过滤，防止车系列表中添加为常用功能（add，delete）
                    for (SoftItem softItem : list) {
                        // The add and remove shortcut rows are held aside. They are put back in
                        // front of the matches whatever the keyword.
                        if ("Commonly_used_add".equals(softItem.getSoftId())) {
                            addItem = softItem;
                        } else if ("Commonly_used_remove".equals(softItem.getSoftId())) {
                            removeItem = softItem;
                        } else {
                            // Plain case-insensitive substring search is used for non-Chinese
                            // languages on layouts that show names. Otherwise the display name is
                            // matched through its pinyin spellings.
                            if (!LanguageUtil.getLanguage().equalsIgnoreCase("zh") && !(AppUtils.isCustomizedDevice(context) && !AppUtils.isSpecialDevice(context)) && !(AppUtils.isSpecialDevice(context) && !serialNo.startsWith("98519")) && !GDApplication.isCustomProject()) {
                                // RESET packages are matched against their resolved package name
                                // instead of the raw item name.
                                if (softItem.getSoftId().contains("RESET") && !TextUtils.isEmpty(softItem.getName())) {
                                    String softName = ViewResHelper.getSoftPackageName(context, softItem.getSoftId(), softItem.getName());
                                    if (softName.toLowerCase().contains(keyword.toLowerCase())) {
                                        filtered.add(softItem);
                                    }
                                } else if (softItem.getName().toLowerCase().contains(keyword.toLowerCase())) {
                                    filtered.add(softItem);
                                }
                            } else {
                                // Items with no display name can never match in this branch.
                                String displayName = softItem.getDisplayName(context);
                                if (!TextUtils.isEmpty(displayName)) {
                                    // Removes ASCII and full-width punctuation, spaces and
                                    // newlines before converting, so that only name characters
                                    // feed the pinyin spellings.
                                    String regEx = "[\n`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。， 、？]";
                                    Pattern pattern = Pattern.compile(regEx);
                                    Matcher matcher = pattern.matcher(displayName);
                                    String newName = matcher.replaceAll("").trim();
                                    // Both the full spelling and the initials are built, so a
                                    // keyword matches either form.
                                    String spellText = PinyinUtils.toPinyin(newName);
                                    String spellShortText = PinyinUtils.toPinyinInitials(newName);
                                    if (!TextUtils.isEmpty(spellText) || !TextUtils.isEmpty(spellShortText)) {
                                        // The spellings are compared in lower case, and the
                                        // cleaned name is compared case-sensitively. HK builds
                                        // also accept a match on the item's own name.
                                        if (spellText.toLowerCase().contains(keyword.toLowerCase()) || spellShortText.toLowerCase().contains(keyword.toLowerCase()) || newName.contains(keyword) ||
                                                (DeviceUtils2.isHkVersion() && softItem.getName().toLowerCase().contains(keyword.toLowerCase()))) {
                                            filtered.add(softItem);

                                        }
                                    }
                                }

                            }
                        }

                    }

                    // The remove row is inserted at 0 first and the add row at 0 after it, so the
                    // result reads [add, remove, match1, match2, …].
                    if (removeItem != null) {
                        filtered.add(0, removeItem);
                    }
                    if (addItem != null) {
                        filtered.add(0, addItem);
                    }
                    // arg1 carries this search's sequence number, which the handler compares with
                    // filterSeq.
                    uiHandler.obtainMessage(1, seq, 0, filtered).sendToTarget();
                }
            }).start();

        }
    }

    /**
     * @param localList local used list loaded from local db
     */
    @Override
    public void onListLoaded(List<SoftItem> localList) {
        // A null list is stored as is. getCount then reports 0.
        setItems(localList);
        // createView may have overwritten nameVisible per row, so it is rebuilt from the device
        // and language rules before redrawing.
        nameVisible = (!AppUtils.isCustomizedDevice(context) || AppUtils.isSpecialDevice(context))
                && (!AppUtils.isSpecialDevice(context) || serialNo.startsWith("98519"))
                && !GDApplication.isCustomProject()
                && !(LanguageUtil.getLanguage().equalsIgnoreCase("zh") && !AppUtils.isZhAllowed(context));
        compactNames = nameVisible;

        // Each item's Chinese name is refreshed before the redraw reads it.
        refreshItemContexts();
        notifyDataSetChanged();
    }

    /**
     * Builds or reuses a cell, then runs a long cascade of style checks. Several branches return
     * early: the add and remove shortcuts, compact devices, red style, the special one-line layout
     * and the text card layout. Later blocks override text sizes, colors and backgrounds set by
     * earlier ones, so the order of the blocks decides the final look.
     */
    @Override
    public View createView(int position, View convertView, ViewGroup viewGroup) {
        View itemView = convertView;
        if (itemView == null) {
            // The base-class setFrozen(true) is called only while inflating new cells for
            // fragments other than the all-software one.
            if (fragment != null && !(fragment instanceof CarIconFragmentForAll)) {
                setFrozen(true);
            }
            // The holder field is replaced on every call, because setDefaultLineSpacing reads it
            // instead of taking a parameter.
            holder = new ViewHolder();
            itemView = inflater.inflate(itemLayoutRes, viewGroup, false);
            // Lookups for ids missing from the chosen layout return null. Later code null-checks
            // some of these views, such as the shortcut panels, the soft-info area and the labels.
            holder.carLogoEn = (ImageView) itemView.findViewById(R.id.car_logo_en);
            holder.carNameEn = (TextView) itemView.findViewById(R.id.car_name_en);
            holder.carLogo = (ImageView) itemView.findViewById(R.id.car_logo);
            holder.carNameZh = (TextView) itemView.findViewById(R.id.car_name_zh);
            holder.carName = (TextView) itemView.findViewById(R.id.car_name);
            holder.carNameHk = (TextView) itemView.findViewById(R.id.car_name_hk);
            holder.carNameHkCustomized = (TextView) itemView.findViewById(R.id.car_name_hk_customized);
            // redCarName is only looked up on compact or red-style devices, and only those
            // branches use it.
            if (AppUtils.isCompactDevice(context) || AppUtils.isRedStyle(context)) {
                holder.redCarName = (TextView) itemView.findViewById(R.id.car_name_red);
            }
            holder.europroCarNameEn = (TextView) itemView.findViewById(R.id.europro_car_name_en);
            holder.byType = (TextView) itemView.findViewById(R.id.by_type);
            holder.diagnosticFor = (TextView) itemView.findViewById(R.id.diagnostic_for);
            holder.downloadIcon = (ImageView) itemView.findViewById(R.id.iv_download);
            holder.byLaunch = (TextView) itemView.findViewById(R.id.by_launch);
            holder.styledCarNameEn = (TextView) itemView.findViewById(R.id.matco_car_name_en);
            holder.caricon = (RelativeLayout) itemView.findViewById(R.id.caricon);
            holder.caricon_second = (RelativeLayout) itemView.findViewById(R.id.caricon_second);
            holder.commonlyUsed = (RelativeLayout) itemView.findViewById(R.id.commonlyUsed);
            holder.topIcon = (ImageView) itemView.findViewById(R.id.isTop);
            holder.checkIcon = (ImageView) itemView.findViewById(R.id.caricon_check);
            holder.hideIcon = (ImageView) itemView.findViewById(R.id.caricon_hide);
            holder.commonlyIcon = (ImageView) itemView.findViewById(R.id.commonly);
            holder.commonlyText = (TextView) itemView.findViewById(R.id.commonly_text);
            holder.europroArea = (LinearLayout) itemView.findViewById(R.id.europro_car_name_en_area);
            holder.immoArea = (LinearLayout) itemView.findViewById(R.id.immo);
            holder.hdPreviewIcon = (ImageView) itemView.findViewById(R.id.hd_preview);
            // Small mode shows only the version text. It is taken from currentItem, which
            // getItemViewType cached for this position.
            if (DeviceUtils2.isSmallMode(context)) {
                holder.softVersionText = (TextView) itemView.findViewById(R.id.tv_car_soft_version);
                holder.subviewLayout = (LinearLayout) itemView.findViewById(R.id.layout_car_icon_subview);
                holder.diagnosticFor.setVisibility(View.GONE);
                holder.byLaunch.setVisibility(View.GONE);
                holder.downloadIcon.setVisibility(View.GONE);
                holder.subviewLayout.setVisibility(View.GONE);
                holder.softVersionText.setVisibility(View.VISIBLE);
                holder.softVersionText.setText(currentItem.getVersionText());
            }

            // For these host activities, the second container fills its parent.
            if (context instanceof CarIconActivity || context instanceof DiagnosticSoftwareClearActivity || context instanceof GoloFunctionActivity || context instanceof DiagnoseActivity || context instanceof FeedbackActivity) {
                RelativeLayout.LayoutParams secondParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                if (holder.caricon_second != null) {
                    holder.caricon_second.setLayoutParams(secondParams);
                }
            }
            // carPrice is only looked up when prices can be visible. Every later use checks the
            // same condition first.
            if (AppUtils.isPriceVisible(context)) {
                holder.carPrice = (TextView) itemView.findViewById(R.id.car_price);
                if (AppUtils.isPriceShown(context)) {
                    holder.carPrice.setVisibility(View.VISIBLE);
                } else {
                    holder.carPrice.setVisibility(View.GONE);
                }
            }
            if (AppUtils.isDealerStyle(context)) {
                holder.cartIcon = (ImageView) itemView.findViewById(R.id.cart);
            }
            holder.soft_info = (RelativeLayout) itemView.findViewById(R.id.soft_info);
            // The custom typeface is applied only when a view is inflated. A typeface loaded later
            // affects only cells created after that.
            if (GDApplication.carIconTypeface != null && !AppUtils.isSpecialOneLine(context) && !AppUtils.isCompactDevice(context) && !AppUtils.isCustomizedDevice(context)) {
                holder.carName.setTypeface(GDApplication.carIconTypeface);
                holder.europroCarNameEn.setTypeface(GDApplication.carIconTypeface);
                holder.carNameZh.setTypeface(GDApplication.carIconTypeface);
                holder.carNameHk.setTypeface(GDApplication.carIconTypeface);
                // Fake bold is added when the stored serial prefix equals the value tested here.
                if ("98569".equals(serialNoPrefix)) {
                    holder.carNameZh.getPaint().setFakeBoldText(true);
                    holder.europroCarNameEn.getPaint().setFakeBoldText(true);
                    holder.carNameHk.getPaint().setFakeBoldText(true);
                    holder.carName.getPaint().setFakeBoldText(true);
                }
            }
            if (GDApplication.isResetProduct()) {
                holder.resetIcon = (ImageView) itemView.findViewById(R.id.reset_icon);
            }
            holder.heavyTruckLabel = (TextView) itemView.findViewById(R.id.heavy_truck_label);
            holder.newEnergyLabel = (TextView) itemView.findViewById(R.id.new_energy_label);
            holder.dieselCarLabel = (TextView) itemView.findViewById(R.id.diesel_car_label);
            holder.mtLabel = (TextView) itemView.findViewById(R.id.mt_label);
            holder.bmsCarLabel = (TextView) itemView.findViewById(R.id.bms_car_label);

            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }

        // 设置item的布局
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (itemLayoutParams != null) {
                holder.caricon.setLayoutParams(itemLayoutParams);
            }
        }

        if (editMode) {
            // Only real software rows can be checked. The add and remove shortcuts, DEMO and
            // ECUAID get a pressed background, and the shortcuts get disabled icons.
            if (!"Commonly_used_add".equals(currentItem.getSoftId()) && !"Commonly_used_remove".equals(currentItem.getSoftId()) && !"DEMO".equals(currentItem.getSoftId().toUpperCase()) && !"ECUAID".equalsIgnoreCase(currentItem.getSoftId())) {
                if (AppUtils.isAltFrameStyle(context)) {
                    holder.caricon.setBackgroundResource(R.drawable.select_car_icon_auscan_bg);
                } else {
                    holder.caricon.setBackgroundResource(R.drawable.select_car_icon_bg);
                }
                holder.caricon.setSelected(false);
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.caricon.setBackgroundResource(R.drawable.caricon_bg_nolearn_pressed);
                if ("Commonly_used_add".equals(currentItem.getSoftId())) {
                    holder.commonlyIcon.setBackgroundResource(R.drawable.soft_commonly_add_disable);
                }
                if ("Commonly_used_remove".equals(currentItem.getSoftId())) {
                    holder.commonlyIcon.setBackgroundResource(R.drawable.soft_commonly_detele_disable);
                }
                holder.checkIcon.setVisibility(View.GONE);
            }

            // The check drawable follows the item's checked flag. The dealer theme takes it from a
            // theme attribute.
            if (currentItem.isChecked()) {
                if (AppUtils.isDealerTheme()) {
                    holder.checkIcon.setBackgroundResource(AppUtils.resolveThemeAttr(context, R.attr.matco_check_box_checked));
                } else {
                    holder.checkIcon.setBackgroundResource(R.drawable.check_box_blue_select_no_theme);
                }
            } else {
                if (GDApplication.isLargePadProduct()) {
                    holder.checkIcon.setBackgroundResource(R.drawable.checkbox_padx);
                } else {
                    holder.checkIcon.setBackgroundResource(R.drawable.matco_check_box_normal);
                }
            }

        } else {
            // Outside edit mode, the shortcut icons have alternate artwork for builds that use
            // alternate commonly icons.
            if ("Commonly_used_add".equals(currentItem.getSoftId())) {
                if (GDApplication.isAltCommonlyIcons()) {
                    holder.commonlyIcon.setBackgroundResource(R.drawable.soft_commonly_add_ourauto);
                } else {
                    holder.commonlyIcon.setBackgroundResource(R.drawable.soft_commonly_add);
                }
            }
            if ("Commonly_used_remove".equals(currentItem.getSoftId())) {
                if (GDApplication.isAltCommonlyIcons()) {
                    holder.commonlyIcon.setBackgroundResource(R.drawable.soft_commonly_detele_ourauto);
                } else {
                    holder.commonlyIcon.setBackgroundResource(R.drawable.soft_commonly_detele);
                }
            }
            if (AppUtils.isAltFrameStyle(context)) {
                holder.caricon.setBackgroundResource(R.drawable.select_car_icon_auscan_bg);
                holder.diagnosticFor.setTextSize(16);
                holder.byLaunch.setTextSize(16);
                holder.heavyTruckLabel.setTextSize(16);
            } else {
                holder.caricon.setBackgroundResource(R.drawable.select_car_icon_bg);
            }
            holder.caricon.setSelected(false);
            holder.checkIcon.setVisibility(View.GONE);
        }

        // Fixed-position cells in dealer or split-screen builds always show the check box, even
        // outside edit mode.
        if ((GDApplication.isDealerEdition() || AppUtils.isSplitScreen(context)) && fixedPosition) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        }
        // Shortcut rows show only the commonly-used panel and return here, so none of the styling
        // below applies to them.
        if ("Commonly_used_add".equals(currentItem.getSoftId())) {
            holder.commonlyUsed.setVisibility(View.VISIBLE);
            holder.caricon_second.setVisibility(View.GONE);
            holder.commonlyText.setText(context.getString(R.string.add_status));
            return itemView;
        } else {
            if (holder.commonlyUsed != null) {
                holder.commonlyUsed.setVisibility(View.GONE);
            }
            if (holder.caricon_second != null) {
                holder.caricon_second.setVisibility(View.VISIBLE);
            }
            if ("Commonly_used_remove".equals(currentItem.getSoftId())) {
                holder.commonlyUsed.setVisibility(View.VISIBLE);
                holder.caricon_second.setVisibility(View.GONE);
                holder.commonlyText.setText(context.getString(R.string.btn_del));
                return itemView;
            } else {
                if (holder.commonlyUsed != null) {
                    holder.commonlyUsed.setVisibility(View.GONE);
                }
                if (holder.caricon_second != null) {
                    holder.caricon_second.setVisibility(View.VISIBLE);
                }
            }
        }

        if (holder.immoArea != null) {
            // The IMM_ id prefix turns on the extra area.
            if (currentItem.getSoftId().startsWith("IMM_")) {
                holder.immoArea.setVisibility(View.VISIBLE);
            } else {
                holder.immoArea.setVisibility(View.GONE);
            }
        }

        // Labels are only styled when the layout contains all five label views.
        if (holder.heavyTruckLabel != null && holder.newEnergyLabel != null && holder.dieselCarLabel != null && holder.mtLabel != null && holder.bmsCarLabel != null) {
            if (GDApplication.isLargeTextProduct()) {
                holder.heavyTruckLabel.setTextColor(context.getResources().getColor(R.color.black_666666));
                holder.newEnergyLabel.setTextColor(context.getResources().getColor(R.color.black_666666));
                holder.dieselCarLabel.setTextColor(context.getResources().getColor(R.color.black_666666));
                holder.mtLabel.setTextColor(context.getResources().getColor(R.color.black_666666));
                holder.bmsCarLabel.setTextColor(context.getResources().getColor(R.color.black_666666));
            }

            // In the dealer edition, the heavy-truck label only appears inside
            // DiagnosticSoftwareClearActivity.
            if (VehicleBrandMaps.isStandardKey(currentItem.getCarType()) && (GDApplication.isDealerEdition() ? context instanceof DiagnosticSoftwareClearActivity : true))
                holder.heavyTruckLabel.setVisibility(View.VISIBLE);
            else
                holder.heavyTruckLabel.setVisibility(View.GONE);

            if (AppUtils.isDemoCardLayout(context)) {
                holder.hdPreviewIcon.setVisibility(View.GONE);
            }

            // The product-level hide flag wins over the soft id checks for the energy label.
            if (GDApplication.hidesEnergyLabel()) {
                holder.newEnergyLabel.setVisibility(View.GONE);
            } else if (VehicleBrandMaps.isEv(currentItem.getSoftId()) || ViewResHelper.isResetCommand(currentItem.getSoftId()))
                holder.newEnergyLabel.setVisibility(View.VISIBLE);
            else
                holder.newEnergyLabel.setVisibility(View.GONE);
            // The diesel label never shows while compactNames is set.
            if (!compactNames && VehicleBrandMaps.isDs(currentItem.getSoftId())) {
                holder.dieselCarLabel.setVisibility(View.VISIBLE);
            } else
                holder.dieselCarLabel.setVisibility(View.GONE);

            // The MT_ label is shown outside heavy-duty mode in non-moto, non-function fragments,
            // or in single mode.
            if (!StringUtils.isBlank(currentItem.getSoftId()) && currentItem.getSoftId().startsWith("MT_") && !heavyDutyMode && ((fragment != null && !(fragment instanceof CarIconFragmentForMoto) && !NetworkUtils.isFunctionMode(context)) || singleMode))
                holder.mtLabel.setVisibility(View.VISIBLE);
            else
                holder.mtLabel.setVisibility(View.GONE);

            if (singleMode && !StringUtils.isBlank(currentItem.getSoftId()) && currentItem.getSoftId().startsWith("BMS_"))
                holder.bmsCarLabel.setVisibility(View.VISIBLE);
            else
                holder.bmsCarLabel.setVisibility(View.GONE);
        }

        // Outside the diag fragment class, nameVisible becomes the item's price flag. Because
        // nameVisible is a field, this value carries over to the next row bound until onListLoaded
        // or updateItems rebuilds it.
        if (compactNames) {
            if (fragment == null || (fragment != null && !fragment.getClass().getName().equals(GDApplication.getDiagClassName()))) {
                nameVisible = currentItem.isPriceFlag();
            }
        }

        // A Chinese name is computed lazily, only when it is missing and names are hidden or the
        // build is for HK. Items that pass AppUtils.isAltCheck are given their English name
        // instead.
        if ((!nameVisible || DeviceUtils2.isHkVersion()) && StringUtils.isBlank(currentItem.nameCn)) {
            if (AppUtils.isAltCheck(context, currentItem.getSoftId())) {
                currentItem.updateNameEn(context);
            } else {
                currentItem.updateNameCn(context);
            }
        }

        // Name priority: Chinese users get nameCn. Single-mode heavy-duty items show the soft id.
        // Everyone else gets the alt or plain name in upper case.
        String carName = LanguageUtil.getLanguage().equalsIgnoreCase("zh") ?
                currentItem.nameCn :
                ((singleMode && "HEAVYDUTY".equalsIgnoreCase(currentItem.getCarType())) ? currentItem.getSoftId()
                        : (NetworkUtils.useAltName() ?
                        currentItem.getAltName().toUpperCase(Locale.getDefault()) :
                        currentItem.getName().toUpperCase(Locale.getDefault())));
        // RESET packages replace the name with their package name.
        if (currentItem.getSoftId().contains("RESET") && !TextUtils.isEmpty(carName)) {
            carName = ViewResHelper.getSoftPackageName(context, currentItem.getSoftId(), carName);
        }

        // An empty result, for example a blank nameCn, falls back to the upper-cased plain or alt
        // name.
        if (TextUtils.isEmpty(carName)) {
            carName = NetworkUtils.useAltName() ?
                    currentItem.getAltName().toUpperCase(Locale.getDefault()) :
                    currentItem.getName().toUpperCase(Locale.getDefault());
        }
        carName = carName.trim();
        // From here on the item is read by position, not from the value cached by getItemViewType.
        currentItem = (SoftItem) getItem(position);
        // The plain name views and the Chinese-style view are exclusive. Later branches may
        // override this default.
        holder.carLogoEn.setVisibility(nameVisible ? View.VISIBLE : View.GONE);
        holder.carNameEn.setVisibility(nameVisible ? View.VISIBLE : View.GONE);
        holder.carName.setVisibility(nameVisible ? View.VISIBLE : View.GONE);
        holder.carNameZh.setVisibility(nameVisible ? View.GONE : View.VISIBLE);
        holder.downloadIcon.setVisibility(View.GONE);

        if (AppUtils.isDemoCardLayout(context)) {
            holder.byLaunch.setTextColor(context.getResources().getColor(R.color.car_icon_title_text));
        }

        // The pin-to-top marker needs topFlag 1 and a fragment that is neither the clear-software
        // screen nor function mode in GoloFunctionActivity.
        if (currentItem.getTopFlag() != null && currentItem.getTopFlag() == 1 && fragment != null && !(fragment instanceof DiagnosticSoftwareClearFragment) && !(NetworkUtils.isFunctionMode(context) && context instanceof GoloFunctionActivity)) {
            holder.topIcon.setVisibility(View.VISIBLE);
        } else {
            holder.topIcon.setVisibility(View.GONE);
        }

        // The large English name shows only on tablets or the card layout, and only when names are
        // visible.
        holder.europroCarNameEn.setVisibility((AppUtils.isTablet(context) || AppUtils.isDemoCardLayout(context)) ?
                (nameVisible ? View.VISIBLE : View.GONE) : View.GONE);

        if ((GDApplication.isDealerEdition() || AppUtils.isSplitScreen(context)) && fixedPosition) {
            if (!GDApplication.isDealerEdition()) {
                // Only split-screen builds outside the dealer edition pad the Chinese name, with
                // 20 dp at the bottom.
                holder.carNameZh.setPadding(DisplayUtils.dpToPxScaled(5), 0, DisplayUtils.dpToPxScaled(5), DisplayUtils.dpToPxScaled(20));
            }
            if (selectParams != null) {
                // A one-third window on N and later, or a half window, uses the smaller Alt check
                // placement.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context instanceof BaseActivity && ((BaseActivity) context).getWindowPercent() == 33) || (context instanceof BaseActivity && ((BaseActivity) context).getWindowPercent() == 50)) {
                    if (selectParamsAlt != null) {
                        holder.checkIcon.setLayoutParams(selectParamsAlt);
                    }
                } else {
                    holder.checkIcon.setLayoutParams(selectParams);
                }
                holder.hideIcon.setLayoutParams(hideLayoutParams);
            }

            if (currentItem.isChecked()) {
                if (AppUtils.isDealerTheme()) {
                    holder.checkIcon.setBackgroundResource(AppUtils.resolveThemeAttr(context, R.attr.matco_check_box_checked));
                } else {
                    holder.checkIcon.setBackgroundResource(R.drawable.check_box_blue_select_no_theme);
                }
            } else {
                if (GDApplication.isLargePadProduct()) {
                    holder.checkIcon.setBackgroundResource(R.drawable.checkbox_padx);
                } else {
                    holder.checkIcon.setBackgroundResource(R.drawable.matco_check_box_normal);
                }

            }

            // On the clear-software screen, menuFlag 1 shows the hide icon.
            if (fragment != null && fragment instanceof DiagnosticSoftwareClearFragment) {
                if (currentItem.getMenuFlag() != null && currentItem.getMenuFlag() == 1) {
                    holder.hideIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.hideIcon.setVisibility(View.GONE);
                }

                // The check box is hidden when selection is off and the software folder does not
                // contain the soft id, or in dealer style when selection is on and the id is
                // contained in the string DEMO.
                if ((!selectAllowed && !currentItem.getSoftDir().contains(currentItem.getSoftId())) || (AppUtils.isDealerStyle(context) && selectAllowed && "DEMO".contains(currentItem.getSoftId()))) {
                    holder.checkIcon.setVisibility(View.GONE);
                } else {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                }
            }
        }

        // Compact devices draw a bundled drawable and a single name view, then return before the
        // rest of the styling.
        if (AppUtils.isCompactDevice(context)) {
            if (AppUtils.isRedLayout(context) && redMode) {
                // Drawable names come from the soft id in lower case with spaces removed. For
                // example, "ABC DEF" looks up red_icon_abcdef. getIdentifier returns 0 when no
                // such drawable exists.
                int id = context.getResources().getIdentifier("red_icon_" + currentItem.getSoftId().toLowerCase(Locale.ENGLISH).replace(" ", ""), "drawable", context.getPackageName());
                holder.caricon.setBackgroundResource(R.drawable.red_baseview_item_bg);
                holder.carLogoEn.setVisibility(View.VISIBLE);
                holder.carLogoEn.setImageResource(id);
                // redIconSize is a dp count, and here it is used as a pixel size.
                holder.carLogoEn.setLayoutParams(new RelativeLayout.LayoutParams(redIconSize, redIconSize));
                holder.redCarName.setVisibility(View.VISIBLE);
                holder.redCarName.setText(currentItem.getName().toUpperCase(Locale.getDefault()));
                holder.redCarName.setTextColor(Color.WHITE);
                holder.redCarName.setTextSize(18);

                // The red name sits 20 px above the cell bottom.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.redCarName.getLayoutParams();
                params.setMargins(0, 0, 0, 20);
                holder.redCarName.setLayoutParams(params);

            } else if (AppUtils.isCompactDevice(context)) {
                if (singleMode) {
                    holder.caricon.setBackgroundColor(context.getResources().getColor(com.iwall.cybersdk.R.color.white));
                }
                int id = context.getResources().getIdentifier("icon_" + currentItem.getSoftId().toLowerCase(Locale.ENGLISH).replace(" ", ""), "drawable", context.getPackageName());
                holder.carLogo.setVisibility(View.VISIBLE);

                // Without a bundled icon, the logo becomes transparent and the name moves to the
                // large English view at 30 sp.
                if (id != 0) {
                    holder.carLogo.setBackgroundResource(id);
                    holder.redCarName.setVisibility(View.VISIBLE);
                    holder.redCarName.setText(currentItem.getName().toUpperCase(Locale.getDefault()));
                } else {
                    holder.carLogo.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    holder.redCarName.setVisibility(View.GONE);
                    holder.europroCarNameEn.setVisibility(View.VISIBLE);
                    holder.europroCarNameEn.setText(carName);
                    holder.europroCarNameEn.setTextSize(30);
                }

            } else {
                int id = context.getResources().getIdentifier("icon_" + currentItem.getSoftId().toLowerCase(Locale.ENGLISH).replace(" ", ""), "drawable", context.getPackageName());
                holder.carLogo.setVisibility(View.VISIBLE);
                if (id != 0) {
                    holder.carLogo.setBackgroundResource(id);
                } else {
                    holder.carLogo.setBackgroundResource(R.drawable.icon_default);
                }
                holder.redCarName.setVisibility(View.VISIBLE);
                holder.redCarName.setText(currentItem.getName().toUpperCase(Locale.getDefault()));
                holder.redCarName.setBackgroundResource(R.drawable.icon_text_bg);
            }

            holder.diagnosticFor.setVisibility(View.GONE);
            holder.byLaunch.setVisibility(View.GONE);
            holder.carNameZh.setVisibility(View.GONE);
            return itemView;
        }

        // Red style shows every name in white on a default icon, and returns early.
        if (AppUtils.isRedStyle(context)) {
            holder.redCarName.setVisibility(View.VISIBLE);
            holder.redCarName.setText(carName);
            holder.redCarName.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.white));
            // Longer names get smaller text. For example, a 16-character name is at least 15
            // characters and gets 20 sp, and 20 characters or more get 18 sp.
            if (carName.length() >= 20) {
                holder.redCarName.setTextSize(18);
            } else if (carName.length() >= 15) {
                holder.redCarName.setTextSize(20);
            } else {
                holder.redCarName.setTextSize(24);
            }
            holder.redCarName.setTypeface(Typeface.DEFAULT);
            holder.redCarName.setSingleLine(false);
            holder.redCarName.setMinLines(2);
            holder.redCarName.setGravity(Gravity.CENTER);
            holder.carLogoEn.setVisibility(View.VISIBLE);
            holder.carLogoEn.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_default_artimni));

            // Reset and TPMS relearn items replace the default icon with their bundled drawable
            // when one exists.
            if (currentItem.getSoftId().toLowerCase().contains("reset") || currentItem.getSoftId().toLowerCase().contains("tpmsrelearn")) {
                int id = context.getResources().getIdentifier("icon_" + currentItem.getSoftId().toLowerCase(Locale.ENGLISH).replace(" ", ""), "drawable", context.getPackageName());
                if (id != 0) {
                    holder.carLogoEn.setImageDrawable(context.getResources().getDrawable(id));
                }
            }
            holder.diagnosticFor.setVisibility(View.GONE);
            holder.byLaunch.setVisibility(View.GONE);
            holder.carNameZh.setVisibility(View.GONE);

            // displayMode 2 fixes the cell at 210 px tall and full width, overriding
            // itemLayoutParams.
            if (displayMode == 2) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 210);
                holder.caricon.setLayoutParams(params);
            }

            return itemView;
        } else if (AppUtils.isSpecialOneLine(context) && displayMode != 2) {
            holder.diagnosticFor.setVisibility(View.GONE);
            holder.byLaunch.setVisibility(View.GONE);
            holder.carLogoEn.setVisibility(View.VISIBLE);
            holder.carNameEn.setVisibility(View.VISIBLE);
            holder.carName.setVisibility(View.VISIBLE);
            holder.carNameZh.setVisibility(View.GONE);

            // Icons cycle every 12 positions, so position 13 uses iconResIds[1].
            holder.carLogoEn.setImageResource(iconResIds[position % 12]);
            holder.carNameEn.setText(carName);
            holder.carNameEn.getPaint().setShader(shadeGradient);

            holder.carName.setText(carName);
            holder.carName.setSingleLine(false);
            holder.carName.setTextSize(22);
            holder.carName.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.black));
            // The name is split at its first space onto two lines, and the longer half picks the
            // size. For example, halves of 12 and 3 characters exceed 11 and give 20 sp.
            if (carName.contains(" ")) {
                String carName1 = carName.substring(0, carName.indexOf(" "));
                String carName2 = carName.substring(carName.indexOf(" ") + 1, carName.length());
                carName = carName1 + "\r\n" + carName2;
                holder.carNameEn.setText(carName);
                holder.carName.setText(carName);

                if (carName1.length() > 22 || carName2.length() > 22) {
                    holder.carName.setTextSize(14);
                } else if (carName1.length() > 19 || carName2.length() > 19) {
                    holder.carName.setTextSize(16);
                } else if (carName1.length() > 14 || carName2.length() > 14) {
                    holder.carName.setTextSize(18);
                } else if (carName1.length() > 11 || carName2.length() > 11) {
                    holder.carName.setTextSize(20);
                } else {
                    holder.carName.setTextSize(22);
                }
            } else {
                // Without a space, the name is split before the first "(", which stays on the
                // second line. For example, "ABC(DEF)" becomes "ABC" and "(DEF)".
                if (carName.contains("(")) {
                    String carName1 = carName.substring(0, carName.indexOf("("));
                    String carName2 = carName.substring(carName.indexOf("("), carName.length());
                    carName = carName1 + "\r\n" + carName2;
                    holder.carNameEn.setText(carName);
                    holder.carName.setText(carName);
                    if (carName1.length() > 11 || carName2.length() > 11) {
                        holder.carNameEn.setTextSize(17);
                    } else if (carName1.length() > 9 || carName2.length() > 9) {
                        holder.carNameEn.setTextSize(19);
                    } else {
                        holder.carNameEn.setTextSize(20);
                    }
                } else {
                    // A single-line name is sized by its length. For example, 13 characters exceed
                    // 11 and give 17 sp.
                    if (carName.length() > 24) {
                        holder.carNameEn.setTextSize(12);
                    } else if (carName.length() > 16) {
                        holder.carNameEn.setTextSize(14);
                    } else if (carName.length() > 14) {
                        holder.carNameEn.setTextSize(16);
                    } else if (carName.length() > 11) {
                        holder.carNameEn.setTextSize(17);
                    } else if (carName.length() > 9) {
                        holder.carNameEn.setTextSize(19);
                    } else {
                        holder.carNameEn.setTextSize(22);
                    }

                }
            }

            return itemView;
        } else if (AppUtils.isTextCardLayout(context) && currentItem.isPriceFlag()) {
            holder.carLogoEn.setVisibility(View.GONE);
            holder.carNameEn.setVisibility(View.GONE);

            if (!currentItem.getSoftId().toLowerCase().contains("reset") && !currentItem.getSoftId().toLowerCase().contains("tpmsrelearn")) {
                holder.carName.setVisibility(View.GONE);

                // HK builds show the item name and the upper-cased carName in separate views.
                if (DeviceUtils2.isHkVersion()) {
                    holder.carNameZh.setVisibility(View.VISIBLE);
                    holder.europroCarNameEn.setVisibility(View.GONE);
                    holder.diagnosticFor.setVisibility(View.GONE);
                    holder.byLaunch.setVisibility(View.GONE);
                    holder.carNameHkCustomized.setVisibility(View.VISIBLE);
                    holder.carNameZh.setText(currentItem.getName().toUpperCase(Locale.getDefault()));
                    holder.carNameHkCustomized.setText(carName.toUpperCase(Locale.getDefault()));
                } else {
                    holder.carNameZh.setVisibility(View.GONE);
                    holder.europroCarNameEn.setVisibility(View.VISIBLE);
                    holder.europroCarNameEn.setText(carName.toUpperCase(Locale.getDefault()));
                }

                // A split at "(" drops to 22 sp when either part exceeds 10 characters.
                if (carName.contains("(")) {
                    String carName1 = carName.substring(0, carName.indexOf("("));
                    String carName2 = carName.substring(carName.indexOf("("), carName.length());
                    carName = carName1 + "\r\n" + carName2;
                    holder.europroCarNameEn.setText(carName);
                    if (carName1.length() > 10 || carName2.length() > 10) {
                        holder.europroCarNameEn.setTextSize(22);
                    } else {
                        holder.europroCarNameEn.setTextSize(24);
                    }
                } else if (carName.contains("-") || carName.contains("_")) {
                    if (carName.length() > 10) {
                        holder.europroCarNameEn.setTextSize(22);
                    } else {
                        holder.europroCarNameEn.setTextSize(24);
                    }
                } else if (currentItem.getSoftId().contains("RESET") || carName.length() > 10) {
                    holder.europroCarNameEn.setTextSize(22);
                } else {
                    holder.europroCarNameEn.setTextSize(24);
                }
            } else {
                holder.carNameZh.setVisibility(View.VISIBLE);
                String str = LanguageUtil.getLanguage().equalsIgnoreCase("zh") ?
                        currentItem.nameCn :
                        currentItem.getName().toUpperCase(Locale.getDefault());
                holder.carNameZh.setText(str);
                holder.carNameZh.setSelected(true);
                RequestBuilder<Drawable> request;
                // An empty icon path loads ICONCN.PNG from the software folder. A path without the
                // soft id is a drawable name, and any other path is a file.
                if (TextUtils.isEmpty(currentItem.getIconPath())) {
                    iconUrl = "file://" + currentItem.getSoftDir() + "/ICONCN.PNG";
                    // Glide is tied to the fragment when there is one, so requests follow its
                    // lifecycle.
                    RequestManager requestManager = fragment != null ? Glide.with(fragment) : Glide.with(context);
                    request = requestManager.load(iconUrl);
                } else if (!currentItem.getIconPath().contains(currentItem.getSoftId())) {
                    int resId = context.getResources().getIdentifier(currentItem.getIconPath(), "drawable", context.getPackageName());
                    request = (fragment == null ? Glide.with(context) : Glide.with(fragment)).load(resId);
                } else {
                    iconUrl = "file://" + currentItem.getIconPath();
                    RequestManager requestManager = fragment != null ? Glide.with(fragment) : Glide.with(context);
                    request = requestManager.load(iconUrl);
                }
                // Animation is off and the original data is disk-cached. The image is fitted to
                // the logo view.
                request.apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA).fitCenter()).into(holder.carLogo);
            }
            return itemView;
        }
        // Prices show only when enabled, a price map is set, the item is not a search, demo or
        // EOBD package, and a price exists for its normalized id.
        if (AppUtils.isPriceVisible(context)) {
            if (AppUtils.isPriceShown(context)) {
                String softId = currentItem.getSoftId();
                if (null != priceMap) {
                    if ("AUTOSEARCH".equalsIgnoreCase(softId) || "DEMO".equalsIgnoreCase(softId) || "EOBD".equalsIgnoreCase(softId) || "EOBD2".equalsIgnoreCase(softId)) {
                        holder.carPrice.setVisibility(View.GONE);
                    } else {
                        PriceInfo priceInfo = priceMap.get(SoftKeyUtils.normalizeKey(softId));
                        if (null != priceInfo) {
                            holder.carPrice.setVisibility(View.VISIBLE);
                            // Price and currency are joined with no separator. For example, 99 and
                            // USD become "99USD".
                            String price = priceInfo.getPrice() + priceInfo.getCurrency();
                            holder.carPrice.setText(price);
                        } else {
                            holder.carPrice.setVisibility(View.GONE);
                        }
                    }

                } else {
                    holder.carPrice.setVisibility(View.GONE);
                }
            } else {
                holder.carPrice.setVisibility(View.GONE);
            }
        }

        if (AppUtils.isDealerStyle(context)) {
            holder.byLaunch.setVisibility(View.GONE);
            holder.diagnosticFor.setVisibility(View.GONE);
            holder.caricon.setBackgroundResource(R.drawable.select_car_icon_bg_matco_white);
        }
        // This branch covers visible names. The else branch further down covers hidden names.
        if (nameVisible) {
            if (AppUtils.isDealerStyle(context)) {
                if (fragment != null) {
                    // On reset products outside the tablet layout, the reset fragment uses the
                    // <softid>_matco drawable when it exists.
                    if ((fragment instanceof CarIconFragmentForReset) && GDApplication.isResetProduct() && !NetworkUtils.isTabletLayout()) {
                        String resetIconName = currentItem.getSoftId().toLowerCase() + "_matco";
                        int resetId = context.getResources().getIdentifier(resetIconName, "drawable", context.getPackageName());
                        if (resetId != 0) {
                            holder.resetIcon.setImageResource(resetId);
                        }
                    }
                }

                if (!(fragment instanceof DiagnosticSoftwareClearFragment)) {
                    holder.caricon.setBackgroundResource(R.drawable.select_car_icon_bg_matco_white);
                } else {
                    holder.caricon.setBackgroundResource(R.drawable.matco_caricon_bg_no_theme_normal);
                }

                holder.carName.setVisibility(View.GONE);
                holder.carNameEn.setVisibility(View.GONE);
                // The styled name appears only for priced items.
                holder.styledCarNameEn.setVisibility(currentItem.isPriceFlag() ? View.VISIBLE : View.GONE);
                String name = (singleMode && "HEAVYDUTY".equalsIgnoreCase(currentItem.getCarType())) ?
                        currentItem.getSoftId() :
                        currentItem.getName().toUpperCase(Locale.getDefault());
                if (currentItem.getSoftId().contains("RESET") && "ETS RESET".equalsIgnoreCase(name)) {
                    name = ViewResHelper.getSoftPackageName(context, currentItem.getSoftId(), name);
                }
                holder.styledCarNameEn.setText(name);
                // A cart flag of "1" for this item's serial key forces the cart on. Otherwise, in
                // alt mode the cart shows for non-hidden items outside single mode, except in the
                // reset and all-software fragments.
                String serialKey = AppStateChecker.getSerialKey(currentItem.getSoftDir());
                if (serialKey != null && cartFlagMap != null && cartFlagMap.get(serialKey) != null
                        && "1".equals(cartFlagMap.get(serialKey))) {
                    holder.cartIcon.setVisibility(View.VISIBLE);
                } else if (AppStateChecker.isAltEnabled()
                        && !AppStateChecker.isHiddenFor(context, currentItem)
                        && !singleMode) {
                    if (fragment instanceof CarIconFragmentForReset || fragment instanceof CarIconFragmentForAll) {
                        holder.cartIcon.setVisibility(View.GONE);
                    } else {
                        holder.cartIcon.setVisibility(View.VISIBLE);
                    }

                } else {
                    holder.cartIcon.setVisibility(View.GONE);
                }
                // The listener is attached again on every bind, replacing the one from the row
                // this view showed before.
                holder.cartIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppStateChecker.openCartPage(context);
                    }
                });

                // currentColor is a color resource id resolved from the theme. It is passed to
                // getColor below.
                int currentColor = AppUtils.resolveThemeAttr(context, R.attr.matco_theme_shade_font_color);
                int normalBg = R.drawable.matco_caricon_bg_reset_selector;
                if (GDApplication.isBorderlessProduct() || GDApplication.isBorderlessVariant()) {
                    normalBg = R.drawable.select_car_icon_bg_matco;
                }
                // Per-column styling chooses between the themed shade and white look according to
                // AppUtils.isLeftCell(position), and sets the text size. In windows narrower than
                // full size on N and later, the text is smaller.
                switch (columnCount) {
                    case 2:
                        if (!fixedPosition || NetworkUtils.isTabletLayout()) {
                            if (AppUtils.isLeftCell(position)) {
                                holder.styledCarNameEn.setTextColor(context.getResources().getColor(NetworkUtils.isTabletLayout() ? com.iwall.cybersdk.R.color.black : currentColor));
                                holder.caricon.setBackgroundResource(isResetMode() ? AppUtils.resolveThemeAttr(context, R.attr.car_icon_bg_reset) : AppUtils.resolveThemeAttr(context, R.attr.car_icon_bg));
                                holder.cartIcon.setBackgroundResource(R.drawable.car_cart_bg_white_selector);
                            } else {
                                holder.styledCarNameEn.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.black));
                                if (isResetMode()) {
                                    holder.caricon.setBackgroundResource(NetworkUtils.isTabletLayout() ?
                                            AppUtils.resolveThemeAttr(context, R.attr.car_icon_bg_reset) : normalBg);
                                } else {
                                    holder.caricon.setBackgroundResource(R.drawable.select_car_icon_bg_matco_white);
                                }
                                holder.cartIcon.setBackgroundResource(AppUtils.resolveThemeAttr(context, R.attr.maxflex_cart));
                            }
                        }
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && BaseActivity.windowPercent != 100) {
                            holder.styledCarNameEn.setTextSize(TypedValue.COMPLEX_UNIT_SP, NetworkUtils.getDimenValue(context, R.dimen.sp_15));
                        } else {
                            holder.styledCarNameEn.setTextSize(TypedValue.COMPLEX_UNIT_SP, NetworkUtils.getDimenValue(context, R.dimen.sp_20));
                        }
                        break;
                    case 3:
                        // Grids outside reset or tablet layouts use the plain shade-or-white
                        // scheme. The others use the reset backgrounds.
                        if (!(fragment != null && (isResetMode() || NetworkUtils.isTabletLayout()))) {
                            if (!fixedPosition) {
                                if (AppUtils.isLeftCell(position)) {
                                    holder.styledCarNameEn.setTextColor(context.getResources().getColor(currentColor));
                                    holder.caricon.setBackgroundResource(AppUtils.resolveThemeAttr(context, R.attr.car_icon_bg));
                                    holder.cartIcon.setBackgroundResource(R.drawable.car_cart_bg_white_selector);
                                } else {
                                    holder.styledCarNameEn.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.black));
                                    if (isResetMode()) {
                                        holder.caricon.setBackgroundResource(normalBg);
                                    } else {
                                        holder.caricon.setBackgroundResource(R.drawable.select_car_icon_bg_matco_white);
                                    }
                                    holder.cartIcon.setBackgroundResource(AppUtils.resolveThemeAttr(context, R.attr.maxflex_cart));
                                }
                            }
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && BaseActivity.windowPercent != 100) {
                                holder.styledCarNameEn.setTextSize(TypedValue.COMPLEX_UNIT_SP, NetworkUtils.getDimenValue(context, R.dimen.sp_16));
                            } else {
                                holder.styledCarNameEn.setTextSize(TypedValue.COMPLEX_UNIT_SP, NetworkUtils.getDimenValue(context, R.dimen.sp_20));
                            }
                        } else {
                            if (!fixedPosition || NetworkUtils.isTabletLayout()) {
                                if (AppUtils.isLeftCell(position) && !NetworkUtils.isTabletLayout()) {
                                    holder.styledCarNameEn.setTextColor(context.getResources().getColor(currentColor));
                                    holder.caricon.setBackgroundResource(AppUtils.resolveThemeAttr(context, R.attr.car_icon_bg_reset));
                                    holder.cartIcon.setBackgroundResource(R.drawable.car_cart_bg_white_selector);
                                } else {
                                    holder.styledCarNameEn.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.black));
                                    holder.caricon.setBackgroundResource(NetworkUtils.isTabletLayout() ?
                                            AppUtils.resolveThemeAttr(context, R.attr.car_icon_bg_reset) : normalBg);
                                    holder.cartIcon.setBackgroundResource(AppUtils.resolveThemeAttr(context, R.attr.maxflex_cart));
                                }
                            }
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && BaseActivity.windowPercent != 100) {
                                holder.styledCarNameEn.setTextSize(TypedValue.COMPLEX_UNIT_SP, NetworkUtils.getDimenValue(context, R.dimen.sp_16));
                            } else {
                                holder.styledCarNameEn.setTextSize(TypedValue.COMPLEX_UNIT_SP, NetworkUtils.getDimenValue(context, R.dimen.sp_24));
                            }
                        }
                        break;
                    case 4:
                        if (!fixedPosition) {
                            if (AppUtils.isLeftCell(position)) {
                                holder.styledCarNameEn.setTextColor(context.getResources().getColor(currentColor));
                                holder.caricon.setBackgroundResource(AppUtils.resolveThemeAttr(context, R.attr.car_icon_bg));
                                holder.cartIcon.setBackgroundResource(R.drawable.car_cart_bg_white_selector);
                            } else {
                                holder.styledCarNameEn.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.black));
                                holder.caricon.setBackgroundResource(R.drawable.select_car_icon_bg_matco_white);
                                holder.cartIcon.setBackgroundResource(AppUtils.resolveThemeAttr(context, R.attr.maxflex_cart));
                            }
                            if (GDApplication.isBorderlessProduct()) {
                                setImageSize(holder.cartIcon, 70, 70);
                            }
                        }
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && BaseActivity.windowPercent != 100) {
                            holder.styledCarNameEn.setTextSize(TypedValue.COMPLEX_UNIT_SP, NetworkUtils.getDimenValue(context, R.dimen.sp_16));
                        } else {
                            holder.styledCarNameEn.setTextSize(TypedValue.COMPLEX_UNIT_SP, NetworkUtils.getDimenValue(context, R.dimen.sp_24));
                        }
                        break;
                    case 5:
                        if (!fixedPosition) {
                            if (AppUtils.isLeftCell(position)) {
                                holder.styledCarNameEn.setTextColor(context.getResources().getColor(currentColor));
                                holder.caricon.setBackgroundResource(AppUtils.resolveThemeAttr(context, R.attr.car_icon_bg));
                                holder.cartIcon.setBackgroundResource(R.drawable.car_cart_bg_white_selector);
                            } else {
                                holder.styledCarNameEn.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.black));
                                holder.caricon.setBackgroundResource(R.drawable.select_car_icon_bg_matco_white);
                                holder.cartIcon.setBackgroundResource(AppUtils.resolveThemeAttr(context, R.attr.maxflex_cart));
                            }
                            if (GDApplication.isBorderlessProduct()) {
                                setImageSize(holder.cartIcon, 70, 70);
                            }
                        }
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && BaseActivity.windowPercent != 100) {
                            holder.styledCarNameEn.setTextSize(TypedValue.COMPLEX_UNIT_SP, NetworkUtils.getDimenValue(context, R.dimen.sp_18));
                        } else {
                            holder.styledCarNameEn.setTextSize(TypedValue.COMPLEX_UNIT_SP, NetworkUtils.getDimenValue(context, R.dimen.sp_24));
                        }
                        break;
                    case 6:
                        if (!fixedPosition) {
                            // The isLeftCell test is inverted on rows where it holds for the row
                            // index position / 6. For example, position 8 lies in row 1, so its
                            // result is flipped if isLeftCell(1) is true.
                            if (AppUtils.isLeftCell(position / 6) ? !AppUtils.isLeftCell(position) : AppUtils.isLeftCell(position)) {
                                holder.styledCarNameEn.setTextColor(context.getResources().getColor(currentColor));
                                holder.caricon.setBackgroundResource(AppUtils.resolveThemeAttr(context, R.attr.car_icon_bg));
                                holder.cartIcon.setBackgroundResource(R.drawable.car_cart_bg_white_selector);
                            } else {
                                holder.styledCarNameEn.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.black));
                                holder.caricon.setBackgroundResource(R.drawable.select_car_icon_bg_matco_white);
                                holder.cartIcon.setBackgroundResource(AppUtils.resolveThemeAttr(context, R.attr.maxflex_cart));
                            }
                            if (GDApplication.isBorderlessProduct()) {
                                setImageSize(holder.cartIcon, 60, 60);
                            }
                        }
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && BaseActivity.windowPercent != 100) {
                            holder.styledCarNameEn.setTextSize(TypedValue.COMPLEX_UNIT_SP, NetworkUtils.getDimenValue(context, R.dimen.sp_18));
                        } else {
                            holder.styledCarNameEn.setTextSize(TypedValue.COMPLEX_UNIT_SP, NetworkUtils.getDimenValue(context, R.dimen.sp_22));
                        }
                        break;
                    case 7:
                        if (!fixedPosition) {
                            if (AppUtils.isLeftCell(position)) {
                                holder.styledCarNameEn.setTextColor(context.getResources().getColor(currentColor));
                                holder.caricon.setBackgroundResource(AppUtils.resolveThemeAttr(context, R.attr.car_icon_bg));
                                holder.cartIcon.setBackgroundResource(R.drawable.car_cart_bg_white_selector);
                            } else {
                                holder.styledCarNameEn.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.black));
                                holder.caricon.setBackgroundResource(R.drawable.select_car_icon_bg_matco_white);
                                holder.cartIcon.setBackgroundResource(AppUtils.resolveThemeAttr(context, R.attr.maxflex_cart));
                            }
                        }
                        if (GDApplication.isBorderlessProduct()) {
                            setImageSize(holder.cartIcon, 50, 50);
                        }
                        // fall through: 7 and 8 columns share the text size
                    case 8:
                        // Seven and eight columns use 2 sp less than sp_22.
                        holder.styledCarNameEn.setTextSize(TypedValue.COMPLEX_UNIT_SP, NetworkUtils.getDimenValue(context, R.dimen.sp_22) - 2);
                        break;
                }
                // Splits at the first "(" onto a second line, as in the other name layouts.
                if (name.contains("(")) {
                    name = name.substring(0, name.indexOf("(")) + "\r\n" + name.substring(name.indexOf("("), name.length());
                    holder.styledCarNameEn.setText(name);
                }

                // Heavy-duty placeholders with an empty id get an empty background. TYPE_A serial
                // items get the themed background with white text. Both hide the cart.
                if (heavyDutyMode && TextUtils.isEmpty(currentItem.getSoftId())) {
                    holder.caricon.setBackgroundResource(R.drawable.matco_caricon_empty_selector);
                    holder.styledCarNameEn.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.black));
                    holder.cartIcon.setVisibility(View.GONE);
                } else if (heavyDutyMode && AppStateChecker.TYPE_A.equals(currentItem.getSerialType())) {
                    holder.caricon.setBackgroundResource(AppUtils.resolveThemeAttr(context, R.attr.car_icon_bg));
                    holder.styledCarNameEn.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.white));
                    holder.cartIcon.setVisibility(View.GONE);
                }
                // Later size rules read carName, so it takes the styled name.
                carName = name;
            } else {
                holder.carLogoEn.setVisibility(View.GONE);
                holder.carNameEn.setVisibility(View.GONE);
                holder.carName.setVisibility(View.GONE);
                holder.carNameZh.setVisibility(View.GONE);
                holder.europroCarNameEn.setVisibility(View.VISIBLE);

                // HK builds put the English name in the large view and carName in the HK view. A
                // blank name hides the English view.
                if (DeviceUtils2.isHkVersion() && !GDApplication.isPlainNameProduct()) {
                    holder.carNameHk.setVisibility(View.VISIBLE);
                    if (StringUtils.isBlank(currentItem.getName())) {
                        holder.europroCarNameEn.setVisibility(View.GONE);
                    }
                    holder.europroCarNameEn.setText(NetworkUtils.useAltName() ?
                            currentItem.getAltName().toUpperCase(Locale.getDefault()) :
                            currentItem.getName().toUpperCase(Locale.getDefault()));
                    holder.carNameHk.setText(carName.toUpperCase(Locale.getDefault()));

                } else {
                    holder.europroCarNameEn.setText(carName);
                }

                if (!AppUtils.isTablet(context) && !AppUtils.isDemoCardLayout(context)) {
                    holder.europroCarNameEn.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.black));
                }

                // Sizing reads back whatever text the view now holds, not the original carName.
                carName = holder.europroCarNameEn.getText().toString();

                if (carName.contains("(")) {
                    String carName1 = carName.substring(0, carName.indexOf("("));
                    String carName2 = carName.substring(carName.indexOf("("), carName.length());
                    // All three cases use 22 sp past 10 characters and 24 sp otherwise. With a
                    // "(", the longer of the two split parts counts.
                    carName = carName1 + "\n" + carName2;
                    holder.europroCarNameEn.setText(carName);
                    if (carName1.length() > 10 || carName2.length() > 10) {
                        holder.europroCarNameEn.setTextSize(22);
                    } else {
                        holder.europroCarNameEn.setTextSize(24);
                    }
                } else if (carName.contains("-") || carName.contains("_")) {
                    if (carName.length() > 10) {
                        holder.europroCarNameEn.setTextSize(22);
                    } else {
                        holder.europroCarNameEn.setTextSize(24);
                    }
                } else {
                    if (carName.length() > 10) {
                        holder.europroCarNameEn.setTextSize(22);
                    } else {
                        holder.europroCarNameEn.setTextSize(24);
                    }
                }
            }
        } else {
            // This branch covers hidden names. nameCn was filled earlier when it was blank,
            // because hidden names trigger that lookup.
            holder.carNameZh.setText(currentItem.nameCn.trim());
            holder.carNameZh.setSelected(true);

            // The badge text shows only when badges are enabled and the item has extra text.
            if (AppUtils.isBadgeShown(context) && null != currentItem.getExtraText()) {
                holder.byType.setVisibility(View.VISIBLE);
                holder.byType.setPadding(15, 0, 0, 15);
                holder.byType.setText(currentItem.getExtraText());
            }
            // Unpriced items show only the large name and a download marker. Dealer style outside
            // fixed position also gets the shade or white styling.
            if (!currentItem.isPriceFlag()) {
                if (AppUtils.isDealerStyle(context) && !fixedPosition) {
                    int currentColor = AppUtils.resolveThemeAttr(context, R.attr.matco_theme_shade_font_color);
                    if (NetworkUtils.isTabletLayout()) {
                        int normalBg = GDApplication.isBorderlessProduct() || GDApplication.isBorderlessVariant() ? R.drawable.select_car_icon_bg_matco : R.drawable.matco_caricon_bg_reset_selector;
                        holder.styledCarNameEn.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.black));
                        holder.caricon.setBackgroundResource(NetworkUtils.isTabletLayout() ?
                                AppUtils.resolveThemeAttr(context, R.attr.car_icon_bg_reset) : normalBg);
                        holder.cartIcon.setBackgroundResource(AppUtils.resolveThemeAttr(context, R.attr.maxflex_cart));
                    } else {
                        if (AppUtils.isLeftCell(position)) {
                            holder.styledCarNameEn.setTextColor(context.getResources().getColor(currentColor));
                            holder.caricon.setBackgroundResource(AppUtils.resolveThemeAttr(context, R.attr.car_icon_bg));
                            holder.cartIcon.setBackgroundResource(R.drawable.car_cart_bg_white_selector);
                            holder.europroCarNameEn.setTextColor(context.getResources().getColor(currentColor));
                        } else {
                            holder.styledCarNameEn.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.black));
                            holder.caricon.setBackgroundResource(R.drawable.select_car_icon_bg_matco_white);
                            holder.cartIcon.setBackgroundResource(AppUtils.resolveThemeAttr(context, R.attr.maxflex_cart));
                            holder.europroCarNameEn.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.black));
                        }
                    }

                    if (GDApplication.isBorderlessProduct()) {
                        setImageSize(holder.cartIcon, 70, 70);
                    }
                }
                if (AppUtils.isPriceVisible(context)) {
                    holder.carPrice.setVisibility(View.GONE);
                }
                holder.carName.setVisibility(View.GONE);
                holder.styledCarNameEn.setVisibility(View.GONE);
                holder.carNameZh.setVisibility(View.GONE);
                holder.carNameEn.setVisibility(View.GONE);
                holder.europroCarNameEn.setVisibility(View.VISIBLE);

                // The download marker shows outside CarIconActivity, or there too on large-text
                // products.
                if (!(context instanceof CarIconActivity) || GDApplication.isLargeTextProduct()) {
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                }

                // compactNames uses the upper-cased plain or alt name. Otherwise the display name
                // is used, falling back to the plain or alt name when it is empty.
                String name = compactNames ?
                        (NetworkUtils.useAltName() ?
                                currentItem.getAltName().toUpperCase(Locale.getDefault()) :
                                currentItem.getName().toUpperCase(Locale.getDefault())) :
                        (TextUtils.isEmpty(currentItem.getDisplayName(context)) ?
                                (NetworkUtils.useAltName() ?
                                        currentItem.getAltName() :
                                        currentItem.getName()) :
                                currentItem.getDisplayName(context));
                holder.europroCarNameEn.setText(name);
                if (!AppUtils.isTablet(context) && !AppUtils.isDemoCardLayout(context)) {
                    if (!AppUtils.isDealerStyle(context)) {
                        holder.europroCarNameEn.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.black));
                    }
                }

                carName = holder.europroCarNameEn.getText().toString();
            }

            if (DeviceUtils2.isHkVersion() && !GDApplication.isPlainNameProduct()) {
                holder.carNameZh.setVisibility(View.GONE);
                holder.carNameHk.setVisibility(View.VISIBLE);

                if (DeviceUtils2.isLargeText()) {
                    holder.carNameHk.setPadding(0, 0, 0, DisplayUtils.dpToPx(20));
                }
                // Orientation value 1 is portrait, which gets no padding. Landscape pads the top
                // by 20 px, or by 5 px for new-style reset fragments.
                if (context.getResources().getConfiguration().orientation == 1) {
                    holder.carNameHk.setPadding(0, 0, 0, 0);
                } else {
                    int padding = 20;
                    if (GDApplication.isNewIconStyle() && fragment != null
                            && ((fragment instanceof CarIconFragmentForReset))) {
                        padding = 5;
                    }
                    holder.carNameHk.setPadding(0, padding, 0, 0);
                }


                if (StringUtils.isBlank(currentItem.getName())) {
                    holder.europroCarNameEn.setVisibility(View.GONE);
                } else {
                    holder.europroCarNameEn.setVisibility(View.VISIBLE);
                    holder.europroCarNameEn.setText(NetworkUtils.useAltName() ?
                            currentItem.getAltName().toUpperCase(Locale.getDefault()) :
                            currentItem.getName().toUpperCase(Locale.getDefault()));
                }
                holder.carNameHk.setText(carName.toUpperCase(Locale.getDefault()));

                // Large-text products show only the HK name, at 24 sp.
                if (GDApplication.isLargeTextProduct()) {
                    holder.europroCarNameEn.setVisibility(View.GONE);
                    holder.carNameZh.setVisibility(View.GONE);
                    holder.carNameHk.setVisibility(View.VISIBLE);
                    holder.carNameHk.setTextSize(24);
                }

            }
        }

        // The reset layout hides brand texts. In the reset fragment it uses the shaded two-view
        // name with a 150 px logo.
        if (AppUtils.isResetLayout(context)) {
            holder.diagnosticFor.setVisibility(View.GONE);
            holder.byLaunch.setVisibility(View.GONE);

            if (fragment instanceof CarIconFragmentForReset) {
                holder.carLogoEn.setVisibility(View.VISIBLE);
                holder.carNameEn.setVisibility(View.VISIBLE);
                holder.carName.setVisibility(View.VISIBLE);
                holder.carNameZh.setVisibility(View.GONE);
                holder.europroCarNameEn.setVisibility(View.GONE);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.carLogoEn.getLayoutParams();
                params.width = 150;
                holder.carLogoEn.setAdjustViewBounds(true);
                holder.carLogoEn.setLayoutParams(params);
                holder.carNameEn.setText(carName);
                holder.carNameEn.getPaint().setShader(shadeGradient);

                holder.carName.setText(carName);
                holder.carName.setSingleLine(false);
                holder.carName.setTextSize(22);

                // Sizing follows the same paren, dash and length ladders as the special one-line
                // layout. RESET ids are fixed at 17 sp.
                if (carName.contains("(")) {
                    String carName1 = carName.substring(0, carName.indexOf("("));
                    String carName2 = carName.substring(carName.indexOf("("), carName.length());
                    carName = carName1 + "\r\n" + carName2;
                    holder.carNameEn.setText(carName);
                    holder.carName.setText(carName);

                    if (carName1.length() > 11 || carName2.length() > 11) {
                        holder.carNameEn.setTextSize(17);
                    } else if (carName1.length() > 9 || carName2.length() > 9) {
                        holder.carNameEn.setTextSize(19);
                    } else {
                        holder.carNameEn.setTextSize(20);
                    }
                } else if (carName.contains("-") || carName.contains("_")) {
                    if (carName.length() > 11) {
                        holder.carNameEn.setTextSize(17);
                    } else if (carName.length() > 9) {
                        holder.carNameEn.setTextSize(19);
                    } else {
                        holder.carNameEn.setTextSize(22);
                    }
                } else if (currentItem.getSoftId().contains("RESET")) {
                    holder.carNameEn.setTextSize(17);
                } else {
                    if (carName.length() > 14) {
                        holder.carNameEn.setTextSize(16);
                    } else if (carName.length() > 11) {
                        holder.carNameEn.setTextSize(17);
                    } else if (carName.length() > 9) {
                        holder.carNameEn.setTextSize(19);
                    } else {
                        holder.carNameEn.setTextSize(22);
                    }
                }
            }
        }

        //计算文字尺寸
        int language_sp_id_en = R.dimen.text_size_en_caricon;
        // Text size resource ids are picked in order, and each later product check overrides the
        // ones before it: large pad wins over medium text, which wins over large text and HK.
        int language_sp_id_ch = R.dimen.text_size_cn_caricon;
        if (DeviceUtils2.isHkVersion()) {
            language_sp_id_en = R.dimen.text_size_hk_caricon;
            language_sp_id_ch = R.dimen.text_size_hk_caricon;
            if (GDApplication.isSmallHkText() || AppUtils.isDealerSmall(context)) {
                language_sp_id_ch = R.dimen.sp_16;
                language_sp_id_en = R.dimen.sp_16;
            }
        }
        if (GDApplication.isLargeTextProduct()) {
            language_sp_id_ch = R.dimen.sp_24;
            language_sp_id_en = R.dimen.sp_24;
        }
        if (GDApplication.isMediumTextProduct()) {
            language_sp_id_ch = R.dimen.sp_22;
            language_sp_id_en = R.dimen.sp_22;
        }
        if (GDApplication.isLargePadProduct()) {
            language_sp_id_ch = R.dimen.common_text_size;
            language_sp_id_en = R.dimen.common_text_size;
            holder.europroCarNameEn.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.white));
            holder.carNameZh.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.white));
        }

        // Non-reset names split at the first ASCII "(" or, if there is none, the full-width "（".
        if (!currentItem.getSoftId().contains("RESET") && !currentItem.getSoftId().equalsIgnoreCase("DIGITALER_SERVICE")) {
            if (carName.contains("(") || carName.contains("（")) {
                String carName1 = carName.substring(0, carName.contains("(") ? carName.indexOf("(") : carName.indexOf("（"));
                String carName2 = carName.substring(carName.contains("(") ? carName.indexOf("(") : carName.indexOf("（"), carName.length());
                carName = carName1 + "\n" + carName2;
                holder.carNameZh.setText(carName);
                holder.europroCarNameEn.setTextSize(TypedValue.COMPLEX_UNIT_SP, NetworkUtils.getDimenValue(context, language_sp_id_en));
                holder.carNameZh.setTextSize(TypedValue.COMPLEX_UNIT_SP, NetworkUtils.getDimenValue(context, language_sp_id_ch));
                setDefaultLineSpacing();
            } else {
                holder.europroCarNameEn.setTextSize(TypedValue.COMPLEX_UNIT_SP, NetworkUtils.getDimenValue(context, language_sp_id_en));
                holder.carNameZh.setTextSize(TypedValue.COMPLEX_UNIT_SP, NetworkUtils.getDimenValue(context, language_sp_id_ch));
                setDefaultLineSpacing();
            }
        } else {
            // Reset names use sp_18 on plain-name products, or the reset size when that boolean
            // resource is set. Names over 25 characters on small-text screens use sp_20.
            if (GDApplication.isPlainNameProduct()) {
                language_sp_id_en = R.dimen.sp_18;
                language_sp_id_ch = R.dimen.sp_18;
            } else if (context.getResources().getBoolean(com.launch.core.R.bool.is_reset_textSize)) {
                language_sp_id_en = R.dimen.text_size_caricon_reset;
                language_sp_id_ch = R.dimen.text_size_caricon_reset;
            }
            if (AppUtils.isSmallTextScreen() && carName.length() > 25) {
                language_sp_id_en = R.dimen.sp_20;
            }
            // On long-name HK products, the English text length picks the size: more than 25
            // characters gives sp_16 and more than 18 gives sp_18.
            if (GDApplication.isLongNameProduct() && DeviceUtils2.isHkVersion()) {
                String value = holder.europroCarNameEn.getText().toString();
                if (value.length() > 25) {
                    language_sp_id_en = R.dimen.sp_16;
                } else if (value.length() > 18) {
                    language_sp_id_en = R.dimen.sp_18;
                }
            }

            holder.europroCarNameEn.setTextSize(TypedValue.COMPLEX_UNIT_SP, NetworkUtils.getDimenValue(context, language_sp_id_en));
            holder.carNameZh.setTextSize(TypedValue.COMPLEX_UNIT_SP, NetworkUtils.getDimenValue(context, language_sp_id_ch));

            // Reset names over 29 characters, or 15 in one-third or half windows, get 0.8 line
            // spacing outside country CN. Wide and compact modes always get it.
            int length = 29;
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && BaseActivity.windowPercent == 33) || BaseActivity.windowPercent == 50) {
                length = 15;
            }
            if (!LanguageUtil.getCountry().equalsIgnoreCase("CN") && carName.length() > length) {
                // reduce line height
                holder.europroCarNameEn.setLineSpacing(holder.europroCarNameEn.getLineSpacingExtra(), 0.8f);
                holder.carNameZh.setLineSpacing(holder.carNameZh.getLineSpacingExtra(), 0.8f);
            } else if (DeviceUtils2.isWideMode() || DeviceUtils2.isCompactMode()) {
                holder.europroCarNameEn.setLineSpacing(holder.europroCarNameEn.getLineSpacingExtra(), 0.8f);
                holder.carNameZh.setLineSpacing(holder.carNameZh.getLineSpacingExtra(), 0.8f);
            } else {
                setDefaultLineSpacing();
            }
        }

        // Exact font scales of 1.5 and 1.3 shrink dealer names. Borderless products use fixed 9 sp
        // and 14 sp.
        if (AppUtils.isDealerStyle(context)) {
            Configuration configuration = context.getResources().getConfiguration();
            float fontScale = configuration.fontScale;
            if (fontScale == 1.5f) {
                if (!GDApplication.isBorderlessProduct()) {
                    holder.europroCarNameEn.setTextSize(TypedValue.COMPLEX_UNIT_SP, NetworkUtils.getDimenValue(context, R.dimen.sp_16));
                    holder.styledCarNameEn.setTextSize(TypedValue.COMPLEX_UNIT_SP, NetworkUtils.getDimenValue(context, R.dimen.sp_16));
                } else {
                    holder.europroCarNameEn.setTextSize(9);
                    holder.styledCarNameEn.setTextSize(9);
                }

            } else if (fontScale == 1.3f) {
                if (!GDApplication.isBorderlessProduct()) {
                    holder.europroCarNameEn.setTextSize(TypedValue.COMPLEX_UNIT_SP, NetworkUtils.getDimenValue(context, R.dimen.sp_20));
                    holder.styledCarNameEn.setTextSize(TypedValue.COMPLEX_UNIT_SP, NetworkUtils.getDimenValue(context, R.dimen.sp_20));
                } else {
                    holder.europroCarNameEn.setTextSize(14);
                    holder.styledCarNameEn.setTextSize(14);
                }
            }

            // When the stored icon-size preference is 7 (default 6), fixed-position names shrink
            // by 3 sp on pads and by 1 sp elsewhere. setTextSize(float) takes sp.
            if (fixedPosition && PreferenceHelper.getInstance(context).getInt("matco_icon_size", 6) == 7) {
                holder.europroCarNameEn.setTextSize(NetworkUtils.getDimenValue(context, R.dimen.text_size_en_caricon) - (isPad ? 3 : 1));
                holder.styledCarNameEn.setTextSize(NetworkUtils.getDimenValue(context, R.dimen.text_size_en_caricon) - (isPad ? 3 : 1));
            }

        }
        // Narrow screens restyle the name colors, the background and the check placement.
        if (AppUtils.isNarrowScreen()) {
            holder.carNameEn.setTextColor(AppUtils.resolveThemeColor(context, R.attr.setting_normal_text_color));
            holder.europroCarNameEn.setTextColor(AppUtils.resolveThemeColor(context, R.attr.setting_normal_text_color));
            holder.byLaunch.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            holder.caricon.setBackgroundResource(AppUtils.resolveThemeAttr(context, R.attr.throttle_caricon_bg_new_one));
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && BaseActivity.windowPercent == 33) || isPad) {
                if (selectParamsAlt != null) {
                    if (isPad) {
                        // On pads this zeroes the margins of the shared selectParamsAlt object.
                        // Every row that later uses it is affected.
                        selectParamsAlt.setMargins(0, 0, 0, 0);
                    }
                    holder.checkIcon.setLayoutParams(selectParamsAlt);
                }
            } else {
                holder.checkIcon.setLayoutParams(checkLayoutParams);
            }
            if (hideLayoutParams != null) {
                holder.hideIcon.setLayoutParams(hideLayoutParams);
            }

            if (!GDApplication.isAltResetIcons()) {
                holder.heavyTruckLabel.setTextColor(context.getResources().getColor(R.color.gray_9b9b9b));
                holder.mtLabel.setTextColor(context.getResources().getColor(R.color.gray_9b9b9b));
            }
        }
        // Heavy-duty moto builds gray every name except MT_DEMO. Other heavy-duty builds use the
        // heavy-duty background.
        if (heavyDutyMode && !GDApplication.isPlainHeavyDuty()) {
            if (GDApplication.isMotoProduct()) {
                if (!"MT_DEMO".equals(currentItem.getSoftId()))
                    holder.europroCarNameEn.setTextColor(context.getResources().getColor(R.color.no_car_color));
            } else {
                holder.caricon.setBackgroundResource(AppUtils.resolveThemeAttr(context, R.attr.icon_heavy_duty_bg));
                holder.europroCarNameEn.setTextColor(AppUtils.resolveThemeColor(context, R.attr.setting_normal_text_color));
            }
        } else if (!AppUtils.isDealerStyle(context)) {
            holder.europroCarNameEn.setTextColor(AppUtils.resolveThemeColor(context, R.attr.setting_normal_text_color));
        }
        if (GDApplication.isAltCommonlyIcons()) {
            holder.byLaunch.setVisibility(View.GONE);
            holder.diagnosticFor.setTextColor(context.getResources().getColor(R.color.menu_line));
        }

        // Customized devices show a logo plus the Chinese-style name view. Non-Chinese languages
        // fill that view with the plain name.
        if ((AppUtils.isCustomizedDevice(context) && !AppUtils.isSpecialDevice(context)) || (AppUtils.isSpecialDevice(context) && !serialNo.startsWith("98519")) || GDApplication.isCustomProject()) {
            holder.byLaunch.setVisibility(View.GONE);
            holder.diagnosticFor.setVisibility(View.GONE);
            holder.carLogo.setVisibility(View.VISIBLE);
            holder.carNameZh.setVisibility(View.VISIBLE);
            holder.carName.setVisibility(View.GONE);
            holder.carNameEn.setVisibility(View.GONE);
            if (!LanguageUtil.getLanguage().equalsIgnoreCase("zh")) {
                holder.carNameZh.setText(currentItem.getName());
            }

            // HK builds show the logo for priced items and the English name otherwise. Other
            // builds hide both the logo and the name for unpriced items.
            if (DeviceUtils2.isHkVersion()) {
                holder.carNameHk.setVisibility(View.GONE);
                if (currentItem.isPriceFlag()) {
                    holder.carLogo.setVisibility(View.VISIBLE);
                    holder.europroCarNameEn.setVisibility(View.GONE);
                } else {
                    holder.carLogo.setVisibility(View.GONE);
                    holder.europroCarNameEn.setVisibility(View.VISIBLE);
                }
            } else {
                if (!currentItem.isPriceFlag()) {
                    holder.carLogo.setVisibility(View.GONE);
                    holder.carNameZh.setVisibility(View.GONE);
                } else {
                    holder.carLogo.setVisibility(View.VISIBLE);
                    holder.carNameZh.setVisibility(View.VISIBLE);
                }
            }

            Logger.info("tester", "SoftPackageId:" + currentItem.getSoftId() + "  icon:" + currentItem.getIconPath());

            // Three ids always use fixed bundled drawables, whatever icon path they carry.
            if ("AUTOSEARCH".equalsIgnoreCase(currentItem.getSoftId())) {
                holder.carLogo.setImageResource(context.getResources().getIdentifier("icon_autosearch", "drawable", context.getPackageName()));
            } else if ("TPMS".equalsIgnoreCase(currentItem.getSoftId())) {
                holder.carLogo.setImageResource(context.getResources().getIdentifier("icon_tpms", "drawable", context.getPackageName()));
            } else if ("HD_DEMO".equalsIgnoreCase(currentItem.getSoftId())) {
                holder.carLogo.setImageResource(context.getResources().getIdentifier("icon_hd_demo", "drawable", context.getPackageName()));
            } else if (!TextUtils.isEmpty(currentItem.getIconPath())) {
                // 从文件路径读取
                if (!currentItem.getIconPath().contains(currentItem.getSoftId())) {
                    // A path without the soft id is treated as a drawable name.
                    holder.carLogo.setImageResource(context.getResources().getIdentifier(currentItem.getIconPath(), "drawable",
                            context.getPackageName()));
                } else {
                    iconUrl = "file://" + currentItem.getIconPath();
                    int iconID = context.getResources()
                            .getIdentifier("icon_" + currentItem.getSoftId().toLowerCase(Locale.ENGLISH).replace(" ", ""), "drawable",
                                    context.getPackageName());
                    // The demo and EOBD2 packages prefer their bundled icon_<id> drawable. Other
                    // packages use the file when it exists, then a bundled icon, then an
                    // ICONCN.PNG path that may be switched to the ICON.PNG file in the same
                    // folder.
                    if ((currentItem.getSoftId().equals("DEMO") || currentItem.getSoftId().equals("HD_DEMO")
                            || currentItem.getSoftId().equals("EOBD2")) && iconID > 0) {
                        holder.carLogo.setImageResource(iconID);
                    } else if (new File(currentItem.getIconPath()).exists()) {
                        ImageLoader.getInstance().displayImage(iconUrl, holder.carLogo, imageOptions, null);
                    } else if (iconID > 0) {
                        holder.carLogo.setImageResource(iconID);
                    } else if (currentItem.getIconPath().endsWith("ICONCN.PNG")) {
                        if (!new File(iconUrl).exists()) {
                            iconUrl = "file://" + currentItem.getIconPath().replace("ICONCN.PNG", "ICON.PNG");
                        }
                        ImageLoader.getInstance().displayImage(iconUrl, holder.carLogo, imageOptions, null);
                    } else {
                        holder.carLogo.setImageResource(context.getResources().getIdentifier(currentItem.getIconPath(), "drawable",
                                context.getPackageName()));
                    }
                }
            } else if (currentItem.getSoftId().equals("DEMO") || currentItem.getSoftId().equals("HD_DEMO")
                    || currentItem.getSoftId().equals("EOBD2")) {
                // With no icon path, demo packages use their bundled icon. Others try icon_<id>
                // and then the ICONCN.PNG or ICON_CN.PNG file in the software folder.
                holder.carLogo.setImageResource(context.getResources()
                        .getIdentifier("icon_" + currentItem.getSoftId().toLowerCase(Locale.ENGLISH).replace(" ", ""), "drawable",
                                context.getPackageName()));
            } else if (context.getResources().getIdentifier("icon_" + currentItem.getSoftId().toLowerCase(), "drawable",
                    context.getPackageName()) > 0) {
                holder.carLogo.setImageResource(context.getResources()
                        .getIdentifier("icon_" + currentItem.getSoftId().toLowerCase(), "drawable", context.getPackageName()));
            } else {
                iconUrl = "file://" + currentItem.getSoftDir() + "/ICONCN.PNG";
                if (!new File(currentItem.getSoftDir() + "/ICONCN.PNG").exists()) {
                    iconUrl = "file://" + currentItem.getSoftDir() + "/ICON_CN.PNG";
                }
                ImageLoader.getInstance().displayImage(iconUrl, holder.carLogo, imageOptions, null);
            }
        }
        // In learn mode, outside single mode, learned items get the no-learn background.
        if (GDApplication.isLearnMode() && !singleMode) {
            if (currentItem.isLearned()) {
                holder.caricon.setBackgroundResource(R.drawable.select_car_icon_nolearn_bg);
            } else {
                if (AppUtils.isAltFrameStyle(context)) {
                    holder.caricon.setBackgroundResource(R.drawable.select_car_icon_auscan_bg);
                } else {
                    holder.caricon.setBackgroundResource(R.drawable.select_car_icon_bg);
                }
            }
        }

        // Austria OBD items, matched by name or soft id, show a tappable info area outside single
        // mode.
        if (context.getString(R.string.austria_obd).equals(NetworkUtils.useAltName() ?
                currentItem.getAltName() : currentItem.getName()) || SoftIdConstants.AUSTRIA_EOBD.equals(currentItem.getSoftId())) {
            if (singleMode) {
                if (holder.soft_info != null) {
                    holder.soft_info.setVisibility(View.GONE);
                }
            } else {
                holder.soft_info.setVisibility(View.VISIBLE);
                holder.soft_info.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The position is captured per bind. clickListener must be set before
                        // these rows are shown.
                        clickListener.onItemClick(position);
                    }
                });
            }
        } else {
            if (holder.soft_info != null) {
                holder.soft_info.setVisibility(View.GONE);
            }
        }

        // This block also applies to any fragment while resetVisible is set, but only with the new
        // icon style and outside the dealer edition unless alt reset icons are on.
        if ((!GDApplication.isDealerEdition() || GDApplication.isAltResetIcons()) && (fragment instanceof CarIconFragmentForReset || resetVisible) && GDApplication.isNewIconStyle()) {// 新车系图标效果适配
            holder.byLaunch.setVisibility(View.GONE);
            holder.diagnosticFor.setVisibility(View.GONE);
            holder.carLogo.setVisibility(View.VISIBLE);
            // The logo width is half the cell once the cell is wider than 100 px. For example, a
            // 312 px cell gives a 156 px logo.
            int widthPx = NetworkUtils.getDimenValue(context, R.dimen.reset_icon_width);
            if (itemLayoutParams != null && itemLayoutParams.width > 100) {
                widthPx = itemLayoutParams.width / 2;
            }
            RelativeLayout.LayoutParams layoutLogoParms = new RelativeLayout.LayoutParams(widthPx,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            RelativeLayout.LayoutParams params = layoutLogoParms;


            // Grid styles use the homepage item background, bold names and a content-width logo.
            if (AppUtils.isGridStyleA(context) || AppUtils.isGridStyleB(context) || AppUtils.isGridStyleC(context) || AppUtils.isGridStyleD(context)) {
                holder.caricon.setBackgroundResource(AppUtils.resolveThemeDrawable(context, R.attr.backgroud_homepage_item));
                holder.europroCarNameEn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            }

            // The logo sits above the name area when names are visible or on HK, and above the
            // Chinese name otherwise.
            params.addRule(RelativeLayout.ABOVE, nameVisible || DeviceUtils2.isHkVersion() ? R.id.europro_car_name_en_area : R.id.car_name_zh);
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if ((int) context.getResources().getDimension(R.dimen.caricon_count) == 3) {
                    if (DeviceUtils2.isWideMode()) {
                        params.setMargins(0, 0, 0, 0);
                    } else {
                        params.setMargins(0, DisplayUtils.dpToPx(NetworkUtils.getDimenValue(context, R.dimen.caricon_carname_margin_top_portrait)), 0, 0);
                    }
                } else {
                    params.setMargins(0, DisplayUtils.dpToPx(NetworkUtils.getDimenValue(context, R.dimen.caricon_carname_margin_top)), 0, 0);
                }
            } else {

                // Alt reset icons use a content-sized logo 50 dp from the top and a 70 dp
                // top-aligned name box.
                if (GDApplication.isAltResetIcons()) {
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, DisplayUtils.dpToPx(50), 0, 0);

                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.europroCarNameEn.getLayoutParams();
                    marginLayoutParams.height = DisplayUtils.dpToPx(70);
                    holder.europroCarNameEn.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    holder.europroCarNameEn.setLayoutParams(marginLayoutParams);
                } else if (AppUtils.isGridStyleA(context) || DeviceUtils2.isWideMode()) {
                    params.setMargins(0, 0, 0, 0);
                } else {
                    params.setMargins(0, DisplayUtils.dpToPx(NetworkUtils.getDimenValue(context, R.dimen.caricon_carname_margin_top)), 0, 0);
                }

                if (DeviceUtils2.isHkVersion()) {
                    if ("98569".equals(serialNoPrefix)) {
                        params.setMargins(0, DisplayUtils.dpToPx(NetworkUtils.getDimenValue(context, R.dimen.caricon_carname_margin_top)) - 20, 0, 0);
                    } else {
                        params.setMargins(0, 0, 0, 0);
                    }
                }

                // resetVisible cells clear the logo margins unless alt reset icons are used.
                if (resetVisible && !GDApplication.isAltResetIcons()) {
                    params.setMargins(0, 0, 0, 0);
                }
            }
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);

            if (!AppUtils.isNoSetParams(context))
                holder.carLogo.setLayoutParams(params);
            // The name is pinned to the bottom center, 5 px up by default, 0 on wide reset
            // products, and 10 dp for alt commonly icons or grid style A.
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params2.addRule(RelativeLayout.CENTER_HORIZONTAL);

            int visitMargin = 5;
            if (GDApplication.isWideResetProduct()) {
                visitMargin = 0;
            } else if (GDApplication.isAltCommonlyIcons() || AppUtils.isGridStyleA(context)) {
                visitMargin = DisplayUtils.dpToPx(10);
            }
            params2.setMargins(0, 0, 0, visitMargin);
            if (!nameVisible) {
                holder.carNameZh.setLayoutParams(params2);
                if (holder.europroArea != null && DeviceUtils2.isHkVersion()) {
                    holder.europroArea.setLayoutParams(params2);
                }
            } else {

                if (!AppUtils.isNoSetParams(context)) {
                    // The parent of the English name must be a LinearLayout for this cast.
                    LinearLayout li = ((LinearLayout) holder.europroCarNameEn.getParent());
                    li.setLayoutParams(params2);
                }
            }

            if (currentItem.getSoftId().toLowerCase().contains("reset") || currentItem.getSoftId().toLowerCase().contains("tpmsrelearn") || currentItem.getSoftId().equalsIgnoreCase("mulodo")
                    || currentItem.getSoftId().equalsIgnoreCase("DIGITALER_SERVICE")) {
                // 读取本地复位软件图片资源
                String iconName = currentItem.getSoftId().toLowerCase();
                // The default-locale toLowerCase can give a dotless i under a Turkish locale. For
                // example, DIGITALER_SERVICE would become dıgıtaler_servıce, so it is mapped back
                // to i before the drawable lookup.
                if (iconName.contains("ı")) {
                    iconName = iconName.replaceAll("ı", "i");
                }

                // The Spanish and alternate suffixes are appended in that order. For example, a
                // Spanish alt build looks up <id>_es_norledor.
                if (GDApplication.isSpanishIcons()) {
                    iconName += "_es";
                }
                if (GDApplication.isAltResetIcons()) {
                    iconName += "_norledor";
                }

                int iconID = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());

                // With no bundled drawable, alt builds show the unknown icon. Others fall back to
                // the icon path in the same way as the text card layout.
                if (iconID == 0) {
                    if (GDApplication.isAltResetIcons()) {
                        holder.carLogo.setImageResource(R.drawable.caricon_unknow);
                    } else if (TextUtils.isEmpty(currentItem.getIconPath())) {
                        iconUrl = "file://" + currentItem.getSoftDir() + "/ICONCN.PNG";
                        ImageLoader.getInstance().displayImage(iconUrl, holder.carLogo, imageOptions, null);
                    } else if (!currentItem.getIconPath().contains(currentItem.getSoftId())) {
                        iconID = context.getResources().getIdentifier(currentItem.getIconPath(), "drawable",
                                context.getPackageName());
                        holder.carLogo.setImageResource(iconID);
                    } else {
                        iconUrl = "file://" + currentItem.getIconPath();
                        ImageLoader.getInstance().displayImage(iconUrl, holder.carLogo, imageOptions, null);
                    }

                } else {
                    holder.carLogo.setImageResource(iconID);

                }
            }

            // The base size drops by 2 for Hungarian on wide reset products, by 4 in one-third or
            // half windows, and by 4 more for names of 25 characters or more in wide mode.
            String type = Locale.getDefault().getLanguage();
            int sizePx = NetworkUtils.getDimenValue(context, R.dimen.home_page_bottom_menu_text20);
            if (GDApplication.isWideResetProduct() && "hu".equals(type)) {
                sizePx = sizePx - 2;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (BaseActivity.windowPercent == 33 || BaseActivity.windowPercent == 50)) {
                sizePx = sizePx - 4;
            }
            if (DeviceUtils2.isWideMode() && carName.length() >= 25) {
                sizePx = sizePx - 4;
            }
            holder.carName.setTextSize(sizePx);
            holder.europroCarNameEn.setTextSize(sizePx);
            holder.carNameZh.setTextSize(sizePx);
            holder.carNameHk.setTextSize(sizePx);

            // Alt frame style resizes the large name by length, 18, 20 or 24 sp, and lets it wrap.
            if (AppUtils.isAltFrameStyle(context)) {
                holder.carNameEn.setVisibility(View.GONE);
                holder.carNameEn.setText(carName);
                if (carName.length() >= 20) {
                    holder.europroCarNameEn.setTextSize(18);
                } else if (carName.length() >= 15) {
                    holder.europroCarNameEn.setTextSize(20);
                } else {
                    holder.europroCarNameEn.setTextSize(24);
                }
                holder.europroCarNameEn.setTypeface(Typeface.DEFAULT);
                holder.europroCarNameEn.setSingleLine(false);
            }

        }

        // Special serials swap the name for a <softid>_icon_dr drawable when one exists, and fall
        // back to the text otherwise.
        if (specialSerial && !(fragment instanceof CarIconFragmentForReset) && !resetVisible) {
            int resourceId = context.getResources().getIdentifier(currentItem.getSoftId().toLowerCase() + "_icon_dr", "drawable",
                    context.getPackageName());
            if (resourceId > 0) {
                holder.carLogo.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = holder.carLogo.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.carLogo.setImageResource(resourceId);
                holder.europroCarNameEn.setVisibility(View.GONE);
            } else {
                holder.carLogo.setVisibility(View.GONE);
                holder.europroCarNameEn.setVisibility(View.VISIBLE);
            }
        }
        if (GDApplication.hidesBrandTexts() || specialSerial) {
            holder.byLaunch.setVisibility(View.GONE);
            holder.diagnosticFor.setVisibility(View.GONE);
        }

        // White text wins over blue text. These color rules run last, so they override earlier
        // name colors.
        if (AppUtils.isNoTitle(context) || AppUtils.isRedStyle(context)) {
            holder.carNameHk.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.white));
            holder.europroCarNameEn.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.white));
        } else if (GDApplication.isBlueTextProduct()) {
            holder.carNameHk.setTextColor(context.getResources().getColor(R.color.textcolr_002c77));
            holder.europroCarNameEn.setTextColor(context.getResources().getColor(R.color.textcolr_002c77));
        }
        if (GDApplication.isResetServerProduct() && fragment != null && fragment instanceof CarIconFragmentForResetServer) {
            // Reset-server cells are fixed at 780×200.
            ViewResHelper.setSize(holder.caricon, 780, 200);
        }

        return itemView;
    }

    public List<SoftItem> getItems() {
        return items;
    }


    public final void initLayoutParams() {
        // Each call replaces cartFlagMap with a new empty map while the alt mode is enabled.
        if (AppStateChecker.isAltEnabled()) {
            cartFlagMap = new HashMap<String, String>();
        }
        if (AppUtils.isNarrowScreen()) {
            checkLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            checkLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        density = context.getResources().getDisplayMetrics().density;
        // Converts a pixel dimension to a dp count. For example, 80 px at density 2.0 gives 40.
        this.redIconSize = (int) (context.getResources().getDimensionPixelSize(R.dimen.red_special_function_icon_width) / density);
    }

    public void refreshItemContexts() {
        int count = getCount();
        if (count <= 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            // The size check guards against the list shrinking while the loop runs.
            if (items.size() > i) {
                items.get(i).updateNameCn(context);
            }
        }
    }

    public final boolean isResetMode() {
        // Reset mode needs a reset product together with a reset or moto fragment or the tablet
        // layout.
        if (GDApplication.isResetProduct()) {
            if (fragment instanceof CarIconFragmentForReset || fragment instanceof CarIconFragmentForMoto
                    || NetworkUtils.isTabletLayout()) {
                return true;
            }
        }
        return false;
    }

    public interface ItemListener {
        /**
         * Called with the adapter position when an Austria OBD info area is tapped.
         */
        void onItemClick(int position);
    }

    /**
     * View references found once per inflated cell and reused through the cell's tag. Views
     * missing from the chosen layout stay null.
     */
    public class ViewHolder {
        public ImageView carLogoEn;
        public TextView carNameEn;
        public ImageView carLogo;
        public TextView carNameZh;
        public TextView carName;
        public TextView carNameHk;
        public TextView carNameHkCustomized;
        public TextView redCarName;
        public TextView europroCarNameEn;
        public TextView diagnosticFor;
        public TextView byType;
        public TextView styledCarNameEn;
        public TextView byLaunch;
        public ImageView downloadIcon;
        public RelativeLayout commonlyUsed;
        public RelativeLayout caricon;
        public RelativeLayout caricon_second;
        public RelativeLayout soft_info;
        public ImageView topIcon;
        public ImageView checkIcon;
        public ImageView hideIcon;
        public ImageView commonlyIcon;
        public TextView commonlyText;
        public TextView carPrice;
        public TextView softVersionText;
        public LinearLayout europroArea;
        public ImageView cartIcon;
        public ImageView resetIcon;
        public LinearLayout immoArea;
        public LinearLayout subviewLayout;
        public ImageView hdPreviewIcon;
        public TextView heavyTruckLabel;
        public TextView newEnergyLabel;
        public TextView dieselCarLabel;
        public TextView mtLabel;
        public TextView bmsCarLabel;
    }

    /**
     * Same as onListLoaded except that Chinese names are not refreshed. The handler calls it with
     * search results, and typeFace is not stored.
     */
    public void updateItems(List<SoftItem> items, Typeface typeFace) {
        setItems(items);
        nameVisible = (!AppUtils.isCustomizedDevice(context) || AppUtils.isSpecialDevice(context))
                && (!AppUtils.isSpecialDevice(context) || serialNo.startsWith("98519"))
                && !GDApplication.isCustomProject()
                && !(LanguageUtil.getLanguage().equalsIgnoreCase("zh") && !AppUtils.isZhAllowed(context));
        compactNames = nameVisible;
        notifyDataSetChanged();
    }

    /**
     * Sizes and places the hide icon next to the check box. Small windows get 25 px icons.
     * Phone-like screens use tight top margins, and tablets use 2 px or 20 px margins.
     */
    public void initCheckMargins() {
        int rightMargin = 10;
        int topMargin = 25;
        int padding;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context instanceof BaseActivity
                && (((BaseActivity) context).getWindowPercent() == 33 || ((BaseActivity) context).getWindowPercent() == 50)) {
            hideLayoutParams = new RelativeLayout.LayoutParams(25, 25);
            padding = GDApplication.isDealerEdition() ? 10 : 7;
        } else {
            hideLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            padding = 15;
        }
        if ((!AppUtils.isTablet(context) && !AppUtils.isNarrowScreen()) || AppUtils.isSpecialLayout(context)) {
            if (!isPad && !DeviceUtils2.isMiniMode()) {
                if (!NetworkUtils.isTabletLayout()) {
                    topMargin = padding;
                    rightMargin = 0;
                }
                hideLayoutParams.setMargins(0, topMargin, rightMargin, 0);
            } else {
                int top = NetworkUtils.getDimenValue(context, R.dimen.home_page_item_margin_value);
                hideLayoutParams.setMargins(0, top, 0, 0);
            }
        } else {
            hideLayoutParams.setMargins(0, isPad ? 2 : 20, isPad ? 2 : 20, 0);
        }
        // The hide icon always sits directly left of the check box.
        hideLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.caricon_check);
    }

    /**
     * Resets the line-spacing multiplier to 1.0 on the row currently held in holder, keeping its
     * extra spacing.
     */
    public final void setDefaultLineSpacing() {
        holder.europroCarNameEn.setLineSpacing(holder.europroCarNameEn.getLineSpacingExtra(), 1.0f);
        holder.carNameZh.setLineSpacing(holder.carNameZh.getLineSpacingExtra(), 1.0f);
    }

    /**
     * Redraws so that prices appear as soon as the map arrives.
     */
    public void setPriceMap(Map<String, PriceInfo> priceMap) {
        this.priceMap = priceMap;
        notifyDataSetChanged();
    }
}
