/*
 * Shows developer information: the title comes from a string resource, the right title menu is set
 * to a single home button, and the developer name and address read from ConfigStore fill two text
 * views.
 */
package com.renvenix.x431pro.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.settings.ConfigStore;
import core.net.exception.RequestException;

public class DeveloperFragment extends BaseFragment {

    public TextView messageView;
    public TextView addressView;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_developer, container, false);
        return v;
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.developer_info);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    public final void initViews() {
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        messageView = (TextView) mContentView.findViewById(R.id.tv_message);
        addressView = (TextView) mContentView.findViewById(R.id.tv_address);

        ConfigStore store = ConfigStore.getInstance(mContext);
        try {
            String name = store.getValue("developer_name");
            String address = store.getValue("developer_address");

            // Each view keeps its layout text when its stored value is null or empty.
            if (!TextUtils.isEmpty(name)) {
                messageView.setText(name);
            }

            if (!TextUtils.isEmpty(address)) {
                addressView.setText(address);
            }
        } catch (RequestException e) {
            e.printStackTrace();
        }
    }
}
