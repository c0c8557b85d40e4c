/*
 * Shows a software description page with a back button and, when needed, a buy button. onCreate
 * builds the layout, creates the PincarAction service, sets the buttons from the need_buy extra,
 * then fetches the soft state for the serial number stored in preferences. requestSoftState runs
 * the fetch on the io scheduler and handles the result on the main thread, where a state other
 * than 0 or 3 adds the buy button. The subscription is kept so onDestroy can cancel it.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.core.common.prefs.PreferenceHelper;
import core.util.ToastUtils;
import shared.modules.messaging.keys.ActionKey;
import app.core.event.bus.EventBus;
import app.regist.UserAccountManager;
import core.sdk.app.common.soft.constant.SoftConstants;
import e.h.x.f.mycar.action.PincarAction;
import e.h.x.f.shop.dto.SoftStateResult;
import app.ui.dialog.DialogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 诊断--软件介绍-说明
 * 
 */
public class EuObfcmSoftwareDescriptionActivity extends BaseActivity {
	public PincarAction softStateService;
	
	public boolean needBuy;

	private Disposable softStateDisposable;

	@Override
	public void onBottomButtonClick(int id, View v) {
		super.onBottomButtonClick(id, v);
		// Ids follow the order the buttons were set: 0 is back, 1 is buy.
		switch (id) {
		case 0:
			this.finish();
			break;
		case 1:
			// Guests only get a toast and the page stays open.
			if (UserAccountManager.getInstance().isGuest(context)) {
				ToastUtils.showToast(context, R.string.unsuppport_authority);
				return;
			}
			EventBus.get(ActionKey.class).post(10066324);
			this.finish();
			break;
		}

	}
	
	public void requestSoftState(final String serialNo) {
		// fetchSoftState returns its result directly, so it runs on the io scheduler; only onNext
		// is emitted, never onComplete.
		Observable.create(new ObservableOnSubscribe<SoftStateResult>() {
			@Override
			public void subscribe(ObservableEmitter<SoftStateResult> e) {
				SoftStateResult softState = softStateService.fetchSoftState(serialNo, SoftConstants.BIND_TYPE);
				e.onNext(softState);
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<SoftStateResult>() {

					@Override
					public void onSubscribe(Disposable d) {
						// Kept so onDestroy can dispose a fetch still in progress.
						softStateDisposable = d;
					}

					@Override
					public void onNext(SoftStateResult value) {
						Log.e("DiagSoftState---------1", value.getCode() + "-" + value.getMessage());
						DialogUtils.dismissLoading(context);
						if (value.getCode() == 0) {

							Log.e("DiagSoftState---------2", (value.getSoftState() + "-" + value.getSoftId()));

							// With code 0, a state of 1 shows back and buy even when need_buy was
							// absent; states 0 and 3 keep the buttons set in onCreate.
							if (value.getSoftState() != 0 && value.getSoftState() != 3) {
								setBottomButtonsById(R.string.back_big, R.string.buy);
							} 
						} else {
							if (value.getMessage() != null) {
								DialogUtils.dismissLoading(context);
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						// The loading dialog is dismissed on failure as well as on success.
						DialogUtils.dismissLoading(context);
					}

					@Override
					public void onComplete() {

					}
				});
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.string.software_description, 0, R.layout.activity_software_description_euobfcm);
		softStateService=new PincarAction(this);
		
		// Only the presence of need_buy matters, not its value.
		if (getIntent().getStringExtra("need_buy") != null) {
			needBuy = true;
			setBottomTextsAndButtons(new String[] {}, R.string.back_big, R.string.buy);
		} else {
			setBottomTextsAndButtons(new String[] {}, R.string.back_big);
		}
		String serialNo = PreferenceHelper.getInstance(context).getString("serialNo");
		requestSoftState(serialNo);
	}

	@Override
	public void onDestroy() {
		// Null when the subscription never started.
		if (softStateDisposable != null) {
			softStateDisposable.dispose();
		}
		super.onDestroy();
	}

}
