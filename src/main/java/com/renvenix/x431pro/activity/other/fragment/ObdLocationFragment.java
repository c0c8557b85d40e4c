/*
 * Shows one of two containers from the same inflated layout, picked by the current orientation,
 * and sets the page title. onActivityCreated looks up both containers, so the visibility updates
 * in onResume and onConfigurationChanged can use them.
 */
package com.renvenix.x431pro.activity.other.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.util2.StringUtils;

public class ObdLocationFragment extends BaseFragment {
    public LinearLayout landscapeContainer;
    public LinearLayout portraitContainer;

    /**
     * Exactly one of the two inflated containers is shown. The other is GONE, so the
     * hidden container takes no space.
     */
    public final void updateContainerVisibility() {
        // Any state that StringUtils.isLandscape does not report as landscape is treated as
        // portrait.
        if (StringUtils.isLandscape(this.mContext)) {
            this.landscapeContainer.setVisibility(View.VISIBLE);
            this.portraitContainer.setVisibility(View.GONE);
            return;
        }
        this.landscapeContainer.setVisibility(View.GONE);
        this.portraitContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // These lookups must finish before onResume calls updateContainerVisibility, or that call
        // would use null fields.
        this.landscapeContainer = (LinearLayout) this.mContentView.findViewById(R.id.ll_container_land);
        this.portraitContainer = (LinearLayout) this.mContentView.findViewById(R.id.ll_container_port);
        setTitle(R.string.obd_socket_location);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateContainerVisibility();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.layout_fragment_obd_location, viewGroup, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateContainerVisibility();
    }
}
