/*
 * Presents a tabbed help screen: a title bar with six text tabs drives a pager of four fragments
 * (about, web tips, function notes, FAQ). onCreate finds the pager, builds the title bar, fills
 * the fragment list, wraps it in a DataPagerAdapter, attaches it and highlights tab 0, in that
 * order. Four tabs switch pages and restyle the tab row through updateTabSelection. The quick
 * start and user manual tabs open documents through HelpLauncher instead, and coverage on the lite
 * edition opens TestableModelsActivity. As ActivityResultHost and FragmentKeyHost, the activity
 * routes activity results and key presses to listeners that fragments register.
 */
package com.renvenix.x431pro.activity.help;

import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.NormalWebFragment;
import com.renvenix.x431pro.activity.setting.AboutFragmentForMatcoNew;
import com.renvenix.x431pro.activity.testablemodels.TestableModelsActivity;
import com.renvenix.x431pro.widget.MyViewPager;

import app.config.DeviceUtils2;
import app.config.FragmentKeyHost;
import app.help.HelpLauncher;
import app.home.item.DataPagerAdapter;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import core.kit.pro.utils.stats.PageStatistics;
import e.h.x.a.w.b.ActivityResultHost;
import e.h.x.a.w.b.ActivityResultListener;
import core.kit.pro.activity.help.HelpConstants;

import java.util.ArrayList;
import java.util.List;

