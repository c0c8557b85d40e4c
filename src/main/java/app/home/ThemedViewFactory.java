/*
 * Builds bottom-bar tabs, title views and buttons in code rather than from XML. The constructor
 * resolves the inclusive id ranges of the app's string, drawable and layout R classes once. The
 * builders then decide by range whether a resource id becomes an image, a text view or an inflated
 * layout. Text views come from createTextView, which applies the size, colour, typeface, padding
 * and marquee rules chosen by edition flags from GDApplication and settings from ClientConfig. The
 * short methods at the end are the names screens call, and they only forward to the builders.
 */
package app.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.MarqueeScrollView;

import app.config.DeviceUtils2;
import app.feature.device.DeviceModelHelper;
import app.util2.ClientConfig;
import app.util2.NetworkUtils;
import app.util2.StringUtils;
import app.core.common.prefs.PreferenceHelper;
import app.skin.DrawableCache;

public class ThemedViewFactory {
    public Context context;
    public LayoutInflater inflater;
    public Resources resources;
    /**
     * Each range is a two-element inclusive start and end, or null when reflection fails, in which
     * case the builders' catch blocks return null (or 0 from getIdCategory).
     */
    public int[] stringIdRange;
    public int[] drawableIdRange;
    public int[] layoutIdRange;
    /**
     * Default text size in pixels, and the upper bound when createTextView clamps explicit sizes.
     */
    public int textSize;
    /**
     * True when the system font scale exceeds 1.2 in the custom theme edition; createTextView then
     * shrinks explicit sizes of 40 or more by 5.
     */
    public boolean fontScaled = false;
    public int textSizeOverride = 100;
    public int buttonBackground;
    /**
     * When true, buildStringLayout sets a minimum tab width only for bars of three tabs or fewer.
     */
    public boolean compact = false;
    /**
     * True on limited-font editions when DeviceModelHelper reports a Kob2 or ToolMini device; the
     * constructor then lowers textSize to the 16sp dimension.
     */
    public boolean useCompactText = false;

    public ThemedViewFactory(Context context, LayoutInflater inflater) {
        this.context = context;
        this.resources = context.getResources();
        this.inflater = inflater;

        // Normal editions use the 20sp dimension; compact-text or small-font editions use 16sp,
        // converted to pixels.
        int dimen = !GDApplication.isCompactTextEdition() && !GDApplication.isSmallFontEdition() ? R.dimen.sp_20 : R.dimen.sp_16;
        this.textSize = NetworkUtils.getDimensionPixel(context, dimen);

        boolean isCompactDevice = GDApplication.isLimitedFontEdition() && (DeviceModelHelper.isKob2Device() || DeviceModelHelper.isToolMiniDevice());
        this.useCompactText = isCompactDevice;
        if (isCompactDevice) {
            this.textSize = NetworkUtils.getDimensionPixel(context, R.dimen.sp_16);
        }

        // The first matching edition wins: the custom theme takes its attribute, two editions take
        // fixed drawables, and all others take the blue button attribute.
        if (GDApplication.isCustomThemeEdition()) {
            buttonBackground = ClientConfig.getAttrResId(context, R.attr.commonButtonBackground);
        } else if (GDApplication.isEducApp()) {
            buttonBackground = R.drawable.select_ecu_login_btn;
        } else if (GDApplication.isEsProject()) {
            buttonBackground = R.drawable.orange_button_bg_selector;
        } else {
            buttonBackground = ClientConfig.getAttrResId(context, R.attr.common_button_blue_backgroud);
        }

        // Resolved once here, so every builder call compares ids against the same ranges.
        stringIdRange = resolveIdRange("com.renvenix.x431.diag.R$string");
        drawableIdRange = resolveIdRange("com.renvenix.x431.diag.R$drawable");
        layoutIdRange = resolveIdRange("com.renvenix.x431.diag.R$layout");
        if (1.2 < resources.getConfiguration().fontScale && GDApplication.isCustomThemeEdition()) {
            fontScaled = true;
        }
    }

