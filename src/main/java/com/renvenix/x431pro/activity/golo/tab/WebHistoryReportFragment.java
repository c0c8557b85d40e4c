/*
 * Shows a web page whose address arrives in the fragment bundle, and lets the Back key step back
 * through the page history. onAttach reads url and flag from the bundle and, when the host is a
 * GoloFunctionActivity, keeps it as the FragmentKeyHost. onActivityCreated then registers this
 * fragment as that host's key listener, and onDestroyView clears the registration.
 */
package com.renvenix.x431pro.activity.golo.tab;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.renvenix.x431pro.activity.BaseWebFragment;
import com.renvenix.x431pro.activity.golo.function.GoloFunctionActivity;

import app.config.FragmentKeyHost;

public class WebHistoryReportFragment extends BaseWebFragment implements FragmentKeyHost.KeyDownListener  {
    public String url = "";
    public int flag = -1;
    public FragmentKeyHost goloDataListener = null;
	@Override
	public void loadWebContent(WebView view) {
	    view.loadUrl(url);
	}
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (goloDataListener != null) {
        	goloDataListener.setKeyDownListener(this);
        }
    }
	@Override  
	public void onAttach(Activity activity) {  
	    super.onAttach(activity);  
	    if(activity instanceof GoloFunctionActivity){  
	    	try {  
	    		goloDataListener = (FragmentKeyHost) activity;  
	    	} catch (Exception e) {
                Log.e("jdoe", "attatch err2:"+e.toString());
	              throw new ClassCastException(activity.toString() + " must implement onGoloDataListenter");
	        }
	    }
    	Bundle bundle = getBundle();
        if(bundle != null){
            url = bundle.getString("urlkey");
            flag = bundle.getInt("flag", -1);
        }
	}  

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (goloDataListener != null) {
			goloDataListener.setKeyDownListener(null);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true only when the web view used Back to go back one page. Otherwise it returns
		// false, so the host falls through to its own handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}
}
