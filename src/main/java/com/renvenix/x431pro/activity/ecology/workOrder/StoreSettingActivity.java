package com.renvenix.x431pro.activity.ecology.workOrder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.core.pro.module.ecology.store.StoreInfoManager;

/**
 * The workshop's store setting: the store the device's work orders belong to, by its id. Saving
 * an id makes the store known to the work order and pick-up screens.
 */
public class StoreSettingActivity extends BaseActivity {
    public EditText storeIdEdit;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, StoreSettingActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_setting);
        storeIdEdit = (EditText) findViewById(R.id.et_store_id);
        String storeId = StoreInfoManager.getInstance().storeId;
        if (!TextUtils.isEmpty(storeId)) {
            storeIdEdit.setText(storeId);
        }
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            String id = storeIdEdit.getText().toString().trim();
            if (TextUtils.isEmpty(id)) {
                storeIdEdit.setError(getString(R.string.ecology_store_id_required));
                return;
            }
            StoreInfoManager.getInstance().setStoreId(id);
            finish();
        });
    }
}
