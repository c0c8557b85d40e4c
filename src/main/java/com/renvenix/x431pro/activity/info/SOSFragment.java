/*
 * Shows a form where the user types a problem description and sends it with the device serial
 * number as request 3068. onActivityCreated binds the views and then loads the serial number, and
 * doInBackground later reads both. A tap on confirm shows a loading dialog and starts the request.
 * onSuccess or onFailure hides the loading dialog again, but only while the fragment is still
 * added. On success the fragment pops itself off the back stack. A null or unsuccessful response
 * is turned into a toast by showErrorTip.
 */
package com.renvenix.x431pro.activity.info;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import core.net.exception.RequestException;
import core.util.ToastUtils;
import lib.core.app.module.feedback.request.SosRequest;
import app.api.BaseResponse;
import app.ui.dialog.DialogUtils;

public class SOSFragment extends BaseFragment implements View.OnClickListener {
	public EditText problemInput;
	public TextView confirmView;

	public String serialNo;

	/**
	 * getBundle() is preferred over the fragment arguments. Whichever one is used must be
	 * non-null, because args is dereferenced without another check.
	 */
	public final void loadSerialNo() {
		Bundle args = getBundle();
		if (null == args) {
			args = getArguments();
		}
		serialNo = args.getString("serialNo");
	}

	public final void initViews() {
		problemInput = (EditText) mContentView.findViewById(R.id.et_user_problem);
		confirmView = (TextView) mContentView.findViewById(R.id.tv_confirm);
		confirmView.setOnClickListener(this);
	}
	
	/**
	 * A null response, or a code with no case below, keeps the default message. For example, code
	 * 999 shows the generic prompt. Each listed code swaps in its own string before the single
	 * toast at the end.
	 */
	public final void showErrorTip(BaseResponse response){
		int msgId = R.string.get_identify_code_fail_prompt_110003;
		if (null == response) {
			ToastUtils.showToast(mContext, msgId);
			return;
		}
		switch (response.getCode()) {
		case 402:
			// 序列号不存在
			msgId = R.string.serial_invalid;
			
			break;
		case 400:
			msgId = R.string.send_email_faulure;
			
			break;
		case 405:
			msgId = R.string.connector_product_notexists;
			
			break;
		case 653:
			// 该pin码不存在
			msgId = R.string.cy_error_code_tips_662;
			
			break;
		case 1:
			// 发送失败
			msgId = R.string.feedback_error_tips_658;
			
			break;
		case 656:
			// 未激活
			msgId = R.string.mine_pin_card_status_0;
			
			break;
		case 657:
			msgId = R.string.get_sub_company_failure;
			
			break;
		case 663:
			msgId = R.string.get_email_address_failure;
			
			break;
			
		default:
			break;
		}
		
		
		ToastUtils.showToast(mContext, msgId);
	}

	@Override
	public Object doInBackground(int requestId) throws RequestException {
		// The problem text is read when the request runs, not when confirm is tapped.
		if (requestId == 3068) {
			return new SosRequest(mContext).submit(serialNo,
					problemInput.getText().toString());
		}
		// Any other request id is left to the base class.
		return super.doInBackground(requestId);
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_sos, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		loadSerialNo();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.tv_confirm) {
			// The loading dialog shown here is dismissed only by onSuccess or onFailure.
			DialogUtils.showLoading(mContext);
			request(3068);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(R.string.instant_help);
	}

	@Override
	public void onSuccess(int requestId, Object result) {
		// If the fragment is detached, the method returns before hiding the loading dialog or
		// calling super.
		if (!isAdded()) {
			return;
		}

		DialogUtils.hideLoading(mContext);
		if (requestId == 3068) {
			// A null result goes to showErrorTip as null, which shows the default message.
			BaseResponse response = result!=null ? (BaseResponse) result:null;
			if (null != response && isSuccess(response.getCode())) {
				ToastUtils.showToast(mContext, R.string.send_sucess);
				popBackStack();
			} else {
				showErrorTip(response);
			}
		}
		// The base class is notified for every request id, after the handling for 3068.
		super.onSuccess(requestId, result);
	}

	@Override
	public void onFailure(int requestId, int error, Object message) {
		if (!isAdded()) {
			return;
		}

		DialogUtils.hideLoading(mContext);
		super.onFailure(requestId, error, message);
	}

}
