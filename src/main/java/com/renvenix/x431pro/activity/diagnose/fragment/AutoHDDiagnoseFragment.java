/*
 * Loading screen for smart diagnosis: a one-page ViewPager shows a scanning radar and a message
 * line that onTitleChanged fills in. startDiagnose first clears the key, diagnose and session
 * listeners. Then diagnoseMode decides what happens: 30 opens diagnosis through SettingsFlags, and
 * 50, 60 and 70 finish the activity with code 5. Any other mode clears the session state and opens
 * the VIN input dialog, one second later when it is a refresh. A failed diagnosis shows a notice
 * whose confirm button calls startDiagnose(false).
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.widget.panelview.RadarView;

import diag.ui.systop.SettingsManager;
import app.caricon.ViewPagerAdapter;
import app.maintain.station.VinInputDialog;
import app.diagnose.session.DiagnoseSession;
import app.diagnose.session.SettingsFlags;
import app.ui.dialog.MessageDialog;

import java.util.ArrayList;

/**
 * 智能诊断加载界面
 */
public class AutoHDDiagnoseFragment extends BaseAIDiagnoseFragment 
{
    public ViewPagerAdapter pagerAdapter;
	public ViewPager viewPager=null;
	public RadarView radarView;
	public View pageView;
	public TextView messageText;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// The window mode is updated with false as soon as the fragment is attached.
		SettingsManager.getInstance().updateWindowMode(getActivity(), false);
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View root = null;
        root = inflater.inflate(
				R.layout.layout_viewpager, container, false);
		viewPager = (ViewPager) root.findViewById(R.id.pager);
		return root;
	}

	@Override
	public void onScreenChanged() {
		// The page is inflated again on each call and the old adapter is replaced; viewPager must
		// already exist from onCreateFragmentView.
		pageView = getActivity().getLayoutInflater().inflate(R.layout.fragment_auto_hd_diagnose, null);
		messageText = (TextView) pageView.findViewById(R.id.tv_message_tip);
		radarView = (com.renvenix.x431pro.widget.panelview.RadarView) pageView.findViewById(com.example.tpns.R.id.content);
        radarView.startScan();
	
		
		ArrayList <View> viewContainter = new  ArrayList <View> ();
		viewContainter.add(pageView);
		pagerAdapter = new ViewPagerAdapter(viewContainter);
		viewPager.setAdapter(pagerAdapter);
	}	

	@Override
	public void onTitleChanged(String title) {
		// Title updates that arrive after the fragment has left its activity are dropped.
		if(getActivity()!=null&&isAdded()){
			if(messageText!=null){
				messageText.setVisibility(View.VISIBLE);
				messageText.setText(title);
			}
		}
	}

	@Override
	public void onDiagnoseFailed() {	
	    MessageDialog dialog = new MessageDialog(getActivity(), R.string.dialog_title_default, R.string.not_support_auto_diagnose, false);
	    dialog.setPositiveButton(R.string.btn_confirm, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				startDiagnose(false);
			}
		});
	    dialog.show();
	}
	
	@Override
	public void setLoadingState(boolean loading) {
		if(getActivity()!=null&&!isAdded()){
			
		}
	}

	@Override
	public void onVinSet(boolean set) {
		if(getActivity()!=null&&!isAdded()){
			
		}
	}

	@Override
	public void onVinStatusChanged(boolean isVinInvalidate) {
		
	}
	
	@Override
	public void inOrOutWindow(boolean inOrOut) {
		super.inOrOutWindow(inOrOut);

	}
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void startDiagnose(boolean isRefresh) {
		// Cleared first so this screen gets no more key or diagnose events whichever branch
		// follows.
		fragmentCallback.setKeyCallback(null);
		fragmentCallback.setDiagnoseCallback(null);
    	DiagnoseSession.getInstance().setDiagnoseListener(null);
    	if(diagnoseMode == 30) {
        	SettingsFlags.getInstance().openDiagnose(getActivity());  	
            return;
    	}
    	// Reached by every mode except 30, so the session state is cleared before the VIN dialog
    	// opens or the activity is finished with code 5.
    	DiagnoseSession.getInstance().clearDiagnoseState();
    	if(diagnoseMode != 50
    			&& diagnoseMode != 60
    			&& diagnoseMode != 70) {
        	if(isRefresh) {
        		// On refresh the VIN dialog opens after a 1000 ms delay instead of at once.
        		new Handler().postDelayed(new Runnable() {
        			public void run() {
        				VinInputDialog.show(getActivity(), false);
					}
        		}, 1000);
        	}
        	else {
        		VinInputDialog.show(getActivity(), false);
        	}
    	}
    	else {
    		// Modes 50, 60 and 70 skip VIN entry and end the activity with result code 5.
    		DiagnoseSession.getInstance().finishActivityForResult(5, "");
    	}
    }	
}
