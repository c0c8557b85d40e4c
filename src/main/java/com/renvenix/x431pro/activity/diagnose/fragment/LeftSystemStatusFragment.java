/*
 * Shows a collapsible left-hand panel that lists system status beans in an expandable list and
 * forwards group taps to the diagnose controller. onAttach takes the enable flag, the selected
 * index and the bean list from the bundle. onCreateFragmentView inflates the views, finds the
 * panel container in the hosting activity and wires the open and close icons. onActivityCreated
 * builds the adapter and registers for data callbacks, after which onBeanResult refills the same
 * statusList instance in place. setVisible widens or narrows the panel through its layout weight
 * and broadcasts the new state locally.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.caricon.SystemStatusCodeListAdapter;

import java.util.ArrayList;

public class LeftSystemStatusFragment extends BaseDiagnoseFragment {

    public ExpandableListView systemStatusList;
    public SystemStatusCodeListAdapter statusAdapter;
    /**
     * When false, group taps still expand or collapse but nothing is sent to the controller.
     */
    public boolean enabled;
    /**
     * Group to preselect; -1 or any value outside 0..size-1 selects nothing.
     */
    public int index;
    /**
     * Cleared and refilled in place, never reassigned, and this instance is the one handed to the
     * adapter.
     */
    public ArrayList<BasicSystemStatusBean> statusList = new ArrayList<>();
    /**
     * Position of the last ACTION_DOWN on closeLayout, used as the origin for swipe detection.
     */
    public Point touchPoint = new Point(0, 0);
    /**
     * Container view owned by the activity; its LinearLayout weight sets the panel width.
     */
    public View panelView;
    public View closeLayout;

    @Override
    public void onBeanResult(boolean enable, int index, ArrayList<BasicBean> data) {
        if (data != null) {
            this.index = index;
            this.enabled = enable;
            replaceStatusList(data);
            statusAdapter.setSystemList(statusList);
        }
    }

    /**
     * Each bean is cast to BasicSystemStatusBean, so a bean of any other type throws
     * ClassCastException partway through, after the list has already been cleared.
     */
    public final void replaceStatusList(ArrayList<BasicBean> data) {
        this.statusList.clear();
        for (BasicBean bean : data) {
            this.statusList.add((BasicSystemStatusBean) bean);
        }
    }

    public final void initStatusList() {
        // Needs systemStatusList and closeLayout, so it must run after onCreateFragmentView.
        statusAdapter = new SystemStatusCodeListAdapter(getActivity(), this.statusList, SystemStatusCodeListAdapter.MODE_SYSTEM, false, (BaseActivity)getActivity());
        systemStatusList.setAdapter(statusAdapter);
        systemStatusList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int i, long id) {
                if(enabled){
                    statusAdapter.setSelection(i, 0);
                    // The group position is offset by 0x8000 and sent with an empty payload, e.g.
                    // group 2 goes out as 0x8002 (32770).
                    getDiagnoseController().onBytesReceived(i+0x8000, new byte[0]);
                }
                // Returning false keeps the list's default expand and collapse behavior.
                return false;
            }
        });
        if (index != -1 && this.index < this.statusList.size() && index >= 0) {
            statusAdapter.setSelection(index, 0);
        }
        //禁止 触碰小图标
        closeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Example: down at (10,50), move to (20,80) gives subY 30 < 100 and subX 10 > 5,
                // so the panel opens; any vertical drift of 100 or more is ignored.
                if(event.getAction() == MotionEvent.ACTION_MOVE){
                    int my = (int) event.getY();
                    int mx = (int) event.getX();
                    int subY = Math.abs(my - touchPoint.y);
                    int subX = Math.abs(mx - touchPoint.x);
                    if(subY < 100 && subX > 5){ // 横向滑动时展开列表
                        setVisible(true);
                    }
                }else if(event.getAction() == MotionEvent.ACTION_DOWN){
                    touchPoint.x = (int) event.getX();
                    touchPoint.y = (int) event.getY();
                }
                // Every touch is consumed so that the views under the collapsed strip never get
                // it.
                return true;
            }
        });
    }

    public final void setVisible(boolean visible){
        // The broadcast goes out before the layout changes, through the in-process
        // LocalBroadcastManager.
        final Intent intent = new Intent("left_system_status_view_visible");
        intent.putExtra("visible", visible);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        // Assumes panelView sits in a LinearLayout; 3.5 versus 0.25 is its weight relative to its
        // siblings.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) panelView.getLayoutParams();
        if (visible) {
            params.weight = 3.5f;
            closeLayout.setVisibility(View.GONE);
            systemStatusList.setVisibility(View.VISIBLE);
        } else {
            params.weight = 0.25f;
            closeLayout.setVisibility(View.VISIBLE);
            systemStatusList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initStatusList();
        getDiagnoseController().addDataCallback(this);
        resetBottomRightMenu();
    }

    @Override
    public void onAttach(Activity activity) {
        // Runs before the views exist, so only the fields and the list are filled here; a missing
        // "index" key reads as 0.
        super.onAttach(activity);
        // Its opener (DiagnoseSession.replaceLeftFragment) hands it a bundle; getBundle falls back to the arguments.
        Bundle argument = getBundle();
        if(argument != null){
            this.enabled = argument.getBoolean("enable");
            this.index = argument.getInt("index");
            ArrayList<BasicBean> data = (ArrayList<BasicBean>) argument.getSerializable("data");
            if(data != null){
                replaceStatusList(data);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Off-line sessions defer to the base class; live sessions send -1 with an empty payload
        // and consume the key. Other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isLiveDiagnose()) {
                return super.onKeyDown(keyCode, event);
            } else {
                getDiagnoseController().onBytesReceived(-1, new byte[0]);
                return true;
            }
        }
        return false;
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_left_system_list, null);
        systemStatusList = (ExpandableListView) rootView.findViewById(R.id.systemStateCodeList);
        // The panel starts expanded (weight 3.5, close strip gone) each time the view is created.
        panelView = getActivity().findViewById(R.id.layout_fragment_left_contanier);
        ((LinearLayout.LayoutParams)panelView.getLayoutParams()).weight = 3.5f;
        //关闭 icon
        rootView.findViewById(R.id.left_view_system_icon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               setVisible(false);
            }
        });
        closeLayout = rootView.findViewById(R.id.left_view_close_layout);
        closeLayout.setVisibility(View.GONE);
        //打开 icon
        rootView.findViewById(R.id.left_view_system_icon_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisible(true);
            }
        });
        return rootView;
    }

}
