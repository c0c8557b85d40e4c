/*
 * Edits one user field, the nickname or the mobile number, chosen by the "type_model" bundle
 * entry, with the current value from "content_VALUE" filled in first. onActivityCreated reads the
 * bundle before initViews, which needs typeModel to pick the hint and title. Pressing the change
 * button shows a loading dialog and starts request 30004. doInBackground then builds an update
 * body holding just that field and sends it through SubUserService, and onSuccess or onFailure
 * close the dialog. On a result code of 0, the stored UserInfo is saved back and the fragment pops
 * itself off the back stack.
 */
package com.renvenix.x431pro.activity.mine;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import core.net.exception.RequestException;
import app.core.common.prefs.PreferenceHelper;
import app.util2.DeviceUtils;
import app.api.DeleteRecordsResult;
import app.core.pro.feature.account.model.UserInfo;
import app.framework.pro.module.user.model.UserUpdateBody;
import app.framework.pro.module.user.service.SubUserService;
import app.ui.dialog.DialogUtils;
import app.util2.StringUtils;

public class ChangePersonInfoFragment extends BaseFragment {

    /**
     * 请求码
     */
    private final int GET_PERSON_INFO_FRAGMENT = 30004;

    /**
     * 接口服务
     */
    public SubUserService infoService;

    /**
     * 输入框的输入值
     */
    public String contentValue;

    public View titleLayout;
    public TextView title;
    public View backBtn;
    /**
     * 输入框
     */
    public EditText edittext;
    /**
     * 确认按钮
     */
    public Button btnChange;

    /**
     * 用户更改的类型
     */
    public String typeModel;

    private void initViews() {
        // The title bar is looked up through the activity, while the title text comes from this
        // fragment's own content view.
        titleLayout = getActivity().findViewById(R.id.rl_title);
        title = (TextView) mContentView.findViewById(R.id.tv_title);
        if (!StringUtils.shouldShowTitleBar(mContext))
            titleLayout.setVisibility(View.GONE);
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        edittext = (EditText) getActivity().findViewById(R.id.et_mine_nickname);
        if (!StringUtils.isEmpty(contentValue))
            edittext.setText(contentValue);
        // Any typeModel other than the two known keys leaves the hint and the title unchanged.
        switch (typeModel) {
            case "nick_name":
                edittext.setHint(R.string.personal_infomation_nickname);
                title.setText(R.string.personal_infomation_nickname);
                break;
            case "mobile":
                edittext.setHint(R.string.mine_tv_phone);
                title.setText(R.string.mine_tv_phone);
                break;

            default:
                break;
        }
        btnChange = (Button) getActivity().findViewById(R.id.btn_mine_change);
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read again at click time, so the empty check sees what the user
                // typed rather than the prefilled value. An empty entry only shows a toast and
                // sends nothing.
                contentValue = edittext.getText().toString();
                if (!StringUtils.isEmpty(contentValue)) {
                    DialogUtils.showLoadingDialog(mContext);
                    request(GET_PERSON_INFO_FRAGMENT);
                } else {
                    if (mContext != null)
                        NToast.shortToast(mContext, R.string.content_can_not_null);
                }
            }
        });
    }

    @Override
    public String getFragmentTitle() {
        // For the mobile case the bar title uses the bind-mobile string, while initViews uses the
        // phone label. An empty or unknown type falls back to the base title.
        if (!TextUtils.isEmpty(typeModel)) {
            switch (typeModel) {
                case "nick_name":
                    return getString(R.string.personal_infomation_nickname);
                case "mobile":
                    return getString(R.string.mine_bind_mobile);
            }
        }
        return super.getFragmentTitle();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change, focus is cleared and the title bar visibility is worked
        // out again with the same rule as in initViews, since the answer can differ for the new
        // configuration.
        edittext.clearFocus();
        if (StringUtils.shouldShowTitleBar(mContext))
            titleLayout.setVisibility(View.VISIBLE);
        else
            titleLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 取消获得焦点
        edittext.clearFocus();
    }

    @Override
    public int getSelectItem() {
        return 10;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getBundle();
        if (bundle != null) {
            contentValue = bundle.getString("content_VALUE");
            typeModel = bundle.getString("type_model");
        }
        // initViews must run after both bundle values are set, because it prefills from
        // contentValue and switches on typeModel.
        initViews();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 创建视图
        View view = inflater.inflate(R.layout.fragment_change_person_info, container, false);
        // The back button leaves without sending anything, popping the same back stack that a
        // successful update pops.
        backBtn = view.findViewById(R.id.tv_return_page);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        return view;
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        switch (requestCode) {
            case GET_PERSON_INFO_FRAGMENT:
                infoService = new SubUserService(mContext);
                // The field is read once more here and overwrites contentValue, and onSuccess
                // later stores that value as the nickname.
                contentValue = edittext.getText().toString();
                UserUpdateBody body = new UserUpdateBody();
                // Only the field matching typeModel is set on the body. For example, a mobile
                // change sends a body carrying just the mobile value.
                switch (typeModel) {
                    case "nick_name":
                        body.setNickname(contentValue);
                        break;
                    case "mobile":
                        body.setMobile(contentValue);
                        break;
                }
                return infoService.updateUserInfo(body);
        }

        return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case GET_PERSON_INFO_FRAGMENT:
                DialogUtils.dismissLoadingDialog(getActivity());
                DeleteRecordsResult info = (DeleteRecordsResult) result;
                // Only a code of 0 counts as success. Any other code closes the dialog but leaves
                // the stored user and the page as they are, with no toast.
                if (info.getCode() == 0) {
                    UserInfo userInfo = (UserInfo) PreferenceHelper.getInstance(getActivity()).getObject(UserInfo.class);
                    // 仅修改昵称时更新本地保存的昵称
                    if ("nick_name".equals(typeModel))
                        userInfo.setNick_name(contentValue);
                    // The stored UserInfo is written back even for a mobile change, where nothing
                    // in it was altered.
                    PreferenceHelper.getInstance(getActivity()).saveObject(userInfo);
                    if (mContext != null)
                        NToast.shortToast(mContext, R.string.personal_infomation_update_success);
                    // The fragment manager is checked first, so nothing is popped once the
                    // fragment is no longer attached.
                    if (getFragmentManager() != null)
                        getFragmentManager().popBackStack();
                }
                break;
        }

        super.onSuccess(requestCode, result);
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            case GET_PERSON_INFO_FRAGMENT:
                // On failure the page stays open with the typed text, so the user can press the
                // button again.
                DialogUtils.dismissLoadingDialog(getActivity());
                if (mContext != null)
                    NToast.shortToast(mContext, R.string.personal_infomation_update_failed);
                break;
        }
    }

}