public class HelpActivityForMatco extends BaseActivity implements View.OnClickListener,
        ActivityResultHost, ViewPager.OnPageChangeListener, FragmentKeyHost {

    public TextView aboutTab;
    public TextView faqTab;
    public TextView coverageTab;
    public TextView quickStartTab;
    public TextView tutorialTab;
    public TextView userManualTab;

    public MyViewPager helpPager;
    public DataPagerAdapter pagerAdapter;

    /**
     * When set, it receives every activity result and the superclass handler is skipped.
     */
    public ActivityResultListener resultHandler = null;
    /**
     * When set, it gets the first chance at each key press in onKeyDown.
     */
    public KeyDownListener keyHandler = null;
    public List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Picks one of three title layouts: the lite layout wins, then the 2023 layout, else the
     * default. Every layout must contain all six tab ids, since each lookup is followed directly
     * by setOnClickListener.
     */
    public final void initTitleBar() {
        View view = GDApplication.isLiteEdition() ?
                inflater.inflate(R.layout.layout_help_title_maxlite, null) :
                NetworkUtils.isEdition2023() ? inflater.inflate(R.layout.layout_help_title_matco2023, null) :
                        inflater.inflate(R.layout.layout_help_title, null);
        resetTitleMiddleMenu(view);
        setRightButtons(0);

        this.aboutTab = (TextView) view.findViewById(R.id.tv_about);
        this.aboutTab.setOnClickListener(this);
        this.coverageTab = (TextView) view.findViewById(R.id.tv_coverage);
        this.coverageTab.setOnClickListener(this);
        this.tutorialTab = (TextView) view.findViewById(R.id.tv_tutorial);
        if (GDApplication.isHowToEdition()) {
            this.tutorialTab.setText(R.string.how_to);
        }
        this.tutorialTab.setOnClickListener(this);
        this.faqTab = (TextView) view.findViewById(R.id.tv_faq);
        this.faqTab.setOnClickListener(this);
        this.quickStartTab = (TextView) view.findViewById(R.id.tv_quick_start);
        this.quickStartTab.setOnClickListener(this);
        this.userManualTab = (TextView) view.findViewById(R.id.tv_user_manual);
        this.userManualTab.setOnClickListener(this);

        // This style marks all six tabs selected at once; the per-tab highlight in
        // updateTabSelection uses the activated state instead.
        if (GDApplication.isTabSelectedStyle()) {
            aboutTab.setSelected(true);
            coverageTab.setSelected(true);
            tutorialTab.setSelected(true);
            faqTab.setSelected(true);
            quickStartTab.setSelected(true);
            userManualTab.setSelected(true);
        }
    }

    public final void initPager() {
        helpPager.setAdapter(pagerAdapter);
        helpPager.addOnPageChangeListener(this);
        // A limit of 6 is more than the three neighbours any of the four pages can have, so every
        // fragment stays alive once created.
        helpPager.setOffscreenPageLimit(6);
    }

    /**
     * First resets all six tabs to their unpressed left, mid or right background and the default
     * colour, then highlights one. Positions 0 to 3 map to about, coverage, tutorial and FAQ; any
     * other value leaves all tabs plain. Quick start and user manual are never highlighted because
     * they are not pages.
     */
    public final void updateTabSelection(int position) {
        int defaultTextColor = NetworkUtils.isEdition2023() ?
                R.color.tabhost_no_check : com.iwall.cybersdk.R.color.black;
        this.aboutTab.setBackgroundResource(AppUtils.getThemeResId(context, R.attr.diag_module_top_button_left));
        this.aboutTab.setTextColor(getResources().getColor(defaultTextColor));
        this.aboutTab.setActivated(false);
        this.coverageTab.setBackgroundResource(AppUtils.getThemeResId(context, R.attr.diag_module_top_button_mid));
        this.coverageTab.setTextColor(getResources().getColor(defaultTextColor));
        this.coverageTab.setActivated(false);
        this.tutorialTab.setBackgroundResource(AppUtils.getThemeResId(context, R.attr.diag_module_top_button_mid));
        this.tutorialTab.setTextColor(getResources().getColor(defaultTextColor));
        this.tutorialTab.setActivated(false);
        this.faqTab.setBackgroundResource(AppUtils.getThemeResId(context, R.attr.diag_module_top_button_mid));
        this.faqTab.setTextColor(getResources().getColor(defaultTextColor));
        this.faqTab.setActivated(false);
        this.quickStartTab.setBackgroundResource(AppUtils.getThemeResId(context, R.attr.diag_module_top_button_mid));
        this.quickStartTab.setTextColor(getResources().getColor(defaultTextColor));
        this.quickStartTab.setActivated(false);
        this.userManualTab.setBackgroundResource(AppUtils.getThemeResId(context, R.attr.diag_module_top_button_right));
        this.userManualTab.setTextColor(getResources().getColor(defaultTextColor));
        this.userManualTab.setActivated(false);
        // Resolved from a theme attribute to a colour resource id, which getColor below turns into
        // the actual colour.
        int selectedTextColor = AppUtils.getThemeResId(context, R.attr.matco_theme_shade_font_color);
        switch (position) {
            case 0:
                aboutTab.setBackgroundResource(AppUtils.getThemeResId(context, R.attr.diag_module_top_button_left_pressed));
                aboutTab.setTextColor(getResources().getColor(selectedTextColor));
                aboutTab.setActivated(true);
                break;
            case 1:
                coverageTab.setBackgroundResource(AppUtils.getThemeResId(context, R.attr.diag_module_top_button_mid_pressed));
                coverageTab.setTextColor(getResources().getColor(selectedTextColor));
                coverageTab.setActivated(true);
                break;
            case 2:
                tutorialTab.setBackgroundResource(AppUtils.getThemeResId(context, R.attr.diag_module_top_button_mid_pressed));
                tutorialTab.setTextColor(getResources().getColor(selectedTextColor));
                tutorialTab.setActivated(true);
                break;
            case 3:
                faqTab.setBackgroundResource(AppUtils.getThemeResId(context, R.attr.diag_module_top_button_mid_pressed));
                faqTab.setTextColor(getResources().getColor(selectedTextColor));
                faqTab.setActivated(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void setTimeout(long timeoutMils) {
    } // do nothing

    @Override
    public void setResultListener(ActivityResultListener listener) {
        resultHandler = listener;
    }

    @Override
    public void setKeyDownListener(KeyDownListener listener) {
        keyHandler = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A registered listener takes the result alone; only without one does the default handling
        // run.
        if (resultHandler != null) {
            resultHandler.onResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_about:
                updateTabSelection(0);
                helpPager.setCurrentItem(0);
                break;
            case R.id.tv_coverage:
                // On the lite edition the coverage tab opens a separate activity and leaves the
                // current page and tab highlight unchanged.
                if (GDApplication.isLiteEdition()) {
                    TestableModelsActivity.start(this);
                } else {
                    updateTabSelection(1);
                    helpPager.setCurrentItem(1);
                }
                break;
            case R.id.tv_tutorial:
                updateTabSelection(2);
                helpPager.setCurrentItem(2);
                break;
            case R.id.tv_faq:
                updateTabSelection(3);
                helpPager.setCurrentItem(3);
                break;
            case R.id.tv_quick_start:
                // Repeat taps within 1500 ms are filtered. The 2023 edition and the document
                // edition open the quick start by its serial document id; every other case passes
                // the "quickstart_" key to openWith.
                if (!AppUtils.isFastClick(1500, R.id.tv_quick_start)) {
                    String id = HelpConstants.QUICK_START_ID;
                    String lastId = "quickstart_";
                    String title = getString(R.string.help_quick_start);
                    boolean isNet = NetworkUtils.isEdition2023();
                    if (isNet) {
                        HelpLauncher.openDocumentForSerial(this, id, getString(R.string.help_quick_start));
                    } else {
                        if (GDApplication.isDocumentEdition()) {
                            HelpLauncher.openDocumentForSerial(this, id, getString(R.string.help_quick_start));
                        } else {
                            HelpLauncher.openWith(this, lastId, title);
                        }
                    }
                }
                break;
            case R.id.tv_user_manual:
                // Chooses in this order: the 2023 edition opens by serial document id; the lite
                // edition on a Build.MODEL containing "MAXLITEA" uses "user_manual_a_"; the
                // document edition on a pro device uses "user_manual_pro"; anything else uses
                // "user_manual_". For example, a non-2023 lite unit with a model without that
                // text, not in document edition, gets "user_manual_".
                if (!AppUtils.isFastClick(1500, R.id.tv_user_manual)) {
                    String id = HelpConstants.USER_MANUAL_ID;
                    String lastId = "user_manual_";
                    String id_pro = "user_manual_pro";
                    String title = getString(R.string.help_user_manual);
                    boolean isNet = NetworkUtils.isEdition2023();
                    if (isNet) {
                        HelpLauncher.openDocumentForSerial(this, id, getString(R.string.help_user_manual));
                    } else {
                        if (GDApplication.isLiteEdition() && Build.MODEL.contains("MAXLITEA")) {
                            HelpLauncher.openWith(this, "user_manual_a_", getString(R.string.help_user_manual));
                        } else if (GDApplication.isDocumentEdition()&&DeviceUtils2.isPro()) {
                            HelpLauncher.openWith(this, id_pro, title);
                        } else {
                            HelpLauncher.openWith(this, lastId, title);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help_2);

        this.helpPager = (MyViewPager) this.findViewById(R.id.help_pager);
        // Scrolling is switched off on the custom pager, so pages change through the
        // setCurrentItem calls in the tab handlers.
        this.helpPager.setScrollable(false);
        initTitleBar();
        // The fragment list must be filled before the adapter is built from it.
        initFragments();
        pagerAdapter = new DataPagerAdapter(getFragmentManager(), fragments);
        initPager();
        // Highlights the about tab to match the pager's initial page 0.
        updateTabSelection(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyHandler != null) {
            // A true return from the listener consumes the key; otherwise the default handling
            // runs.
            if (keyHandler.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //viewpager
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // ViewPager calls this whenever setCurrentItem changes the page, so the tab styling stays
        // in line with the page shown.
        updateTabSelection(arg0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(this, "HelpActivityForMatco");
        setPageActive(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setPageActive(true);
    }

    /**
     * The page order here must match the indices used in updateTabSelection and onClick: 0 about,
     * 1 the web page from getWebUrl behind the coverage tab, 2 function notes, 3 FAQ. The function
     * page uses the M4 variant when any of the four edition or device checks is true.
     */
    public final void initFragments() {
        Fragment fragment_about = Fragment.instantiate(this.context,
                AboutFragmentForMatcoNew.class.getName());
        fragments.add(fragment_about);

        Fragment fragment_tips = Fragment.instantiate(
                this.context,
                NormalWebFragment.class.getName(),
                NormalWebFragment
                        .getBundle(AppUtils.getWebUrl(this.context)));
        fragments.add(fragment_tips);

        Fragment fragment_function = Fragment.instantiate(this.context,
                    (GDApplication.isHowToEdition() || GDApplication.isM4NotesEdition() ||
                            DeviceUtils2.isMaxflex(this.context) || NetworkUtils.isSimplified()) ?
                            FunctionNotesFragmentForM4.class.getName() :
                            FunctionNotesFragment.class.getName());
        fragments.add(fragment_function);

        Fragment fragment_faq = Fragment.instantiate(this.context,
                FAQHelpFragment.class.getName());
        fragments.add(fragment_faq);
    }

}
