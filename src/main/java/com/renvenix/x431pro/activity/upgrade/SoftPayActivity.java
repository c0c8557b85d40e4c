/*
 * Shows the purchase screen for one software item. It reads the price, order number and sn from
 * the launching intent, asks paymentService for a payment QR code and draws it as a 500 by 500
 * bitmap. The WeChat code is requested on open, and either channel's code is requested when its
 * area is tapped. The confirm button queries the order status on an IO thread; the result appears
 * in statusArea, and a delayed handler message later hides it and, after a success, closes the
 * screen if the local database marks the item as purchased. Every Rx subscription is held in
 * disposables and every delayed message in handler, and onDestroy clears both so no callback
 * touches the views after the screen is gone.
 */
package com.renvenix.x431pro.activity.upgrade;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431pro.activity.BaseActivity;

import app.core.common.prefs.PreferenceHelper;
import app.core.display.util.DisplayUtils;
import app.diagnose.bind.SkipFileNames;
import app.listener.AbstractResultListener;
import app.config.LoginTools;
import e.h.x.f.mycar.action.PincarAction;
import lib.core.pro.module.pay.model.PayResult;
import lib.core.pro.module.pay.model.UserOrderResult;
import app.core.pro.feature.account.model.UserInfo;
import app.util2.soft.SoftItem;
import e.h.x.h.m2.j.DatabaseManager;
import app.diagnose.session.DiagnoseSession;
import app.util2.NetworkUtils;
import app.util2.AppUtils;
import lib.core.pro.utils.qrcode.QrCodeHelper;
import app.ui.dialog.DialogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 升级中心->支付界面
 */
public class SoftPayActivity extends BaseActivity {
    /**
     * View references bound once in onCreate; the request callbacks and the handler write to them,
     * so nothing that uses them may run before onCreate has found them.
     */
    public ImageView qrCodeImage;
    public ImageView alipayCheckImage;
    public ImageView wechatCheckImage;
    public TextView carSystemText;
    public TextView wechatPayText;
    public TextView alipayText;
    public TextView priceText;
    public TextView snText;
    /**
     * 微信支付选择区域
     */
    public LinearLayout wechatCheckArea;
    /**
     * 支付宝支付选择区域
     */
    public LinearLayout alipayCheckArea;
    public Button confirmOrderButton;
    public RelativeLayout statusArea;
    public RelativeLayout qrArea;
    public LinearLayout checkArea;
    public ImageView orderStatusImage;
    public TextView orderStatusText;

