/*
 * Hosts help content in a common fragment layout and chooses what to show from intent extras. A
 * bundle that has both a file key and a file name adds HelpShowFileFragment with that bundle.
 * Otherwise, help_type 1 starts FunctionNotesFragment and any other value starts HelpFragmentNew.
 * An optional title extra replaces the title text.
 */
package com.renvenix.x431pro.activity.help;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.help.fragment.HelpFragmentNew;

import core.kit.pro.activity.help.HelpConstants;
import core.kit.pro.utils.stats.PageStatistics;

/*
 * Help entry activity, showing a help file or the help fragments.
 */
public class HelpActivity extends BaseActivity{

	public String fileKey = null;
	public String fileName = null;
	public boolean isFileHelp = false;
	public int helpType = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_common_fragment);
		Intent intent = getIntent();
		if (intent != null) {
			if(intent.hasExtra("help_type")){
				helpType = intent.getIntExtra("help_type", -1);
			}
			if(intent.hasExtra("title")){
				setTitleText(intent.getStringExtra("title"));
			}
		}
		Bundle bundle = intent .getExtras();
		if(bundle != null){
			fileKey = bundle.getString(HelpConstants.KEY_FILE);
			fileName = bundle.getString(HelpConstants.KEY_FILE_NAME);
			// Both values must be non-null. A bundle with only one of them falls through to the
			// help_type choice.
			if (fileKey != null && fileName != null) {
				isFileHelp = true;
			}
		}
		Log.d("Ardel", "intent=" + intent.getAction());
		// Fragments are added only on first creation; after recreation the FragmentManager
		// restores the existing ones, so adding again would duplicate them.
		if(savedInstanceState == null) {
			if(isFileHelp){
				this.addFragment(HelpShowFileFragment.class.getName(), bundle);
			}else{
				// help_type 1 selects the function notes. A missing or any other value gives
				// the help page.
				Class<?> startCls = helpType == 1 ? FunctionNotesFragment.class : HelpFragmentNew.class;
				this.startFragment(startCls.getName());				
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		setPageActive(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Records the end of the page for statistics and clears the active flag that onResume sets
		// again.
		PageStatistics.onPageEnd(this, "HelpActivity");
		setPageActive(false);
	}

}
