/*
 * Shows an account page with rows for profile, shop info, technician and password change, a
 * login/logout row, and the current user name. The profile and password rows first call
 * LoginTools.requireLogin and open their page only when it returns true. The shop info and
 * technician rows open directly, and the login row calls LoginTools.logout. A BroadcastReceiver
 * for the "login" and "logout" actions is registered on mContext in onActivityCreated and
 * unregistered in onDestroy. Each matching broadcast re-runs updateLoginState, so the row text and
 * the user name follow the login state.
 */
package com.renvenix.x431pro.activity.setting.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.mine.ModifyPasswordFragment;
import com.renvenix.x431pro.activity.mine.fragment.PersionInfoFragmentForThrottle;
import com.renvenix.x431pro.activity.mine.fragment.TechnicianFragment;
import com.renvenix.x431pro.activity.setting.PrintEditInfoNewFragment;

import app.core.common.prefs.PreferenceHelper;
import app.config.LoginTools;
import app.core.pro.feature.account.model.UserInfo;

/**
 * 维修账号，维修厂信息
 */
public class AccountShopinfoFragment extends BaseFragment implements View.OnClickListener {

    public LinearLayout profileLayout;
    public LinearLayout shopinfoLayout;
    public LinearLayout technicianLayout;
    public LinearLayout changePasswordLayout;
    public LinearLayout loginLayout;

    public BroadcastReceiver loginReceiver;
    public TextView userNameText;

    public TextView loginText;

    @Override
    public String getFragmentTitle() {
        return getString(R.string.account_shopinfo);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_shopinfo, container, false);
    }

    @Override
    public int getSelectItem() {
        return 77;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        registerLoginReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterLoginReceiver();
    }

    /**
     * Reads from mContentView, so it must run after the view is created; onActivityCreated calls
     * it before the receiver is registered.
     */
    public final void initViews() {
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});

        profileLayout = (LinearLayout) mContentView.findViewById(R.id.ll_profile);
        profileLayout.setOnClickListener(this);

        shopinfoLayout = (LinearLayout) mContentView.findViewById(R.id.ll_shopinfo);
        shopinfoLayout.setOnClickListener(this);

        technicianLayout = (LinearLayout) mContentView.findViewById(R.id.ll_technician);
        technicianLayout.setOnClickListener(this);

        changePasswordLayout = (LinearLayout) mContentView.findViewById(R.id.ll_change_password);
        changePasswordLayout.setOnClickListener(this);

        loginLayout = (LinearLayout) mContentView.findViewById(R.id.ll_login);
        loginLayout.setOnClickListener(this);

        userNameText = (TextView) mContentView.findViewById(R.id.tv_user_name);
        loginText = (TextView) mContentView.findViewById(R.id.tv_login);

        // Must stay last, because it writes to loginText and userNameText, which are assigned just
        // above.
        updateLoginState();
    }

    @Override
    public void onClick(View v) {
        Class<?> targetFragment = null;
        switch (v.getId()) {
            case R.id.ll_profile:
                // When requireLogin returns false, targetFragment stays null and no page is
                // opened.
                if (LoginTools.requireLogin(mContext, 1)) {
                    targetFragment = PersionInfoFragmentForThrottle.class;
                }
                break;
            case R.id.ll_shopinfo:
                targetFragment = PrintEditInfoNewFragment.class;
                break;
            case R.id.ll_technician:
                targetFragment = TechnicianFragment.class;
                break;
            case R.id.ll_change_password:
                if (LoginTools.requireLogin(mContext, 1)) {
                    targetFragment = ModifyPasswordFragment.class;
                }
                break;
            case R.id.ll_login:
                // Returns at once. This row's text changes only when updateLoginState runs again,
                // for example on a "logout" broadcast.
                LoginTools.logout(getActivity());
                return;
        }
        if (targetFragment != null) {
            replaceFragment(targetFragment.getName());
        }
    }

    public final void registerLoginReceiver() {
        // Unregistering first means that calling this again does not leave the earlier receiver
        // registered beside the new one.
        unregisterLoginReceiver();
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The comparison ignores case, but the filter below only delivers the exact
                // "login" and "logout" actions.
                if ("login".equalsIgnoreCase(action)
                        || "logout".equalsIgnoreCase(action)) {
                    updateLoginState();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("login");
        intentFilter.addAction("logout");
        // Registered on mContext, so unregisterLoginReceiver must use the same context.
        mContext.registerReceiver(loginReceiver, intentFilter);
    }

    /**
     * 根据登录状态更新显示UI
     */
    public final void updateLoginState() {
        boolean isLogin = LoginTools.isLoggedIn(getActivity());
        if (isLogin) {
            loginText.setText(R.string.exit_login);
            userNameText.setVisibility(View.VISIBLE);
            // Any exception while reading the stored UserInfo, such as a null object, is caught
            // and printed. The name text then keeps its previous value but stays visible.
            try {
                PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(mContext);
                UserInfo userInfo = (UserInfo) preferenceHelper.getObject(UserInfo.class);
                userNameText.setText(getString(R.string.remote_user_name) + userInfo.getUser_name());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            loginText.setText(R.string.login_right);
            userNameText.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only once a receiver has been created; before registerLoginReceiver runs, the call does
     * nothing.
     */
    public void unregisterLoginReceiver() {
        if (loginReceiver != null) {
            mContext.unregisterReceiver(loginReceiver);
        }
    }
}
