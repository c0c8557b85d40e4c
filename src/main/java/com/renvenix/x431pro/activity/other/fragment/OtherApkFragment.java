/*
 * Shows a grid of tool apps taken from ToolMenu, and opening a cell launches that tool.
 * onActivityCreated loads the list before building the grid, because both the adapter and the
 * click handler read apkList.
 */
package com.renvenix.x431pro.activity.other.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;

import app.tools.menu.ToolMenu;
import app.core.pro.home.other.adapter.ApkGridAdapter;
import app.tools.menu.model.ApkInfo;

import java.util.List;

public class OtherApkFragment extends BaseFragment {
    public List<ApkInfo> apkList;
    public GridView appGrid;
    public ApkGridAdapter appAdapter;

    public final void setupAppGrid() {
        this.appGrid = (GridView) this.mContentView.findViewById(R.id.gd_other_app);
        // On devices where GDApplication.isProsV is true, the grid uses five columns. Otherwise
        // the column count from the inflated layout stays in place.
        if (GDApplication.isProsV()) {
            this.appGrid.setNumColumns(5);
        }
        ApkGridAdapter apkGridAdapter = new ApkGridAdapter(this.mContext, this.apkList);
        this.appAdapter = apkGridAdapter;
        this.appGrid.setAdapter(apkGridAdapter);
        this.appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // Position i is used directly as an index into apkList. This holds only while the
                // adapter shows this same list in the same order.
                ApkInfo apkInfo = (ApkInfo) OtherApkFragment.this.apkList.get(i);
                ToolMenu.openTool(OtherApkFragment.this.getActivity(), apkInfo);
            }
        });
    }

    public final void loadApkList() {
        this.apkList = ToolMenu.getToolItems(this.mContext);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        loadApkList();
        setupAppGrid();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_other_apk, viewGroup, false);
    }
}
