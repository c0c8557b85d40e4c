/*
 * Shows a remote-assistant screen as the only page of a ViewPager. The screen shows a web address
 * taken from the fragment arguments and, once the account button is tapped, the stored login name
 * and password, plus an underlined link for emailing them. initViews builds the screen: it picks a
 * narrow or full layout by window percent, wires the listeners, reloads preferences and replaces
 * the pager adapter. It runs when the view is created and again on every multi-window change, and
 * accountClicked carries the revealed state across that rebuild. The email link opens a dialog
 * that validates and saves the address, then the inner EmailSender posts a signed form and reports
 * success or failure when the reply arrives.
 */
package com.renvenix.im.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.module.base.BaseOkHttpPresenter;

import app.suite.core.config.AppConstants;
import app.core.common.prefs.PreferenceHelper;
import common.http.client.RequestParams;
import app.log.Logger;
import app.util2.SignUtil;
import core.util.ToastUtils;
import app.caricon.ViewPagerAdapter;
import app.util2.AlertDialogHelper;
import app.util2.NetworkUtils;
import app.util2.StringUtils;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.EmailInputDialog;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteAssistantOnWebFragment extends BaseFragment {
    /**
     * 远程技术web地址的key
     */
    private static final String WEB_MESSAGE_KEY = "remote_tech_web_url";
    /**
     * 邮件的remote preference key
     */
    public final String emailPrefKey = "web_remote_tech_email";

    /**
     * Kept outside the views so that a layout rebuilt by initViews shows the account details again
     * without another tap.
     */
    public boolean accountClicked = false;

    public ViewPager pager = null;
    public Button btnGetAccount;
    public TextView tvUserName;
    public TextView tvPassword;
    public TextView tvSendToMailbox;
    public TextView tvWebUrl;
    public String webUrl;
    /**
     * web登录消息提示
     **/
    public TextView tvWebMessageTip;
    /**
     * 设备的序列号
     **/
    public String serialNo;
    /**
     * Read from preferences in initViews, shown by fillAccountInfo and sent by
     * EmailSender.sendEmail.
     */
    public String userName;
    public String password;
    public ViewPagerAdapter pagerAdapter;
    /**
     * Created on the first send and reused for later sends.
     */
    public EmailSender emailSender;
    public View rootView;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This view only holds the pager; the real content is inflated in initViews and added as
        // the pager's single page.
        View view = inflater.inflate(R.layout.layout_viewpager, container, false);
        pager = (ViewPager) view.findViewById(R.id.pager);
        initViews();
        return view;
    }

    @Override
    public void onMultiWindowChange(int multiWindowState, int screenPercent) {
        super.onMultiWindowChange(multiWindowState, screenPercent);
        // initViews chooses its layout from windowPercent, so a resize needs fresh views; the new
        // TextViews start empty, which is why accountClicked is checked there.
        initViews();
    }

    public final void initViews() {
        // A windowPercent below 100, e.g. 50 in split screen, selects the multi-window layout, and
        // 100 selects the full one; it is inflated without a parent because the pager adapter
        // attaches it.
        rootView = getActivity().getLayoutInflater().inflate(
                windowPercent < 100 ? R.layout.remote_assistant_fragment_muliti : R.layout.remote_assistant_fragment,
                null);
        btnGetAccount = (Button) rootView.findViewById(R.id.btn_get_account);
        tvUserName = (TextView) rootView.findViewById(R.id.tv_user_name);
        tvPassword = (TextView) rootView.findViewById(R.id.tv_password);
        tvSendToMailbox = (TextView) rootView.findViewById(R.id.tv_send_to_mailbox);
        tvWebUrl = (TextView) rootView.findViewById(R.id.tv_web_url);
        tvWebMessageTip = (TextView) rootView.findViewById(R.id.tv_web_message_tip3);

        tvSendToMailbox.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        tvSendToMailbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmailDialog();
            }

        });
        btnGetAccount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                accountClicked = true;
                fillAccountInfo();

            }
        });

        // On a rebuild this refill uses the userName and password from the previous call, since
        // the preference reads come further down.
        if (accountClicked) {
            fillAccountInfo();
        }

        tvWebMessageTip.setLineSpacing(15f, 1.0f);

        // Stores the arguments in the inherited bundle field; with no arguments the URL view keeps
        // its layout text.
        bundle = getArguments();
        if (bundle != null) {
            webUrl = bundle.getString(WEB_MESSAGE_KEY);
            tvWebUrl.setText(webUrl);
        }
        serialNo = PreferenceHelper.getInstance(getActivity()).getString("serialNo");
        userName = PreferenceHelper.getInstance(mContext).getString("login_username");
        password = PreferenceHelper.getInstance(mContext).getString("login_password");
        ArrayList<View> list = new ArrayList<View>();
        list.add(rootView);

        // A new single-page adapter is set on every call, replacing the page built by any earlier
        // call.
        pagerAdapter = new ViewPagerAdapter(list);
        pager.setAdapter(pagerAdapter);
        if (GDApplication.isBlueStyle()) {
            tvSendToMailbox.setTextColor(mContext.getResources().getColor(R.color.center_blue));
            tvWebUrl.setTextColor(mContext.getResources().getColor(R.color.center_blue));

        }
    }

    /**
     * 显示邮箱设置对话框
     */
    public void showEmailDialog() {
        // The dialog is prefilled with the address saved by the last successful entry.
        final EmailInputDialog emailInfoDialog = new EmailInputDialog(mContext, getString(R.string.text_attentions),
                PreferenceHelper.getInstance(mContext).getString(emailPrefKey)) {
            @Override
            public void onNegative(String email) {
                this.dismiss();
            }

            @Override
            public void onPositive(String email) {
                // An empty or malformed address shows a toast and returns without dismissing, so
                // the user can correct it.
                if (StringUtils.isEmpty(email) || !StringUtils.isEmail(email)) {
                    ToastUtils.show(context,
                            RemoteAssistantOnWebFragment.this.getString(R.string.mine_bind_email_error),
                            Gravity.CENTER);
                    return;
                }

                // The address is saved before the network check, so it is kept even offline; with
                // no network the dialog stays open and nothing is sent.
                PreferenceHelper.getInstance(context).putString(emailPrefKey, email);
                if (!NetworkUtils.checkNetwork(context)) {
                    return;
                }
                sendToEmail(email);
                this.dismiss();
            }
        };
        emailInfoDialog.setCanceledOnTouchOutside(false);
        emailInfoDialog.setHint(getString(R.string.mine_et_email_prompt));
        emailInfoDialog.showDialog(true, false);
    }

    /**
     * 显示web账号信息
     */
    public final void fillAccountInfo() {
        tvUserName.setText(userName);
        tvPassword.setText(password);
        tvSendToMailbox.setVisibility(View.VISIBLE);
    }

    /**
     * 发送邮箱
     */
    public final void sendToEmail(String email) {
        // The progress shown here is dismissed in EmailSender.onResponse.
        DialogUtils.showProgress(mContext);
        if (emailSender == null) {
            emailSender = new EmailSender(getActivity());
        }
        emailSender.sendEmail(email);

    }

    public class EmailSender extends BaseOkHttpPresenter {

        public EmailSender(Context context) {
            super(context);
        }

        @Override
        public void onResponse(boolean isSuccess, String result, int id) {
            Logger.debug("RemoteAssistant", "toEmail结果:" + result);
            // Progress is dismissed before the isAdded check so that the spinner is not left up
            // when the fragment has been detached.
            DialogUtils.dismissProgress(context);
            if (!RemoteAssistantOnWebFragment.this.isAdded())
                return;
            if (isSuccess) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a JSON body whose code is 0, e.g. {"code":0}, shows the success dialog;
                    // {"code":1}, a body that is not JSON, or a failed request all fall through to
                    // the failure toast.
                    if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
                        AlertDialogHelper helper = new AlertDialogHelper(context);
                        helper.showMessage(context.getString(R.string.success), null);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            ToastUtils.show(context, RemoteAssistantOnWebFragment.this.getString(R.string.failed), Gravity.CENTER);

        }

        /**
         * 发送邮箱地址
         */
        public void sendEmail(String emailAddr) {
            String url = NetworkUtils.getServiceUrl(context, "sendMatcoEmail", "");
            // When the service lookup returns no address, a fixed address is used instead.
            if (TextUtils.isEmpty(url)) {
                url = "http://service.example/Home/HttApi/sendEmail";
            }
            String token = PreferenceHelper.getInstance(context).getString("token");
            String usrId = PreferenceHelper.getInstance(context).getString("user_id");

            // These params only build the string to sign: toParamString() plus the stored token is
            // hashed by SignUtil, and the hash goes into the form as "sign" next to the same
            // fields.
            RequestParams params = new RequestParams();
            params.put("app_id", AppConstants.APP_ID);
            params.put("serial_number", serialNo);
            params.put("user_name", userName);
            params.put("password", password);
            params.put("email", emailAddr);
            params.put("user_id", usrId);
            params.put("app_id", AppConstants.APP_ID);
            String sign = SignUtil.hash(params.toParamString() + token);
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("serial_number", serialNo);
            builder.add("user_name", userName);
            builder.add("password", password);
            builder.add("email", emailAddr);
            builder.add("user_id", usrId);
            builder.add("app_id", AppConstants.APP_ID);
            builder.add("sign", sign);
            FormBody requestBody = builder.build();
            // The reply for this request id arrives in onResponse above.
            sendRequest(url, requestBody, 0X1112);
        }
    }

}