    /**
     * Values read from the intent extras "price", "orderSn" and "sn"; orderSn identifies the order
     * for both QR requests and the status query, and sn is the key for the local software lookup
     * and the software info fetch.
     */
    public String price;
    public String orderSn;
    public String sn;
    /**
     * Created in onCreate before the first QR request, which needs it to be set.
     */
    public PincarAction paymentService;
    /**
     * Collects every subscription from the QR and status requests so onDestroy can cancel them all
     * at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Created with the activity on the main thread, it only ever receives the delayed messages
     * posted by showBuySuccess (what 1) and showBuyFailure (what 2), each 2000 ms after the result
     * is shown.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // After a success the status banner is hidden, and the screen closes only if a
                    // local record for sn exists and is already marked purchased; otherwise the
                    // user stays on the page.
                    statusArea.setVisibility(View.GONE);
                    SoftItem softItem = DatabaseManager.getInstance(context).getDaoSession().getCarIconDao().findSoft(sn,
                            SkipFileNames.SOFT_TYPE, null);
                    if (softItem != null) {
                        if (softItem.isPurchased()) {
                            finish();
                        }
                    }
                    break;
                case 2:
                    // After a failure the banner is only hidden, so the user can pick a channel or
                    // confirm again.
                    statusArea.setVisibility(View.GONE);
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * 调转到支付宝支付
     */
    public final void requestAlipayQrCode() {
        // The loading dialog is shown first, so every exit below, including the early return when
        // no user is stored, has to dismiss it.
        DialogUtils.showLoadingDialog(context, context.getString(com.renvenix.x431.diag.R.string.string_loading));
        UserInfo userInfo = (UserInfo) PreferenceHelper.getInstance(context).getObject(UserInfo.class);
        if (userInfo == null) {
            DialogUtils.dismissLoadingDialog(context);
            return;
        }
        // The order request runs on an IO thread and its result arrives on the main thread,
        // because onNext updates views.
        paymentService.createAlipayOrder(orderSn, userInfo.getUser_id(), "NATIVE")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PayResult>() {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        // An error only closes the dialog; the earlier QR code and channel
                        // selection stay on screen.
                        DialogUtils.dismissLoadingDialog(context);
                    }

                    @Override
                    public void onNext(PayResult payResult) {
                        DialogUtils.dismissLoadingDialog(context);
                        // Code 0 is the only success: the returned URL is drawn as the QR code and
                        // the selection styling moves to this channel's checkbox and blue text.
                        // Any other code shows the server message as a toast when one is present,
                        // and otherwise shows nothing.
                        if (payResult != null && payResult.getCode() == 0) {
                            qrCodeImage.setImageBitmap(QrCodeHelper.createQrBitmap(500, 500, payResult.getUrl()));
                            wechatCheckImage.setBackgroundResource(com.renvenix.x431.diag.R.drawable.checkbox_gray_normal);
                            alipayCheckImage.setBackgroundResource(com.renvenix.x431.diag.R.drawable.checkbox_gray_checked);
                            wechatPayText.setTextColor(AppUtils.getAttrColor(context, com.renvenix.x431.diag.R.attr.input_vin_et_color));
                            alipayText.setTextColor(getResources().getColor(com.renvenix.x431.diag.R.color.classic_blue));
                        } else if (payResult != null && payResult.getMessage() != null) {
                            Toast.makeText(context, payResult.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering here lets onDestroy cancel the request if the screen closes
                        // before the reply arrives.
                        disposables.add(d);
                    }
                });
    }

    /**
     * 根据订单号查询订单支付状态
     */
    public final void queryOrderStatus() {
        DialogUtils.showLoadingDialog(context, context.getString(com.renvenix.x431.diag.R.string.string_loading));
        // fetchUserOrder is called directly rather than as a stream, so it is wrapped in an
        // Observable and run on an IO thread; an exception it throws reaches onError.
        Observable.create(new ObservableOnSubscribe<UserOrderResult>() {

            @Override
            public void subscribe(ObservableEmitter<UserOrderResult> observableEmitter) throws Exception {
                UserOrderResult fetchUserOrder = paymentService.fetchUserOrder(orderSn);
                // Exactly one value is emitted and completion is never signalled; the observer
                // does all its work in onNext.
                observableEmitter.onNext(fetchUserOrder);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserOrderResult>() {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        // A failed fetch counts as a failed purchase: the banner shows the failure
                        // state, which hides itself 2000 ms later.
                        SoftPayActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                DialogUtils.dismissLoadingDialog(context);
                                statusArea.setVisibility(View.VISIBLE);
                                showBuyFailure();
                            }
                        });
                    }

                    @Override
                    public void onNext(UserOrderResult userOrderResult) {
                        DialogUtils.dismissLoadingDialog(context);
                        // A reply counts only when its code is 0 and it carries an order object;
                        // any other reply is treated like a failed purchase.
                        if (userOrderResult != null && userOrderResult.getCode() == 0 && userOrderResult.getUserOrderDTO() != null) {
                            statusArea.setVisibility(View.VISIBLE);
                            // Status 1 is the only value treated as paid. When paid but sn has no
                            // local record yet, pollPaymentStatus requests the software info for
                            // sn; the delayed success message then looks up the record again
                            // before deciding whether to close.
                            if (userOrderResult.getUserOrderDTO().getStatus() == 1) {
                                showBuySuccess();
                                SoftItem softItem = DatabaseManager.getInstance(context).getDaoSession().getCarIconDao().findSoft(sn,
                                        SkipFileNames.SOFT_TYPE, null);
                                if (softItem == null) {
                                    pollPaymentStatus();
                                }
                            } else {
                                showBuyFailure();
                            }
                        } else {
                            statusArea.setVisibility(View.VISIBLE);
                            showBuyFailure();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                });

    }