    public View buildStringLayout(int stringResId, int size) {
        try {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            RelativeLayout layout = new RelativeLayout(context);
            final boolean needsMinWidth = ClientConfig.needsMinButtonWidth(context);
            // Example: with compact set, a bar of 5 tabs gets no minimum width and the tabs shrink
            // to fit, while a bar of 3 still gets 192 pixels (80 in the narrow-tab edition).
            if (needsMinWidth && (!compact || size <= 3)) {
                layout.setMinimumWidth((int) (GDApplication.isNarrowTabEdition() ? 80 : 192));
            }

            layout.setBackgroundDrawable(ClientConfig.getTabBackground(context));
            if (GDApplication.isFocusAdapt()) {
                layout.setFocusable(true);
            }

            // Narrow-tab editions and compact layouts put tabs edge to edge; otherwise there are
            // 10 pixels on each side.
            int left = GDApplication.isNarrowTabEdition() || ClientConfig.isCompactLayout(context) ? 0 : 10;
            int right = GDApplication.isNarrowTabEdition() || ClientConfig.isCompactLayout(context) ? 0 : 10;
            layoutParams.setMargins(left, 0, right, 0);

            TextView textView;
            if (GDApplication.isThrottle()) {
                // This edition reads theme_type (default 4) from preferences and uses white text
                // only for type 15, black otherwise.
                int themeType = PreferenceHelper.getInstance(context).getInt("theme_type", 4);
                textView = createTextView(context.getString(stringResId), themeType == 15 ? com.iwall.cybersdk.R.color.white : com.iwall.cybersdk.R.color.black);
            } else {
                textView = createTextView(context.getString(stringResId), ClientConfig.isShadeFontTheme() ? ClientConfig.getAttrResId(context, R.attr.matco_theme_shade_font_color) : com.iwall.cybersdk.R.color.black);
            }

            layout.addView(textView, layoutParams);
            return layout;
        } catch (Exception e) {
            // Any failure is printed and yields null, so callers must cope with a missing tab.
            e.printStackTrace();
            return null;
        }
    }

    public View buildTextLayout(String text) {
        try {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            RelativeLayout layout = new RelativeLayout(context);
            layout.setBackgroundDrawable(ClientConfig.getTabBackground(context));
            // Unlike buildStringLayout, this tab is always focusable, keeps fixed 10-pixel margins
            // and never gets a minimum width.
            layout.setFocusable(true);
            layoutParams.setMargins(10, 0, 10, 0);

            TextView textView;
            if (GDApplication.isThrottle()) {
                int themeType = PreferenceHelper.getInstance(context).getInt("theme_type", 4);
                textView = createTextView(text, themeType == 15 ? com.iwall.cybersdk.R.color.white : com.iwall.cybersdk.R.color.black);
            } else {
                textView = createTextView(text, com.iwall.cybersdk.R.color.black);
            }

            // The dark-title edition discards the view made above and builds a white one in its
            // place.
            if (GDApplication.isDarkTitleEdition()) {
                textView = createTextView(text, com.iwall.cybersdk.R.color.white);
            }

            // Compact-text devices use the factory's pixel size; all others use the common text
            // size dimension.
            if (useCompactText) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, NetworkUtils.getDimensionPixel(context, R.dimen.common_text_size));
            }

            layout.addView(textView, layoutParams);
            return layout;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public View createViewForId(int resId) {
        try {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            RelativeLayout layout = new RelativeLayout(context);
            // A button frame is drawn only when none of the transparent, custom font, flat button
            // or tablet styles apply; otherwise the frame stays transparent.
            if (!ClientConfig.isTransparentButtonTheme(context) && !ClientConfig.isCustomFontTheme(context) && !DeviceUtils2.isFlatButtonStyle(context) && !NetworkUtils.isTabletMode()) {
                // The cached drawable is preferred, and the resource id is loaded directly when
                // the cache has none.
                Drawable drawable = DrawableCache.getInstance().getDrawable(buttonBackground);
                if (drawable != null) {
                    layout.setBackground(drawable);
                } else {
                    layout.setBackgroundResource(buttonBackground);
                }
            } else {
                layout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }

            // Drawable ids are checked first and return the image on its own, without the frame
            // prepared above.
            if (resId >= drawableIdRange[0] && resId <= drawableIdRange[1]) {
                ImageView imageView = new ImageView(context);
                if (GDApplication.isCustomThemeEdition()) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_END);
                }
                Drawable drawable = DrawableCache.getInstance().getDrawable(resId);
                if (drawable != null) {
                    imageView.setImageDrawable(drawable);
                } else {
                    imageView.setImageResource(resId);
                }
                return imageView;
            }

