/*
 * Shows a two-page swipeable guide: the first page is a static tips image and the second renders a
 * PDF operating guide. onCreate finds the views and builds the page list, then sets up the pager
 * and picks the PDF file name. Selecting a page moves the dot indicator, and on the second page it
 * also shows the scan button and loads the PDF the first time. The scan button, the exit button
 * and the back key each finish with RESULT_OK and an "exit" extra of "bind" or "cancel", so the
 * caller tells them apart by that string.
 */
package com.renvenix.x431pro.activity.tpms;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;

import app.sdk.core.util.DebugLog;
import app.core.base.util.lang.LanguageUtil;
import app.home.CalligraphyActivity;
import app.util2.AppUtils;
import app.util2.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TpmsgunTipsActivity extends CalligraphyActivity implements OnClickListener, OnPageChangeListener {
    public LinearLayout bottomButtonLayout;
    public RelativeLayout bluetoothListFrame;
    public Button  exitButton;
    public Button scanButton;
    public ImageView roundOne;
    public ImageView roundThree;
    public PDFView pdfView;
    public TextView pageIndicator;
    public ViewPager viewPager;
    /**
     * Holds exactly the two inflated pages, image first and PDF second; the adapter keeps this
     * same list and reuses these View objects rather than inflating new ones.
     */
    public List<View> pageViews;
    public TipsPagerAdapter pagerAdapter;
    /**
     * Either a name returned by the prefix search or one of three bare fallback names; showPage
     * opens it with new File(guideFileName).
     */
    public String guideFileName;
    /**
     * Stays null until page 1 is first shown, so a configuration change before then reloads
     * nothing.
     */
    public PDFView.Configurator configurator;
    /**
     * Set by showPage but not read anywhere in this class.
     */
    public int currentPage;
    public TextView tipsText;

    public final String guideNamePrefix = "X-431_TSGUN_Operate_Guide_";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(DebugLog.enabled) DebugLog.log("TpmsgunTipsActivity", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tpms_tips);
        setFullScreenWindow();
        // findViews must run before setupPager, because the adapter is built from pageViews, which
        // findViews fills.
        findViews();
        setupPager();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setFullScreenWindow();
        // Reloads the PDF so it is rendered again for the new screen configuration; this is
        // skipped if the PDF page was never opened.
        if (configurator != null) {
            configurator.load();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // pdfView is only assigned in showPage, so it is null if the user never reached the PDF
        // page.
        if (pdfView != null)
            pdfView.recycle();
    }

    public final void setupPager() {
        pagerAdapter = new TipsPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        // A file found by name prefix takes priority; the locale fallback below runs only when the
        // search returns null or an empty string.
        guideFileName = PathUtils.findFileByPrefix(this, guideNamePrefix, true);
        if(TextUtils.isEmpty(guideFileName)) {
            // No guide found: pick the bundled one matching the current locale
            String lan = LanguageUtil.getLanguage();
            String country = LanguageUtil.getCountry();
            // The language check is case-sensitive but the country check is not. For example zh
            // with "cn" gives the _cn guide, zh with "TW" falls through to _en, and "fr" or "FR"
            // gives _fr.
            if (lan.equals("zh") && "CN".equalsIgnoreCase(country)) {
                guideFileName = "X-431_TSGUN_Operate_Guide_cn.pdf";
            } else if (lan.equalsIgnoreCase("FR")) {
                guideFileName = "X-431_TSGUN_Operate_Guide_fr.pdf";
            } else {
                guideFileName = "X-431_TSGUN_Operate_Guide_en.pdf";
            }
        }
    }

    public final void setFullScreenWindow() {
        LayoutParams params = getWindow().getAttributes();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
    }

    /**
     * Page 1 shows the scan button and tips text and builds the PDF viewer once, on first use. Any
     * other page hides both views and leaves the PDF untouched.
     */
    public final void showPage(int page) {
        if (page == 1) {
            scanButton.setVisibility(View.VISIBLE);
            tipsText.setVisibility(View.VISIBLE);
            // This runs only on the first visit; later visits skip to jumpTo(0), so the guide
            // always opens again at its first page.
            if (null == pdfView) {
                pdfView = (PDFView) findViewById(R.id.pdfView);
                pageIndicator = (TextView) findViewById(R.id.pager);
                configurator = pdfView.fromFile(new File(guideFileName));
                // With swiping off in the viewer, horizontal drags are left to the surrounding
                // ViewPager, and the guide's pages change by its own scrolling.
                configurator.enableSwipe(false);
                // Returning true consumes every long press on the PDF, so no default long-click
                // action runs.
                pdfView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View arg0) {
                        return true;
                    }
                });
                configurator.onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int page) {
                    }
                });
                configurator.onRender(new OnRenderListener() {

                    @Override
                    public void onInitiallyRendered(int page, float positionOffset,
                                  float positionOffsetPx) {
                        // Zoom is reset once, after the first render of each load; a load after a
                        // configuration change triggers it again.
                        pdfView.resetZoom();
                    }

                });

                configurator.onPageChange(new com.github.barteksc.pdfviewer.listener.OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        // The library's page index starts at 0 and is added to 1 before the string
                        // join. For example, index 0 of 12 shows "1/12".
                        pageIndicator.setText(page + 1 + "/" + pageCount);
                    }

                });
                configurator.load();
            }
            pdfView.jumpTo(0);
        } else {
            scanButton.setVisibility(View.GONE);
            tipsText.setVisibility(View.GONE);
        }
        currentPage = page;
    }

    public final void findViews() {
        bottomButtonLayout = (LinearLayout) findViewById(R.id.linearlayout_bottom_btn);
        bluetoothListFrame = (RelativeLayout) findViewById(R.id.frame_bluetooth_list);
        tipsText = (TextView) findViewById(R.id.tpms_tips_data);
        // Unbranded builds swap both the tips text here and the page-one image below.
        if (GDApplication.isBrandingHidden()) {
            tipsText.setText(R.string.needpay_tpmsgun_connector_no_launch);
        }
        exitButton = (Button) findViewById(R.id.btn_exit);
        scanButton = (Button) findViewById(R.id.btn_scan);
        scanButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);

        roundOne = (ImageView) findViewById(R.id.round_one);
        roundThree = (ImageView) findViewById(R.id.round_three);

        // The restyling applies only to this device type: a gray theme gets flat gray and
        // transparent backgrounds, and otherwise the buttons get drawables from AppUtils.
        if (GDApplication.isPadxPro()) {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(abbi.io.abbisdk.R.id.container);
            if(GDApplication.isGrayTheme()){
                relativeLayout.setBackgroundResource(R.color.color_838383);
                exitButton.setBackgroundResource(R.drawable.selector_title_btn_bg);
                scanButton.setBackgroundResource(R.drawable.selector_title_btn_bg);
                bluetoothListFrame = (RelativeLayout) findViewById(R.id.frame_bluetooth_list);
                bluetoothListFrame.setBackgroundColor(0xFF838383);
                if (bottomButtonLayout != null) {
                    bottomButtonLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }else{
                relativeLayout.setBackgroundResource(R.drawable.textview_shape_padx_dialog_bg);
                exitButton.setBackground(AppUtils.getButtonBackground(this, true));
                scanButton.setBackground(AppUtils.getButtonBackground(this, true));
            }
        }


        viewPager = (ViewPager) findViewById(R.id.listview_show);
        pageViews = new ArrayList<View>();
        View page1View = View.inflate(TpmsgunTipsActivity.this, R.layout.activity_tpms_tips_image, null);
        if (GDApplication.isBrandingHidden()) {
            ImageView imageView = page1View.findViewById(R.id.tips_img);
            imageView.setImageResource(R.drawable.tpms_infromation_no_launch);
        }
        // The insertion order sets the pager positions: the image is position 0 and the PDF page
        // is position 1, which is the index showPage checks for.
        pageViews.add(page1View);
        View page2View = View.inflate(TpmsgunTipsActivity.this, R.layout.activity_tpms_tips_pdf, null);
        pageViews.add(page2View);
    }

    /**
     * Only positions 0 and 1 are handled; any other value leaves both dots as they were.
     */
    public final void updateRoundIndicator(int page) {
        switch (page) {
            case 0:
                roundOne.setBackground(getResources().getDrawable(R.drawable.round_seleted));
                roundThree.setBackground(getResources().getDrawable(R.drawable.round_no_seleted));
                break;
            case 1:
                roundOne.setBackground(getResources().getDrawable(R.drawable.round_no_seleted));
                roundThree.setBackground(getResources().getDrawable(R.drawable.round_seleted));
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float percent, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only a settled selection triggers this. No page is selected at startup, so scanButton
        // and tipsText keep their layout visibility until the first swipe.
        updateRoundIndicator(position);
        showPage(position);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view fall to default and leave the activity open.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_exit:
                intent.putExtra("exit", "cancel");
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.btn_scan:
                intent.putExtra("exit", "bind");
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Serves a fixed list of prebuilt views. Each page object is the View itself, which is why
     * isViewFromObject compares references.
     */
    public class TipsPagerAdapter extends PagerAdapter {
        public List<View> views;

        public TipsPagerAdapter(List<View> views) {
            this.views = views;
        }

        /**
         * The View-typed overload removes the view by position, while the ViewGroup overload below
         * removes the passed object.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return views.size();
        }

        /**
         * The view is added at child index 0 and returned as the page key. Because the same
         * instance comes back each time, page state such as the loaded PDF survives detaching and
         * reattaching.
         */
        @Override
        public Object instantiateItem(View arg0, int position) {
            ((ViewPager) arg0).addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * Returning null means the adapter keeps no state of its own across recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Calls the PagerAdapter base version before detaching the object itself; removing a
            // view that has no parent leaves the container unchanged.
            super.destroyItem(container, position, object);
            container.removeView((View) object);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled on key down, and true stops further handling. The result matches the
        // exit button's "cancel", so the caller cannot tell the two apart.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent();
            intent.putExtra("exit", "cancel");
            setResult(Activity.RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
