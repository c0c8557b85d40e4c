/*
 * Lets the user link, view or unlink a shop account through ShopBossAction, using the base
 * fragment's request, doInBackground and onSuccess cycle. Every onResume queries the current link.
 * activate checks both inputs and sends them for verification, and the cancel button asks to drop
 * the link. onSuccess switches between the verify layout and the existing-account layout according
 * to which request succeeded. showVerifyError turns known error codes into toasts.
 */
package com.renvenix.x431pro.activity.setting.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import core.net.exception.RequestException;
import core.util.ToastUtils;
import e.h.x.a.about.reward.ShopBossAction;
import app.suite.main.activity.about.model.ShopBossAccountResult;
import core.common.module.feature.mine.model.ShopBossUserInfo;
import app.api.BaseResponse;
import app.ui.dialog.DialogUtils;
import app.util2.NetworkUtils;

/**
 * shopboss
 */
public class ShopbossFragmen extends BaseFragment implements View.OnClickListener {

    public EditText idInput;
    public EditText passwordInput;
    public TextView shopbossIdView;
    public TextView activateButton;
    public TextView cancelButton;
    /**
     * activate copies the typed values into these fields. doInBackground reads them for the verify
     * request, and onSuccess reads shopbossId again to fill shopbossIdView.
     */
    public String shopbossId;
    public String password;
    public View existAccountLayout;
    public View verifyLayout;

    /**
     * Created in onActivityCreated, which runs before onResume sends the first query that uses it.
     */
    public ShopBossAction shopbossApi;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        shopbossApi = new ShopBossAction(mContext);
        initViews();
    }
    public final void initViews(){
        idInput=(EditText) mContentView.findViewById(R.id.et_shopboss_id);
        passwordInput=(EditText) mContentView.findViewById(R.id.et_shopboss_password);
        shopbossIdView=(TextView) mContentView.findViewById(R.id.tv_shopboss_id);
        activateButton=(TextView) mContentView.findViewById(R.id.btn_activate);
        activateButton.setOnClickListener(this);
        cancelButton=(TextView) mContentView.findViewById(R.id.btn_cancle);
        cancelButton.setOnClickListener(this);
        existAccountLayout = mContentView.findViewById(R.id.layout_exist_account);
        verifyLayout = mContentView.findViewById(R.id.layout_verify);
        // The card title background is removed unless the isMaximus2023 flag is true.
        if (!NetworkUtils.isMaximus2023()) {
            ViewGroup cardTitleLayout = (ViewGroup) mContentView.findViewById(R.id.layout_cardtitle);
            cardTitleLayout.setBackground(null);
        }
    }




    @Override
    public void onResume() {
        super.onResume();
        // 查询当前shopboss账号状态
        DialogUtils.showLoading(mContext);
        // The loading dialog shown just before this call is dismissed in onSuccess or onFailure.
        request(2204261);
    }
    public final void activate() {
        shopbossId = idInput.getText().toString();
        password = passwordInput.getText().toString();
        // The id is checked before the password. With both empty, only the id toast appears and
        // nothing is sent.
        if (TextUtils.isEmpty(shopbossId)) {
            ToastUtils.show(mContext, R.string.shopboss_id_empty);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(mContext, R.string.shopboss_password_empty);
            return;
        }
        DialogUtils.showLoading(mContext);
        request(2204262);
    }
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shopboss, container, false);
    }
    @Override
    public String getFragmentTitle() {
        return getString(R.string.shopboss);
    }
    @Override
    public int getSelectItem() {
        return 68;
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_activate) {
            activate();
        } else if (id == R.id.btn_cancle) {
            // The cancel request is sent with no input check, and its result is handled in
            // onSuccess under the same code.
            request(2204263);
        }
    }
    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        switch (requestCode){
            case 2204261:
                return shopbossApi.queryShopBossAccount();
            case 2204262:
                return shopbossApi.verifyShopBossAccount(shopbossId,password);
            case 2204263:
                return shopbossApi.cancelShopBossRelation();
            default:
                break;
        }
        return super.doInBackground(requestCode);
    }
    @Override
    public void onSuccess(int requestCode, Object result) {
        // Returns early once the fragment is no longer added, so no view or dialog call is made on
        // a detached fragment.
        if (!isAdded()) {
            return;
        }
        DialogUtils.dismissLoading(mContext);
        switch (requestCode){
            case 2204261:
                // A query that succeeds but carries no user name leaves the visibility of both
                // layouts untouched.
                if(result!=null){
                    ShopBossAccountResult shopBossAccountResult=(ShopBossAccountResult)result;
                    if(shopBossAccountResult.isSuccess()){
                        ShopBossUserInfo shopDto=shopBossAccountResult.getData();
                        if(shopDto!=null&&shopDto.getUser_name()!=null){
                            verifyLayout.setVisibility(View.GONE);
                            existAccountLayout.setVisibility(View.VISIBLE);
                            shopbossIdView.setText(shopDto.getUser_name());
                        }
                    }

                }
                break;
            case 2204262:
                if(result!=null){
                    BaseResponse verifyResult=(BaseResponse)result;
                    if(verifyResult.isSuccess()){
                        // On a successful verify, the screen shows the id the user typed rather
                        // than a value from the server. Both inputs are cleared before the switch
                        // to the linked view.
                        shopbossIdView.setText(shopbossId);
                        idInput.setText("");
                        passwordInput.setText("");
                        verifyLayout.setVisibility(View.GONE);
                        existAccountLayout.setVisibility(View.VISIBLE);
                    }else{
                        showVerifyError(verifyResult.getCode());
                    }
                }
                break;
            case 2204263:
                // A successful cancel reverses the switch: the inputs are cleared and the verify
                // form is shown again. A failed cancel uses the same error toasts as verify.
                if(result!=null){
                    BaseResponse verifyResult=(BaseResponse)result;
                    if(verifyResult.isSuccess()){
                        idInput.setText("");
                        passwordInput.setText("");
                        verifyLayout.setVisibility(View.VISIBLE);
                        existAccountLayout.setVisibility(View.GONE);
                    }else{
                        showVerifyError(verifyResult.getCode());
                    }
                }
                break;
        }
        super.onSuccess(requestCode, result);
    }
    @Override
    public void onFailure(int requestCode, int statusCode, Object result) {
        if (!isAdded()) {
            return;
        }
        DialogUtils.dismissLoading(mContext);
        super.onFailure(requestCode, statusCode, result);
    }

    /**
     * Only 10002 and 10001 produce a toast. Any other failure code shows nothing.
     */
    public final void showVerifyError(int errorCode){
        switch (errorCode){
            case 10002:
                ToastUtils.show(mContext, R.string.verify_error);
                break;
            case 10001:
                ToastUtils.show(mContext, R.string.failed_to_get_user_info);
                break;
        }
    }
}
