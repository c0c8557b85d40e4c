/*
 * Shows a set of color themes, marks the saved one, and after a tap asks the user to confirm
 * before switching the app to the newly picked theme. Each selectable radio view carries its
 * numeric theme type as a tag and is kept in themeViews. Separate preview icons have no tag;
 * onClick maps each one to its radio's id. setCurrentTheme and selectThemeView both set
 * currentTheme and then activate every listed view whose tag matches, so one theme can light up
 * several views. Device checks in initThemeViews decide which groups of themes and which preview
 * are visible.
 */
package com.renvenix.x431pro.activity.setting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;

import app.config.ThemeColors;
import app.core.pro.activity.navigation.PageNavigator;
import app.ui.dialog.ConfirmDialog;
import app.util2.AppUtils;
import app.util2.StringUtils;
import app.core.common.prefs.PreferenceHelper;

import java.util.ArrayList;

public class ThemeSettingFragmentForMacto extends BaseFragment implements View.OnClickListener {

    /**
     * Theme type currently selected on screen; onClick compares it with the stored "theme_type" to
     * decide whether to ask for confirmation.
     */
    public int currentTheme = 0;
    /**
     * Tagged radio views in the order they were added; cleared at the start of initThemeViews so
     * that running it again does not duplicate entries.
     */
    public final ArrayList<View> themeViews = new ArrayList<>();
    public ImageView showThemeImage;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle save) {
        return inflater.inflate(R.layout.fragment_setting_themes_matco, container,
                false);
    }

    /**
     * Finds a view in the content layout, sends its clicks to onClick and stores themeType as an
     * Integer tag, which later code unboxes when comparing.
     */
    public final View findThemeView(int id, int themeType) {
        View view = mContentView.findViewById(id);
        view.setOnClickListener(this);
        view.setTag(themeType);
        return view;
    }

    public final void initThemeViews() {
        themeViews.clear();

        // Tags are theme type codes; codes 21, 25 and 26 each go to two views, a standard one and
        // an mm5 variant, so both views of a pair are activated together.
        themeViews.add(findThemeView(R.id.rb_theme_blue, 4)); //  blue
        themeViews.add(findThemeView(R.id.rb_theme_red_black, 18)); //  red black
        themeViews.add(findThemeView(R.id.rb_theme_red, 12)); //  red
        themeViews.add(findThemeView(R.id.rb_theme_orange, 19)); //  orange
        themeViews.add(findThemeView(R.id.rb_theme_green, 13)); //  green

        themeViews.add(findThemeView(R.id.rb_theme_black_yellow, 24)); //  black yellow
        themeViews.add(findThemeView(R.id.rb_theme_black_bright_blue, 22)); //  black bright blue
        themeViews.add(findThemeView(R.id.rb_theme_black_blue, 23)); //  black blue
        themeViews.add(findThemeView(R.id.rb_theme_black_purple, 20)); //  black purple

        themeViews.add(findThemeView(R.id.rb_theme_white_red, 25)); //  white red

        themeViews.add(findThemeView(R.id.rb_theme_white_orange, 27)); //  white orange

        themeViews.add(findThemeView(R.id.rb_theme_white_green, 21)); //  white green
        themeViews.add(findThemeView(R.id.rb_theme_white_blue, 26)); //  white blue

        themeViews.add(findThemeView(R.id.rb_theme_white_green_mm5, 21)); //  white green
        themeViews.add(findThemeView(R.id.rb_theme_white_red_mm5, 25)); //  white red
        themeViews.add(findThemeView(R.id.rb_theme_white_blue_mm5, 26)); //  white blue

        // Preview icons get only the click listener; they are not tagged or added to themeViews,
        // so onClick translates each one to a radio id.
        mContentView.findViewById(R.id.iv_theme_black).setOnClickListener(this);
        mContentView.findViewById(R.id.iv_theme_red_black).setOnClickListener(this);
        mContentView.findViewById(R.id.iv_theme_red).setOnClickListener(this);
        mContentView.findViewById(R.id.iv_theme_orange).setOnClickListener(this);
        mContentView.findViewById(R.id.iv_theme_green).setOnClickListener(this);

        mContentView.findViewById(R.id.iv_theme_black_yellow).setOnClickListener(this);
        mContentView.findViewById(R.id.iv_theme_black_bright_blue).setOnClickListener(this);
        mContentView.findViewById(R.id.iv_theme_black_blue).setOnClickListener(this);
        mContentView.findViewById(R.id.iv_theme_black_purple).setOnClickListener(this);
        mContentView.findViewById(R.id.iv_theme_white_red).setOnClickListener(this);
        mContentView.findViewById(R.id.iv_theme_white_orange).setOnClickListener(this);
        mContentView.findViewById(R.id.iv_theme_white_green).setOnClickListener(this);
        mContentView.findViewById(R.id.iv_theme_white_blue).setOnClickListener(this);

        mContentView.findViewById(R.id.iv_theme_white_red_mm5).setOnClickListener(this);
        mContentView.findViewById(R.id.iv_theme_white_blue_mm5).setOnClickListener(this);
        mContentView.findViewById(R.id.iv_theme_white_green_mm5).setOnClickListener(this);

        View rb_theme_blue = mContentView.findViewById(R.id.view_theme_normal);
        View view_mm4_theme = mContentView.findViewById(R.id.mm4_black_theme);
        View view_mm4_white_theme = mContentView.findViewById(R.id.mm4_white_theme);
        View view_mm5 = mContentView.findViewById(R.id.mm5_white_theme);
        LinearLayout preview_area = (LinearLayout) mContentView.findViewById(R.id.preview_area);

        //该机型无蓝色、红黑
        if (GDApplication.isMaxflex()) {
            // Only the sections are hidden; their radio views stay in themeViews with their tags.
            mContentView.findViewById(R.id.ll_color_theme_blue).setVisibility(View.GONE);
            mContentView.findViewById(R.id.ll_color_theme_red).setVisibility(View.GONE);


        }
        // Must be assigned before the Maximus4 branch below, which may hide it.
        showThemeImage = (ImageView) mContentView.findViewById(R.id.iv_show_theme);

        //MM4_UI无普通配色
        if ((GDApplication.isMaximus4())) {
            // Maximus5 is checked only inside the Maximus4 branch: when both are true, the normal
            // theme block is swapped for the mm5 block; otherwise the preview image is hidden and
            // the two mm4 blocks are shown. The preview area is hidden in either case.
            if (GDApplication.isMaximus5()) {
                rb_theme_blue.setVisibility(View.GONE);
                view_mm5.setVisibility(View.VISIBLE);
            } else {
                showThemeImage.setVisibility(View.GONE);
                view_mm4_theme.setVisibility(View.VISIBLE);
                view_mm4_white_theme.setVisibility(View.VISIBLE);
            }

            preview_area.setVisibility(View.GONE);

        }


        // The non-short-circuit & makes both checks always run; when both are true the layout ends
        // the same way as in the Maximus5 case, with the mm5 block shown and the normal block and
        // preview area hidden.
        if (GDApplication.isMaxProHd()&(GDApplication.isNewUi2023())) {

            rb_theme_blue.setVisibility(View.GONE);
            preview_area.setVisibility(View.GONE);
            view_mm5.setVisibility(View.VISIBLE);
        }


        // The default 4 is the tag of the blue view, so with no stored theme the blue entry is
        // activated.
        setCurrentTheme(PreferenceHelper.getInstance(getActivity()).getInt("theme_type", 4));

    }

    /**
     * Activates every listed view whose tag equals themeType and deactivates the rest; a type with
     * no tagged view leaves them all deactivated.
     */
    public final void setCurrentTheme(int themeType) {
        currentTheme = themeType;
        for (View theme : themeViews) {
            theme.setActivated(themeType == (Integer) theme.getTag());
        }
    }

    /**
     * Takes the theme type from the first listed view with this id, then syncs activation the same
     * way as setCurrentTheme; if no view has the id, currentTheme keeps its old value.
     */
    public final void selectThemeView(int viewId) {
        for (View themeView : themeViews) {
            if (themeView.getId() == viewId) {
                currentTheme = (Integer) themeView.getTag();
                break;
            }
        }
        for (View theme : themeViews) {
            theme.setActivated(currentTheme == (Integer) theme.getTag());
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!StringUtils.isTitleHidden(mContext)) {
            setTitle(R.string.settings_theme);
        }
        // Theme views are built here once per activity creation, not on every resume.
        initThemeViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        PageNavigator.getInstance().setSelectItem(25);
    }



    @Override
    public void onClick(View v) {
        // Each case maps a radio and its preview icon to one radio id; iv_theme_black goes to the
        // blue radio, type 4.
        switch (v.getId()) {
            case R.id.rb_theme_blue:
            case R.id.iv_theme_black:
                selectThemeView(R.id.rb_theme_blue);
                // Only the first five themes update the preview image; the later cases change the
                // selection but leave the last preview shown.
                showThemeImage.setImageResource(AppUtils.getAttrResourceId(getActivity(), R.attr.show_theme_blue));
                break;
            case R.id.rb_theme_red_black:
            case R.id.iv_theme_red_black:
                selectThemeView(R.id.rb_theme_red_black);
                showThemeImage.setImageResource(AppUtils.getAttrResourceId(getActivity(), R.attr.show_theme_red_black));
                break;
            case R.id.rb_theme_red:
            case R.id.iv_theme_red:
                selectThemeView(R.id.rb_theme_red);
                showThemeImage.setImageResource(AppUtils.getAttrResourceId(getActivity(), R.attr.show_theme_red));
                break;
            case R.id.rb_theme_orange:
            case R.id.iv_theme_orange:
                selectThemeView(R.id.rb_theme_orange);
                showThemeImage.setImageResource(AppUtils.getAttrResourceId(getActivity(), R.attr.show_theme_orange));
                break;
            case R.id.rb_theme_green:
            case R.id.iv_theme_green:
                selectThemeView(R.id.rb_theme_green);
                showThemeImage.setImageResource(AppUtils.getAttrResourceId(getActivity(), R.attr.show_theme_green));
                break;
            case R.id.rb_theme_black_yellow:
            case R.id.iv_theme_black_yellow:
                selectThemeView(R.id.rb_theme_black_yellow);
                break;
            case R.id.rb_theme_black_bright_blue:
            case R.id.iv_theme_black_bright_blue:
                selectThemeView(R.id.rb_theme_black_bright_blue);
                break;
            case R.id.rb_theme_black_blue:
            case R.id.iv_theme_black_blue:
                selectThemeView(R.id.rb_theme_black_blue);
                break;
            case R.id.rb_theme_black_purple:
            case R.id.iv_theme_black_purple:
                selectThemeView(R.id.rb_theme_black_purple);
                break;
            case R.id.rb_theme_white_red:
            case R.id.iv_theme_white_red:
            case R.id.rb_theme_white_red_mm5:
            case R.id.iv_theme_white_red_mm5:
                // The mm5 white red controls go to the standard white red radio, while white green
                // and white blue go to their mm5 radios. Because each pair shares a tag, the
                // result is the same: a tap on iv_theme_white_green finds
                // rb_theme_white_green_mm5, reads 21 and activates both type-21 views.
                selectThemeView(R.id.rb_theme_white_red);
                break;
            case R.id.rb_theme_white_orange:
            case R.id.iv_theme_white_orange:
                selectThemeView(R.id.rb_theme_white_orange);
                break;
            case R.id.rb_theme_white_green:
            case R.id.iv_theme_white_green:
            case R.id.rb_theme_white_green_mm5:
            case R.id.iv_theme_white_green_mm5:
                selectThemeView(R.id.rb_theme_white_green_mm5);
                break;

            case R.id.rb_theme_white_blue:
            case R.id.iv_theme_white_blue:
            case R.id.rb_theme_white_blue_mm5:
            case R.id.iv_theme_white_blue_mm5:
                selectThemeView(R.id.rb_theme_white_blue_mm5);
                break;
            default:
                break;
        }
        // Runs after every click, including the default case; the dialog appears only when the
        // selection differs from the stored "theme_type". Cancel restores activation for the
        // stored theme, and confirm passes currentTheme to ThemeColors.changeTheme.
        if (currentTheme != PreferenceHelper.getInstance(getActivity()).getInt("theme_type", 4)) {
            new ConfirmDialog() {
                @Override
                public void onCancel() {
                    // Reads the preference again instead of using a cached value, so the restore
                    // reflects what is stored at the moment of cancelling.
                    setCurrentTheme(PreferenceHelper.getInstance(ThemeSettingFragmentForMacto.this.getActivity()).getInt("theme_type", 4));
                }

                @Override
                public void onConfirm() {
                    ThemeColors.changeTheme(ThemeSettingFragmentForMacto.this.getActivity(), currentTheme);
                }
            }.show(getActivity(), R.string.dialog_title_default, R.string.settings_restart_app, false);
        }
    }

}
