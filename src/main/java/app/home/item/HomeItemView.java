/*
 * Builds and configures one home-screen tile: the varargs constructor or one of the bind methods
 * inflates a layout picked by build and theme checks, then looks up its title, icon, badge and
 * other child views. The deferred setters for icon, title, click listener and weight with margin
 * only record values in state and clickListener. getItemView or getItemViewWithPadding then
 * applies those values once and sets initialized, and from then on the same setters act on the
 * views directly. Other methods, such as setTipNumber, setRightText or setUpgradeBadge, change the
 * views at once, so a layout must be inflated before they run. Every method returning HomeItemView
 * returns this, so calls can be chained.
 */
package app.home.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.ADAS.ADASActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.NormalWebActivity;

import app.api.BaseHomeItem;
import app.core.display.util.DisplayUtils;
import app.core.event.bus.EventBus;
import app.util2.StringUtils;
import app.config.DeviceUtils2;
import app.core.event.BusEvents;
import app.skin.DrawableCache;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.util2.ProductUtils;

/**
 * Holds references into whichever layout was inflated last. Fields for views a layout does not
 * contain stay null or keep pointing into an earlier layout, so each method depends on the layout
 * that looked up its views.
 */
public class HomeItemView extends BaseHomeItem {
    public Context context;         //上下文
    public LinearLayout itemLayout; //item布局文件
    public LinearLayout rootItemView;
    public TextView titleText;      //title文字控件
    public TextView subtitleText;   //描述文字控件
    public ImageView icon;          //图标文件
    public ImageView newIcon;
    public ImageView imageIcon;
    public RelativeLayout editChange;//编辑的icon控件
    /**
     * trunLayout and the three trun views are looked up only in the red-theme branch of the
     * varargs constructor; setSwitchState uses them without null checks.
     */
    public LinearLayout trunLayout;
    public ImageView trunImg;
    public ImageView trunImgGrey;
    public TextView trunText;
    public ImageView editChangeIcon;
    public TextView tipNum;
    /**
     * Found only in the two layouts that contain a right area; setRightText checks both for null
     * before use.
     */
    public LinearLayout rightArea;
    public TextView rightText;

    /**
     * Holds the listener until the first build binds it. After initialization, setClickListener
     * binds directly and leaves this field as it was, so getClickListener returns the value stored
     * before the build.
     */
    public View.OnClickListener clickListener;
    /**
     * Set only by bindVideoItem; setVideoVisible and setVideoClickListener skip their work while
     * it is null.
     */
    public ImageView videoIcon;

    /**
     * Pending values that getItemView applies: title text, icon resource id, weight (default 1.0)
     * and margin (default 0). As an inner class, its defaultMargin initializer reads the outer
     * context, so context must be assigned before each new ItemState(), which every constructor
     * and bind method here does first.
     */
    public class ItemState {
        public String text;
        public int iconResId;
        public float weight = 1.0f;
        public int defaultMargin = (int) context.getResources().getDimension(R.dimen.home_page_margin_top);
        public int margin;
    }

    /**
     * Switches the deferred setters from recording into state to acting on the views; only
     * getItemView and getItemViewWithPadding set it, and nothing here resets it.
     */
    public boolean initialized = false;
    public ItemState state;
    public int sortOrder = -1;
    /**
     * Read by applyTitleStyle to choose the title's left padding; written by setIndented.
     */
    public boolean indented = false;

    /**
     * Inflates nothing and leaves state null, so a bind method has to run before any setter or
     * build call.
     */
    public HomeItemView() {

    }

    /**
     * Stores the title and icon resource ids but inflates no layout and creates no state; view
     * methods and the deferred setters need a bind method first.
     */
    public HomeItemView(Context context, int titleRes, int resourceRes) {
        super(titleRes, resourceRes);
        this.titleRes = titleRes;
        this.itemType = resourceRes;
        this.context = context;
    }

