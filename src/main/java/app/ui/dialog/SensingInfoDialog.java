/*
 * Records what was noticed about a vehicle by sight, hearing, smell, feel and other symptoms, plus
 * one free-text entry, and keeps them as JSON under the preference key report_sensing_normal. The
 * constructor loads any saved JSON into sensingMap. bindViews then looks up the views, and
 * restoreSelections marks the saved choices. Each option click writes one map entry and refreshes
 * its group. The button3 click runs submit, which saves the JSON and passes it to the listener.
 * The button2 click wipes both the preference and the map.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseDiagnoseFragment;

import app.diagnose.bind.PdfNamer;
import app.core.common.prefs.PreferenceHelper;
import core.net.exception.RequestException;
import core.net.async.ActivityResultListener;
import e.h.x.a.i0.report.SensingReport;
import java.util.HashMap;
import java.util.Map;

public class SensingInfoDialog extends DiagnoseBaseDialog implements ActivityResultListener {
	public View contentView = null;
	public BaseDiagnoseFragment diagnoseFragment = null;
	public TextView lightView;
	public TextView smokeView;
	public TextView fluidView;
	public TextView corrosionView;
	public TextView rattlingView;
	public TextView hissingView;
	public TextView squeakView;
	public TextView clickingView;
	public TextView gasolineView;
	public TextView oilView;
	public TextView coolantView;
	public TextView electricalView;
	public TextView shakingView;
	public TextView vibratingView;
	public TextView shutterView;
	public TextView noCrankView;
	public TextView crankView;
	public TextView sightView;
	public TextView hearView;
	public TextView smellView;
	public TextView feelView;
	public TextView otherView;
	public TextView customizeView;
	public EditText customizeEdit;
	
	public Context context;
	public PreferenceHelper preferences;
	/**
	 * Must be set through setListener before submit runs, because submit calls it without a null
	 * check, unlike the button2 branch in onClick.
	 */
	public SensingListener listener;
	/**
	 * Stays null when nothing was saved; submit creates it on first use.
	 */
	public SensingReport sensingData;
	/**
	 * Maps a category label's displayed text to the displayed text of the option picked in that
	 * group, and maps the customize label's text to the free-text entry. Because both keys and
	 * values are screen text, a saved entry only matches the views again when they show the same
	 * text as when it was stored.
	 */
	public Map<String, String> sensingMap;
	
	public SensingInfoDialog(Context context, PdfNamer.OnReportFormatListener listener, PdfNamer filenameDialog, int reportFormatFlag) {
		super(context, listener, filenameDialog, reportFormatFlag);
		this.context = context;
		setTitle(R.string.sensing_info);
		preferences = PreferenceHelper.getInstance(context);
		contentView = LayoutInflater.from(context).inflate(R.layout.layout_input_sensing, null);
		getNeutralButton().setVisibility(View.VISIBLE);
		getNegativeButton().setVisibility(View.VISIBLE);
		getNegativeButton().setText(R.string.reselect_soft);
		getNeutralButton().setText(R.string.common_confirm);
		applyButtonTheme(2);
		
		// Only a non-empty saved string is parsed; otherwise sensingData stays null.
		String json = preferences.getString("report_sensing_normal");
		if (!TextUtils.isEmpty(json)) {
			sensingData = SensingReport.parseJson(json);
			sensingMap = sensingData.getSensingMap();
		}
		
		// Covers both the case of no saved JSON and a parsed report whose map is null, so the puts
		// in onClick and submit always have a map to write to.
		if (sensingMap == null) {
			sensingMap = new HashMap<String, String>(6);
		}
		
		// Must run after contentView is inflated and the map is ready, because bindViews ends by
		// restoring the selections from the map.
		bindViews();
	}
	
	/**
	 * Treats itemViews as one single-choice group: a view is activated only when its text equals
	 * the value stored under key. Example: if the map holds the sight label's text mapped to the
	 * smoke option's text, smokeView is activated and the light, fluid and corrosion views are
	 * not. When there is no entry for key, get returns null and every view in the group is
	 * deactivated.
	 */
	public final void updateSelection(String key, TextView... itemViews) {
		for (int i = 0; i < itemViews.length; i++) {
			TextView tv = itemViews[i];
			if (sensingMap == null || !tv.getText().toString().equals(sensingMap.get(key))) {
				tv.setActivated(false);
			} else {
				tv.setActivated(true);
			}
		}
	}

	@Override
	public View createContent() {
		return contentView;
	}
	
	/**
	 * Registers this dialog as the click handler of every option view. The five category labels,
	 * the customize label and the edit field get no listener: the labels only supply map keys, and
	 * the edit field is read in submit and restoreSelections.
	 */
	public void bindViews() {
		lightView = (TextView) contentView.findViewById(R.id.tv_light);
		smokeView = (TextView) contentView.findViewById(R.id.tv_smoke);
		fluidView = (TextView) contentView.findViewById(R.id.tv_fluid);
		corrosionView = (TextView) contentView.findViewById(R.id.tv_corrosion);
		lightView.setOnClickListener(this);
		smokeView.setOnClickListener(this);
		fluidView.setOnClickListener(this);
		corrosionView.setOnClickListener(this);
		
		rattlingView = (TextView) contentView.findViewById(R.id.tv_ratting);
		hissingView = (TextView) contentView.findViewById(R.id.tv_hissing);
		squeakView = (TextView) contentView.findViewById(R.id.tv_squeak);
		clickingView = (TextView) contentView.findViewById(R.id.tv_clicking);
		rattlingView.setOnClickListener(this);
		hissingView.setOnClickListener(this);
		squeakView.setOnClickListener(this);
		clickingView.setOnClickListener(this);
		
		gasolineView = (TextView) contentView.findViewById(R.id.tv_gasoline);
		oilView = (TextView) contentView.findViewById(R.id.tv_oil);
		coolantView = (TextView) contentView.findViewById(R.id.tv_coolant);
		electricalView = (TextView) contentView.findViewById(R.id.tv_electrical);
		gasolineView.setOnClickListener(this);
		oilView.setOnClickListener(this);
		coolantView.setOnClickListener(this);
		electricalView.setOnClickListener(this);
		
		shakingView = (TextView) contentView.findViewById(R.id.tv_shaking);
		vibratingView = (TextView) contentView.findViewById(R.id.tv_vibrating);
		shutterView = (TextView) contentView.findViewById(R.id.tv_shutter);
		shakingView.setOnClickListener(this);
		vibratingView.setOnClickListener(this);
		shutterView.setOnClickListener(this);
		
		noCrankView = (TextView) contentView.findViewById(R.id.tv_no_crank);
		crankView = (TextView) contentView.findViewById(R.id.tv_crank);
		noCrankView.setOnClickListener(this);
		crankView.setOnClickListener(this);
		
		sightView = (TextView) contentView.findViewById(R.id.tv_sight);
		hearView = (TextView) contentView.findViewById(R.id.tv_hear);
		smellView = (TextView) contentView.findViewById(R.id.tv_smell);
		feelView = (TextView) contentView.findViewById(R.id.tv_fell);
		otherView = (TextView) contentView.findViewById(R.id.tv_other);
		customizeView = (TextView) contentView.findViewById(R.id.tv_customize);
		customizeEdit = (EditText)contentView.findViewById(R.id.et_customize);
		restoreSelections();
	}

	/**
	 * Rebuilds the screen from sensingMap with one refresh per group, keyed by its label text. It
	 * then gives the edit field the stored custom text or empties it, which is why the same call
	 * also clears the screen after the map is emptied.
	 */
	public final void restoreSelections() {
		updateSelection(sightView.getText().toString(), lightView, smokeView, fluidView, corrosionView);
		updateSelection(hearView.getText().toString(), rattlingView, hissingView, squeakView, clickingView);
		updateSelection(smellView.getText().toString(), gasolineView, oilView, coolantView, electricalView);
		updateSelection(feelView.getText().toString(), shakingView, vibratingView, shutterView);
		updateSelection(otherView.getText().toString(), noCrankView, crankView);
		if(sensingMap!=null && sensingMap.get(customizeView.getText().toString())!=null){
			customizeEdit.setText(sensingMap.get(customizeView.getText().toString()));
		}else{
			customizeEdit.setText("");
		}
	}
	
	/**
	 * Writes the free text only when it is non-empty, so an empty field leaves any earlier custom
	 * entry in the map. The map is then stored in sensingData, saved as JSON under the key the
	 * constructor reads, and the same JSON is handed to the listener before its show is called.
	 */
	public final void submit() {
		if (sensingData == null) {
			sensingData = new SensingReport();
		}
		if(!TextUtils.isEmpty(customizeEdit.getText().toString())){
			sensingMap.put(customizeView.getText().toString(), customizeEdit.getText().toString());
		}
		sensingData.setSensingMap(sensingMap);
		preferences.putString("report_sensing_normal", sensingData.toJson());
		listener.onSensingChanged(sensingData.toJson());
    	listener.show();
	}
	
	public void setListener(SensingListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		applyScreenPercentSize();
	}

	/**
	 * These callbacks do nothing and doInBackground returns null, so any request routed to this
	 * dialog produces no result.
	 */
	@Override
	public void onSuccess(int requestId, Object result) {
	}

	@Override
	public void onFailure(int requestId, int errorCode, Object result) {
	}

	@Override
	public Object doInBackground(int requestId) throws RequestException {
		return null;
	}
	
	/**
	 * Each option click stores the tapped option's text under its group label's text. Since the
	 * whole group shares one key, a new pick replaces the previous one, and updateSelection then
	 * moves the highlight to it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Empties the saved preference and the map, then redraws every group as unselected with an
		// empty edit field. The listener, if set, is told the data is now an empty string.
		case R.id.button2: 
			preferences.putString("report_sensing_normal", "");
			sensingMap.clear();
			restoreSelections();
	    	if (listener != null) {
	    		listener.onSensingChanged("");
	    	}
			break;
		// Saves first, then clears the inherited cancelFlag before dismissing.
		case R.id.button3:
			submit();
			cancelFlag=false;
			dismiss();
			break;
		case R.id.tv_light: // 亮灯
			sensingMap.put(sightView.getText().toString(), lightView.getText().toString());
			updateSelection(sightView.getText().toString(), lightView, smokeView, fluidView, corrosionView);
			break;
		case R.id.tv_smoke: // 冒烟
			sensingMap.put(sightView.getText().toString(), smokeView.getText().toString());
			updateSelection(sightView.getText().toString(), lightView, smokeView, fluidView, corrosionView);
			break;
		case R.id.tv_fluid:  // 漏液
			sensingMap.put(sightView.getText().toString(), fluidView.getText().toString());
			updateSelection(sightView.getText().toString(), lightView, smokeView, fluidView, corrosionView);
			break;
		case R.id.tv_corrosion:  // 腐蚀
			sensingMap.put(sightView.getText().toString(), corrosionView.getText().toString());
			updateSelection(sightView.getText().toString(), lightView, smokeView, fluidView, corrosionView);
			break;
		case R.id.tv_ratting:  // 抖动声
			sensingMap.put(hearView.getText().toString(), rattlingView.getText().toString());
			updateSelection(hearView.getText().toString(), rattlingView, hissingView, squeakView, clickingView);
			break;
		case R.id.tv_hissing:  // 咝咝声
			sensingMap.put(hearView.getText().toString(), hissingView.getText().toString());
			updateSelection(hearView.getText().toString(), rattlingView, hissingView, squeakView, clickingView);
			break;
		case R.id.tv_squeak:  // 刺耳
			sensingMap.put(hearView.getText().toString(), squeakView.getText().toString());
			updateSelection(hearView.getText().toString(), rattlingView, hissingView, squeakView, clickingView);
			break;
		case R.id.tv_clicking:  // 发咔哒
			sensingMap.put(hearView.getText().toString(), clickingView.getText().toString());
			updateSelection(hearView.getText().toString(), rattlingView, hissingView, squeakView, clickingView);
			break;
		case R.id.tv_gasoline:  // 汽油
			sensingMap.put(smellView.getText().toString(), gasolineView.getText().toString());
			updateSelection(smellView.getText().toString(), gasolineView, oilView, coolantView, electricalView);
			break;
		case R.id.tv_oil:  // 机油
			sensingMap.put(smellView.getText().toString(), oilView.getText().toString());
			updateSelection(smellView.getText().toString(), gasolineView, oilView, coolantView, electricalView);
			break;
		case R.id.tv_coolant:  // 冷却液
			sensingMap.put(smellView.getText().toString(), coolantView.getText().toString());
			updateSelection(smellView.getText().toString(), gasolineView, oilView, coolantView, electricalView);
			break;
		case R.id.tv_electrical:  // 电气
			sensingMap.put(smellView.getText().toString(), electricalView.getText().toString());
			updateSelection(smellView.getText().toString(), gasolineView, oilView, coolantView, electricalView);
			break;
		// The feel group has only three options, so its refresh passes just those views.
		case R.id.tv_shaking:  // 抖动
			sensingMap.put(feelView.getText().toString(), shakingView.getText().toString());
			updateSelection(feelView.getText().toString(), shakingView, vibratingView, shutterView);
			break;
		case R.id.tv_vibrating:  // 振动
			sensingMap.put(feelView.getText().toString(), vibratingView.getText().toString());
			updateSelection(feelView.getText().toString(), shakingView, vibratingView, shutterView);
			break;
		case R.id.tv_shutter:  // 震颤
			sensingMap.put(feelView.getText().toString(), shutterView.getText().toString());
			updateSelection(feelView.getText().toString(), shakingView, vibratingView, shutterView);
			break;
		case R.id.tv_no_crank:  // 无法起动引擎
			sensingMap.put(otherView.getText().toString(), noCrankView.getText().toString());
			updateSelection(otherView.getText().toString(), noCrankView, crankView);
			break;
		case R.id.tv_crank:  // 发动机运转
			sensingMap.put(otherView.getText().toString(), crankView.getText().toString());
			updateSelection(otherView.getText().toString(), noCrankView, crankView);
			break;
		}
	}

}
