/*
 * Shows a health report web page in the health activity. onAttach reads the report URL and
 * parameters from the arguments and the bundle field, then URL-encodes them into urlParameter.
 * loadContent posts that string to the URL, or loads the URL plainly for a demo report.
 * onActivityCreated registers the fragment for key forwarding and sets the title and an exit menu.
 * Back and that menu item either step back through the page history or ask before finishing the
 * activity.
 */
package com.renvenix.x431pro.activity.healthDiagnose.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.healthDiagnose.HealthDiagnoseActivity;
import com.renvenix.x431pro.activity.healthDiagnose.model.BaseWebFunctionFragment;

import app.util2.StringUtils;
import app.log.Logger;
import app.config.ThemeColors;
import app.config.FragmentKeyHost;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HealthReportShowFragment extends BaseWebFunctionFragment implements FragmentKeyHost.KeyDownListener {

  public FragmentKeyHost dataListener = null;
  public String urlParameter = "";
  public String vin = "";
  public String serialNo = "";
  public String diagId;
  public String token;
  public String userId;
  public String diagDate;
  public boolean demoReport = false;


  @Override
	public void loadContent(WebView view) {
      Logger.debug("jdoe", "--loadUrl url:" + url + " isDemoReport:" + demoReport);
      if (demoReport) {
    	  view.loadUrl(url);
      } else {
    	  view.postUrl(url, urlParameter.getBytes());
      }
	}

	@Override
	public void addJavascriptInterfaces(WebView view) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        if (dataListener != null) {
        	dataListener.setKeyDownListener(this);
        }
        setTitle(R.string.health_btn_diagnose);
        ((BaseActivity) getActivity())
        	.setTitleMenuListener(rightTitleClickInterface);
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_exit_diag });
        topButtonMap.put(EXIT_BUTTON, 0);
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
        gridView = ThemeColors.from(activity);
        // The report URL, VIN, serial number and diag_id come from the arguments, while token,
        // user_id and diag_date come from bundle.
        url = getArguments().getString("web_denso_report_url");
        vin = getArguments().getString("web_denso_report_vin");
        serialNo = getArguments().getString("web_denso_report_sn");
        diagId = getArguments().getString("web_denso_report_diag_id");
        token = bundle.getString("token24");
        userId = bundle.getString("user_id");
        diagDate = bundle.getString("diag_date");
        // Every value goes through encodeParam, so a missing one is sent as the text "null". For
        // example, vin "AB 1" and diag_id "7" give vin_code=AB+1&diag_id=7 and so on.
        urlParameter = "vin_code="+encodeParam(vin)+"&diag_id="+encodeParam(diagId)+"&diag_date="+encodeParam(diagDate) +"&serial_no=" + encodeParam(serialNo) + "&user_id="+ encodeParam(userId) + "&token=" + encodeParam(token);
        // demoReport stays false unless isDemoReport is present, so the POST path is the default.
        if (getArguments().containsKey("isDemoReport")) {
        	demoReport = getArguments().getBoolean("isDemoReport");
        }
        
        // The token is masked as *** in the logged parameters only when it is non-empty.
        Logger.debug("jdoe", "进入WEB_URL:" + url + " urlParameter:" + (TextUtils.isEmpty(token) ? urlParameter : urlParameter.replace(encodeParam(token), "***")));
	}  

	/**
	 * Returns the UTF-8 form-encoded text of value, with null becoming "null". If the encoding is
	 * refused, the unencoded text is returned.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        if (dataListener != null) {
        	dataListener.setKeyDownListener(null);
        }
	}
	
	public final void showExitDialog() {
	    showConfirmDialog(R.string.health_denso_check_exit, new ConfirmCallback() {
            @Override
            public void onCancel() {
            }
            
            @Override
            public void onConfirm() {
                getActivity().finish();
            }
        });
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any Back key event is handled here, whatever its action. A repeat reported by
		// StringUtils.isFastRepeat is consumed with no action.
		boolean res = keyCode == KeyEvent.KEYCODE_BACK;
		if (res) {
			if (StringUtils.isFastRepeat(500L, 9025)) {
				return true;
			}
			// While apkInfoMissing has history, Back steps back one page; at the first page the
			// exit dialog asks before finishing.
			if (apkInfoMissing.canGoBack()) {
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
}
