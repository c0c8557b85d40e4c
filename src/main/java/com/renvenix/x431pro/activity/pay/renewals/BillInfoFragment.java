/*
 * Shows and submits the invoice details for one order, finding its views through the host
 * activity. On start it loads the order's existing normal invoice. If there is none, it loads the
 * value-added invoice list, and whichever invoice exists fills the form, locks it and triggers a
 * load of the saved mailing address. Network work goes through request(id): doInBackground picks
 * the OrderUrlUtils call, and onSuccess passes list results to the handler, which updates the
 * form, or starts the next request in the chain. Submitting runs checkInput, then a confirm
 * dialog, then the invoice submit, and after that succeeds the postal details, before the screen
 * closes.
 */
package com.renvenix.x431pro.activity.pay.renewals;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.core.common.prefs.PreferenceHelper;
import core.net.exception.RequestException;
import app.api.BaseResponse;
import app.api.DeleteRecordsResult;
import app.core.pro.logic.shop.util.OrderUrlUtils;
import e.h.x.f.shop.dto.Address;
import e.h.x.f.shop.dto.AddressListResponse;
import e.h.x.f.shop.dto.InvoiceInfo;
import e.h.x.f.shop.dto.InvoiceListResponse;
import app.core.pro.logic.shop.dto.BillRequest;
import app.core.pro.logic.shop.dto.NormalBillInfo;
import app.core.pro.logic.shop.dto.NormalBillListResponse;
import app.util.StringUtil;
import app.util2.AppUtils;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.MessageDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Holds the form state shared by click handling, the background requests and the handler. The
 * string fields below the view references are filled by submitBill or by list responses before the
 * requests that read them run.
 */
public class BillInfoFragment extends BaseFragment implements OnClickListener{

