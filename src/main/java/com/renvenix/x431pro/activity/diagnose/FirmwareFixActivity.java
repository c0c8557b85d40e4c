/*
 * Hosts FirmwareFixFragment in the shared fragment layout under the firmware-fix title.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.mine.FirmwareFixFragment;

public class FirmwareFixActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_common_fragment);
		setTitleText(getResources().getString(R.string.mine_firmware_fix));
		// Added only on first creation; after recreation the restored fragment is kept, so no
		// duplicate appears.
		if (savedInstanceState == null) {
			startFragment(FirmwareFixFragment.class.getName());
		}
	}
}
