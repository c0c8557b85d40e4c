/*
 * Loads a health-check web page in the health activity and lets the page report its outcome
 * through a JavaScript interface. onAttach reads the page URL, usage and diagnosis parameters from
 * the bundle, or from the arguments when the bundle is null, and picks the title from usage;
 * loadContent then builds the request from those fields. Leaving by Back, by the exit menu item or
 * by a page call to setResult finishes the activity and reports to the result listener held by
 * SettingsFlags, with the callback chosen by usage.
 */
package com.renvenix.x431pro.activity.healthDiagnose.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.healthDiagnose.HealthDiagnoseActivity;
import com.renvenix.x431pro.activity.healthDiagnose.model.BaseWebFunctionFragment;

import app.config.FragmentKeyHost;
import app.diagnose.session.SettingsFlags;
import app.util2.StringUtils;
import app.log.Logger;

public class HealthDensoWebFragment extends BaseWebFunctionFragment implements FragmentKeyHost.KeyDownListener {
    public FragmentKeyHost dataListener = null;
    public String usage = "0";
    public String diagId;
    public String vin;
    public String token;
    public String userId;
    public String serialNo;
    public String diagDate;
    public int titleRes = R.string.health_btn_diagnose;
	@Override
	public void loadContent(WebView view) {
	    // Parameters are sent only when diag_id, token and VIN are all non-empty; otherwise the
	    // bare url is loaded.
	    if ((!TextUtils.isEmpty(diagId)) && (!TextUtils.isEmpty(token)) &&
	            (!TextUtils.isEmpty(vin))
    ) {
	        // Usage "2" sends the parameters as a POST body and returns, so the GET load below is
	        // skipped. The token is masked as *** in the log.
	        if ("2".equalsIgnoreCase(



	                usage)) {



	            String urlParameter = "vin_code=" + Uri.encode(vin) + "&serial_no=" +



	                    Uri.encode(serialNo) + "&diag_id=" + Uri.encode(diagId) + "&diag_date=" +



	                    Uri.encode(diagDate) + "&user_id=" + Uri.encode(userId) + "&token=" + Uri.encode(token);



	            Logger.debug("jdoe", "--电子检点postUrl--urlParameter:" +



	                    urlParameter.replace(Uri.encode(token), "***"));



	            view.postUrl(url, urlParameter.getBytes());



	            return;
	        } else if (!"3".equalsIgnoreCase(usage)) {
	            url += "?vin_code=" + Uri.encode(vin) + "&serial_no=" + Uri.encode(serialNo) +
	                    "&diag_id=" + Uri.encode(diagId) + "&user_id=" + Uri.encode(userId) + "&token=" +
	                    Uri.encode(token);
	        }
	        Logger.debug("jdoe", "usage:" + usage + "------loadUrl------:" + String.valueOf(url).replace(Uri.encode(token), "***"));
	    }
	    view.loadUrl(url);
	}