    /**
     * Form inputs. setBillEditsEnabled locks all eleven together once an existing invoice is
     * shown.
     */
    public EditText companyNameEdit, taxNumberEdit, registAddressEdit,
            registTelephoneEdit, bankNameEdit, bankAccountEdit, receiverEdit,
            postAddressEdit, zipcodeEdit, telephoneEdit, billContentEdit;
    public TextView titleView;
    public Button commitButton;
    /**
     * Read again from preferences under key serialNo before every background request and in
     * submitBill.
     */
    public String serialNo;
    /**
     * 0 for personal or 1 for company. It is set in submitBill and sent with the normal-invoice
     * submit.
     */
    public int billType;
    /**
     * Snapshots of the form taken in submitBill. doInBackground reads them later to build the
     * submit and postal requests.
     */
    public String invoiceTitle;
    public String taxNumber;
    public String billContent;
    public String postAddress;
    public String receiverName;
    public String zipcode;
    public String telephone;
    public String orderNo;
    /**
     * Layout codes passed to setBillTypeLayout, whose switch uses the literal values 17, 2, 0 and
     * 1. Changing a value here means changing the matching case there.
     */
    public final int normalLayoutType = 17;
    public final int addValueLayoutType = 2;
    /**
     * The personal and company codes also serve as the billType sent to the server and as the
     * selector in checkInput and submitBill.
     */
    public final int personalBillType = 0;
    public final int companyBillType = 1;
    /**
     * Built in submitBill for the value-added path and read by doInBackground under
     * requestBillInfo.
     */
    public BillRequest billRequest;
    public RadioButton normalBillRadio,
            addValueBillRadio;
    public RadioGroup billTypeGroup;
    public RelativeLayout billTypeLayout, companyInfoLayout, taxNoLayout,
            registAddressLayout, registTelephoneLayout, bankNameLayout,
            accountNumberLayout;
    public TextView specialBillTip;
    /**
     * Request ids passed to request() and matched in doInBackground and onSuccess. They are
     * separate from the handler message codes 1 to 3 below.
     */
    public final int requestBillInfo = 80001;
    public final int requestPersonalBill = 80002;
    public final int requestCompanyBill = 80003;
    public final int requestConfirmBill = 80004;
    public final int requestAddValueBillList = 80005;
    public final int requestNormalBillList = 80006;
    public final int requestReceiverList = 80008;
    /**
     * Results of the list requests. Only element 0 of each list is ever read.
     */
    public List<InvoiceInfo> addValueBillList;
    public List<NormalBillInfo> normalBillList;
    /**
     * Bill id of the first listed invoice, or 0 when the list was empty or never loaded. A
     * non-zero value marks an existing invoice, and refreshBillState then locks the type radios.
     */
    public int addValueBillId, normalBillId;
    /**
     * True only when the bundle says so. It decides whether a successful submit pops the back
     * stack or finishes the activity.
     */
    public Boolean isFromMyOrder;
    public PreferenceHelper configStore;
    /**
     * Payment day of the order, read only from the bundle. checkBillTimeout returns at once while
     * it is empty or null.
     */
    public String payTime;
    public List<Address> addressList;
    public RadioButton companyRadio;
    /**
     * Codes for handler messages, posted from onSuccess after a list has loaded.
     */
    public final int msgAddValueBillList = 1;
    public final int msgNormalBillList = 2;
    public final int msgReceiverList = 3;
    public RadioButton personalRadio;
    /**
     * Reads the order number, payment time and origin from getBundle(), and falls back to the
     * fragment arguments for the order number only. initView must run after orderNo is set,
     * because it starts the first request, and every request carries orderNo.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getBundle();
        isFromMyOrder = false;
        if (bundle != null) {
            orderNo = bundle.getString("orderNO", "");
            payTime = bundle.getString("payTime", "");
            isFromMyOrder = bundle.getBoolean("isFromMyOrder", false);
        } else {
            Bundle arguments = getArguments();
            orderNo = arguments.getString("orderNO", "");
        }
        initView();

        configStore = PreferenceHelper.getInstance(mContext);
    }

    /**
     * Binds each view through getActivity().findViewById, so the fragment layout must already be
     * in the activity's view tree. It then sets the starting layout and fires the normal-invoice
     * list request that drives the rest of the loading chain.
     */
    public final void initView() {
        titleView = (TextView) getActivity().findViewById(R.id.tv_bill_title);
        if (titleView != null) {
            titleView.setText(R.string.billinfo);
        }
        normalBillRadio = (RadioButton) getActivity().findViewById(
                R.id.rb_normal_bill);
        normalBillRadio.setOnClickListener(this);
        addValueBillRadio = (RadioButton) getActivity().findViewById(
                R.id.rb_add_value_bill);
        addValueBillRadio.setOnClickListener(this);

        companyRadio = (RadioButton) getActivity().findViewById(
                R.id.rb_company);
        companyRadio.setOnClickListener(this);
        personalRadio = (RadioButton) getActivity().findViewById(
                R.id.rb_person);
        personalRadio.setOnClickListener(this);
        billTypeGroup = (RadioGroup) getActivity().findViewById(
                R.id.rg_normal_bill_type);
        billTypeLayout = (RelativeLayout) getActivity().findViewById(
                R.id.rl_billtype);
        billTypeLayout.setOnClickListener(this);
        specialBillTip = (TextView) getActivity().findViewById(
                R.id.special_bill_tip);
        specialBillTip.setOnClickListener(this);
        companyInfoLayout = (RelativeLayout) getActivity().findViewById(
                R.id.rl_company_info);
        taxNoLayout = (RelativeLayout) getActivity().findViewById(
                R.id.rl_taxno);
        registAddressLayout = (RelativeLayout) getActivity().findViewById(
                R.id.rl_regist_address);
        registTelephoneLayout = (RelativeLayout) getActivity().findViewById(
                R.id.rl_regist_telephone);
        bankNameLayout = (RelativeLayout) getActivity().findViewById(
                R.id.rl_bank_name);
        accountNumberLayout = (RelativeLayout) getActivity().findViewById(
                R.id.rl_account_number);
        companyNameEdit = (EditText) getActivity().findViewById(
                R.id.edit_company_name);
        taxNumberEdit = (EditText) getActivity().findViewById(
                R.id.edit_tax_number);
        registAddressEdit = (EditText) getActivity().findViewById(
                R.id.edit_regist_address);
        registTelephoneEdit = (EditText) getActivity().findViewById(
                R.id.edit_regist_telephone);
        bankNameEdit = (EditText) getActivity().findViewById(
                R.id.edit_bank_name);
        bankAccountEdit = (EditText) getActivity().findViewById(
                R.id.edit_bank_account);
        receiverEdit = (EditText) getActivity().findViewById(
                R.id.edit_receiver);
        postAddressEdit = (EditText) getActivity().findViewById(
                R.id.edit_post_address);
        zipcodeEdit = (EditText) getActivity().findViewById(R.id.edit_zipcode);
        telephoneEdit = (EditText) getActivity().findViewById(
                R.id.edit_telephone);
        billContentEdit = (EditText) getActivity().findViewById(
                R.id.edit_bill_content);
        commitButton = (Button) getActivity().findViewById(
                R.id.btn_commit_bill_info);
        commitButton.setOnClickListener(this);


        // In email mode the postal-address field holds an email and the zip row is hidden. The row
        // is pre-filled with 000000, so the zip code later copied into the postal details is not
        // blank.
        if (AppUtils.isPostByEmail(mContext)) {
            ((TextView) getActivity().findViewById(R.id.tv_8))
                    .setText(R.string.post_email);
            ((TextView) getActivity().findViewById(R.id.edit_post_address))
                    .setHint(R.string.edit_hint_bill);
            getActivity().findViewById(R.id.rl_zipcode).setVisibility(View.GONE);
            zipcodeEdit.setText("000000");
        }
        // Layout 17 hides the tax row and the bank and registration rows, then layout 1 shows the
        // company name and tax rows. The form therefore opens as a normal company invoice.
        setBillTypeLayout(normalLayoutType);
        setBillTypeLayout(companyBillType);

        //获取发票列表
        request(requestNormalBillList);
        // Every loading dialog shown after a request is dismissed in onSuccess or onFailure.
        DialogUtils.showLoading(mContext, mContext.getString(R.string.common_loading_tips), false);
    }

