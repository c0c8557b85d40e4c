/*
 * Offers four color themes, normal, red-black, blue and green, stored as type codes 18, 15, 16 and
 * 17, each selected by either a radio view or an icon. initThemeViews loads the saved
 * "theme_type", and applyThemeSelection marks the matching radio and swaps the preview image.
 * onClick does the same for a tapped theme and, when the pick differs from the stored value, asks
 * for confirmation before passing it to ThemeColors.changeTheme.
 */
package com.renvenix.x431pro.activity.setting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;

import app.config.ThemeColors;
import app.core.pro.activity.navigation.PageNavigator;
import app.ui.dialog.ConfirmDialog;
import app.util2.AppUtils;
import app.util2.StringUtils;
import app.core.common.prefs.PreferenceHelper;

public class ThemeSettingFragmentForPADIIIUSA extends BaseFragment implements View.OnClickListener {

    /**
     * Stored theme read when the views were built; currentTheme starts equal to it and then
     * follows the user's taps.
     */
    public int initialTheme = 0;
    public int currentTheme = 0;
    public ImageView showThemeImage;
    public ImageView normalThemeRadio;
    public ImageView redBlackThemeRadio;
    public ImageView blueThemeRadio;
    public ImageView greenThemeRadio;
    public ImageView normalThemeIcon;
    public ImageView redBlackThemeIcon;
    public ImageView blueThemeIcon;
    public ImageView greenThemeIcon;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle save) {
        return inflater.inflate(R.layout.fragment_setting_themes_padiiiusa, container,
                false);
    }

    /**
     * Looks views up through the host activity, searching its whole view hierarchy rather than
     * only this fragment's layout, so these ids must not repeat elsewhere in the activity or the
     * first match is used.
     */
    public final void initThemeViews() {
        normalThemeRadio = getActivity().findViewById(R.id.rb_theme_normal);
        normalThemeRadio.setOnClickListener(this);
        normalThemeIcon = getActivity().findViewById(R.id.iv_theme_normal);
        normalThemeIcon.setOnClickListener(this);

        redBlackThemeRadio = getActivity().findViewById(R.id.rb_theme_red_black);
        redBlackThemeRadio.setOnClickListener(this);
        redBlackThemeIcon = getActivity().findViewById(R.id.iv_theme_red_black);
        redBlackThemeIcon.setOnClickListener(this);

        blueThemeRadio = getActivity().findViewById(R.id.rb_theme_blue);
        blueThemeRadio.setOnClickListener(this);
        blueThemeIcon = getActivity().findViewById(R.id.iv_theme_blue);
        blueThemeIcon.setOnClickListener(this);

        greenThemeRadio = getActivity().findViewById(R.id.rb_theme_green);
        greenThemeRadio.setOnClickListener(this);
        greenThemeIcon = getActivity().findViewById(R.id.iv_theme_green);
        greenThemeIcon.setOnClickListener(this);

        showThemeImage = (ImageView) getActivity().findViewById(R.id.iv_show_theme);

        // The default 4 matches none of the four codes, so with no stored theme no radio is
        // activated and the preview keeps whatever the layout shows.
        initialTheme = PreferenceHelper.getInstance(getActivity()).getInt("theme_type", 4);
        currentTheme = initialTheme;

        applyThemeSelection(initialTheme);
    }

    /**
     * Clears all four radios first, then activates one; any code outside 15 to 18 leaves them all
     * cleared and the preview image unchanged.
     */
    public final void applyThemeSelection(int themeType) {
        normalThemeRadio.setActivated(false);
        redBlackThemeRadio.setActivated(false);
        blueThemeRadio.setActivated(false);
        greenThemeRadio.setActivated(false);
        switch (themeType) {
            // Code 18 belongs to the normal radio but previews with the red theme image; onClick
            // uses the same pairing.
            case 18:
                normalThemeRadio.setActivated(true);
                showThemeImage.setImageResource(AppUtils.getAttrResourceId(getActivity(), R.attr.show_theme_red));
                break;
            case 15:
                redBlackThemeRadio.setActivated(true);
                showThemeImage.setImageResource(AppUtils.getAttrResourceId(getActivity(), R.attr.show_theme_red_black));
                break;
            case 16:
                blueThemeRadio.setActivated(true);
                showThemeImage.setImageResource(AppUtils.getAttrResourceId(getActivity(), R.attr.show_theme_blue));
                break;
            case 17:
                greenThemeRadio.setActivated(true);
                showThemeImage.setImageResource(AppUtils.getAttrResourceId(getActivity(), R.attr.show_theme_green));
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!StringUtils.isTitleHidden(mContext)) {
            setTitle(R.string.settings_theme);
        }
        initThemeViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Chooses between two navigation item indices based on the isThrottle check.
        if (GDApplication.isThrottle()) {
            PageNavigator.getInstance().setSelectItem(42);
        } else {
            PageNavigator.getInstance().setSelectItem(25);
        }
    }



    @Override
    public void onClick(View v) {
        // Each branch repeats applyThemeSelection's work for one theme: it clears the other three
        // radios, activates its own, sets currentTheme and swaps the preview, and a radio and its
        // icon share a branch.
        switch (v.getId()) {
            case R.id.rb_theme_blue:
            case R.id.iv_theme_blue:
                normalThemeRadio.setActivated(false);
                redBlackThemeRadio.setActivated(false);
                blueThemeRadio.setActivated(true);
                greenThemeRadio.setActivated(false);

                currentTheme = 16;
                showThemeImage.setImageResource(AppUtils.getAttrResourceId(getActivity(), R.attr.show_theme_blue));
                break;
            case R.id.rb_theme_green:
            case R.id.iv_theme_green:
                normalThemeRadio.setActivated(false);
                redBlackThemeRadio.setActivated(false);
                blueThemeRadio.setActivated(false);
                greenThemeRadio.setActivated(true);

                currentTheme = 17;
                showThemeImage.setImageResource(AppUtils.getAttrResourceId(getActivity(), R.attr.show_theme_green));
                break;
            case R.id.rb_theme_red_black:
            case R.id.iv_theme_red_black:
                normalThemeRadio.setActivated(false);
                redBlackThemeRadio.setActivated(true);
                blueThemeRadio.setActivated(false);
                greenThemeRadio.setActivated(false);

                currentTheme = 15;
                showThemeImage.setImageResource(AppUtils.getAttrResourceId(getActivity(), R.attr.show_theme_red_black));
                break;
            case R.id.rb_theme_normal:
            case R.id.iv_theme_normal:
                normalThemeRadio.setActivated(true);
                redBlackThemeRadio.setActivated(false);
                blueThemeRadio.setActivated(false);
                greenThemeRadio.setActivated(false);

                currentTheme = 18;
                showThemeImage.setImageResource(AppUtils.getAttrResourceId(getActivity(), R.attr.show_theme_red));
                break;
            default:
                break;
        }
        // Compared against the stored value, not initialTheme: with 18 stored, tapping blue sets
        // 16 and opens the dialog, while tapping normal again sets 18 and shows nothing.
        if (currentTheme != PreferenceHelper.getInstance(getActivity()).getInt("theme_type", 4)) {
            new ConfirmDialog() {
                @Override
                public void onCancel() {
                    // Cancelling redraws the radios and preview from the stored theme.
                    applyThemeSelection(PreferenceHelper.getInstance(ThemeSettingFragmentForPADIIIUSA.this.getActivity()).getInt("theme_type", 4));
                }

                @Override
                public void onConfirm() {
                    // Confirming passes the tapped code to ThemeColors.changeTheme; this class
                    // writes no theme preference itself.
                    ThemeColors.changeTheme(ThemeSettingFragmentForPADIIIUSA.this.getActivity(), currentTheme);
                }
            }.show(getActivity(), R.string.dialog_title_default, R.string.settings_restart_app, false);
        }
    }

}
