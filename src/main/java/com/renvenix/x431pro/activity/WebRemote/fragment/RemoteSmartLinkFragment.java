/*
 * Builds a two-tile icon page: one tile opens remote diagnosis through a HomePresenter created
 * once the activity exists, and the other launches SmartLink on the hosting activity. Each tile
 * picks its drawable from the isPadvImmo build flag.
 */
package com.renvenix.x431pro.activity.WebRemote.fragment;

import android.os.Bundle;
import android.view.View;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MutiIconFragment;
import com.launch.core.R;

import app.home.HomePresenter;
import app.smartlink.SmartLinkLauncher;
import app.home.item.HomeItemView;

import java.util.ArrayList;
import java.util.List;

public class RemoteSmartLinkFragment extends MutiIconFragment {
    /**
     * Created in onActivityCreated, and the first tile's click handler dereferences it, so that
     * tile works only once the activity has been created.
     */
    public HomePresenter smartLinkHelper;

    @Override
    public List<HomeItemView> getIconItems() {
        // The order of items in this list is the order of tiles on the page: remote diagnosis
        // first, SmartLink second.
        List<HomeItemView> list = new ArrayList<>();
        list.add(new HomeItemView(mContext)
                .setIconResource(GDApplication.isPadvImmo() ? com.renvenix.x431.diag.R.drawable.home_page_remote_diag : R.drawable.home_page_remote_diag_euro)
                .setTitleRes(R.string.dialog_remotediag_handler_title)
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        smartLinkHelper.openRemoteDiagnosis();
                    }
                }));

        list.add(new HomeItemView(mContext)
                .setIconResource(GDApplication.isPadvImmo() ? com.renvenix.x431.diag.R.drawable.smartlink : com.renvenix.x431.diag.R.drawable.newui_smartlink_black)
                .setTitleRes(com.renvenix.x431.diag.R.string.smartlink_platform)
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new launcher is built on each click, so it uses whichever activity is
                        // attached when the tap happens.
                        new SmartLinkLauncher(getActivity()).open();
                    }
                }));
        return list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(com.renvenix.x431.diag.R.string.remote_diag_smartlink);
        // The cast requires the host activity to be a BaseActivity; any other host throws
        // ClassCastException here.
        smartLinkHelper = new HomePresenter((BaseActivity) getActivity());
    }
}
