/*
 * Shows the signed-in user's email and whether it is bound, and opens ChangeEmailFragment when the
 * email row is tapped. Each onResume looks up the views again and, only while a device is
 * connected, starts the GET_USER_INFO request with a loading dialog. BaseFragment routes that id
 * to doInBackground, which queries SubUserService, and then to onSuccess or onFailure; both of
 * those close the dialog. A failure with state -300 opens a CacheClearer dialog whose success
 * calls onResume again, restarting the whole cycle.
 */
package com.renvenix.x431pro.activity.mine;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.util2.StringUtils;
import core.net.exception.RequestException;
import core.util.ToastUtils;
import app.core.base.util.lang.LanguageUtil;
import core.base.diag.ui.account.CacheClearer;
import app.core.pro.activity.navigation.PageNavigator;
import app.config.DeviceUtils2;
import app.config.LoginTools;
import app.framework.pro.module.user.service.SubUserService;
import app.user.bean.ChatHistory;
import ext.base.app.model.user.bean.ChatHistoryResponse;
import app.api.DeleteRecordsResult;
import app.util2.NetworkUtils;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.TipDialog;

/** 邮箱信息界面 */
public class EmailInformationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request id shared by request(), doInBackground, onSuccess and onFailure to recognise this
     * query.
     */
    private final int GET_USER_INFO = 0x838;
    private TextView emailView, bindStateView;
    private RelativeLayout emailRow;
    private ChatHistory emailInfo;
    /**
     * Bind flag as text, such as "0" or "1"; it is null until the first successful query and is
     * passed on as is.
     */
    private String isBindEmail;
    private SubUserService emailRequest, infoRequest;
    /**
     * Remembers the CacheClearer dialog so a second -300 failure does not open another while one
     * is showing.
     */
    private TipDialog loadingDialog = null;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.email_information_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        infoRequest = new SubUserService(mContext);
    }

    private void initViews() {
        // The title is set only for non-Chinese locales; onConfigurationChanged repeats the same
        // check.
        if (!StringUtils.isChineseLocale(mContext)) {
            setTitle(R.string.mine_tv_email);
        }
        // Views are found through the activity's hierarchy and looked up again on every onResume.
        emailView = (TextView) getActivity().findViewById(R.id.tv_mine_email);
        bindStateView = (TextView) getActivity().findViewById(R.id.tv_bind_email_state);
        emailRow = (RelativeLayout) getActivity().findViewById(R.id.rl_mine_email);
        emailRow.setOnClickListener(this);

    }

    @Override
    public Object doInBackground(int requestId) throws RequestException {
        switch (requestId) {
            case GET_USER_INFO:
                emailRequest = new SubUserService(mContext);
                return emailRequest.queryUsers(LanguageUtil.getLanguage(), null);
            default:
                break;
        }
        return super.doInBackground(requestId);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        // If the view has been torn down, the result is dropped before any view is touched.
        if (mContentView == null)
            return;
        switch (requestCode) {
            case GET_USER_INFO:
                if (result != null) {
                    ChatHistoryResponse response = (ChatHistoryResponse) result;
                    // On a non-success code the views keep their old text, but the loading dialog
                    // is still dismissed below.
                    if (super.isSuccess(response.getCode())) {
                        emailInfo = response.getData();
                        emailView.setText(emailInfo.getEmail());
                        // The numeric flag becomes text for ChangeEmailFragment. 0 shows "not
                        // bound", and any other value shows "bound".
                        isBindEmail = emailInfo.getIs_bind_email() + "";
                        bindStateView.setText(emailInfo.getIs_bind_email() == 0 ? R.string.mine_not_bind
                                : R.string.mine_bind);
                    }
                }
                DialogUtils.dismissLoading(mContext);
                break;
            // Request 30004 is handled only by closing the loading dialog.
            case 30004:
                DialogUtils.dismissLoading(getActivity());
                DeleteRecordsResult deleteInfo = (DeleteRecordsResult) result;
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            case GET_USER_INFO:
                DialogUtils.dismissLoading(mContext);
                // Only state -300 leads to the CacheClearer dialog; other failures just close the
                // loading dialog.
                if (-300 == state) {
                    if (loadingDialog == null || !loadingDialog.isShowing()) {
                        CacheClearer dialog = new CacheClearer(mContext) {
                            @Override
                            public void onSuccess(int requestCode, Object result) {
                                super.onSuccess(requestCode, result);
                                // Calling onResume again rebuilds the views and resends
                                // GET_USER_INFO once the dialog reports success.
                                EmailInformationFragment.this.onResume();
                            }
                        };
                        loadingDialog = dialog.showDialog();
                    }
                }
                break;
            case 30004:
                DialogUtils.dismissLoading(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_mine_email:
                // Stops when requireLogin returns false. Without a network it shows a toast and
                // stops; both checks must pass before navigating.
                if (!LoginTools.requireLogin(mContext, 1)) {
                    return;
                } else if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    ToastUtils.show(mContext, R.string.common_network_unavailable);
                    return;
                }
                Bundle bundle = new Bundle();
                // Hands over the email exactly as displayed and the bind flag from the last
                // successful query.
                bundle.putString("email", emailView.getText().toString());
                bundle.putString("is_bind_email", isBindEmail);
                replaceFragment(ChangeEmailFragment.class.getName(), bundle);
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any loading dialog so it does not outlive this view.
        DialogUtils.dismissLoading(mContext);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!StringUtils.isChineseLocale(mContext)) {
            setTitle(R.string.mine_tv_email);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageNavigator.getInstance().navigate(33);
        initViews();
        // Without a connected device no request is made and any loading dialog is closed.
        if (!DeviceUtils2.isDeviceConnected(getActivity())) {
            DialogUtils.dismissLoading(mContext);
        } else {
            // The dialog shown here is closed in onSuccess or onFailure for GET_USER_INFO, or in
            // onDestroyView.
            request(GET_USER_INFO);
            DialogUtils.showLoading(mContext);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
