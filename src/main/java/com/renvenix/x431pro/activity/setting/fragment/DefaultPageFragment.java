/*
 * Lets the user pick two startup defaults, each from a group of three check images. The module
 * (diagnose, management or applications) is stored as "default_module". The diagnose content item
 * (new session, maintenance reset or previous sessions) is stored as "default_diag_content_item".
 * setCheckedState paints the chosen image of one group with the theme's checked drawable and the
 * other two with the normal drawable. When the view is created both stored values are painted, and
 * each click repaints its group and writes the new value at once. onResume sends PageNavigator to
 * page 26.
 */
package com.renvenix.x431pro.activity.setting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.core.common.prefs.PreferenceHelper;
import app.core.pro.activity.navigation.PageNavigator;
import app.util2.AppUtils;

/**
 * 默认启动页面
 */
public class DefaultPageFragment extends BaseFragment implements View.OnClickListener {
    public ImageView diagnoseCheck;
    public ImageView managementCheck;
    public ImageView applicationsCheck;
    public ImageView newSessionCheck;
    public ImageView maintenanceResetCheck;
    public ImageView perviousSessionsCheck;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_default_page, container, false);
        // All six fields must be assigned before the setCheckedState calls below, which write to
        // every image of a group.
        diagnoseCheck = (ImageView) view.findViewById(R.id.diagnose_check);
        diagnoseCheck.setOnClickListener(this);
        managementCheck = (ImageView) view.findViewById(R.id.management_check);
        managementCheck.setOnClickListener(this);
        applicationsCheck = (ImageView) view.findViewById(R.id.applications_check);
        applicationsCheck.setOnClickListener(this);
        newSessionCheck = (ImageView) view.findViewById(R.id.new_session_check);
        newSessionCheck.setOnClickListener(this);
        maintenanceResetCheck = (ImageView) view.findViewById(R.id.maintenance_reset_check);
        maintenanceResetCheck.setOnClickListener(this);
        perviousSessionsCheck = (ImageView) view.findViewById(R.id.pervious_sessions_check);
        perviousSessionsCheck.setOnClickListener(this);

        // A missing module key reads as 1, so diagnose is checked; a missing content key reads as
        // 0, so new session is checked.
        setCheckedState(PreferenceHelper.getInstance(getActivity()).getInt("default_module", 1), true);
        setCheckedState(PreferenceHelper.getInstance(getActivity()).getInt("default_diag_content_item", 0), false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        PageNavigator.getInstance().navigateToPage(26);
    }

    /**
     * With state true, n selects the module: 0 is management, 1 is diagnose, 2 is applications.
     * With state false, n selects the content item: 0 is new session, 1 is maintenance reset, 2 is
     * previous sessions. Any other n matches no case and leaves all images as they were. For
     * example, a stored module 1 and content 2 check diagnose and previous sessions.
     */
    public final void setCheckedState(int n, boolean state) {
        switch (n) {
            case 0:
                if (state) {
                    diagnoseCheck.setBackgroundResource(R.drawable.matco_check_box_normal);
                    // The checked drawable is resolved from a theme attribute through
                    // AppUtils.getThemeResId, so it follows the active theme, while the normal
                    // drawable is fixed.
                    managementCheck.setBackgroundResource(AppUtils.getThemeResId(getActivity(), R.attr.matco_check_box_checked));
                    applicationsCheck.setBackgroundResource(R.drawable.matco_check_box_normal);
                } else {
                    newSessionCheck.setBackgroundResource(AppUtils.getThemeResId(getActivity(), R.attr.matco_check_box_checked));
                    maintenanceResetCheck.setBackgroundResource(R.drawable.matco_check_box_normal);
                    perviousSessionsCheck.setBackgroundResource(R.drawable.matco_check_box_normal);
                }
                break;
            case 1:
                if (state) {
                    diagnoseCheck.setBackgroundResource(AppUtils.getThemeResId(getActivity(), R.attr.matco_check_box_checked));
                    managementCheck.setBackgroundResource(R.drawable.matco_check_box_normal);
                    applicationsCheck.setBackgroundResource(R.drawable.matco_check_box_normal);
                } else {
                    newSessionCheck.setBackgroundResource(R.drawable.matco_check_box_normal);
                    maintenanceResetCheck.setBackgroundResource(AppUtils.getThemeResId(getActivity(), R.attr.matco_check_box_checked));
                    perviousSessionsCheck.setBackgroundResource(R.drawable.matco_check_box_normal);
                }
                break;
            case 2:
                if (state) {
                    diagnoseCheck.setBackgroundResource(R.drawable.matco_check_box_normal);
                    managementCheck.setBackgroundResource(R.drawable.matco_check_box_normal);
                    applicationsCheck.setBackgroundResource(AppUtils.getThemeResId(getActivity(), R.attr.matco_check_box_checked));
                } else {
                    newSessionCheck.setBackgroundResource(R.drawable.matco_check_box_normal);
                    maintenanceResetCheck.setBackgroundResource(R.drawable.matco_check_box_normal);
                    perviousSessionsCheck.setBackgroundResource(AppUtils.getThemeResId(getActivity(), R.attr.matco_check_box_checked));
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each case writes the same number it passes to setCheckedState, so the image redrawn
            // from preferences next time is the one clicked now; note that diagnose is 1 and
            // management is 0.
            case R.id.diagnose_check:
                setCheckedState(1, true);
                PreferenceHelper.getInstance(getActivity()).putInt("default_module", 1);
                break;
            case R.id.management_check:
                setCheckedState(0, true);
                PreferenceHelper.getInstance(getActivity()).putInt("default_module", 0);
                break;
            case R.id.applications_check:
                setCheckedState(2, true);
                PreferenceHelper.getInstance(getActivity()).putInt("default_module", 2);
                break;
            case R.id.new_session_check:
                setCheckedState(0, false);
                PreferenceHelper.getInstance(getActivity()).putInt("default_diag_content_item", 0);
                break;
            case R.id.maintenance_reset_check:
                setCheckedState(1, false);
                PreferenceHelper.getInstance(getActivity()).putInt("default_diag_content_item", 1);
                break;
            case R.id.pervious_sessions_check:
                setCheckedState(2, false);
                PreferenceHelper.getInstance(getActivity()).putInt("default_diag_content_item", 2);
                break;

        }


    }
}
