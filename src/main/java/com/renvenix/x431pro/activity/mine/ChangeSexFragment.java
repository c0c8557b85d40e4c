/*
 * Lets the user pick male or female with a radio group and sends the choice when the view is torn
 * down. The bundle entry "sex" seeds sexValue, where "1" means male and anything else means
 * female. The radio listener keeps sexValue in step with the checked button. onDestroyView shows a
 * loading dialog and starts request 2105, whose doInBackground calls SubUserService.updateSex with
 * the current sexValue. onSuccess and onFailure close the dialog, and on success the page now in
 * the container is refreshed if it is a resumed InfoPageFragment.
 */
package com.renvenix.x431pro.activity.mine;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import core.net.exception.RequestException;
import app.framework.pro.module.user.service.SubUserService;
import app.ui.dialog.DialogUtils;

/**
 * 修改性别
 */
public class ChangeSexFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * onDestroyView uses this field, but the callbacks match the literal 2105, so the two must be
     * changed together.
     */
    public final int requestCode = 2105;
    /**
     * 性别值（0：女，1：男）
     */
    public String sexValue;
    public RadioGroup sexRg;
    public SubUserService sexService;
    public RadioButton radio_male;
    public RadioButton radio_female;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mine_change_sex, container, false);
    }

    private void initViews() {
        // 设置标题
        this.setTitle(R.string.mine_title_information);
        this.resetTitleRightMenu(new int[] { R.drawable.select_right_top_btn_home });
        sexRg = (RadioGroup) getActivity().findViewById(R.id.radiogroup_sex);
        // The listener is attached before the initial check, so a check that changes the selected
        // button fires onCheckedChanged and rewrites sexValue. For example, a null value checks
        // female and becomes "0".
        sexRg.setOnCheckedChangeListener(this);
        radio_male = (RadioButton) getActivity().findViewById(R.id.radio_male);
        radio_female = (RadioButton) getActivity().findViewById(R.id.radio_female);
        // 设置当前性别选择
        if ("1".equals(sexValue))
            radio_male.setChecked(true);
        else
            radio_female.setChecked(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The service is created here so it exists by the time onDestroyView starts the request.
        sexService = new SubUserService(mContext);
        Bundle b = this.getBundle();
        if (b != null) {
            sexValue = (String) b.get("sex");
        }
        initViews();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Log.e("lps", "onCheckedChanged");
        // Ids other than the two buttons leave sexValue as it was.
        switch (checkedId) {
            case R.id.radio_male:
                sexValue = "1";
                break;
            case R.id.radio_female:
                sexValue = "0";
                break;
        }
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        switch (requestCode) {
            case 2105:
                return sexService.updateSex(sexValue);

        }

        return super.doInBackground(requestCode);

    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        switch (requestCode) {
            case 2105:
                // The dialog is dismissed with the same context that onDestroyView used to show
                // it.
                DialogUtils.dismissLoadingDialog(mContext);
                // The page shown again reads the sex that the answer kept
                Fragment page = ((Activity) mContext).getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
                // The result itself is not inspected. The visible page is refreshed only when it
                // is already resumed.
                if (page instanceof InfoPageFragment && page.isResumed()) {
                    ((InfoPageFragment) page).refreshRows();
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
        case 2105:
            // A failure only closes the dialog, and no message is shown to the user.
            DialogUtils.dismissLoadingDialog(mContext);
            
            break;
    }
    }

    @Override
    public void onDestroyView() {
        // 提交退出时性别的信息
        DialogUtils.showLoadingDialog(mContext);
        // Every teardown sends the update, even when the selection never changed. The request
        // starts before the base teardown runs.
        request(this.requestCode);
        super.onDestroyView();
    }
}