	@Override
	public void addJavascriptInterfaces(WebView view) {
		// Exposes the two @JavascriptInterface setResult overloads of this fragment to page
		// scripts under a fixed object name.
		view.addJavascriptInterface(this, "YuanZhengHealthDiagnose"); 
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        if (dataListener != null) {
        	dataListener.setKeyDownListener(this);
        }
        setTitle(titleRes);
        ((BaseActivity) getActivity())
        	.setTitleMenuListener(rightTitleClickInterface);
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_exit_diag });
        // Maps EXIT_BUTTON to menu index 0, which matches the single drawable set just above and
        // the index tested in rightTitleClickEvent.
        topButtonMap.put(EXIT_BUTTON, 0);

        /*
         * 强制横屏
         */
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
	@Override  
	public void onAttach(Activity activity) {  
	    super.onAttach(activity);  
	    if(activity instanceof HealthDiagnoseActivity){
	    	try {  
	    		dataListener = (FragmentKeyHost) activity;
	    	} catch (ClassCastException e) {  
	              throw new ClassCastException(activity.toString() + " must implement FragmentCallback.OnMenuOnClickListener");  
	        }
	    }
	    Bundle bundle = getBundle();
        if (bundle == null) {
            bundle = getArguments();
        }
        if (bundle != null) {
            url = bundle
                    .getString("web_denso_check_url");
            usage = bundle.getString("usage");
            // The title is chosen by usage, checked in the order repair, quick diagnose, daily
            // record, with the diagnose title as the fallback.
            if (SettingsFlags.getInstance().isRepairUsage(usage)) {
                titleRes = R.string.health_btn_repair;
            } else if (SettingsFlags.getInstance().isQuickDiagnoseUsage(usage)) {
                titleRes = R.string.health_btn_quick_diagnose;
            } else if (SettingsFlags.getInstance().isDailyRecordUsage(usage)) {
                titleRes = R.string.health_btn_daily_record;
            } else {
                titleRes = R.string.health_btn_diagnose;
            }
            // Each parameter is read only when its key is present, so a missing key leaves the
            // field null. loadContent then treats an empty diag_id, token or VIN as no parameters
            // at all.
            if (bundle.containsKey("diag_id")) {
                diagId = bundle.getString("diag_id");
            }
            if (bundle.containsKey("token24")) {
                token = bundle.getString("token24");
            }
            if (bundle.containsKey("vin_code")) {
                vin = bundle.getString("vin_code");
            }
            
            if (bundle.containsKey("user_id")) {
                userId = bundle.getString("user_id");
            }
            
            if (bundle.containsKey("serial_no")) {
                serialNo = bundle.getString("serial_no");
            }
            
            if (bundle.containsKey("diag_date")) {
                diagDate = bundle.getString("diag_date");
            }

        }
        // The token is logged as *** when set; an empty or null token is logged as it is.
        Logger.debug("jdoe", "进入WEB_URL:" + url + " USAGE：" + usage + " diag_id:" + diagId + " vin_code:" + vin + " user_id:" + userId + " token:" + (TextUtils.isEmpty(token) ? token : "***") + " diag_date:" + diagDate);
	} 

	@Override
	public void onDestroy() {
		super.onDestroy();
        if (dataListener != null) {
        	dataListener.setKeyDownListener(null);
        }
	}
	
	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	    
	}
	
	public final void showExitDialog() {
	    showConfirmDialog(R.string.health_denso_check_exit, new ConfirmCallback() {
            @Override
            public void onCancel() {
            }
            
            // Finishes the activity, then reports a failed check when usage is a check usage, or
            // ends the diagnosis through SettingsFlags otherwise.
            @Override
            public void onConfirm() {
                getActivity().finish();
                if (SettingsFlags.getInstance()
                        .isCheckUsage(usage)) {
                    SettingsFlags.getInstance().getResultListener().onCheckResult(false);
                } else {
                    SettingsFlags.getInstance().finishDiagnose();
                }
            }
        });
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the down action of Back is handled here; the up action and every other key return
		// false to the host.
		boolean res = keyCode == KeyEvent.KEYCODE_BACK & event.getAction() == KeyEvent.ACTION_DOWN;
		if (res) {
		    // When StringUtils.isFastRepeat reports a repeat, the key is consumed with no action,
		    // so a quick second press doesn't also open the dialog.
		    if (StringUtils.isFastRepeat(500L, 9025)) {
                return true;
            }
			// Back first walks apkInfoMissing back through its page history; at the first page it
			// asks before leaving.
			if (apkInfoMissing .canGoBack()) {
				apkInfoMissing.goBack();
			} else {
			    showExitDialog();
			}
			return true;
		}
		return false;
	}

	@Override
	public void rightTitleClickEvent(int menuIndex, View titleItemView) {
		if (menuIndex == 0) {
		    showExitDialog();
		}
	}
	
	  @JavascriptInterface
	    public void setResult(int result) {
	        Logger.debug("jdoe", "------ setResult int------:" + result);
	        getActivity().finish();
	        if (SettingsFlags.getInstance()
	                .isCheckUsage(usage)) {
	            SettingsFlags.getInstance().getResultListener().onCheckResult(result == 0);
	        } else {
	            SettingsFlags.getInstance().getResultListener().onUsageResult(result, usage);
	        }
	    }
	  @JavascriptInterface
	    public void setResult(String result) {
	        Logger.debug("jdoe", "------ setResultJson1111------:" + result);
	        getActivity().finish();
	        if (SettingsFlags.getInstance()
	                .isCheckUsage(usage)) {
	            SettingsFlags.getInstance().getResultListener().onCheckResult("0".equals(result));
	        }
	    }
	}