    /**
     * Requests the software info for sn after a payment. It stops with a toast when there is no
     * network, and silently when LoginTools.checkLogin fails. In the listener, only an error with
     * actionId 0 acts, by closing the screen; the other callbacks pass through to the base
     * listener or do nothing.
     */
    public void pollPaymentStatus() {
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            Toast.makeText(this.context, com.renvenix.x431.diag.R.string.abnormal_neterror, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!LoginTools.checkLogin(this.context, 1)) {
            return;
        }
        DiagnoseSession.getInstance().fetchSoftInfo(context, sn, SkipFileNames.SOFT_TYPE, new AbstractResultListener() {

            @Override
            public void onStart(String api, int actionId) {
                super.onStart(api, actionId);
            }

            @Override
            public void onError(String api, int actionId) {
                if (actionId == 0) {
                    finish();
                }
            }

            @Override
            public void onFinish(String api, int actionId) {
                super.onFinish(api, actionId);
            }

            @Override
            public void onComplete(String api) {
                super.onComplete(api);
            }

            @Override
            public void onDestroy() {

            }
        }, true);
    }

    /**
     * 调转到微信支付
     */
    public final void requestWechatQrCode() {
        // Works like requestAlipayQrCode with the checkbox and text styling reversed; onCreate
        // also calls it, so this channel is the one selected when the screen opens.
        DialogUtils.showLoadingDialog(context, context.getString(com.renvenix.x431.diag.R.string.string_loading));
        final UserInfo userInfo = (UserInfo) PreferenceHelper.getInstance(context).getObject(UserInfo.class);
        if (userInfo == null) {
            DialogUtils.dismissLoadingDialog(context);
            return;
        }
        paymentService.createWechatPay(orderSn, userInfo.getUser_id(), "NATIVE").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Observer<PayResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(PayResult payResult) {
                        DialogUtils.dismissLoadingDialog(context);
                        if (payResult != null && payResult.getCode() == 0) {
                            qrCodeImage.setImageBitmap(QrCodeHelper.createQrBitmap(500, 500, payResult.getUrl()));
                            wechatCheckImage.setBackgroundResource(com.renvenix.x431.diag.R.drawable.checkbox_gray_checked);
                            alipayCheckImage.setBackgroundResource(com.renvenix.x431.diag.R.drawable.checkbox_gray_normal);
                            wechatPayText.setTextColor(getResources().getColor(com.renvenix.x431.diag.R.color.classic_blue));
                            alipayText.setTextColor(AppUtils.getAttrColor(context, com.renvenix.x431.diag.R.attr.input_vin_et_color));
                        } else if (payResult != null && payResult.getMessage() != null) {
                            Toast.makeText(context, payResult.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        DialogUtils.dismissLoadingDialog(context);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The two payment areas fetch a fresh QR code for their channel, and the confirm button
        // asks whether the order has been paid; any other id does nothing here.
        switch (v.getId()) {
            case com.renvenix.x431.diag.R.id.wechat_check_area:
                requestWechatQrCode();
                break;
            case com.renvenix.x431.diag.R.id.alipay_check_area:
                requestAlipayQrCode();
                break;
            case com.renvenix.x431.diag.R.id.confirm_order:
                queryOrderStatus();
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The margins depend on the current orientation, so they are recomputed on every resume
        // and configuration change.
        adjustLayoutMargins();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustLayoutMargins();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // paymentService, the intent values and all the views must be set before
        // requestWechatQrCode at the end, since its callbacks use all of them.
        paymentService = new PincarAction(context);
        price = getIntent().getStringExtra("price");
        orderSn = getIntent().getStringExtra("orderSn");
        sn = getIntent().getStringExtra("sn");
        setTitleAndContentById(com.renvenix.x431.diag.R.string.soft_buy, 0, com.renvenix.x431.diag.R.layout.layout_soft_buy);
        qrCodeImage = findViewById(com.renvenix.x431.diag.R.id.qr_code);
        alipayCheckImage = findViewById(com.renvenix.x431.diag.R.id.alipay_check);
        wechatCheckImage = findViewById(com.renvenix.x431.diag.R.id.wechat_check);
        carSystemText = findViewById(com.renvenix.x431.diag.R.id.car_system);
        wechatPayText = findViewById(com.renvenix.x431.diag.R.id.payment_type_wechatpay_text);
        alipayText = findViewById(com.renvenix.x431.diag.R.id.payment_type_alipay_text);
        priceText = findViewById(com.renvenix.x431.diag.R.id.price);
        // Prefixes the price with the yen sign, so "99" shows as "¥99"; a missing extra shows as
        // "¥null".
        priceText.setText("\u00A5" + price);
        snText = findViewById(com.renvenix.x431.diag.R.id.sn);
        snText.setText(sn);
        wechatCheckArea = findViewById(com.renvenix.x431.diag.R.id.wechat_check_area);
        wechatCheckArea.setOnClickListener(this);
        alipayCheckArea = findViewById(com.renvenix.x431.diag.R.id.alipay_check_area);
        alipayCheckArea.setOnClickListener(this);
        confirmOrderButton = findViewById(com.renvenix.x431.diag.R.id.confirm_order);
        confirmOrderButton.setOnClickListener(this);
        statusArea = (RelativeLayout) findViewById(com.renvenix.x431.diag.R.id.status_area);
        qrArea = (RelativeLayout) findViewById(com.renvenix.x431.diag.R.id.qr_area);
        checkArea = (LinearLayout) findViewById(com.renvenix.x431.diag.R.id.check_area);
        orderStatusImage = (ImageView) findViewById(com.renvenix.x431.diag.R.id.order_status);
        orderStatusText = (TextView) findViewById(com.renvenix.x431.diag.R.id.order_status_text);
        requestWechatQrCode();
    }

    @Override
    public void onDestroy() {
        // Cancelling pending requests and removing queued messages first stops callbacks and the
        // delayed finish from running against a destroyed screen.
        disposables.clear();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 适配横竖屏
     */
    public final void adjustLayoutMargins() {
        // The spacing is a dimension passed through DisplayUtils.dpToPx; in landscape 30 px is
        // taken off, so a result of 120 px stays 120 in portrait and becomes 90 in landscape.
        int qrAreaSpaceHight = DisplayUtils.dpToPx(NetworkUtils.getDimension(context, com.renvenix.x431.diag.R.dimen.home_page_bottom_menu_height_item));
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            qrAreaSpaceHight -= 30;
        }
        LinearLayout.LayoutParams qrAreaParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        qrAreaParams.gravity = Gravity.CENTER_HORIZONTAL;
        qrAreaParams.setMargins(0, qrAreaSpaceHight, 0, 0);
        qrArea.setLayoutParams(qrAreaParams);
        LinearLayout.LayoutParams checkAreaParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        checkAreaParams.gravity = Gravity.CENTER_HORIZONTAL;
        int checkAreaSpaceTop = DisplayUtils.dpToPx(NetworkUtils.getDimension(context, com.renvenix.x431.diag.R.dimen.caricon_carname_margin_bottom));
        // The same spacing is the QR area's top margin and the check area's bottom margin, so
        // those two gaps always match; the check area's top margin comes from a second dimension.
        checkAreaParams.setMargins(0, checkAreaSpaceTop, 0, qrAreaSpaceHight);
        checkArea.setLayoutParams(checkAreaParams);
    }

    /**
     * 提示购买成功
     */
    public final void showBuySuccess() {
        orderStatusImage.setBackgroundResource(com.renvenix.x431.diag.R.drawable.buy_success);
        orderStatusText.setText(com.renvenix.x431.diag.R.string.buy_success);
        // Message 1 is handled 2000 ms later, when the handler hides the banner and may close the
        // screen.
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    /**
     * 提示购买失败
     */
    public final void showBuyFailure() {
        orderStatusImage.setBackgroundResource(com.renvenix.x431.diag.R.drawable.buy_failure);
        orderStatusText.setText(com.renvenix.x431.diag.R.string.buy_failure);
        // Message 2 is handled 2000 ms later and only hides the banner.
        handler.sendEmptyMessageDelayed(2, 2000);
    }
}
