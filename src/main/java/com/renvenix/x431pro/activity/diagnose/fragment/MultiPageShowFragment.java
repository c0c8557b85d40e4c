/*
 * Shows the multi-page diagnostic data held in the shared MultiPageCompUtils page map as ViewPager
 * tabs, and sends user input back through that same object. refreshPages either rebuilds every
 * page, when needRebuild is set or the page count changed, or re-renders the existing component
 * views in place. layoutModules and layoutComponents place modules and components as percentages
 * of their container's measured size, so they run from posted runnables. Web components call
 * onGetHtmlInput and onHrefClick through the JavaScript bridge, and both pack their data into
 * length-prefixed byte frames. For language codes other than ZH, TW, HK, EN and CN, a translate
 * button starts service 220211; its background work walks the view tree and caches translations,
 * which later refreshes reapply through translateViewTree.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import abbi.io.abbisdk.R;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.MultiPageCompData.BasicPageBean;
import com.renvenix.diagnosemodule.bean.MultiPageCompData.BasicPageCompBean;
import com.renvenix.diagnosemodule.bean.MultiPageCompData.MultiPageCompUtils;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;

import core.net.exception.RequestException;
import core.util.ToastUtils;
import app.core.base.util.lang.LanguageUtil;
import app.home.input.HexInputWatcher;
import app.diagnose.session.TranslateManager;
import app.util2.AppUtils;
import app.util2.PathUtils;
import app.util.FileUtil;
import app.config.ThemeColors;
import app.ui.dialog.LoadingDialog2;
import lib.core.pro.activity.battery.adapter.BatteryPagerAdapter;
import multipage.view.PageComponentFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Acts as the data callback, as the JavaScript bridge handed to the renderer and as the pager's
 * page listener, so refresh notices, web input and tab changes all arrive here.
 */