    /**
     * The first matching check in the chain picks the layout, and the shared child views are
     * looked up from itemLayout only after the chain and the check that follows it.
     */
    public HomeItemView(Context context, boolean... needClear) {
        this.context = context;
        if (GDApplication.isAdas1()) {
            // The chain below is skipped for ADAS builds, so this layout is the one that is
            // kept.
            itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.home_page_item_adas, null);
        } else if (GDApplication.isEurodiagV3()) {
            itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.home_page_item_eurodiagv3, null);
            // The right-area views exist only in this layout and the next one; every other branch
            // leaves them null.
            rightArea = (LinearLayout) itemLayout.findViewById(R.id.right_area);
            rightText = (TextView) itemLayout.findViewById(R.id.tv_right_text);
        } else if (GDApplication.isEsProject()) {
            itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.home_page_item_eurodiag, null);
            rightArea = (LinearLayout) itemLayout.findViewById(R.id.right_area);
            rightText = (TextView) itemLayout.findViewById(R.id.tv_right_text);
        } else if (AppUtils.isRedUi(context) && !AppUtils.isRedUiWithoutSwitch(context)) {
            itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.home_page_item_red_new, null);
            trunLayout = (LinearLayout) itemLayout.findViewById(R.id.trun_layout);
            trunImg = (ImageView) itemLayout.findViewById(R.id.trun_img);
            trunImgGrey = (ImageView) itemLayout.findViewById(R.id.trun_img_grey);
            trunText = (TextView) itemLayout.findViewById(R.id.trun_text);
        } else if (AppUtils.isAudatex(context)) {
            itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.home_page_item_audatex_new, null);
        } else if (AppUtils.isAudatex(context)) {
            itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.home_page_item_red, null);
        } else if (GDApplication.isMatco() && !GDApplication.isThrottle()) {
            itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.home_page_item_new_ui_main_matco, null);
        } else {
            // A web-activity context is checked before the 2023 UI flag, so it wins when both
            // hold.
            if (context instanceof NormalWebActivity) {
                itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.home_page_item_new_ui_main_nomarque, null);
            } else if (DeviceUtils2.isNewUi2023(context)) {
                itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.home_page_item_new_ui_main2023, null);
            } else {
                itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.home_page_item_new_ui_main, null);
            }
        }

        // Runs after the whole chain, so when it holds it replaces whichever layout was chosen
        // above.
        if (DeviceUtils2.isTorque()) {
            itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.home_page_item_new_ui_main_torque, null);
        }
        // Only the 2023 UI layouts have the edit control looked up; elsewhere editChange and
        // editChangeIcon stay null, and getEditChange returns that null.
        if (DeviceUtils2.isNewUi2023(context)) {
            editChange = (RelativeLayout) itemLayout.findViewById(R.id.home_edit_change);
            editChange.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The title is read when the tap happens, so the check follows whatever text
                    // setTitle last wrote. A tile whose title equals one of the three string
                    // resources compared here posts nothing; every other tile posts event 4117
                    // with its item id converted to a string.
                    if (!titleText.getText().toString().equals(context.getString(R.string.all_str)) && !titleText.getText().toString().equals(context.getString(com.launch.core.R.string.ai_diag)) && !titleText.getText().toString().equals(context.getString(com.launch.core.R.string.personal_infomation_local_diagnose))) {
                        EventBus.get(BusEvents.class).send(4117, String.valueOf(getItemId()));
                    }

                }
            });
            editChangeIcon = (ImageView) itemLayout.findViewById(R.id.home_edit_change_icon);
        }
        newIcon = (ImageView) itemLayout.findViewById(R.id.new_icon);
        titleText = (TextView) itemLayout.findViewById(R.id.text);
        // Color changes made later in setTitle, for the black-title style and one other build,
        // override this white.
        if (AppUtils.isDarkTheme(context)) {
            titleText.setTextColor(Color.WHITE);
        }
        // Bottom-centered by default; applyTitleStyle and the center-title branch of setTitle
        // replace it.
        titleText.setGravity(Gravity.CENTER | Gravity.BOTTOM);
        subtitleText = (TextView) itemLayout.findViewById(R.id.subtitle);
        tipNum = (TextView) itemLayout.findViewById(R.id.tip_num);
        icon = (ImageView) itemLayout.findViewById(R.id.icon);
        imageIcon = (ImageView) itemLayout.findViewById(R.id.image_icon);
        state = new ItemState();
        // Only the presence of an argument matters: new HomeItemView(ctx, false) clears the
        // container background just as (ctx, true) does, while new HomeItemView(ctx) passes an
        // empty array and keeps it.
        if (null != needClear && needClear.length > 0) {
            // The container id may be absent from the chosen layout, in which case the lookup
            // gives null and nothing is cleared.
            View containerView = itemLayout.findViewById(abbi.io.abbisdk.R.id.container);
            if (null != containerView) {
                containerView.setBackgroundResource(0);
            }
        }
        if (AppUtils.isAudatex(context)) {
            itemLayout.setBackground(null);
        }
    }

    public TextView getTitleText() {
        return titleText;
    }

    /**
     * itemType is updated in both cases, so getItemType reports the newest icon even before the
     * view is built.
     */
    public HomeItemView setIconResource(int icon) {
        // if someone call this method after getItemView(), then we should apply the actions right away
        this.itemType = icon;
        if (initialized) {
            applyIcon(icon);
        } else {
            state.iconResId = icon;
        }
        return this;
    }

    /**
     * Before the build only the last listener passed is kept; after it, each call rebinds at once.
     */
    public HomeItemView setClickListener(View.OnClickListener listener) {
        if (initialized) {
            bindClickListener(listener);
        } else {
            this.clickListener = listener;
        }
        return this;
    }

    public void bindClickListener(View.OnClickListener listener) {
        // On this build only the icon receives the listener, so taps on the rest of the tile are
        // not wired to it; on all other builds the whole tile is.
        if (GDApplication.isMaxlite()) {
            icon.setOnClickListener(listener);
        } else {
            itemLayout.setOnClickListener(listener);
        }
    }

    /**
     * Prefers a drawable from DrawableCache and falls back to loading the resource id when the
     * cache returns null, then decides the tint.
     */
    public void applyIcon(int icon) {

        Drawable drawable = DrawableCache.getInstance().getDrawable(icon);
        if (drawable != null) {
            this.icon.setImageDrawable(drawable);
        } else {
            this.icon.setImageResource(icon);
        }

        // The first branch only ever adds a white filter, and only in the dark theme; otherwise
        // the icon is reset to the grey default unless its id is in the list below. Example: with
        // needsIconTint false, the second check passing and a dark theme, the icon turns white.
        // With needsIconTint true and icon tools_bst360, neither branch runs, so any earlier
        // filter stays.
        if (!AppUtils.needsIconTint(context) && (!GDApplication.isEuromini() || icon == R.drawable.tools_file_explorer_gray || icon == R.drawable.tools_google_translate_gray)) {
            if (AppUtils.isDarkTheme(context)) {
                setIconTint(Color.parseColor("#FFFFFF"));
            }
        } else if (icon != R.drawable.tools_battery_check_normal && icon != R.drawable.tools_multimeter_old && icon != R.drawable.tools_multimeter_new
                && icon != R.drawable.tools_bst360 && icon != R.drawable.tools_sensor_old
                && icon != R.drawable.tools_sensor_new
                && icon != R.drawable.tools_oscilloscope_old && icon != R.drawable.tools_oscilloscope_new
                && icon != R.drawable.home_page_maintenance_information_euro && icon != R.drawable.home_page_personal_euro
                && icon != R.drawable.home_page_report_euro && icon != R.drawable.icon_tpms_img_euro
                && icon != R.drawable.icon_prog3_euro && icon != R.drawable.tools_endoscopy_normal
                && icon != com.launch.core.R.drawable.newui_smartlink_remote_black
                && icon != com.launch.core.R.drawable.newui_smartlink_remote
                && icon != R.drawable.icon_twitter_black && icon != R.drawable.home_page_personal_euro
                && icon != R.drawable.icon_launch_europe_shop
                && icon != R.drawable.tools_oscilloscope_o2_2) {
            resetIconTint();
        }
    }

    public void applyIconOffset(int offsetTop) {
        // Replaces the icon's layout params with wrap-content params centered in the parent and
        // zero margins, dropping any size or margins set before. These RelativeLayout params
        // assume the icon sits in a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        icon.setLayoutParams(layoutParams);
        // The offset becomes top padding only in the center-title style; in other styles the
        // argument has no effect beyond the reset above.
        if (AppUtils.isCenterTitleStyle(context)) {
            icon.setPadding(0, offsetTop, 0, 0);
        }
    }

    /**
     * @param offsetTop
     */
    public HomeItemView setIconTopMargin(int offsetTop) {
        applyIconOffset(offsetTop);
        return this;
    }

    public HomeItemView setDefaultIconTopMargin() {
        // getDimension returns pixels as a float and the cast truncates, so 12.75 becomes 12.
        // ItemState reads the same dimension for defaultMargin.
        applyIconOffset((int) context.getResources().getDimension(R.dimen.home_page_margin_top));
        return this;
    }

    /**
     * @param offsetTop
     */
    public HomeItemView setIconOffset(int offsetTop) {
        // Same effect as setIconTopMargin.
        applyIconOffset(offsetTop);
        return this;
    }

    /**
     * <p/>
     * Add wallet button
     *
     * @param context context
     */
    public void addWalletButton(final Context context) {
        // Does nothing unless the wallet check passes. The listener captures the context
        // parameter, which shadows the field, and sends an implicit broadcast with action
        // show_wallet through it.
        if (ProductUtils.supportsWallet(context)) {
            setTipIcon(R.drawable.icon_home_gift, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent("show_wallet");
                    context.sendBroadcast(intent);
                }
            });
        }
    }

    /**
     * Zero and negative values hide the badge with GONE, so it takes no space; 3 shows "3", while
     * 0 or -1 hide it.
     */
    public void setTipNumber(int number) {
        if (number > 0) {
            tipNum.setVisibility(View.VISIBLE);
            tipNum.setText(String.valueOf(number));
        } else {
            tipNum.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the badge with a drawable background but leaves its text as it was; a null listener
     * keeps any listener set before.
     */
    public void setTipIcon(int drawableId, View.OnClickListener listener) {
        tipNum.setVisibility(View.VISIBLE);
        tipNum.setBackgroundResource(drawableId);
        if (listener != null) {
            tipNum.setOnClickListener(listener);
        }
    }

    /**
     * Applies the text at once, so it needs an inflated layout; the deferred path is setTitleText.
     * Empty text, as StringUtils.isEmpty judges it, leaves the title INVISIBLE, which keeps its
     * space in the layout.
     */
    public void setTitle(String text) {

        if (!StringUtils.isEmpty(text)) {
            if (GDApplication.isMaxlite()) {
                // Example: a 17-character title gets 14 sp, a 25-character one 12 sp, and one of
                // 14 or fewer characters keeps the layout's size.
                if (text.length() >= 15 && text.length() <= 20) {
                    titleText.setTextSize(14f);
                } else if (text.length() > 20) {
                    titleText.setTextSize(12f);
                }

            } else if (AppUtils.isCenterTitleStyle(context)) {
                // Shrinks to 24 sp only when the lower container exists and is visible and the
                // text has at least 25 characters. applyTitleStyle repeats this check against
                // state.text.
                View vBelow = itemLayout.findViewById(R.id.container_below);
                if (vBelow != null && vBelow.getVisibility() == View.VISIBLE) {
                    if (text.length() >= 25) {
                        titleText.setTextSize(24f);
                    }
                }
            }

            titleText.setVisibility(View.VISIBLE);
            if (GDApplication.isEurodiagV3() && !TextUtils.isEmpty(text)) {
                // toUpperCase() with no argument uses the default locale.
                titleText.setText(text.toUpperCase());
            } else {
                titleText.setText(text);
            }
            // Uses the title view's own context and resources; the black-title style takes
            // precedence over the other color branch.
            if (AppUtils.isBlackTitleStyle(titleText.getContext())) {
                titleText.setTextColor(titleText.getResources().getColor(R.color.black));
            } else if (GDApplication.isMagnetiProject()) {
                titleText.setTextColor(titleText.getResources().getColor(R.color.textcolr_002c77));
            }
            if (AppUtils.isCenterTitleStyle(context)) {
                // The two-line minimum gives one-line titles the same height as two-line ones in
                // this style.
                titleText.setMinLines(2);
                titleText.setGravity(Gravity.CENTER);
            }
        } else {
            titleText.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Before the build the text is only stored. After it, setTitle shows the text at once but
     * state.text is not updated, which matters to applyTitleStyle.
     */
    public HomeItemView setTitleText(String text) {
        if (initialized) {
            setTitle(text);
        } else {
            state.text = text;
        }
        return this;
    }

    /**
     * Resolves the string at once from the stored context, so context must be set; the text then
     * follows setTitleText's deferred path.
     */
    public HomeItemView setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        setTitleText(context.getString(titleRes));
        return this;
    }

    public HomeItemView matchParentWidth() {
        // Assumes the title already has layout params, as a view inflated inside a parent does;
        // only the width is changed.
        ViewGroup.LayoutParams lp = titleText.getLayoutParams();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        titleText.setLayoutParams(lp);
        return this;
    }

    /**
     * Later steps override earlier ones: the centering block replaces the gravity passed in, and
     * the long-text checks can replace the size passed in. Both long-text checks read state.text,
     * which holds only text given before the build. Example: in the full-width style, size 18 with
     * a stored 30-character text ends at 22 sp, because that check runs last.
     */
    private void applyTitleStyle(int gravity, Typeface typeface, int normalStyleResId, int selectedStyleResId) {
        if (indented) {
            // If you need to increase the padding, you can call this method, just replace the left margin
            titleText.setPadding(
                    (int) context.getResources().getDimension(R.dimen.home_page_item_padding_value),
                    0,
                    0, 0);
        } else {
            titleText.setPadding(0, 0, 0, 0);
        }

        titleText.setGravity(gravity);

        titleText.setTypeface(typeface);
        if (DeviceUtils2.isEuroStyle()) {
            // Set some item's title to center
            if (!(context instanceof ADASActivity)
                    && !AppUtils.isAudatex(context) && !GDApplication.isNorleDor()
                    && !GDApplication.isEsProject()
                    && !GDApplication.isThrottle()) {
                // Swaps in RelativeLayout match-parent params, which assumes the title's parent is
                // a RelativeLayout.
                RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                titleText.setLayoutParams(itemLayoutParams);
                titleText.setGravity(Gravity.CENTER);
            }
        }

        if (0 != normalStyleResId) {
            titleText.setTextSize(normalStyleResId);
        }

        if (AppUtils.isCenterTitleStyle(context)) {
            View vBelow = itemLayout.findViewById(R.id.container_below);
            String printText = state.text;
            if (vBelow != null && vBelow.getVisibility() == View.VISIBLE) {
                if (printText != null && printText.length() >= 25) {
                    titleText.setTextSize(24f);
                }
            }
        }
        if (AppUtils.isFullWidthStyle(context)) {
            String printText = state.text;
            if (printText != null && printText.length() >= 25) {
                titleText.setTextSize(22f);
            }
        }
    }

    public HomeItemView setTitleStyle(int gravity, Typeface typeface, int normalStyleResId, int selectedStyleResId) {
        applyTitleStyle(gravity, typeface, normalStyleResId, selectedStyleResId);
        return this;
    }

    public void setSwitchState(boolean isOpen) {
        // Needs the switch views that only the red-theme branch of the varargs constructor finds;
        // on any other layout trunLayout is null. The ON and OFF labels are literal strings, not
        // resources.
        trunLayout.setVisibility(View.VISIBLE);
        if (isOpen) {
            trunText.setText("ON");
            trunText.setTextColor(context.getResources().getColor(R.color.red_blue_bg));
            trunImg.setVisibility(View.VISIBLE);
            trunImgGrey.setVisibility(View.GONE);
        } else {
            trunText.setText("OFF");
            trunText.setTextColor(context.getResources().getColor(R.color.basedialog_main_text_color));
            trunImg.setVisibility(View.GONE);
            trunImgGrey.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example: 5 shows "5" with the red upgrade icon and red title text. 0 or less hides the badge
     * and restores the normal icon and the theme's setting text color.
     */
    public void setUpgradeBadge(int upgradeNum) {
        if (upgradeNum > 0) {
            tipNum.setVisibility(View.VISIBLE);
            tipNum.setText(String.valueOf(upgradeNum));
            String resName = "home_page_upgrade_center_red";
            String pkgName = context.getPackageName();
            // The red icon is looked up by name at run time. getIdentifier returns 0 when no
            // drawable has that name, and getDrawable(0) throws Resources.NotFoundException, so
            // that drawable must exist.
            int resId = context.getResources().getIdentifier(resName, "drawable", pkgName);
            icon.setImageDrawable(context.getResources().getDrawable(resId));
            titleText.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            tipNum.setVisibility(View.GONE);
            icon.setImageDrawable(context.getResources().getDrawable(R.drawable.home_page_upgrade_center));

            // Resolves the color through a theme attribute, so it follows the active theme.
            titleText.setTextColor(context.getResources().getColor(AppUtils.getAttrResId(context, R.attr.setting_normal_text_color)));
        }
    }

    /**
     * Stores weight and margin in state, then gives the tile zero width plus the weight, so a
     * horizontal LinearLayout parent splits the free width by weight. Example: tiles of weight 1,
     * 1 and 2 in one row get a quarter, a quarter and half of the width left after margins. The
     * full-width style uses match-parent width instead.
     */
    public void applyLayoutWeight(float weight, int margin) {
        state.weight = weight;
        state.margin = margin;

        context.getResources().getDimension(R.dimen.home_page_item_padding_value);
        LinearLayout.LayoutParams coverLayoutParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT, weight);

        if (AppUtils.isFullWidthStyle(context)) {
            coverLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, weight);
        }

        // The same pixel margin goes on all four sides; these LinearLayout params assume the
        // tile's parent is a LinearLayout.
        coverLayoutParams.setMargins(margin, margin, margin, margin);
        itemLayout.setLayoutParams(coverLayoutParams);
    }

    public HomeItemView setRightText(CharSequence text, float weight) {
        // Acts at once instead of through state. On layouts without a right area both views are
        // null and the call only returns this. The area's width comes from the weight on a zero
        // base width.
        if (rightArea != null) {
            rightArea.setVisibility(View.VISIBLE);
            rightArea.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weight));
        }
        if (rightText != null) {
            rightText.setText(text);
        }
        return this;
    }

    public void setIconTint(int color) {
        if (icon != null) {
            // ImageView.setColorFilter(int) tints with SRC_ATOP, so the color replaces the icon's
            // own colors while keeping its shape.
            icon.setColorFilter(color);
        }

    }

    /**
     * @param margin set the margin from parent to this item on all sides
     */
    public HomeItemView setLayoutWeight(float weight, int margin) {
        // if someone call this method after getItemView(), then we should apply the actions right away
        if (initialized) {
            applyLayoutWeight(weight, margin);
        } else {
            // Kept in state until getItemView passes them to applyLayoutWeight.
            state.weight = weight;
            state.margin = margin;
        }
        return this;
    }

    /**
     * Set the default color for icon tint
     */
    public void resetIconTint() {
        // applyIcon calls this for most icons outside its exclusion list.
        setIconTint(Color.parseColor("#3a3b3d"));
    }

    public HomeItemView setIndented(boolean indent) {
        // Does nothing without a layout but still returns this. Only the varargs constructor looks
        // up newIcon, so after a bind method it may be null here. applyTitleStyle reads indented
        // again and redoes the same padding.
        if (itemLayout != null) {
            this.indented = indent;

            newIcon.setVisibility(View.VISIBLE);
            if (indented) {
                newIcon.setVisibility(View.VISIBLE);
                // Left padding comes from the item padding dimension, truncated to whole pixels.
                titleText.setPadding((int) context.getResources().getDimension(R.dimen.home_page_item_padding_value),
                        0, 0, 0);
            } else {
                newIcon.setVisibility(View.GONE);
                titleText.setPadding(0, 0, 0, 0);
            }
        }
        return this;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public View getItemView() {
        // The first call applies icon, title, weight with margin and listener in that order, then
        // sets initialized; later calls return the same layout untouched. With nothing stored, the
        // icon id is 0, setTitle gets null, the weight is 1.0, the margin is 0 and
        // bindClickListener receives a null listener.
        if (!initialized) {
            // call the actions to apply various properties
            applyIcon(state.iconResId);
            setTitle(state.text);
            applyLayoutWeight(state.weight, state.margin);
            bindClickListener(clickListener);
            initialized = true;
        }
        return itemLayout;
    }

    /**
     * Artimini列表使用item
     *
     * @param context
     * @param hideccontainer  是否隐藏下部说明文字
     * @param showUpdate      是否带更新按钮
     * @param needClear       是否点击无背影
     * @return
     */
    public HomeItemView bindArtiminiItem(Context context, boolean hideccontainer, boolean showUpdate, boolean... needClear) {
        // Replaces the layout with a fresh inflate and finds only the title, subtitle, badge and
        // icon again; other view fields keep pointing into the earlier layout or stay null. The
        // new state drops values stored before, so call this before the deferred setters.
        this.context = context;
        int resId = showUpdate ? R.layout.home_page_item_artimini_upgrade : R.layout.home_page_item_artimini;
        itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(resId, null);
        int layoutId = R.id.text;
        // The hidden-container variant applies only to the layout without the update control:
        // (ctx, true, false) uses text_left and hides the lower container, while (ctx, true, true)
        // keeps text and the container.
        if (hideccontainer && !showUpdate) {
            layoutId = R.id.text_left;
            View vBelow = itemLayout.findViewById(R.id.container_below);
            vBelow.setVisibility(View.GONE);
        }
        titleText = (TextView) itemLayout.findViewById(layoutId);
        subtitleText = (TextView) itemLayout.findViewById(R.id.subtitle);
        tipNum = (TextView) itemLayout.findViewById(R.id.tip_num);
        icon = (ImageView) itemLayout.findViewById(R.id.icon);
        state = new ItemState();
        if (null != needClear && needClear.length > 0) {
            // Unlike the varargs constructor, this clears the whole tile's background, and again
            // any needClear value, even false, counts.
            itemLayout.setBackgroundResource(0);
        }
        return this;
    }

    /**
     * artipad列表使用item
     *
     * @param context
     * @param needClear
     * @return
     */
    public HomeItemView bindArtipadItem(Context context, boolean... needClear) {
        // Follows the same pattern as bindArtiminiItem with one fixed layout; this is the only
        // place rootItemView is looked up.
        this.context = context;
        itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.home_page_artipad_item, null);
        titleText = (TextView) itemLayout.findViewById(R.id.text);
        rootItemView = itemLayout.findViewById(R.id.root_item_view);
        subtitleText = (TextView) itemLayout.findViewById(R.id.subtitle);
        tipNum = (TextView) itemLayout.findViewById(R.id.tip_num);
        icon = (ImageView) itemLayout.findViewById(R.id.icon);
        state = new ItemState();
        if (null != needClear && needClear.length > 0) {
            itemLayout.setBackgroundResource(0);
        }
        return this;
    }


    public HomeItemView bindLearnItem(Context context, boolean... needClear) {
        this.context = context;
        // Follows the same pattern with the learn_item layout and has no variants.
        itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.learn_item, null);
        titleText = (TextView) itemLayout.findViewById(R.id.text);
        subtitleText = (TextView) itemLayout.findViewById(R.id.subtitle);
        tipNum = (TextView) itemLayout.findViewById(R.id.tip_num);
        icon = (ImageView) itemLayout.findViewById(R.id.icon);
        state = new ItemState();
        if (null != needClear && needClear.length > 0) {
            itemLayout.setBackgroundResource(0);
        }
        return this;
    }

    /**
     * 首页module module_item item需要这么更改
     *
     * @param context
     * @param needClear
     * @return
     */
    public HomeItemView bindModuleItem(Context context, boolean... needClear) {
        // Follows the same rebind pattern for module tiles. A bold black title, a larger icon and
        // focus are chosen by flags, not by arguments.
        this.context = context;
        itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.module_item, null);
        titleText = (TextView) itemLayout.findViewById(R.id.text);
        if (NetworkUtils.isBoldModuleTitle()) {
            titleText.setTextColor(context.getResources().getColor(R.color.black));
            titleText.setTypeface(null, Typeface.BOLD);
        }
        icon = (ImageView) itemLayout.findViewById(R.id.icon);
        tipNum = (TextView) itemLayout.findViewById(R.id.tip_num);
        if (NetworkUtils.isLargeModuleIcon()) {
            // The size is converted from dp to pixels, but the 10 top margin is in raw pixels.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.dp2px(190), DisplayUtils.dp2px(190));
            params.setMargins(0, 10, 0, 0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            icon.setLayoutParams(params);
        }

        // When the large-icon flag also held, these params replace the ones above, so on this
        // build the icon always ends at 100 dp with a 20 px top margin.
        if (GDApplication.isMaxlite()) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.dp2px(100), DisplayUtils.dp2px(100));
            params.setMargins(0, 20, 0, 0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            icon.setLayoutParams(params);

            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The negative top margin pulls the title 10 px up toward the icon; the BELOW rule
            // needs the icon to share the title's RelativeLayout parent.
            params1.setMargins(0, -10, 0, 0);
            params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params1.addRule(RelativeLayout.BELOW, R.id.icon);
            titleText.setLayoutParams(params1);
        }
        if (GDApplication.isFocusAdapt()) {
            icon.setFocusable(true);
        }
        state = new ItemState();
        if (null != needClear && needClear.length > 0) {
            itemLayout.setBackgroundResource(0);
        }
        return this;
    }

    public View getItemViewWithPadding() {
        // Runs the same one-time setup as getItemView. The 5 px side padding is set on every call,
        // replacing any padding the layout or the style-2 binding gave.
        if (!initialized) {
            // call the actions to apply various properties
            applyIcon(state.iconResId);
            setTitle(state.text);
            applyLayoutWeight(state.weight, state.margin);
            bindClickListener(clickListener);
            initialized = true;
        }
        itemLayout.setPadding(5, 0, 5, 0);
        return itemLayout;
    }

    /**
     * PhoenixPro使用item
     *
     * @param context
     * @param layoutStyle 样式 1：标题使用text；2：隐藏下部说明文字，标题使用text_bottom；3：隐藏下部说明文字，标题使用text_top
     * @param showUpdate  是否带更新按钮
     * @param needClear   是否点击无背影
     * @return
     */
    public HomeItemView bindPhoenixItem(Context context, int layoutStyle, boolean showUpdate, boolean... needClear) {
        // layoutStyle matters only without the update layout. There, a value other than 1, 2 or 3
        // leaves titleText unassigned by this call, so it still points into an earlier layout or
        // is null.
        this.context = context;
        int resId = showUpdate ? R.layout.home_page_item_phoenixpro_upgrade : R.layout.home_page_item_phoenixpro;
        itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(resId, null);
        if (!showUpdate) {
            // Style 3 hides the lower container and takes text_top as the title, leaving
            // text_top's visibility as the layout defines it.
            if (layoutStyle == 3) {
                View vBelow = itemLayout.findViewById(R.id.container_below);
                vBelow.setVisibility(View.GONE);
                TextView text_top = itemLayout.findViewById(R.id.text_top);
                titleText = text_top;
            } else if (layoutStyle == 1) {
                TextView text = itemLayout.findViewById(R.id.text);
                titleText = text;
            } else if (layoutStyle == 2) {
                // Style 2 hides text_top, shows text_bottom and adds 5 px side padding.
                View vBelow = itemLayout.findViewById(R.id.container_below);
                vBelow.setVisibility(View.GONE);
                itemLayout.findViewById(R.id.text_top).setVisibility(View.GONE);
                TextView text_bottom = itemLayout.findViewById(R.id.text_bottom);
                text_bottom.setVisibility(View.VISIBLE);
                titleText = text_bottom;
                itemLayout.setPadding(5, 0, 5, 0);
            }
        } else {
            TextView text = itemLayout.findViewById(R.id.text);
            titleText = text;
        }

        subtitleText = itemLayout.findViewById(R.id.subtitle);
        tipNum = itemLayout.findViewById(R.id.tip_num);
        icon = itemLayout.findViewById(R.id.icon);
        state = new ItemState();
        if (needClear != null && needClear.length > 0) {
            itemLayout.setBackgroundResource(0);
        }
        return this;
    }

    /**
     * 带播放图标使用item
     *
     * @param context
     * @param needClear
     * @return
     */
    public HomeItemView bindVideoItem(Context context, boolean... needClear) {
        // Follows the same rebind pattern, plus the play icon, which is shown only when both video
        // checks pass.
        this.context = context;
        itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.home_page_item_vedio, null);
        titleText = itemLayout.findViewById(R.id.text);
        subtitleText = itemLayout.findViewById(R.id.subtitle);
        tipNum = itemLayout.findViewById(R.id.tip_num);
        icon = itemLayout.findViewById(R.id.icon);
        state = new ItemState();

        videoIcon = itemLayout.findViewById(R.id.iv_vedio);
        if (null != needClear && needClear.length > 0) {
            itemLayout.setBackgroundResource(0);
        }
        // setVideoVisible can change this later.
        videoIcon.setVisibility(AppUtils.isVideoSupported(context) && AppUtils.isVideoEnabled(context) ? View.VISIBLE : View.GONE);
        if (AppUtils.isDarkTheme(context)) {
            titleText.setTextColor(Color.WHITE);
        }
        return this;
    }

    public HomeItemView setVideoVisible(boolean visible) {
        if (videoIcon != null) {
            videoIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public HomeItemView setVideoClickListener(View.OnClickListener listener) {
        if (videoIcon != null) {
            videoIcon.setOnClickListener(listener);
        }
        return this;
    }

    public HomeItemView setIconTintColor(String colorStr) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, for
        // example one without a leading '#'.
        setIconTint(Color.parseColor(colorStr));
        return this;
    }

    public RelativeLayout getEditChange() {
        // Null unless the varargs constructor inflated a 2023 UI layout.
        return editChange;
    }

    public ImageView getIcon() {
        return icon;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public View getItemLayout() {
        return itemLayout;
    }

    // The names below are the ones other screens call; each hands on to the member above that
    // does the same work.

    /** A PhoenixPro tile (see bindPhoenixItem). */
    public HomeItemView init(Context context, int layoutStyle, boolean showUpdate, boolean... needClear) {
        return bindPhoenixItem(context, layoutStyle, showUpdate, needClear);
    }

    public HomeItemView initItem(Context context, int layoutStyle, boolean showUpdate, boolean... needClear) {
        return bindPhoenixItem(context, layoutStyle, showUpdate, needClear);
    }

    public HomeItemView applyStyle(Context context, int layoutStyle, boolean showUpdate, boolean... needClear) {
        return bindPhoenixItem(context, layoutStyle, showUpdate, needClear);
    }

    /** An Artimini tile (see bindArtiminiItem). */
    public HomeItemView applyStyle(Context context, boolean hideContainer, boolean showUpdate, boolean... needClear) {
        // Differs from the int applyStyle only by the type of the second argument, so a boolean
        // there selects this overload.
        return bindArtiminiItem(context, hideContainer, showUpdate, needClear);
    }

    /** A learning tile (see bindLearnItem). */
    public HomeItemView setActivity(Context context) {
        // Passes no needClear values, so the tile keeps its background.
        return bindLearnItem(context);
    }

    /** A tile with a video button (see bindVideoItem). */
    public HomeItemView setup(Context context) {
        // Likewise keeps the background.
        return bindVideoItem(context);
    }

    public HomeItemView setIcon(int icon) {
        return setIconResource(icon);
    }

    public HomeItemView setIconRes(int icon) {
        return setIconResource(icon);
    }

    public HomeItemView setTitle(int titleRes) {
        // An int argument picks this overload, which goes through the deferred setTitleText path;
        // a String picks setTitle(String), which changes the view at once.
        return setTitleRes(titleRes);
    }

    public HomeItemView setName(int titleRes) {
        return setTitleRes(titleRes);
    }

    public HomeItemView setColor(String colorStr) {
        return setIconTintColor(colorStr);
    }

    public HomeItemView setOnItemClick(View.OnClickListener listener) {
        return setClickListener(listener);
    }

    public HomeItemView setOnItemClickListener(View.OnClickListener listener) {
        return setClickListener(listener);
    }

    public HomeItemView setItemClickListener(View.OnClickListener listener) {
        return setClickListener(listener);
    }

    public View.OnClickListener getItemClickListener() {
        return getClickListener();
    }

    public HomeItemView setWeight(float weight, int margin) {
        return setLayoutWeight(weight, margin);
    }

    public HomeItemView setWeightAndMargin(float weight, int margin) {
        return setLayoutWeight(weight, margin);
    }

    public HomeItemView setScaleAndMargin(float weight, int margin) {
        // The first value is passed on as the layout weight.
        return setLayoutWeight(weight, margin);
    }

    /** Keeps the weight set so far and changes only the margin on all four sides. */
    public HomeItemView setMargin(int margin) {
        // Reads state.weight, which applyLayoutWeight also writes, so after the build it reuses
        // the weight last applied.
        return setLayoutWeight(state.weight, margin);
    }

    /** Gravity, typeface, text size in sp (0 keeps it) and a value kept for the selected state. */
    public HomeItemView setTextStyle(int gravity, Typeface typeface, int textSize, int selectedStyle) {
        return setTitleStyle(gravity, typeface, textSize, selectedStyle);
    }

    public HomeItemView setTopMargin(int offsetTop) {
        // Forwards to setIconTopMargin, so it moves the icon, not the tile.
        return setIconTopMargin(offsetTop);
    }

    /** The last tile of a row keeps the default icon offset instead of the row's own one. */
    public HomeItemView applyLastItemStyle() {
        return setDefaultIconTopMargin();
    }

    /** Compact mode: the title takes the whole tile width. */
    public HomeItemView applyCompactStyle() {
        return matchParentWidth();
    }

    public HomeItemView applyNormalStyle() {
        // Makes the same call as applyLastItemStyle.
        return setDefaultIconTopMargin();
    }

    /** The tile's view with the stored values applied (see getItemView). */
    public View build() {
        return getItemView();
    }

    /** The same with small side padding, for a tile that spans a whole row. */
    public View buildWide() {
        return getItemViewWithPadding();
    }

    /** Marks the tile with the "new" badge (see setIndented). */
    public HomeItemView setMarked() {
        return setIndented(true);
    }
}