            if (resId >= stringIdRange[0] && resId <= stringIdRange[1]) {
                // Size comes from the diag_title_textsize dimension unless the edition is
                // compact-text or uses the upgrade title style; tablets then replace it with the
                // dialog title size in bold.
                TextView textView = createTextView(context.getString(resId), GDApplication.isBlueTitleEdition() ? R.color.textcolr_002c77 : com.iwall.cybersdk.R.color.white,
                        (!GDApplication.isCompactTextEdition() && !GDApplication.isUpgradeTitleStyle()) ? NetworkUtils.getDimensionPixel(context, com.renvenix.location.R.dimen.diag_title_textsize) : NetworkUtils.getDimensionPixel(context, R.dimen.upgrade_center_title_textsize));

                if (NetworkUtils.isTabletMode()) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dialog_txttitle_size));
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                }

                layout.addView(textView, layoutParams);
                return layout;
            }

            if (resId >= layoutIdRange[0] && resId <= layoutIdRange[1]) {
                // Inflated without a parent, so the wrapper's centred layout params apply to it.
                layout.addView(inflater.inflate(resId, null), layoutParams);
                return layout;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ids outside all three ranges, and any exception, give null.
        return null;
    }

    public int getIdCategory(int resId) {
        try {
            // Example: with a drawable range of 0x7f080000 to 0x7f08ffff, id 0x7f080012 returns 0.
            // Layout ids, unknown ids and failures also return 0, so 0 alone does not prove a
            // drawable.
            if (resId >= drawableIdRange[0] && resId <= drawableIdRange[1]) {
                return 0;
            }
            if (resId >= stringIdRange[0] && resId <= stringIdRange[1]) {
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same range test as createViewForId, but returns the bare view with no frame and passes
     * dimens on to set the text size.
     */
    public View createView(int resId, int... dimens) {
        try {
            if (resId >= drawableIdRange[0] && resId <= drawableIdRange[1]) {
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(resId);
                return imageView;
            }

            if (resId >= stringIdRange[0] && resId <= stringIdRange[1]) {
                return createTextView(context.getString(resId), GDApplication.isBlueTitleEdition() ? R.color.textcolr_002c77 : com.iwall.cybersdk.R.color.white, dimens);
            }

            if (resId >= layoutIdRange[0] && resId <= layoutIdRange[1]) {
                return inflater.inflate(resId, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setTextSizeOverride(int sizeOverride) {
        this.textSizeOverride = sizeOverride;
    }

    public void setCompact(boolean isCompact) {
        this.compact = isCompact;
    }

    // Derives the id range of a generated R class from the 16-bit prefix of one of its ids.
    public int[] resolveIdRange(String className) {
        // The range is built from the top 16 bits of the second public field found by reflection:
        // an id of 0x7f0a0012 gives hex prefix 7f0a, so the range is 0x7f0a0000 to 0x7f0affff.
        if (StringUtils.isEmpty(className)) return null;
        try {
            Class<?> clazz = Class.forName(className);
            String prefix = Integer.toHexString(clazz.getFields()[1].getInt(clazz)).substring(0, 4);
            int start = Integer.parseInt(prefix + "0000", 16);
            int end = Integer.parseInt(prefix + "ffff", 16);
            return new int[]{start, end};
        } catch (Exception e) {
            // A missing class or field is printed and gives null.
            e.printStackTrace();
            return null;
        }
    }

    public TextView createTextView(String text, int colorRes, int... dimens) {
        TextView textView = new MarqueeScrollView(context);

        // With explicit sizes, dimens[0] is adjusted and then applied in sp; without them, the
        // factory's pixel size is used.
        if (dimens != null && dimens.length > 0) {
            int size = dimens[0];
            // Example: dimens[0] of 44 with fontScaled becomes 39; if clamping applies and
            // textSize is 30, it ends as 30.
            if (fontScaled && size >= 40) size -= 5;
            if (ClientConfig.isLimitTextSize(context) || GDApplication.isLimitedFontEdition() || GDApplication.isClampTextEdition()) {
                if (size > textSize) size = textSize;
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            // Bold is decided from the unadjusted dimens[0], so it still matches the title size
            // after shrinking or clamping.
            if (dimens[0] == (int) context.getResources().getDimension(R.dimen.title_left_textsize)) {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        // Only black text in the custom font theme gets themed fonts: the clear-code label turns
        // red and the confirm and report labels turn green, both with the highlight typeface,
        // while other text gets the theme typeface with bold passed as the default.
        if (ClientConfig.isCustomFontTheme(context) && colorRes == com.iwall.cybersdk.R.color.black) {
            Typeface typeface;
            if (text.equals(context.getString(R.string.btn_clear_code))) {
                colorRes = R.color.red;
                typeface = ClientConfig.getHighlightTypeface(context);
            } else if (text.equals(context.getString(R.string.btn_confirm)) || text.equals(context.getString(R.string.btn_report))) {
                colorRes = R.color.green_normal;
                typeface = ClientConfig.getHighlightTypeface(context);
            } else {
                typeface = ClientConfig.getThemeTypeface(context, Typeface.DEFAULT_BOLD);
            }
            textView.setTypeface(typeface);
        }

        textView.setText(text);
        textView.setSingleLine(true);

        // Tablets pad with the bottom-margin dimension and other devices with the item margin; the
        // compact-layout and no-padding checks below can reset it to zero.
        int padding = NetworkUtils.getDimensionPixel(context, NetworkUtils.isTabletMode() ? R.dimen.home_page_bottom_margin_left_right : R.dimen.home_page_item_margin);
        textView.setPadding(padding, 0, padding, 0);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        if (ClientConfig.isCompactLayout(context)) {
            textView.setPadding(0, 0, 0, 0);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }

        if (ClientConfig.isNoPaddingTheme(context)) {
            textView.setPadding(0, 0, 0, 0);
        }

        // A single-line marquee only scrolls while the TextView is selected.
        textView.setSelected(true);
        textView.setTextColor(ContextCompat.getColor(context, colorRes));

        if (GDApplication.isDarkTitleEdition() && DeviceUtils2.isVerticalCenterText()) {
            textView.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            textView.setGravity(Gravity.CENTER);
        }

        // Applied last, so in the blue-title edition bold replaces any custom-font typeface set
        // above.
        if (GDApplication.isBlueTitleEdition()) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }

        return textView;
    }

    // The names the screens call; each hands on to the member above that does the work.

    /** A bottom-bar tab for a string resource; count is the number of tabs in the bar. */
    public View createBottomButton(int stringResId, int count) {
        return buildStringLayout(stringResId, count);
    }

    public View createBottomButton(String text) {
        return buildTextLayout(text);
    }

    /** A title-bar button: an image for a drawable id, a framed text for a string or layout id. */
    public View createImageButton(int resId) {
        return createViewForId(resId);
    }

    public TextView createText(String text, int colorRes, int... dimens) {
        return createTextView(text, colorRes, dimens);
    }

    /** The title view of a resource id (null for 0 or an unknown id); dimens[0] is the text size. */
    public View createTitle(int resId, int... dimens) {
        return createView(resId, dimens);
    }

    /** 0 for a drawable id (and unknown ids), 1 for a string id. */
    public int getResourceType(int resId) {
        return getIdCategory(resId);
    }

    public void setSmallWindow(boolean smallWindow) {
        // Compact mode only affects whether buildStringLayout sets a minimum tab width.
        setCompact(smallWindow);
    }

    /** The share of the screen the window takes, in percent (100 when it is full screen). */
    public void setWindowPercent(int percent) {
        setTextSizeOverride(percent);
    }
}