public class MultiPageShowFragment extends BaseDiagnoseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Shared singleton that holds the page data, the current page serial, the specific-refresh
     * list and the slot where replies to the diagnostic side are stored.
     */
    public MultiPageCompUtils compUtils;
    public PageComponentFactory renderer;

    public BatteryPagerAdapter pagerAdapter;
    public MyViewPager viewPager;
    public PagerSlidingTabStrip tabStrip;
    /**
     * Page serial numbers in tab order: pageSns[i] is the pageBeans key of the page at pager index
     * i. refreshPages fills it in the same loop as pageViews, so the two always line up.
     */
    public int[] pageSns;
    public int pageCount = 0;
    /**
     * Maps page serial number to page data. After loadPageBeans it is the map returned by
     * compUtils, and its sorted keys decide the tab order.
     */
    public HashMap<Integer, BasicPageBean> pageBeans = new HashMap<Integer, BasicPageBean>();
    /**
     * Holds one inflated page per pageBeans entry, in ascending key order. When its size differs
     * from pageBeans, refreshPages rebuilds everything.
     */
    public ArrayList<View> pageViews = new ArrayList<View>();//接受模块页面视图
    public int pageIndex = -1;
    /**
     * The in-app keyboard panel, looked up in refreshPages. focusListener shows it when an input
     * gains focus; losing focus or pressing back hides it.
     */
    public View keyboardView = null;
    // 是否需要重新封装页面
    public boolean needRebuild = true;

    public LoadingDialog2 translateDialog;
    /**
     * Set when the translate button starts a job and cleared by the translation-out button.
     * Refreshes reapply cached translations only while it is true.
     */
    public boolean translating = false;
    public int progressCount;//用来记录翻译时的进度 
    public HashMap<String, String> translationCache;//缓存所有翻译前和翻译后的文本map集合
    public boolean translationStopped;//是否终止翻译的标识

    public ProgressBar progressBar;
    public int lastScreenWidthDp; // 记录上一次的屏幕宽度

    public MultiPageShowFragment() {
    }

    /**
     * Replaces the system soft keyboard with the in-app keyboard panel for every input the
     * renderer creates. It relies on refreshPages having already found keyboardView.
     */
    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (hasFocus) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Each input view must carry an Integer tag holding its key type. A hex key type
                // switches the HexInputWatcher into hex mode for that field.
                int keyType = (Integer) v.getTag();
                new HexInputWatcher((EditText) v, keyboardView, keyType == BasicPageCompBean.STDD_COMPKEY_HEX);
                keyboardView.setVisibility(View.VISIBLE);
            } else {
                keyboardView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public String getFragmentTitle() {

        return "";
    }

    /**
     * Only service 220211 does any work here: it translates the whole view tree off the UI thread.
     * Any other id returns 0.
     */
    @Override
    public Object doInBackground(int fun) throws RequestException {
        if (fun != 220211) {
            return 0;
        }
        return translateAllViews();
    }

    @Override
    public void onEnd() {
        // A specific refresh re-renders only the listed components of the current page. Otherwise
        // the stored web reply is cleared, so an old frame is not read again, and every page is
        // refreshed.
        if (compUtils.isRefreshSpecify()) {
            refreshSpecifiedComponents();
        } else {
            // 每次都要重置；
            MultiPageCompUtils.getInstance().setHtmlJsRet(null);
            refreshTranslation();
        }
    }

    @Override
    public void onActivityCreated(Bundle arg0) {

        super.onActivityCreated(arg0);
        // Setup order matters: compUtils and the renderer must exist before loadPageBeans and
        // refreshPages, because the page layout runnables call the renderer.
        this.getCallback().setDataCallback(this);
        this.compUtils = MultiPageCompUtils.getInstance();
        this.compUtils.setmContext(mContext);
        this.renderer = PageComponentFactory.getInstance(mContext);
        this.renderer.setFocusListener(focusListener);
        this.renderer.setJsBridge(this);
        loadPageBeans();
        refreshPages();
        String language = LanguageUtil.getLanguageCode();
        // The translation buttons and the progress dialog exist only for language codes outside
        // this list. progressBar is therefore set only here.
        if (!language.equalsIgnoreCase("ZH") && !language.equalsIgnoreCase("TW") && !language.equalsIgnoreCase("HK")
                && !language.equalsIgnoreCase("EN")
                && !language.equalsIgnoreCase("CN")
        ) {
            initBottomView(new String[0], com.renvenix.x431.diag.R.string.btn_translation, com.renvenix.x431.diag.R.string.btn_translation_out);
            translateDialog = new LoadingDialog2(getActivity(), false, "",
                    getString(com.renvenix.x431.diag.R.string.diag_tip_translating), true);
            progressBar = translateDialog.getProgressBar();
        }
    }


    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // 获取当前屏幕的宽度dp
        int currentScreenWidthDp = newConfig.screenWidthDp;

        // 检查屏幕宽度是否发生变化
        if (currentScreenWidthDp == lastScreenWidthDp) {
            // 屏幕宽度未发生变化，可能是因为键盘的显示/隐藏或其他原因
            return;
        }

        // 更新上一次的屏幕宽度
        lastScreenWidthDp = currentScreenWidthDp;

        // A width change makes every percentage-based size stale, so old component views are
        // dropped and all pages are rebuilt. lastScreenWidthDp starts at 0, so the first
        // configuration change with a real width always reaches this point.
        needRebuild = true;
        clearCompViews();
        refreshTranslation();
        // Unchecks the translation button after the rebuild. refreshTranslation still reapplies
        // cached text if translating is true.
        setBottomRightCheckByText(getString(com.renvenix.x431.diag.R.string.btn_translation),false);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        return inflater.inflate(com.renvenix.x431.diag.R.layout.fragment_multipage, container, false);
    }

    @Override
    public void onDestroy() {
        // Empties the shared page map so the next screen starts clean, then deletes the "multi"
        // directory under the base path.
        MultiPageCompUtils.getInstance().getArrPageBean().clear();
        FileUtil.delete(PathUtils.getSubPath(PathUtils.getBasePath(), "multi"));
        super.onDestroy();
    }

    @Override
    public void onFailure(int serviceId, int errorCode, Object msg) {

        // getString needs the fragment to be attached, so late results for a detached fragment are
        // ignored.
        if (!isAdded()) {
            return;
        }

        // When translation ends, the progress dialog is closed and the translate button, disabled
        // when the job started, is enabled again.
        if (serviceId == 220211) {
            if (translateDialog != null && translateDialog.isShowing()) {
                translateDialog.dismiss();
            }
            resetBottomRightEnableByText(getString(com.renvenix.x431.diag.R.string.btn_translation), true);
        }
        super.onFailure(serviceId, errorCode, msg);
    }

    /**
     * 接收网页输入框返回的数据，按协议格式封装后保存到MultiPageCompUtils
     *
     * @param arrObject 各输入框的内容
     */
    @JavascriptInterface
    public void onGetHtmlInput(String[] arrObject) {

        // Builds one frame: a protocol version byte, a two-byte big-endian length, a sequence byte
        // of 1, an entry count, then each string's default-charset bytes followed by a zero
        // terminator.
        int nTotalLen = 0;
        for (int i = 0; i < arrObject.length; i++) {
            try {
                nTotalLen += arrObject[i].getBytes().length;
                nTotalLen++;
            } catch (Exception e) {
                e.printStackTrace();
                nTotalLen++;
            }
        }
        // The extra 2 counts the sequence byte and the entry-count byte, so the length field
        // covers everything after the three-byte header. For example, ["ab","c"] gives 5 string
        // and terminator bytes, a length of 7 and the 10-byte frame 0,0,7,1,2,a,b,0,c,0.
        nTotalLen += 2;//表示有效字节数
        byte[] arrByte = new byte[nTotalLen + 3];
        arrByte[0] = 0;//协议版本
        arrByte[1] = (byte) ((nTotalLen >> 8) & 0xFF);//本次数据总字节数
        arrByte[2] = (byte) (nTotalLen & 0xFF);

        arrByte[3] = 1;//协议序号
        // Only the low 8 bits of the entry count fit in this byte.
        arrByte[4] = (byte) (arrObject.length & 0xFF);//按照JS数组的个数去获取输入框的个数
        int nTmp = 5;
        for (int i = 0; i < arrObject.length; i++) {
            int num = 0;
            // A null entry writes only its terminator, which matches the single byte counted for
            // it in the first loop.
            if (arrObject[i] != null) {
                try {
                    byte[] arrBuffer = arrObject[i].getBytes();
                    num = arrBuffer.length;
                    System.arraycopy(arrBuffer, 0, arrByte, nTmp, num);
                } catch (Exception e) {
                    e.printStackTrace();
                    num = 0;
                }
            }

            nTmp += num;
            arrByte[nTmp] = 0x00;//写入一个字节
            nTmp += 1;
        }
        // Stored for the diagnostic side to read. onEnd resets it to null on a full refresh.
        MultiPageCompUtils.getInstance().setHtmlJsRet(arrByte);
    }

    /**
     * 保存网页中点击的超链接，封装后交给MultiPageCompUtils
     *
     * @param href 超链接内容
     */
    @JavascriptInterface
    public void onHrefClick(String href) {
        // Replaces any earlier web reply with the link frame, so only the most recent input or
        // click is kept.
        MultiPageCompUtils.getInstance().setHtmlJsRet(buildHrefBytes(href));
    }

    /**
     * 把超链接按协议格式封装到一个字节数组中
     *
     * @param href 超链接内容
     * @return 封装后的字节数组
     */
    public final byte[] buildHrefBytes(String href) {
        // Frame layout: version 0, a two-byte length of everything after the first three bytes,
        // then 2 and 1, the link bytes and a zero terminator. For "ab", totalLen is 8 and the
        // frame is 0,0,5,2,1,a,b,0.
        byte[] byteHref = href.getBytes();
        int totalLen = byteHref.length + 6;//最终的长度
        byte[] arrByte = new byte[totalLen];
        int nTmp = 0;
        arrByte[nTmp++] = 0x0;//协议序号
        arrByte[nTmp++] = (byte) (((totalLen - 3) >> 8) & 0xFF);//本次数据总字节数
        arrByte[nTmp++] = (byte) ((totalLen - 3) & 0xFF);
        arrByte[nTmp++] = 0x2;
        arrByte[nTmp++] = 0x1;
        // The terminator is written before the copy; the copy fills bytes 5 through totalLen-2, so
        // it never touches the last byte.
        arrByte[totalLen - 1] = 0;
        System.arraycopy(byteHref, 0, arrByte, nTmp, byteHref.length);
        return arrByte;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first closes the in-app keyboard and clears focus, which also fires focusListener's
        // hide branch. It goes no further on that press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyboardView != null && keyboardView.getVisibility() == View.VISIBLE) {
                keyboardView.setVisibility(View.GONE);
                View focusedView = this.getActivity().getWindow().getDecorView().findFocus();
                if (focusedView != null) {
                    focusedView.clearFocus();
                }
                return true;
            }
            // Otherwise the back press is only flagged in compUtils for the diagnostic side. The
            // event is always consumed, so this fragment never pops itself on back.
            compUtils.setbKeyCode_BackOnclick(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {

        // Tells compUtils which page is showing by mapping the pager index through pageSns.
        compUtils.setCurrUIPageSn(pageSns[index]);
    }

    @Override
    public void onSuccess(int serviceId, Object msg) {

        if (!isAdded()) {
            return;
        }

        if (serviceId == 220211) {
            if (translateDialog != null && translateDialog.isShowing()) {
                translateDialog.dismiss();
            }

            resetBottomRightEnableByText(getString(com.renvenix.x431.diag.R.string.btn_translation), true);
        }
        super.onSuccess(serviceId, msg);
    }

    @Override
    public void rightBottomClickEvent(int position, View view) {
        // Rapid repeat taps are dropped, which stops a second translation request from starting
        // while one is running.
        if (AppUtils.isFastClick()) {
            return;
        }
        // Each bottom button carries the string resource id of its label as a tag, and that id
        // selects the action below.
        Object tag = view.getTag(com.renvenix.x431.diag.R.id.view_tag_menu);
        if (tag == null || !(tag instanceof Integer)) {
            return;
        }

        switch ((int) tag) {
            case com.renvenix.x431.diag.R.string.btn_translation:
                if (translateDialog != null) {
                    translateDialog.show();
                }
                resetBottomRightEnableByText(getString(com.renvenix.x431.diag.R.string.btn_translation), false);
                // The button stays disabled until onSuccess or onFailure for 220211, or until a
                // translation fails.
                request(220211);
                translating = true;
                break;
            case com.renvenix.x431.diag.R.string.btn_translation_out:
                // Leaving translation rebuilds every page from the page data, which brings back
                // the original text. Because translating is now false, refreshTranslation does not
                // reapply the cache.
                translating = false;
                needRebuild = true;
                clearCompViews();
                refreshTranslation();
                break;
            default:
                break;
        }
    }

    /**
     * 刷新翻译
     */
    public final void refreshTranslation() {
        // Refreshes first, then, only while translating with a cache present, reapplies cached
        // translations after 1000 ms. The delay gives refreshPages' 100 ms layout runnables time
        // to create the new text views.
        refreshPages();
        if (translationCache == null || !translating) {
            return;
        }
        if (mContentView != null) {
            mContentView.postDelayed(new Runnable() {

                @Override
                public void run() {

                    translateViewTree(mContentView);
                }
            }, 1000);
        }
    }

    public final void refreshSpecifiedComponents() {

        // Holds component serial numbers from compUtils, looked up in the current page's component
        // map; the entries are assumed to be present there.
        ArrayList arrSpecifyCompRefresh = compUtils.getArrSpecifyCompRefresh();

        for (int i = 0; i < arrSpecifyCompRefresh.size(); i++) {
            BasicPageCompBean compObj = (BasicPageCompBean) pageBeans.get(compUtils.getCurrPageSn()).getMapCompSn2Comp().get(arrSpecifyCompRefresh.get(i));
            // A type 1 component that never got a view is skipped, because layoutComponents
            // renders only the first type 1 per module.
            if (1 == compObj.getCompType() && compObj.compView == null) {
                continue;
            }
            if (compObj.compView != null) {
                int width = compObj.compView.getWidth();
                int height = compObj.compView.getHeight();
                // Re-renders the existing view at its current size. The first module's component
                // list is passed as context, whichever module holds the component.
                renderer.createView(compObj, width, height,
                        ((BasicPageBean.PageModule) pageBeans.get(compUtils.getCurrPageSn()).getArrPageModule().get(0)).getArrPageCompSn(),
                        pageBeans.get(compUtils.getCurrPageSn()).getMapCompSn2Comp());

                applyComponentAttributes(compObj.getCompType(), compObj.compView, compObj.getCompAttributes());
            }
        }
        // Reapplies cached translations to the re-rendered text, on the same rules as
        // refreshTranslation.
        if (translationCache == null || !translating) {
            return;
        }
        if (mContentView != null) {
            mContentView.postDelayed(new Runnable() {

                @Override
                public void run() {

                    translateViewTree(mContentView);
                }
            }, 1000);
        }

    }

    /**
     * Unknown serials fall back to index 0, so the first tab is shown.
     */
    public final int indexOfPage(int pageSn) {

        for (int i = 0; i < pageSns.length; i++) {
            if (pageSns[i] == pageSn) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Builds a two-layer background in which both layers start as module_bg. Insetting the top
     * layer exposes a left or top strip of the bottom layer, which may be a dashed or solid line
     * drawable, as a divider.
     */
    public final Drawable createModuleBackground(int att, int xPos, int yPos) {
        Drawable[] layers = new Drawable[2];
        layers[0] = mContext.getResources().getDrawable(com.renvenix.x431.diag.R.drawable.module_bg);
        layers[1] = mContext.getResources().getDrawable(com.renvenix.x431.diag.R.drawable.module_bg);

        // Each flag is masked and shifted, and the test is true only when the result is exactly 1.
        // The dashed flag is checked first, so it wins when both line flags are set.
        if ((att & BasicPageBean.STDD_MCS_DOTL) >> 2 == 1) {
            layers[0] = mContext.getResources().getDrawable(com.renvenix.x431.diag.R.drawable.module_bg_line_dash);
        } else if ((att & BasicPageBean.STDD_MCS_FULL) >> 3 == 1) {
            layers[0] = mContext.getResources().getDrawable(com.renvenix.x431.diag.R.drawable.module_bg_line_solid);
        }

        LayerDrawable layerDrawable = new LayerDrawable(layers);
        int leftMargin = 0;
        // xPos and yPos are the module's pixel margins, so a divider is inset only for modules
        // that are not in the first column or the first row.
        if ((att & BasicPageBean.STDD_MCS_VERL) == 1 && xPos > 0) {
            leftMargin = (int) getResources().getDimension(com.renvenix.x431.diag.R.dimen.multipage_module_divider_width);
        }

        int topMargin = 0;
        if ((att & BasicPageBean.STDD_MCS_HORL) >> 1 == 1 && yPos > 0) {
            topMargin = (int) getResources().getDimension(com.renvenix.x431.diag.R.dimen.multipage_module_divider_width);
        }
        // Layer 1 is the top layer, and its left and top insets are the strips through which layer
        // 0 shows.
        layerDrawable.setLayerInset(1, leftMargin, topMargin, 0, 0);

        return layerDrawable;
    }

    public final void loadPageBeans() {

        // Must run before refreshPages, which sizes pageSns and decides whether to rebuild by
        // comparing pageViews with this map.
        pageBeans = compUtils.getArrPageBean();
        pageCount = pageBeans.size();
    }

    /**
     * Places a module's components into horizontal rows inside container, sizing each one as a
     * percentage of the container's measured width and height. It must run after layout, as
     * layoutModules arranges by posting it.
     */
    public final void layoutComponents(LinearLayout container, ArrayList<Integer> compSnList, HashMap<Integer, BasicPageCompBean> compMap, int att) {
        if (container == null) {
            return;
        }

        int width = container.getWidth();
        int height = container.getHeight();

        getActivity().getLayoutInflater();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout hContainer = new LinearLayout(mContext);
        hContainer.setOrientation(LinearLayout.HORIZONTAL);
        hContainer.setLayoutParams(layoutParams);
        hContainer.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(hContainer);
        boolean moduleUsed = false;
        for (int i = 0; i < compSnList.size(); i++) {
            BasicPageCompBean thisCompObj = compMap.get(compSnList.get(i));

            // A component whose horizontal split ratio is 0 starts a new row. All others are
            // appended to the current row.
            if (thisCompObj.getHorizontalSplitRadios() == 0) {
                hContainer = new LinearLayout(mContext);
                hContainer.setLayoutParams(layoutParams);
                hContainer.setOrientation(LinearLayout.HORIZONTAL);
                container.addView(hContainer);
            }

            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);//设置组件的LayoutParams
            // Width is a percentage of the module width; for example, a ratio of 50 in a 600 px
            // module gives 300 px.
            layoutParams1.width = width * thisCompObj.getHorizontalRadios() / 100;

            // Height and margins are applied only when the vertical ratio is not 255 in the normal
            // build. Under isHttM they are applied only for types 7 and 13. In every other case
            // the height stays WRAP_CONTENT.
            if ((thisCompObj.getVerticalRadios() != 255 && !GDApplication.isHttM()) || (GDApplication.isHttM() && (thisCompObj.getCompType() == 7 || 13 == thisCompObj.getCompType()))) {
                layoutParams1.height = height * thisCompObj.getVerticalRadios() / 100;

                layoutParams1.leftMargin = thisCompObj.getHorizontalSplitRadios() * width / 100;
                layoutParams1.topMargin = thisCompObj.getVerticalSplitRadios() * height / 100;
            }
            View compView = new View(mContext);
            switch (thisCompObj.getCompType()) {
                case 1:
                    // The first type 1 component takes the module's rendering; later type 1
                    // entries in the same list are skipped without a view.
                    if (!moduleUsed) {
                        // 类型为1的组件只渲染第一个
                        compView = renderer.createView(thisCompObj, layoutParams1.width, layoutParams1.height, compSnList, compMap);
                        moduleUsed = true;
                    } else {
                        continue;
                    }
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                    compView = renderer.createView(thisCompObj, layoutParams1.width, layoutParams1.height, compSnList, compMap);
                    break;
                default:
                    break;
            }

            // Unknown component types keep the blank placeholder View, which still receives the
            // attributes and is added to the row.
            applyComponentAttributes(thisCompObj.getCompType(), compView, thisCompObj.getCompAttributes());

            // A view the renderer returns that is already attached somewhere is not added again.
            if (compView != null && compView.getParent() == null) {
                hContainer.addView(compView, layoutParams1);
            }
        }
    }


    /**
     * Lays out the page's modules as absolutely positioned children of container, filling columns
     * left to right. A module's size and offsets are percentages of the container's measured size.
     */
    public final void layoutModules(RelativeLayout container, BasicPageBean pageObj) {

        if (pageObj == null) {
            return;
        }
        // 按照模块布局
        if (pageObj.getArrPageModule().size() > 0) {
            container.removeAllViews();
            int containerWidth = container.getWidth();
            int containerHeight = container.getHeight();
            int xPos = 0;
            int yPos = 0;

            for (int i = 0; i < pageObj.getArrPageModule().size(); i++) {
                final BasicPageBean.PageModule module = (BasicPageBean.PageModule) pageObj.getArrPageModule().get(i);
                int mWidth = module.getHorizontalRadios();
                int mHeight = module.getVerticalRadios();
                // Once a row reaches 100% width, x restarts at 0 and y takes the height of the
                // first earlier module shorter than 100%. x meanwhile adds the widths of the
                // earlier full-height modules. For example, with modules 30x100, 70x50 and 70x50,
                // the third module lands at x 30% and y 50%.
                if (xPos >= 100) {
                    xPos = 0;
                    for (int tmp = 0; tmp < i; tmp++) {
                        if (((BasicPageBean.PageModule) pageObj.getArrPageModule().get(tmp)).getVerticalRadios() < 100) {
                            yPos = ((BasicPageBean.PageModule) pageObj.getArrPageModule().get(tmp)).getVerticalRadios();
                            break;
                        } else {
                            xPos += ((BasicPageBean.PageModule) pageObj.getArrPageModule().get(tmp)).getHorizontalRadios();
                        }
                    }
                }
                // Converts percentages to pixels; for example, 30% of a 1000 px wide container
                // gives a 300 px left margin.
                int mLeftMargin = xPos * containerWidth / 100;
                int mTopMargin = yPos * containerHeight / 100;

                View moduleView = LayoutInflater.from(mContext).inflate(com.renvenix.x431.diag.R.layout.layout_multipage_module, null);
                final LinearLayout moduleRoot = (LinearLayout) moduleView.findViewById(com.renvenix.x431.diag.R.id.root);
                RelativeLayout.LayoutParams mModuleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                mModuleLayoutParams.width = containerWidth * mWidth / 100;
                mModuleLayoutParams.height = mHeight * containerHeight / 100;
                mModuleLayoutParams.leftMargin = mLeftMargin;
                mModuleLayoutParams.topMargin = mTopMargin;
                moduleRoot.setOrientation(LinearLayout.VERTICAL);
                // The divider test uses pixel margins, so only modules at x 0 or y 0 have no inset
                // line.
                moduleView.setBackground(createModuleBackground(module.getModuleAtt(), mLeftMargin, mTopMargin));

                container.addView(moduleView, mModuleLayoutParams);

                if (module.getArrPageCompSn() != null) {
                    // Components are laid out after the module view has been measured, because
                    // layoutComponents reads the module root's width and height.
                    moduleView.post(new Runnable() {

                        @Override
                        public void run() {

                            layoutComponents(moduleRoot, module.getArrPageCompSn(), pageObj.getMapCompSn2Comp(), module.getModuleAtt());
                        }
                    });
                }
                xPos += mWidth;
            }
        }

    }

    /**
     * Builds or updates the pager pages from pageBeans. The content view must already exist, and
     * pageBeans must have been loaded.
     */
    public final void refreshPages() {
        // Disables the print button on each refresh.
        resetRightEnable(PRINT_BUTTON, false);

        // A full rebuild happens when it is requested or when pages were added or removed. The
        // flag is cleared at once, so the next refresh updates in place.
        if (needRebuild || pageViews.size() != pageBeans.size()) {
            needRebuild = false;
            pageViews.clear();
            viewPager = (MyViewPager) mContentView.findViewById(com.renvenix.x431.diag.R.id.pager);
            keyboardView = mContentView.findViewById(com.renvenix.x431.diag.R.id.keyboard_view);

            LayoutInflater inflater = this.getActivity().getLayoutInflater();
            String[] strings = new String[pageBeans.size()];
            pageSns = new int[pageBeans.size()];

            // Keys are sorted so tab order follows ascending page serial numbers, independent of
            // HashMap iteration order.
            Set<Integer> keySet = pageBeans.keySet();
            List<Integer> keyList = new ArrayList<>(keySet);
            Collections.sort(keyList);

            for (int i = 0; i < keyList.size(); i++) {
                final Integer pageId = keyList.get(i);
                final View pageView = inflater.inflate(com.renvenix.x431.diag.R.layout.item_multipage_viewpage, null);
                pageViews.add(pageView);

                // Module layout is delayed by 100 ms so the pager can measure the page first,
                // because layoutModules sizes everything from the container's width and height.
                pageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layoutModules((RelativeLayout) pageView, pageBeans.get(pageId));
                    }
                }, 100);


                strings[i] = pageBeans.get(pageId).getTitle();
                pageSns[i] = pageId;
            }

            pagerAdapter = new BatteryPagerAdapter(pageViews, strings);
            viewPager.setAdapter(pagerAdapter);
            // Keeps every page in the pager, so component views held by the page data remain in
            // use for in-place updates.
            viewPager.setOffscreenPageLimit(keyList.size());

            //设置标签
            tabStrip = (PagerSlidingTabStrip) this.getActivity().findViewById(com.renvenix.x431.diag.R.id.table);
            tabStrip.setTabPaddingTop(5);
            tabStrip.setTabPaddingLeftRight(5);
            tabStrip.setShouldExpand(false);
            tabStrip.setViewPager(viewPager);
            tabStrip.setIsdividerPaddingShow(false);
            tabStrip.setTextColorResource(ThemeColors.getTabTextColor(getActivity()));
            tabStrip.setFromMultiPage(true);

            if (AppUtils.needTabIndicator(mContext)) {
                tabStrip.setIndicatorHeight(8);
                tabStrip.setIndicatorColorResource(com.renvenix.x431.diag.R.color.classic_blue);
            } else {
                tabStrip.setIndicatorHeight(0);
            }
            tabStrip.setSameWidth(true);

            // Reopens the tab of the page compUtils marks as current; unknown serials open the
            // first tab.
            if (pageViews.size() > 0) {
                viewPager.setCurrentItem(indexOfPage(compUtils.getCurrPageSn()));
            }
            viewPager.addOnPageChangeListener(this);
        } else {
            // In-place update path. It iterates in the same sorted key order, so index i of
            // pageViews belongs to the page with the i-th smallest key.
            Set<Integer> keySet = pageBeans.keySet();
            List<Integer> keyList = new ArrayList<>(keySet);
            Collections.sort(keyList);
            for (int i = 0; i < keyList.size(); i++) {
                Integer pageId = keyList.get(i);
                // A page that still holds its loading view has not had its modules laid out, so it
                // gets a full module layout instead of per-component updates.
                if (pageViews.get(i).findViewById(com.renvenix.x431.diag.R.id.loading) != null) {
                    layoutModules((RelativeLayout) pageViews.get(i), pageBeans.get(pageId));
                } else {
                    //逐个处理控件
                    if (pageBeans.get(pageId) != null) {
                        for (int j = 0; j < pageBeans.get(pageId).getArrPageModule().size(); j++) {
                            BasicPageBean.PageModule moduleObj = (BasicPageBean.PageModule) pageBeans.get(pageId).getArrPageModule().get(j);
                            for (int c = 0; c < moduleObj.getArrPageCompSn().size(); c++) {
                                BasicPageCompBean compObj = (BasicPageCompBean) pageBeans.get(pageId).getMapCompSn2Comp().get(moduleObj.getArrPageCompSn().get(c));

                                // Component views that clearCompViews reset, or that were never
                                // created, are skipped; only live views are re-rendered at their
                                // current size.
                                if (1 == compObj.getCompType() && compObj.compView == null) {
                                    continue;
                                }
                                if (compObj.compView != null) {
                                    int width = compObj.compView.getWidth();
                                    int height = compObj.compView.getHeight();
                                    renderer.createView(compObj, width, height,
                                            moduleObj.getArrPageCompSn(),
                                            pageBeans.get(pageId).getMapCompSn2Comp());

                                    applyComponentAttributes(compObj.getCompType(), compObj.compView, compObj.getCompAttributes());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Drops every component's view reference so in-place updates skip stale views. Callers set
     * needRebuild first so the next refreshPages creates fresh ones.
     */
    public final void clearCompViews() {
        Set<Integer> keySet = pageBeans.keySet();
        List<Integer> keyList = new ArrayList<>(keySet);
        Collections.sort(keyList);
        for (int i = 0; i < keyList.size(); i++) {
            Integer pageId = keyList.get(i);
            //逐个处理控件
            if (pageBeans.get(pageId) != null) {
                for (int j = 0; j < pageBeans.get(pageId).getArrPageModule().size(); j++) {
                    BasicPageBean.PageModule moduleObj = (BasicPageBean.PageModule) pageBeans.get(pageId).getArrPageModule().get(j);
                    for (int c = 0; c < moduleObj.getArrPageCompSn().size(); c++) {
                        BasicPageCompBean compObj = (BasicPageCompBean) pageBeans.get(pageId).getMapCompSn2Comp().get(moduleObj.getArrPageCompSn().get(c));
                        compObj.compView = null;
                    }
                }
            }
        }
    }

    /**
     * 用缓存的翻译结果替换界面中的文字
     */
    public final void translateViewTree(View parent) {
        // Applies cached translations to non-editable text views, recursing through view groups
        // but not into WebViews. Text with no cache entry is left as it is, and no translation
        // request is made.
        if (parent instanceof TextView && !(parent instanceof EditText)) {
            // text view
            final TextView textView = (TextView) parent;
            final String text = textView.getText().toString();
            if (!TextUtils.isEmpty(text) && translationCache.containsKey(text)) {
                parent.post(new Runnable() {
                    @Override
                    public void run() {
                        textView.setText(translationCache.get(text));
                    }
                });
            }
        } else if (parent instanceof ViewGroup && !(parent instanceof WebView)) {
            // view group
            final ViewGroup viewGroup = (ViewGroup) parent;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                translateViewTree(viewGroup.getChildAt(i));
            }
        }
    }

    /**
     * Applies component attribute flags to a rendered view. Each flag is masked, shifted and
     * compared with 1, and the findViewById lookups assume the view has the children that its
     * component type creates.
     */
    public final void applyComponentAttributes(int componentType, View componentView, int componentAtt) {
        //使能表志
        if (1 == ((componentAtt) & BasicPageCompBean.STDD_COMPATTR_ENABLE)) {
            // Type 4 is an edit field whose clear icon is shown with the enabled state, type 8
            // wraps a checkbox, and type 3 is enabled directly.
            switch (componentType) {
                case 4:
                    EditText editview = (EditText) componentView.findViewById(com.example.tpns.R.id.content);
                    editview.setEnabled(true);
                    ClearEditText shearedittext = (ClearEditText) componentView.findViewById(com.example.tpns.R.id.content);
                    shearedittext.setClearIconVisible(true);
                    break;
                case 8:
                    CheckBox checkbox = (CheckBox) componentView.findViewById(R.id.checkbox);
                    checkbox.setEnabled(true);
                    break;
                case 3:
                    componentView.setEnabled(true);
                    break;
            }
        }

        //不使能标志
        if (1 == ((componentAtt) & BasicPageCompBean.STDD_COMPATTR_DISABL) >> 1) {
            // This check runs after the enable check, so a component carrying both flags ends up
            // disabled.
            switch (componentType) {
                case 4:
                    EditText editview = (EditText) componentView.findViewById(com.example.tpns.R.id.content);
                    editview.setEnabled(false);
                    ClearEditText shearedittext = (ClearEditText) componentView.findViewById(com.example.tpns.R.id.content);
                    shearedittext.setClearIconVisible(false);
                    break;
                case 8:
                    CheckBox checkbox = (CheckBox) componentView.findViewById(R.id.checkbox);
                    checkbox.setEnabled(false);
                    break;
                case 3:
                    componentView.setEnabled(false);
                    break;
            }
        }

        //居中属性标志
        if (1 == ((componentAtt) & BasicPageCompBean.STDD_COMPATTR_CENT) >> 2) {
            // Centering applies only to LinearLayout or TextView views; other view types ignore
            // the flag.
            if (componentView instanceof LinearLayout)
                ((LinearLayout) componentView).setGravity(Gravity.CENTER);
            else if (componentView instanceof TextView)
                ((TextView) componentView).setGravity(Gravity.CENTER);
        }

        //组合标志
        int compCombTag = ((componentAtt) & BasicPageCompBean.STDD_COMPCOMB_INPUT) >> 4;
        // The combined-input flag only enables type 5 edit fields; it never disables them.
        if (1 == compCombTag) {

            switch (componentType) {
                case 5:
                    EditText editview = (EditText) componentView.findViewById(com.example.tpns.R.id.content);
                    editview.setEnabled(true);
                    break;
            }
        }

        int compCombVer = ((componentAtt) & BasicPageCompBean.STDD_COMPCOMB_VER) >> 5;
        //文本大小写标志
        int compTextUpper = ((componentAtt) & BasicPageCompBean.STDD_COMPTEXT_UPPER) >> 7;
        // Adds the all-caps flag to type 4 and type 5 edit fields.
        if (1 == compTextUpper) {
            switch (componentType) {
                case 4:
                case 5:
                    EditText editview = (EditText) componentView.findViewById(com.example.tpns.R.id.content);
                    // This adds the caps flag to the existing input type, keeping its class.
                    editview.setInputType(editview.getInputType() | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    break;
            }
        }
    }

    /**
     * 翻译所有界面的View，所有需要翻译的View都是继承自TextView。
     * 逐个判断View的类型并获取里面的TextView，翻译TextView里面的所有内容。
     */
    public final boolean translateAllViews() {
        // Resets the progress counter and the stop flag before each run, so a failure in an
        // earlier run does not block this one.
        progressCount = 0;
        translationStopped = false;
        // Runs on the background thread of service 220211. Any view changes are posted back to
        // each view.
        boolean result = translateViewRecursive(this.mContentView);
        return result;
    }

    /**
     * 从上往下遍历所有的View，并判断View的类型进一步获取文字内容，并翻译为用户选
     * 定的语言。需要翻译的View都是TextView的实例，另外包括Button等等。
     */
    public final boolean translateViewRecursive(final View parent) {
        // The cache is created on first use and kept across runs, so later refreshes and
        // translateViewTree can reuse it.
        if (translationCache == null) {
            translationCache = new HashMap<String, String>();
        }
        // Set by onFailed; the traversal then returns early for every remaining view, so no
        // further requests are sent.
        if (translationStopped) {
            return false;
        }
        // Non-editable TextViews, including Buttons, are translated. Edit fields are excluded so
        // user input is never replaced, and WebView content is not walked.
        if (parent instanceof TextView && !(parent instanceof EditText)) {
            // text view
            final TextView textView = (TextView) parent;
            final String text = textView.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                // Cached text is set on the UI thread without a new request.
                if (translationCache.containsKey(text)) {
                    parent.post(new Runnable() {
                        @Override
                        public void run() {
                            textView.setText(translationCache.get(text));
                        }
                    });
                } else {
                    // The request sends trimmed text, while the cache key stays untrimmed, so the
                    // same visible string hits the cache next time.
                    TranslateManager.getInstance().translateText(text.trim(), new TranslateManager
                            .TranslateListener() {
                        @Override
                        public void onFailed() {
                            parent.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (translateDialog != null && translateDialog.isShowing()) {
                                        translateDialog.dismiss();
                                    }
                                    ToastUtils.show(mContext, com.renvenix.x431.diag.R.string.translation_failure);
                                    resetBottomRightEnableByText(getString(com.renvenix.x431.diag.R.string.btn_translation), true);
                                }
                            });
                            // Stopping here affects only views not yet visited; requests already
                            // sent may still deliver results.
                            translationStopped = true;
                        }

                        @Override
                        public void onComplete() {
                            // Progress counts finished requests, and progressBar exists only where
                            // onActivityCreated created the translation dialog.
                            progressBar.setProgress(++progressCount);
                        }

                        @Override
                        public void onResult(final String result) {
                            // Keyed by the original text, so a refresh that rebuilds views with
                            // the same source text can reapply this result through
                            // translateViewTree.
                            translationCache.put(text, result);
                            parent.post(new Runnable() {
                                @Override
                                public void run() {
                                    textView.setText(result);
                                }
                            });
                        }
                    });
                }
            }
        } else if (parent instanceof ViewGroup && !(parent instanceof WebView)) {
            // view group
            final ViewGroup viewGroup = (ViewGroup) parent;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                translateViewRecursive(viewGroup.getChildAt(i));
            }
        } else {
            // other view ignored
            return true;
        }
        return true;
    }
}
