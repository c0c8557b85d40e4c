/*
 * Shows one switch for the stored flag "app_log_collect_on" and writes every toggle straight back
 * to the preferences, so the page needs no save step.
 */
package com.renvenix.x431pro.activity.mine;

import android.widget.CompoundButton;
import android.widget.Switch;

import com.renvenix.x431.diag.R;

import app.core.common.prefs.PreferenceHelper;

/** Switches the collection of the app's logs on or off ("app_log_collect_on"). */
public class AppLogCollectManagerFragment extends InfoPageFragment {
    @Override
    public int getTitleRes() {
        return R.string.text_app_log_collect_manager;
    }

    @Override
    public int getSelectItem() {
        return 49;
    }

    @Override
    public void addRows() {
        Switch collect = new Switch(mContext);
        collect.setText(R.string.text_app_log_collect);
        // Reads the flag each time the rows are built; a flag that was never stored shows as off.
        collect.setChecked(PreferenceHelper.getInstance(mContext).getBoolean("app_log_collect_on", false));
        collect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored at once on every change; nothing else on the page keeps the state.
                PreferenceHelper.getInstance(mContext).putBoolean("app_log_collect_on", isChecked);
            }
        });
        rowsLayout.addView(collect);
    }
}
