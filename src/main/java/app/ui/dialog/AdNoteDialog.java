/*
 * Shows a list of native ads one at a time in a centered dialog, with previous/next buttons, a
 * close button and a detail link. bindViews, run from onCreate, wires the views and draws the ad
 * at index through navigateAd, which clamps index and refreshes the dimmed state of the navigation
 * buttons. The detail button and the link appended to the description both end in openAdClickUrl,
 * which routes the ad's click URL by its URL type and then closes the dialog. The window width is
 * recomputed in onStart and again on every configuration change reported by the root layout.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.module.ad.ADShowActivity;
import com.renvenix.x431pro.widget.ConfigChangeLayout;
import com.launch.adlibrary.nativ.NativeADDataRef;

import java.util.ArrayList;

import app.log.Logger;
import core.util.ToastUtils;
import app.ads.AdUtil;
import app.util2.AppUtils;
import app.util2.StringUtils;

/**
 * 广告弹窗
 */
public class AdNoteDialog extends Dialog implements View.OnClickListener {
    /**
     * Position of the shown ad in adList; navigateAd keeps it between 0 and adList.size() - 1
     * before any view reads it.
     */
    public int index;

    public Context context;

    public ConfigChangeLayout rootLayout;

    // 查看详情按钮
    public TextView jumpButton;

    // 广告标题
    public TextView titleView;

    // 广告内容
    public TextView contentView;

    // 上一条广告跳转按钮
    public TextView previousButton;

    // 下一条广告跳转按钮
    public TextView nextButton;

    // 关闭弹窗按钮
    public ImageView closeButton;

    /**
     * Replaced by the constructor's list; all display and click handling reads the entry at index.
     */
    public ArrayList<NativeADDataRef> adList = new ArrayList<>();

    public AdNoteDialog(Context context, ArrayList<NativeADDataRef> adList, int index) {
        super(context);
        // The theme is set on the dialog's own context after super() and before onCreate inflates
        // the layout.
        getContext().setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        this.context = context;
        this.adList = adList;
        this.index = index;
    }

    public static void openAdDetails(AdNoteDialog dialog) {
        dialog.openAdClickUrl();
    }

    @Override
    public void onClick(View v) {
        // Clicks that AppUtils.isFastClick flags for this view id, with 500L as its interval, are
        // dropped, so a quick double tap cannot step two ads or open the link twice.
        if (AppUtils.isFastClick(500L, v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.tv_ad_jump:
                openAdClickUrl();
                break;
            case R.id.tv_previous:
                // Codes passed to navigateAd: 1 steps back, 2 steps forward.
                navigateAd(1);
                break;
            case R.id.tv_next:
                navigateAd(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ad_note_content);
        // The transparent window background leaves only the layout's own background visible around
        // the content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        bindViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        updateLayoutSize();
    }

    /**
     * 打开广告跳转的url
     */
    public final void openAdClickUrl() {
        Logger.d("cycode", "执行广告点击：" + adList.get(index).getTitle() + ",type：" + adList.get(index).getUrlType());
        String url = adList.get(index).getClickUrl();
        // With no click URL nothing opens and the dialog stays open.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = AdUtil.appendAdParams(url);
        // Types 01 and 04 both open the URL with an ACTION_VIEW intent, 02 loads it in
        // ADShowActivity, 03 broadcasts it as the cmd extra under the action AD_INTERNAL_FUNCTION;
        // any other type opens nothing, but the dialog is still dismissed below.
        switch (adList.get(index).getUrlType()) {
            case "01":  // H5跳转
                openUrlInBrowser(url, context);
                break;
            case "02":  //  app内置activity显示h5页面
                Intent intent = new Intent(context, ADShowActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
                break;
            case "03":  // 执行app内置功能
                Intent broadcastIntent = new Intent("AD_INTERNAL_FUNCTION");
                broadcastIntent.putExtra("cmd", url);
                context.sendBroadcast(broadcastIntent);
                break;
            case "04":  // 其他app跳转
                openUrlInBrowser(url, context);
                break;
        }
        dismiss();
    }

    public final void openUrlInBrowser(String url, Context context) {
        // Any failure to parse the URL or to start an activity for the VIEW intent is caught and
        // reported with the browser_error toast instead of propagating.
        try {
            Uri uri = Uri.parse(url);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            ToastUtils.showText(context, context.getString(R.string.browser_error));
        }
    }

    public final void bindViews(){
        rootLayout = (ConfigChangeLayout) findViewById(R.id.root);
        // Resizes the window whenever the root layout reports a configuration change, such as a
        // rotation, while the dialog stays shown.
        rootLayout.setListener(new ConfigChangeLayout.OnConfigChangedListener() {
            @Override
            public void onConfigChanged(Configuration newConfig) {
                updateLayoutSize();
            }
        });
        jumpButton = (TextView) findViewById(R.id.tv_ad_jump);
        jumpButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_ad_title);
        contentView = (TextView) findViewById(R.id.tv_ad_content);
        previousButton = (TextView) findViewById(R.id.tv_previous);
        previousButton.setOnClickListener(this);
        nextButton = (TextView) findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        // Code 3 leaves index unchanged and only clamps it and draws the initial ad.
        navigateAd(3);
    }

    public final void updateNavigationButtons() {
        // Ends of the list are only dimmed to half alpha; the buttons stay clickable, and
        // navigateAd's clamping turns such a click into a redraw of the same ad. With a single ad
        // both buttons are dimmed.
        if (index == 0) { // 第一条广告
            previousButton.setAlpha(0.5f);
        } else {
            previousButton.setAlpha(1f);
        }
        if (index == adList.size() - 1) { // 最后一条广告
            nextButton.setAlpha(0.5f);
        } else {
            nextButton.setAlpha(1f);
        }
    }

    public void updateLayoutSize() {
        Configuration configuration = getContext().getResources().getConfiguration();
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 居中展示
        dialogWindow.setGravity(Gravity.CENTER);
        // The width is a fraction of the screen width: 0.6 in landscape, 0.9 in portrait, 0.5
        // otherwise; for example a screen 1080 px wide in portrait gives (int)(1080 * 0.9) = 972.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = (int) (width * 0.6f);
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.width = (int) (width * 0.9f);
        } else {
            lp.width = (int) (width * 0.5f);
        }
        dialogWindow.setAttributes(lp);
    }

    /**
    * 获取状态改变后带样式的广告文字
     * @param type 1 上一条， 2 下一条，3 显示当前广告
    */
    public final void navigateAd(int type){
        if(type == 1){
            index--;
        } else if(type == 2){
            index++;
        }

        // Clamping after the step turns a move past either end into a redraw: with 3 ads at index
        // 2, next gives 3, which is pulled back to 2.
        if(index <= 0){
            index = 0;
        }
        if(index >= adList.size()-1){
            index = adList.size() - 1;
        }

        // setText replaces the previous ad's description, so the link appended below is not
        // repeated across navigations.
        titleView.setText(adList.get(index).getTitle());
        contentView.setText(adList.get(index).getDesc());
        if(!StringUtils.isEmpty(adList.get(index).getClickUrl())) {
            SpannableString spannableString = new SpannableString("了解详情>>");
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.classic_blue));
                }

                @Override
                public void onClick(View widget) {
                    openAdDetails(AdNoteDialog.this);
                }
            }, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight keeps the pressed link from being painted with the default
            // highlight color.
            contentView.setHighlightColor(Color.TRANSPARENT);
            contentView.append(spannableString);
        }

        // LinkMovementMethod is what lets the ClickableSpan receive taps inside the TextView;
        // without it the link would render but not respond.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        updateNavigationButtons();
    }
}