    /**
     * Only changes visibility. Codes 0 and 1 touch just the company name and tax rows. Code 2
     * shows every row, shows the tip and hides the normal/value-added selector. Code 17 shows the
     * selector and hides the tax, registration and bank rows, but leaves the company name row as
     * it was. A normal layout is therefore applied as 17 followed by 0 or 1.
     */
    public final void setBillTypeLayout(int layoutType) {
        switch (layoutType) {
            case 0:
                companyInfoLayout.setVisibility(View.GONE);
                taxNoLayout.setVisibility(View.GONE);
                break;
            case 1:
                companyInfoLayout.setVisibility(View.VISIBLE);
                taxNoLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                billTypeLayout.setVisibility(View.GONE);
                specialBillTip.setVisibility(View.VISIBLE);
                companyInfoLayout.setVisibility(View.VISIBLE);
                taxNoLayout.setVisibility(View.VISIBLE);
                registAddressLayout.setVisibility(View.VISIBLE);
                registTelephoneLayout.setVisibility(View.VISIBLE);
                bankNameLayout.setVisibility(View.VISIBLE);
                accountNumberLayout.setVisibility(View.VISIBLE);
                break;
            case 17:
                billTypeLayout.setVisibility(View.VISIBLE);
                specialBillTip.setVisibility(View.GONE);
                taxNoLayout.setVisibility(View.GONE);
                registAddressLayout.setVisibility(View.GONE);
                registTelephoneLayout.setVisibility(View.GONE);
                bankNameLayout.setVisibility(View.GONE);
                accountNumberLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * Makes the blocking call for each request id and returns its response to onSuccess. The
     * serial number is reloaded from preferences on each call, and every call also carries
     * orderNo. Unknown ids go to the base class.
     */
    @Override
    public Object doInBackground(int id) throws RequestException {
        OrderUrlUtils orderUrlUtils = new OrderUrlUtils(mContext);
        serialNo = PreferenceHelper.getInstance(mContext).getString("serialNo", "");
        switch (id) {
            case requestReceiverList:
                return orderUrlUtils.getReceiverList(serialNo, orderNo);
            case requestAddValueBillList:
                //请求增值税发票列表
                return orderUrlUtils.getAddValueBillList(serialNo, orderNo);
            case requestBillInfo:
                //增值发票提交
                return orderUrlUtils.submitAddValueBill(serialNo, billRequest, orderNo);
            // Personal and company submits call the same method. The personal one passes an empty
            // tax number.
            case requestPersonalBill:
                return orderUrlUtils.submitNormalBill(serialNo, billType,
                        invoiceTitle, billContent, orderNo, "");
            case requestCompanyBill:
                return orderUrlUtils.submitNormalBill(serialNo, billType,
                        invoiceTitle, billContent, orderNo, taxNumber);
            // Sends the postal fields that submitBill captured after the form passed checkInput.
            case requestConfirmBill:
                return orderUrlUtils.submitPostInfo(serialNo, postAddress, receiverName,
                        zipcode, telephone, orderNo);
            case requestNormalBillList:
                return orderUrlUtils.getNormalBillList(serialNo, orderNo);
            default:
                break;
        }
        return super.doInBackground(id);
    }

    /**
     * Dismisses the loading dialog first, since every request here shows one. List results are
     * stored and handed to the handler. Submit results start requestConfirmBill when the code is a
     * success, and otherwise go to showErrorTip. A null result or a failed list code posts no
     * message, so the loading chain stops there.
     */
    @Override
    public void onSuccess(int id, Object result) {
        DialogUtils.dismissLoading(mContext);
        switch (id) {
            case requestAddValueBillList://请求增值发票列表
                if (result != null) {
                    InvoiceListResponse response = (InvoiceListResponse) result;
                    if (isSuccess(response.getCode())) {
                        addValueBillList = response.getList();
                        // Only the first entry's id is kept. The message is posted even when the
                        // list is empty, so the handler can decide the next step.
                        if (addValueBillList != null && addValueBillList.size() > 0) {
                            addValueBillId = addValueBillList.get(0).getBillid();
                        }
                        handler.sendEmptyMessage(msgAddValueBillList);
                    }
                }
                break;
            case requestNormalBillList://请求普通发票列表
                if (result != null) {
                    NormalBillListResponse response = (NormalBillListResponse) result;
                    if (isSuccess(response.getCode())) {
                        normalBillList = response.getList();
                        if (normalBillList != null && normalBillList.size() > 0) {
                            normalBillId = normalBillList.get(0).getBillid();
                        }
                        handler.sendEmptyMessage(msgNormalBillList);
                    }
                }
                break;
            case requestReceiverList:
                if (result != null) {
                    AddressListResponse response = (AddressListResponse) result;
                    if (isSuccess(response.getCode())) {
                        addressList = response.getList();
                        handler.sendEmptyMessage(msgReceiverList);
                    }
                }
                break;
            case requestBillInfo:
                if (result != null) {
                    // Submit and confirm responses are all cast to DeleteRecordsResult, and only
                    // their code is checked.
                    BaseResponse response = (DeleteRecordsResult) result;
                    if (isSuccess(response.getCode())) {
                        // 提交订单信息
                        request(requestConfirmBill);
                        DialogUtils.showLoading(mContext, mContext.getString(R.string.common_loading_tips), false);
                    } else {
                        // 错误信息提示
                        showErrorTip(response.getCode());
                    }
                }
                break;
            case requestPersonalBill:
                if (result != null) {
                    BaseResponse response = (DeleteRecordsResult) result;

                    if (isSuccess(response.getCode())) {
                        request(requestConfirmBill);
                        DialogUtils.showLoading(mContext, mContext.getString(R.string.common_loading_tips), false);

                    } else {
                        // 错误信息提示
                        showErrorTip(response.getCode());
                    }
                }
                break;
            case requestCompanyBill:
                if (result != null) {
                    BaseResponse response = (DeleteRecordsResult) result;

                    if (isSuccess(response.getCode())) {
                        request(requestConfirmBill);
                        DialogUtils.showLoading(mContext, mContext.getString(R.string.common_loading_tips), false);
                    } else {
                        // 错误信息提示
                        showErrorTip(response.getCode());
                    }
                }

                break;
            case requestConfirmBill:
                if (result != null) {
                    BaseResponse response = (DeleteRecordsResult) result;
                    if (isSuccess(response.getCode())) {
                        //跳转
                        NToast.shortToast(mContext, R.string.bill_submit_success);
						  // Where the user goes depends on the entry point: back to the order list
						  // through the back stack, or out of the ordering activity.
						  if(isFromMyOrder) {
							  getActivity().getFragmentManager().popBackStack();//返回我的订单
						  }else {
							  getActivity().finish();//返回下单界面
						  }
                    } else {
                        showErrorTip(response.getCode());
                    }
                }
                break;

            default:
                break;
        }
        // The base class also sees every result, after the handling above.
        super.onSuccess(id, result);
    }

    /**
     * Only code 1004025 shows a toast, using the bill_time_out text. Any other failing code gets
     * no message from this method.
     */
    public final void showErrorTip(int code) {
        switch (code) {
            case 1004025:
                NToast.shortToast(mContext, R.string.bill_time_out);
                break;
            default:
                break;
        }
    }

    /**
     * Applies list results to the form on the thread the Handler was created on. Messages arrive
     * in this order: the normal list first, then the value-added list only if no normal invoice
     * was found, then the receiver list if either invoice exists.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case msgAddValueBillList:// 请求特殊发票
                    // The id check follows onSuccess, which sets addValueBillId only from a
                    // non-empty list, so an id of 0 is treated as no invoice.
                    if (addValueBillList != null && addValueBillList.size() > 0 && addValueBillId != 0) {

                        companyNameEdit
                                .setText(addValueBillList.get(0).getInvoicetitle());
                        taxNumberEdit.setText(addValueBillList.get(0).getTaxcode());
                        registAddressEdit.setText(addValueBillList.get(0).getRegaddress());
                        registTelephoneEdit.setText(addValueBillList.get(0).getRegtelephone());
                        bankNameEdit.setText(addValueBillList.get(0).getBankname());
                        bankAccountEdit.setText(addValueBillList.get(0).getBankaccountnum());
                        billContentEdit.setText(addValueBillList.get(0).getBillcontent());
                        //设置发票信息禁止编辑

                        setBillEditsEnabled(false);
                        //隐藏提交按钮
                        commitButton.setVisibility(View.GONE);
                        //获取邮寄地址列表
                        receiverRequested = true;
                        // Requesting the receiver list also sets receiverRequested, which skips
                        // the timeout check below because an invoice already exists for this
                        // order.
                        request(requestReceiverList);
                        DialogUtils.showLoading(mContext, mContext.getString(R.string.common_loading_tips), false);
                    }
                    // Runs even when the list was empty, so the radio states match whichever ids
                    // are non-zero.
                    refreshBillState();
                    // This message comes only when no normal invoice was found. The timeout dialog
                    // is considered only when no value-added invoice exists either, which is the
                    // end of the loading chain.
                    if (!receiverRequested) {
                        checkBillTimeout();
                    }
                    break;
                case msgNormalBillList://普通发票
                    // With an existing normal invoice the form is filled, locked and the receiver
                    // list is loaded. Otherwise the chain moves on to the value-added list.
                    if (normalBillList != null && normalBillList.size() > 0 && normalBillId != 0) {

                        billContentEdit
                                .setText(normalBillList.get(0).getBillcontent());
                        // Type 1 is a company invoice, which carries a title and tax code. For a
                        // personal invoice these fields stay as they were.
                        if (normalBillList.get(0).getBilltype() == 1) {
                            companyNameEdit
                                    .setText(normalBillList.get(0).getInvoicetitle());
                            taxNumberEdit.setText(normalBillList.get(0).getTaxCode());
                        }
                        //设置发票信息禁止编辑
                        setBillEditsEnabled(false);
                        commitButton.setVisibility(View.GONE);
                        //获取邮寄地址列表
                        receiverRequested = true;
                        request(requestReceiverList);
                        DialogUtils.showLoading(mContext, mContext.getString(R.string.common_loading_tips), false);
                    }
                    //请求特殊发票
                    else {
                        //获取特殊发票列表
                        request(requestAddValueBillList);
                        DialogUtils.showLoading(mContext, mContext.getString(R.string.common_loading_tips), false);
                    }
                    // Syncs the radios even when the form was not filled.
                    refreshBillState();
                    break;
                case msgReceiverList:// 获取邮寄地址
                    // Fills the postal fields from the first saved address. The branch that
                    // requested this list has already disabled them.
                    if (addressList != null && addressList.size() > 0) {
                        receiverEdit.setText(addressList.get(0).getReceiver());
                        postAddressEdit.setText(addressList.get(0).getPostaddress());
                        zipcodeEdit.setText(addressList.get(0).getZipcode());
                        telephoneEdit.setText(addressList.get(0).getTelephone());
                    }
                    break;
            }

        }
    };
    /**
     * Set when an existing invoice triggered the receiver request. It is never reset, and it
     * suppresses checkBillTimeout in the value-added message.
     */
    public boolean receiverRequested = false;
    /**
     * Includes the postal fields, so showing an existing invoice also freezes the address.
     */
    public final void setBillEditsEnabled(boolean enabled) {
        companyNameEdit.setEnabled(enabled);
        taxNumberEdit.setEnabled(enabled);
        registAddressEdit.setEnabled(enabled);
        registTelephoneEdit.setEnabled(enabled);
        bankNameEdit.setEnabled(enabled);
        bankAccountEdit.setEnabled(enabled);
        receiverEdit.setEnabled(enabled);
        postAddressEdit.setEnabled(enabled);
        zipcodeEdit.setEnabled(enabled);
        telephoneEdit.setEnabled(enabled);
        billContentEdit.setEnabled(enabled);
    }

    /**
     * Syncs the radios and layout with the loaded ids. A non-zero normalBillId implies
     * normalBillList has an element, because onSuccess sets the id only from a non-empty list. If
     * both ids were set, the value-added block would run last and its layout 2 would win. In
     * either case the two type radios are disabled.
     */
    public final void refreshBillState() {
        if (normalBillId != 0) {
            setBillTypeLayout(normalLayoutType);
            // Bill type 0 applies the personal layout and 1 the company layout. Any other value
            // keeps the layout from 17.
            if (normalBillList.get(0).getBilltype() == 0) {
                setBillTypeLayout(personalBillType);
                personalRadio.setChecked(true);
            } else if (normalBillList.get(0).getBilltype() == 1) {
                setBillTypeLayout(companyBillType);
                companyRadio.setChecked(true);
            }
            normalBillRadio.setChecked(true);
            companyRadio.setEnabled(false);
            personalRadio.setEnabled(false);
            normalBillRadio.setEnabled(false);
            addValueBillRadio.setEnabled(false);
        }
        if (addValueBillId != 0) {
            setBillTypeLayout(addValueLayoutType);
            addValueBillRadio.setChecked(true);
            normalBillRadio.setEnabled(false);
            addValueBillRadio.setEnabled(false);
        }
    }

    /**
     * Handles the type radios and the commit button. The selector row and the tip are also
     * registered here, but they fall to default.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rb_normal_bill:
                // Returning to normal first applies 17. It then restores company or personal from
                // the company radio, because 17 alone leaves the company name row as layout 2 left
                // it.
                setBillTypeLayout(normalLayoutType);
                //选中普通发票默认
                if (companyRadio.isChecked()) {
                    setBillTypeLayout(companyBillType);
                } else {
                	setBillTypeLayout(personalBillType);
                }
                break;

            case R.id.rb_add_value_bill:
                setBillTypeLayout(addValueLayoutType);
                break;
            case R.id.rb_person:
                setBillTypeLayout(personalBillType);
                break;
            case R.id.rb_company:
                setBillTypeLayout(companyBillType);
                break;
            case R.id.btn_commit_bill_info://提交发票信息
                // Folds two radio groups into one code for checkInput and submitBill: value-added
                // gives 2, otherwise company gives 1 and personal gives 0. For example, normal
                // with company checked gives 17 and then 1.
                int billTypeTmp = addValueBillRadio.isChecked() ? addValueLayoutType : normalLayoutType;
                billTypeTmp = billTypeTmp == normalLayoutType ? (
                                (companyRadio.isChecked() ? companyBillType : personalBillType))
                        : billTypeTmp;
                // Nothing is sent until the input passes and the user confirms in the dialog.
                if (checkInput(billTypeTmp)) {
                    showCommitDialog(billTypeTmp);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {

        // Inflates the invoice form without attaching it to container.
        View view = inflater.inflate(R.layout.fragment_bill_info, container,
                false);
        return view;
    }

    /**
     * Checks the form for the given code and returns false with a long toast at the first problem
     * found. Code 1 requires a company name and tax number. Code 2 also requires the registration
     * address, registration phone, bank name and account. Code 0 has no type-specific checks.
     * Every code then requires a receiver, a postal address (a valid email in email mode, where
     * the zip code may be empty; otherwise an address plus a zip code), a contact phone and bill
     * content.
     */
    public final boolean checkInput(int billType) {

        switch (billType) {
            case companyBillType:
                if (StringUtil.isEmpty(companyNameEdit.getText()
                        .toString())) {
                    NToast.longToast(mContext,
                            R.string.bill_company_name_null);
                    return false;
                } else if (StringUtil.isEmpty(taxNumberEdit.getText().toString())) {
                    NToast.longToast(mContext, R.string.bill_tax_number_null);
                    return false;
                }
                break;
            case addValueLayoutType:
                if (StringUtil.isEmpty(companyNameEdit.getText()
                        .toString())) {
                    NToast.longToast(mContext,
                            R.string.bill_company_name_null);
                    return false;
                } else if (StringUtil.isEmpty(taxNumberEdit.getText().toString())) {
                    NToast.longToast(mContext, R.string.bill_tax_number_null);
                    return false;
                } else if (StringUtil.isEmpty(registAddressEdit.getText().toString())) {
                    NToast.longToast(mContext, R.string.company_registered_address_null);
                    return false;
                } else if (StringUtil.isEmpty(registTelephoneEdit.getText().toString())) {
                    NToast.longToast(mContext, R.string.company_registered_telephone_null);
                    return false;
                } else if (StringUtil.isEmpty(bankNameEdit.getText().toString())) {
                    NToast.longToast(mContext, R.string.deposit_bank_null);
                    return false;
                } else if (StringUtil.isEmpty(bankAccountEdit.getText().toString())) {
                    NToast.longToast(mContext, R.string.bank_account_null);
                    return false;
                }
                break;

            default:
                break;
        }

        if (StringUtil.isEmpty(receiverEdit
                .getText().toString())) {
            NToast.longToast(mContext, R.string.receiver_null);
            return false;
        } else if (AppUtils.isPostByEmail(mContext)) {
            if (StringUtil.isEmpty(postAddressEdit
                    .getText().toString())) {
                NToast.longToast(mContext, R.string.post_email_null);
                return false;
            } else if (!StringUtil.isEmail(postAddressEdit
                    .getText().toString())) {
                NToast.longToast(mContext, R.string.post_email_error);
                return false;
            }else if(StringUtil.isEmpty(zipcodeEdit
                    .getText().toString())){
                zipcode = "000000";
            }
        } else if (StringUtil.isEmpty(postAddressEdit
                .getText().toString())) {
            NToast.longToast(mContext, R.string.post_address_null);
            return false;
        } else if (StringUtil.isEmpty(zipcodeEdit
                .getText().toString())) {
            NToast.longToast(mContext, R.string.post_address_zipcode_null);
            return false;
        }

        // These last two checks apply to every invoice type.
        if (StringUtil.isEmpty(telephoneEdit
                .getText().toString())) {
            NToast.longToast(mContext, R.string.contact_telephone_null);
            return false;
        } else if (StringUtil.isEmpty(billContentEdit.getText().toString())) {
            NToast.longToast(mContext, R.string.bill_content_null);
            return false;
        }

        return true;
    }

    /**
     * Compares the payment date with the date stored in preferences under current_time. It shows
     * the timeout dialog unless the current date is in the payment month, or in the next month
     * when the payment fell on the last day of its month; December into January of the next year
     * counts as next month. For example, a payment on the 15th checked in the following month
     * shows the dialog, but a payment on the 30th of a 30-day month does not. Missing dates return
     * silently, and a parse error is only printed.
     */
    public final void checkBillTimeout() {

        if (TextUtils.isEmpty(payTime)) {
            return;
        }
        String current = PreferenceHelper.getInstance(mContext).getString("current_time", "");
        if (TextUtils.isEmpty(current)) {
            return;
        }
        try {
            // parse(String) ignores text after the date, so a value with a time suffix still
            // parses. A value that does not start in this pattern throws ParseException.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date payTimeDate = sdf.parse(payTime);
            Date currentTimeDate = sdf.parse(current);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(payTimeDate);
            int payTimeYear = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so the +1 gives 1 to 12.
            int payTimeMonth = calendar.get(Calendar.MONTH) + 1;
            calendar.setTime(currentTimeDate);
            int currentTimeyear = calendar.get(Calendar.YEAR);
            int currentTimeMonth = calendar.get(Calendar.MONTH) + 1;
            // Any other pairing, including a current month earlier than the payment month or a gap
            // of two or more months, falls through to the dialog.
            if (payTimeYear == currentTimeyear) {
                if (payTimeMonth == currentTimeMonth) {
                    return;
                }
                if (currentTimeMonth - payTimeMonth == 1) {
                    if (isLastDayOfMonth(payTimeDate)) {
                        return;
                    }
                }
            } else if (currentTimeyear - payTimeYear == 1) {
                if (payTimeMonth == 12 && currentTimeMonth == 1) {
                    if (isLastDayOfMonth(payTimeDate)) {
                        return;
                    }
                }
            }
            showTimeoutDialog();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getActualMaximum accounts for month length and leap years. For example, the 29th is the last
     * day of a leap-year February, while the 30th of a 31-day month is not.
     */
    public final boolean isLastDayOfMonth(Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        return day == lastDay;
    }

    /**
     * Copies the form into the fields that doInBackground reads, then fires the submit request for
     * the chosen code. The postal fields are copied after the switch. That is early enough because
     * requestConfirmBill is only issued from onSuccess once the submit returns.
     */
    public final void submitBill(int billType) {
        switch (billType) {
            case personalBillType:
                serialNo = PreferenceHelper.getInstance(mContext).getString("serialNo", "");
                this.billType = billType;
                // A personal invoice uses the receiver name as its title.
                invoiceTitle = receiverEdit
                        .getText().toString();
                billContent = billContentEdit.getText().toString();
                request(requestPersonalBill);
                DialogUtils.showLoading(mContext, mContext.getString(R.string.common_loading_tips), false);
                break;
            case companyBillType:
                serialNo = PreferenceHelper.getInstance(mContext).getString("serialNo", "");
                this.billType = billType;
                invoiceTitle = companyNameEdit.getText().toString();
                billContent = billContentEdit.getText().toString();
                this.taxNumber = taxNumberEdit.getText().toString();

                request(requestCompanyBill);
                DialogUtils.showLoading(mContext, mContext.getString(R.string.common_loading_tips), false);
                break;
            case addValueLayoutType:
                try {
                    serialNo = PreferenceHelper.getInstance(mContext).getString("serialNo", "");

                    //增值发票请求提交
                    billRequest = new BillRequest();

                    billRequest.setInvoiceTitle(companyNameEdit.getText()
                            .toString());
                    // billType is 2 here, the value-added code.
                    billRequest.setBillType(billType);
                    billRequest.setBillContent(billContentEdit.getText()
                            .toString());
                    billRequest.setTaxCode(taxNumberEdit.getText()
                            .toString());
                    billRequest.setRegAddress(registAddressEdit.getText()
                            .toString());
                    billRequest.setRegTelephone(registTelephoneEdit.getText()
                            .toString());
                    billRequest.setBankName(bankNameEdit.getText()
                            .toString());
                    billRequest.setBankAccountNum(bankAccountEdit.getText()
                            .toString());
                    request(requestBillInfo);
                    DialogUtils.showLoading(mContext, mContext.getString(R.string.common_loading_tips), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
        // Copied for every code. The values are read only when the confirm request runs.
        postAddress = postAddressEdit.getText().toString();
        receiverName = receiverEdit.getText().toString();
        zipcode = zipcodeEdit.getText().toString();
        telephone = telephoneEdit.getText().toString();
    }

    /**
     * Dismisses the loading dialog, so a failed request in the chain does not leave it showing. No
     * further request is started.
     */
    @Override
    public void onFailure(int requestCode, int errorCode, Object message) {
        DialogUtils.dismissLoading(mContext);
        super.onFailure(requestCode, errorCode, message);
    }

    /**
     * Asks for confirmation and submits with the code computed in onClick. The copy into a final
     * local lets the anonymous listener read it.
     */
    public void showCommitDialog(int billType) {

        final int billTypeFinal = billType;
        BaseDialog dialog = new MessageDialog(mContext,
                R.string.common_title_tips, R.string.bill_commit_tips, false);
        dialog.setNegativeButton(R.string.cancel, true, null);
        dialog.setPositiveButton(R.string.btn_confirm, true,
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        submitBill(billTypeFinal);
                    }
                });
        dialog.show();
    }

    /**
     * Its only button calls popBackStack to leave this screen.
     */
    public void showTimeoutDialog() {

        BaseDialog dialog = new MessageDialog(mContext,
                R.string.common_title_tips, R.string.bill_time_out, false);
        dialog.setPositiveButton(R.string.common_back, true,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popBackStack();
                    }
                });
        dialog.show();
    }
}
