/*
 * Shows a coding string of ECU bytes as hex text and lets the user edit it, either as text or
 * through checkboxes and spinners for the bits of one selected byte. The window bean from the
 * arguments supplies the default bytes. generateInitEncodeValue turns them into the starting text
 * and a baseline list. Each text change is split into encodingFrameBeans for the encode grid, and
 * refreshBitValues decodes the selected byte into bitsBeans for the bits grid. Bit changes come
 * back through bitCallback; getNewSerialValue rebuilds the byte and writes it into the text.
 * Lifecycle order matters: onAttach reads the arguments, onCreateFragmentView binds the views,
 * onActivityCreated creates the adapters and lists, and onResume loads the data.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicVWCodeWindowBean;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.x431.diag.R;

import app.log.Logger;
import core.util.ToastUtils;
import app.caricon.BitsGridAdapter;
import app.caricon.EncodingGridAdapter;
import app.common.pro.activity.diagnose.model.EncodingFrameBean;
import app.common.pro.activity.diagnose.model.VmBitsBean;
import app.util2.InputTransformation;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName VMEncodingFragment
 * @Description vm 编码等
 */
@SuppressLint("DefaultLocale")
public class VMEncodingFragment extends BaseDiagnoseFragment {
    /**
     * @param initEncodeText   初始 编码字符串
     * @param encodeEdit       编码字符串输入框，会实时改变
     * @param serialNoText     显示选择的小节序号
     * @param serialValueText  显示选择的小节对应的二进制串
     * @param encodeGrid       存储有编码16进制的 GridView
     * @param contentText      内容信息
     * @param modifyButton     修改编码的按钮
     * @param bitsGrid         BIT值 的 GridView
     * @param title            actionbar的标题
     * @param encodingFrameBeans  16进制的数值
     */
    public TextView  initEncodeText, serialNoText, serialValueText,contentText;
    /**
     * Holds the working hex string, two characters per byte; byte n occupies characters 2n and
     * 2n+1.
     */
    public EditText encodeEdit;
    public GridView encodeGrid;
    public Button modifyButton;
    public GridView bitsGrid;
    public EncodingGridAdapter encodeAdapter;
    public BitsGridAdapter bitsAdapter;

    /**
     * Working bytes shown in the encode grid and sent by buildEncodeCommand; refreshEncodeValue
     * builds a new list for every non-empty text and clears it for empty text.
     */
    public List<EncodingFrameBean> encodingFrameBeans;
    /**
     * Baseline bytes that getNewSerialValue edits bit by bit; filled from the ECU data on first
     * load and replaced only by the modify button or grid cell input, not by plain typing.
     */
    public List<EncodingFrameBean> iniFrameBeans = new ArrayList<>();

    /**
     * Last text passed to refreshEncodeValue; initData puts it back into the edit box on each
     * resume, so edits survive a pause.
     */
    public String encodeValue;
    public String title;
    /**
     * Bit rows of the selected byte, rebuilt by refreshBitValues and read by getNewSerialValue and
     * the checkbox and spinner handlers.
     */
    public List<VmBitsBean> bitsBeans;

    /**
     * Byte index whose bits refreshBitValues was last asked to load; the checkbox and spinner
     * handlers act only while it equals selection.
     */
    public int selectPosition;
    /**
     * Index of the byte being edited, used for the grid highlight, the bit rows and the two
     * characters that bit changes overwrite.
     */
    public int selection;

    public boolean initFlag = true;
    /**
     * Set by initData so the ECU data is turned into text only on the first resume.
     */
    public boolean dataLoaded = false;

    public int modifyEdit = 0;
    /**
     * Read from the "data" argument: default code bytes, content text and the bit definitions of
     * each byte.
     */
    public BasicVWCodeWindowBean codeWindowBean;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 隐藏底部右边按钮
        resetRightEnable(PRINT_BUTTON, false);
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // The screen width, less 40 pixels, is split into sixteen equal columns; a 1080-pixel-wide
        // screen gives (1080 - 40) / 16 = 65 per column.
        encodeGrid.setColumnWidth((screenWidth - 40) / 16);

        // 布局内容的初始化对象
        setTitle(title);

        String content = codeWindowBean.getContent();
        contentText.setText(content);

        encodeAdapter = new EncodingGridAdapter(mContext);
        bitsAdapter = new BitsGridAdapter(mContext);
        encodingFrameBeans = new ArrayList<>();
        bitsBeans = new ArrayList<>();

        // 16进制编码的 GirdView 的 adapter
        encodeGrid.setAdapter(encodeAdapter);

        // BITs 值的 GridView 的 adapter
        bitsGrid.setAdapter(bitsAdapter);
        bitsGrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keeps the parent view from taking the gesture so the bits grid receives it;
                // returning false leaves the grid's own handling in place.
                bitsGrid.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Both adapters report to the one callback object, so byte picks and bit changes reach the
        // same handlers and share selection.
        encodeAdapter.setBitCallback(bitCallback);
        bitsAdapter.setBitCallback(bitCallback);

        // 初始化底部按钮布局
        initBottomView(new String[]{}, R.string.common_confirm);


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        if (null != bundle) {
            title = bundle.getString("title"); // 获取 数据流 ，界面标题等信息
            codeWindowBean = (BasicVWCodeWindowBean)bundle.getSerializable("data");
            Logger.debug("yhx","mTitle="+title+",basicVMCodeWindowBean="+codeWindowBean);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // One bit column in portrait, two otherwise; onResume applies the same rule when the
        // fragment shows.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            bitsGrid.setNumColumns(1);
        } else {
            bitsGrid.setNumColumns(2);
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.vm_encoding_fragment, null);

        initEncodeText = (TextView) layoutView.findViewById(R.id.init_encode);
        encodeEdit = (EditText) layoutView.findViewById(R.id.edit_encode);
        serialNoText = (TextView) layoutView.findViewById(R.id.serial_no);
        serialValueText = (TextView) layoutView.findViewById(R.id.serial_value);
        modifyButton = (Button) layoutView.findViewById(R.id.btn_modify);

        encodeGrid = (GridView) layoutView.findViewById(R.id.grid_encode);
        bitsGrid = (GridView) layoutView.findViewById(R.id.grid_bits);
        contentText = (TextView)layoutView.findViewById(R.id.vw_context);

        encodeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is restored here because onPause makes the field unfocusable; the click
                // then toggles the soft keyboard.
                if (encodeEdit.hasFocus() == false) {
                    encodeEdit.setFocusable(true);
                    // 获得iput后，强制获得焦点
                    encodeEdit.setFocusableInTouchMode(true);
                    encodeEdit.requestFocus();
                }
                // 弹出输入法
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager
                .toggleSoftInputFromWindow(encodeEdit.getWindowToken(), 1,
                        InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });

        encodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 失去焦点需要隐藏输入法盘 小节编码的 EditText
                if (hasFocus == false) {
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        encodeEdit.setTransformationMethod(new InputTransformation());
        encodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                Logger.debug("yhx", "edit_encode.beforeTextChanged i=" + i + ",i1=" + i1 + ",i2=" + i2);
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                Logger.debug("yhx", "edit_encode.onTextChanged i=" + i + ",i1=" + i1 + ",i2=" + i2);

                // 根据改动位置计算当前所在的小节
                if (i != 0) {
                    // The change's start index halved gives the byte being typed into: editing at
                    // character 5 selects byte 2. A change starting at 0, such as setText
                    // replacing the whole text, keeps the current selection.
                    selection = i / 2;
                }
                Logger.debug("yhx", "edit_encode.onTextChanged selection=" + selection);
                encodeAdapter.setSelection(selection);
                encodeAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输入 编码字符串改变，执行相关的操作对应的程序
                Logger.debug("yhx", "edit_encode.afterTextChanged str=" + s.toString());
                // Runs for programmatic setText calls too, so every write to the edit box
                // re-splits the text and updates the grid and confirm button.
                refreshEncodeValue(s.toString());
            }
        });

        modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String modifiedValue = encodeEdit.getText().toString();
                // Commits the typed text as the new baseline for bit editing, then reloads the
                // current byte's bits from the working list.
                refreshInitValue(modifiedValue);
                refreshBitValues(selection);
            }
        });
        return layoutView;
    }

    /**
     * Splits the hex text into one-byte beans of two uppercased characters; with an odd length the
     * last single character gets a leading zero, so "1a3" gives "1A" and "03". isAdded guards
     * getString, which needs an attached fragment.
     */
    public final void refreshEncodeValue(String modifiedStr) {
        encodeValue = modifiedStr;

        Logger.debug("yhx", "refreshEncodeValue.encodeStr=" + modifiedStr);
        if (TextUtils.isEmpty(modifiedStr) == false) {
            int column = 0;
            // Byte count is the length halved and rounded up: 4 characters give 2 bytes, 3
            // characters also give 2.
            if (modifiedStr.length() % 2 == 0) {
                column = modifiedStr.length() / 2;
            } else {
                column = modifiedStr.length() / 2 + 1;
            }

            encodingFrameBeans = new ArrayList<>();
            for (int i = 0; i < column; i++) {
                EncodingFrameBean encodingFrameBean = new EncodingFrameBean();
                encodingFrameBean.setSerialNo(String.valueOf(i));
                String value = "";
                // Every index below the count takes one of these branches, so each bean gets a
                // value: even lengths always take the first, odd lengths take the second only for
                // the last byte.
                if (modifiedStr.length() > 2 * i + 1) {
                    value = modifiedStr.substring(2 * i, 2 * i + 2);

                    encodingFrameBean.setValue(value.toUpperCase());
                } else if (modifiedStr.length() == 2 * i + 1) {
                    value = "0" + modifiedStr.charAt(modifiedStr.length() - 1);
                    encodingFrameBean.setValue(value.toUpperCase());
                }
                encodingFrameBeans.add(encodingFrameBean);
            }
            Logger.debug("yhx", "encodingFrameBeanList=" + encodingFrameBeans);
            encodeAdapter.setData(encodingFrameBeans);
            encodeAdapter.notifyDataSetChanged();

            // 刷新 VM 编码修改按钮是否变成可用
            if (isAdded()) {
                // Non-empty text enables the confirm button; the empty branch below disables it.
                resetBottomRightEnableByText(getString(R.string.common_confirm), true);
            }
        } else {

            if (isAdded()) {
                resetBottomRightEnableByText(getString(R.string.common_confirm), false);
            }
            // The empty branch clears the list in place rather than replacing it, so the adapter
            // is given the same now-empty list.
            encodingFrameBeans.clear();
            encodeAdapter.setData(encodingFrameBeans);
            encodeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same split as refreshEncodeValue but into the baseline and without uppercasing, which
     * getNewSerialValue does when reading. Empty text leaves the baseline empty, and
     * getNewSerialValue then returns 0 for every byte.
     */
    public final void refreshInitValue(String modifiedStr) {
        Logger.debug("yhx", "refreshInitValue.modifiedStr=" + modifiedStr);
        iniFrameBeans.clear();
        if (TextUtils.isEmpty(modifiedStr) == false) {
            int column = 0;
            if (modifiedStr.length() % 2 == 0) {
                column = modifiedStr.length() / 2;
            } else {
                column = modifiedStr.length() / 2 + 1;
            }
            for (int i = 0; i < column; i++) {
                EncodingFrameBean encodingFrameBean = new EncodingFrameBean();
                encodingFrameBean.setSerialNo(String.valueOf(i));
                String value = "";
                if (modifiedStr.length() > 2 * i + 1) {
                    value = modifiedStr.substring(2 * i, 2 * i + 2);
                    encodingFrameBean.setValue(value);
                } else if (modifiedStr.length() == 2 * i + 1) {
                    value = "0" + modifiedStr.charAt(modifiedStr.length() - 1);
                    encodingFrameBean.setValue(value);
                }
                iniFrameBeans.add(encodingFrameBean);
            }
            Logger.debug("yhx", "iniFrameBeanList=" + iniFrameBeans);
        }
    }

    /**
     * 根据用户所操作的 HEX 值 编码，系统界面展示 可供按用户选
     * 按照用户选择的下发
     */
    public BitCallback bitCallback = new BitCallback() {
        @Override
        public void callbackRefreshBitValues(int position) {
            Logger.debug("yhx", "callbackRefreshBitValues enter,position=" + position);
            // A byte picked in the encode grid becomes the selection before its bits are loaded.
            selection = position;
            refreshBitValues(position);
        }

        @Override
        public void spinnerOnItemChanged(int position, int selecteditem) {
            // Rejects the change with a toast when the bits on screen were loaded for a byte other
            // than selection. Otherwise the byte is rebuilt from the baseline plus the current bit
            // rows.
            if (selectPosition != selection) {
                ToastUtils.show(mContext, R.string.vw_coding_pos_not_match);
            } else {
                if (null != bitsBeans && !bitsBeans.isEmpty()) {
                    VmBitsBean vmBitsBean = bitsBeans.get(position);
                    Logger.debug("yhx", "spinnerOnItemChanged.vmBitsBean=" + vmBitsBean); // 当前位，对应的bit

                    // 下拉框在这，则bit位是偏移变量的位值
                    String newValue = Integer.toHexString(getNewSerialValue()).toUpperCase();
                    // One-digit results such as 0x5 become "05" so exactly two characters get
                    // replaced.
                    if (newValue.length() == 1) {
                        newValue = "0" + newValue;
                    }
                    Logger.debug("yhx", "spinnerOnItemChanged.newValue=" + newValue);
                    String serialValue = ByteHexHelper.hexString2binaryString(newValue);
                    Logger.debug("yhx", "spinnerOnItemChanged.serialValue=" + serialValue);

                    //当还没读取完所有的值的时候
                    if (iniFrameBeans.size() <= selection) {
                        String encodeStr = encodeEdit.getText().toString();
                        // Without a baseline byte at selection, getNewSerialValue returned 0, so
                        // the byte already in the edit text is kept; a last single character is
                        // padded with a zero.
                        String a = encodeStr.substring(selection*2);
                        if(a.length() == 1){
                            newValue = "0" + a;
                        }else{
                            newValue = a.substring(0,2);
                        }
                    }
                    serialValueText.setText(ByteHexHelper.hexString2binaryString(newValue));

                    serialNoText.setText(getString(R.string.str_serilno) + " " + selection);

                    String encodeStr = encodeEdit.getText().toString();
                    if ((TextUtils.isEmpty(encodeStr) == false)
                            && (TextUtils.isEmpty(newValue) == false)) {
                        StringBuffer sb = new StringBuffer(encodeStr);
                        // Overwrites characters 2*selection and 2*selection+1: selection 1 in
                        // "1A03" with "FF" gives "1AFF".
                        sb.replace(selection * 2, selection * 2 + 2, newValue);
                        encodeStr = sb.toString();
                        // 更新了编码值，需要同时更新 编码和bits值
                        encodeEdit.setText(encodeStr);
                        // 将光标后置到最后
                        encodeEdit.setSelection(encodeStr.length());
                        // setText has already run the watcher, which calls refreshEncodeValue with
                        // this same string.
                        refreshEncodeValue(encodeStr);
                    }
                }
            }
        }

        @Override
        public void checkBoxChanged(int position, boolean isChecked) {
            // Same position guard as the spinner handler; only rows with attribute 0 store the
            // checkbox state before the byte is rebuilt.
            if (selectPosition != selection) {
                ToastUtils.show(mContext, R.string.vw_coding_pos_not_match);
            } else {
                Logger.debug("yhx", "checkBoxChanged.position=" + position + ",isChecked=" + isChecked+",selection="+selection);
                if (null != bitsBeans && !bitsBeans.isEmpty()) {
                    VmBitsBean vmBitsBean = bitsBeans.get(position);
                    if (vmBitsBean != null) {
                        if (vmBitsBean.getBitAtt() == 0) { // 标示是 bit值
                            vmBitsBean.setChecked(isChecked);
                        }
                    }
                    Logger.debug("yhx", "checkBoxChanged.vmBitsBean=" + vmBitsBean);
                    // 二进制，10进制等的转换
                    String newValue = Integer.toHexString(getNewSerialValue()).toUpperCase();
                    // Same two-digit padding as the spinner path, so the replacement stays two
                    // characters.
                    if (newValue.length() == 1) {
                        newValue = "0" + newValue;
                    }
                    Logger.debug("yhx", "checkBoxChanged.newValue=" + newValue);
                    String serialValue = ByteHexHelper.hexString2binaryString(newValue);
                    Logger.debug("yhx","checkBoxChanged.serialValue="+serialValue);
                    serialValueText.setText(ByteHexHelper.hexString2binaryString(newValue));

                    String encodeStr = encodeEdit.getText().toString();
                    if ((TextUtils.isEmpty(encodeStr) == false)
                            && (TextUtils.isEmpty(newValue) == false)) {
                        StringBuffer sb = new StringBuffer(encodeStr);
                        // Same two-character overwrite of the selected byte as in the spinner
                        // handler.
                        sb.replace(selection * 2, selection * 2 + 2, newValue);
                        encodeStr = sb.toString();
                        // 更新了编码值，需要同时更新 编码和bits值
                        encodeEdit.setText(encodeStr);
                        // 将光标后置到最后
                        encodeEdit.setSelection(encodeStr.length());
                        refreshEncodeValue(encodeStr);
                    }
                }
            }
        }

        @Override
        public void onInputChanged(int position, String input) {
            Logger.debug("yhx", "position=" + position+",input="+input);
            Logger.debug("yhx", "refreshEncode.encodingFrameBeanList=" + encodingFrameBeans);

            // 修改了小节的值，底部的 bits 也会变化
            selection = position;

            String encode1 = encodeEdit.getText().toString();

            StringBuffer sb = new StringBuffer(encode1);
            sb.replace(position*2, position*2 + 2, input);
            Logger.debug("yhx","sb.toString="+sb.toString());
            String modifiedValue = sb.toString();
            encodeEdit.setText(modifiedValue);
            encodeEdit.setSelection(modifiedValue.length());
            // Updates the baseline before the bits are reloaded, so getNewSerialValue reads the
            // new byte.
            refreshInitValue(modifiedValue);

            refreshBitValues(selection);
        }
    };


    @Override
    public void rightBottomClickEvent(int id, View v) {
        super.rightBottomClickEvent(id, v);
        if (id == 0) {
            getCallback().onRawData("82", buildEncodeCommand());
        }
    }

    /**
     * 将用户在软件上编码输出至ECU上
     * 产生 VW 等VM编码，需要下发的命令
     */
    public byte[] buildEncodeCommand() {
        byte[] buf = null;
        if (null != encodingFrameBeans && !encodingFrameBeans.isEmpty()) {
            List<Integer> integers = new ArrayList<>();
            for (EncodingFrameBean frameBean : encodingFrameBeans) {
                if (null != frameBean) {
                    String value = frameBean.getValue();
                    integers.add(Integer.valueOf(value, 16));
                }
            }

            Logger.debug("yhx", "getReturnForVMEncode.integers=" + integers);

            int len = integers.size();
            buf = new byte[1 + 3 + len * 1];
            buf[0] = 0x00; // 软件命令ID范围
            // buf.length - 3 equals len + 1, split into high and low byte.
            buf[1] = (byte) (((buf.length - 3) >> 8) & 0xFF);
            buf[2] = (byte) ((buf.length - 3) & 0xFF);
            // Only the low eight bits of the count fit in this byte.
            buf[3] = (byte) (len & 0xFF);
            int b = 0x04;
            for (int i = 0; i < len; i++) {
                int m = (int)integers.get(i);
                buf[b++] = (byte) (m & 0xFF);
            }
        }
        return buf;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getCallback().onRawData("82",
                    new byte[] { 0x00, 0x00, 0x01, 0x00 });

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != encodeEdit) {
            encodeEdit.clearFocus();
            encodeEdit.setFocusable(false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // 初始化编码数据
        initData();

        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            bitsGrid.setNumColumns(1);
        } else {
            bitsGrid.setNumColumns(2);
        }
    }

    /**
     * Turns each default code integer into uppercase hex padded to two digits and joins them,
     * refilling the baseline with one bean per value: [26, 3] gives "1A03". Without the bean or
     * any data it returns an empty string and leaves the baseline as it was.
     */
    public final String generateInitEncodeValue() {
        String initEncodeValue = "";
        if (null != codeWindowBean) {
            ArrayList<Integer> arrDefaultCodeData = codeWindowBean.getArrCodeData();
            Logger.debug("yhx", "generateInitEncodeValue.arrDefaultCodeData=" + arrDefaultCodeData);
            if (null != arrDefaultCodeData && !arrDefaultCodeData.isEmpty()) {
                StringBuffer sb = new StringBuffer();
                String value = "";
                iniFrameBeans.clear();
                for (int i = 0; i < arrDefaultCodeData.size(); i++) {
                    String tmp = Integer.toHexString(arrDefaultCodeData.get(i)).toUpperCase();
                    if (tmp.length() == 1) {
                        tmp = "0" + tmp;
                    }
                    sb.append(tmp);
                    value = tmp;

                    EncodingFrameBean encodingFrameBean = new EncodingFrameBean();
                    encodingFrameBean.setSerialNo(String.valueOf(i));
                    encodingFrameBean.setValue(value);
                    iniFrameBeans.add(encodingFrameBean);
                }
                initEncodeValue = sb.toString();
            }
        }
        Logger.debug("yhx", "generateInitEncodeValue.initEncodeValue=" + initEncodeValue);
        return initEncodeValue;
    }

    /**
     * 根据当前 bits 的勾选和下拉值，计算所选小节的新数值
     */
    public final int getNewSerialValue() {
        Logger.debug("yhx", "getNewSerialValue.bitsBeanList=" + bitsBeans + ",selection=" + selection);
        // Returns 0 when the baseline has no byte at selection, for example after an empty modify.
        if (iniFrameBeans.size() <= selection) {
            return 0;
        }
        // The value starts from the section's baseline byte and the bit beans are applied on top.
        // Bits that no bean covers keep their value from that byte.
        String binaryStr = ByteHexHelper.hexToBinaryStr(iniFrameBeans.get(selection).getValue().toUpperCase());
        for (VmBitsBean vmBitsBean : bitsBeans) {
            if (vmBitsBean != null) {
                if (vmBitsBean.getBitAtt() == 0) {
                    // 按 bit 序号置位或清零
                    StringBuilder sb = new StringBuilder(binaryStr);
                    int start;
                    int end;
                    String bit;
                    if (vmBitsBean.isChecked()) {
                        // The binary string is most significant bit first, so bit number n sits at
                        // index 7 - n: bit 0 is the last character. The two branches differ only
                        // in the digit written.
                        start = 8 - vmBitsBean.getBitSn() - 1;
                        end = 8 - vmBitsBean.getBitSn();
                        bit = "1";
                    } else {
                        start = 8 - vmBitsBean.getBitSn() - 1;
                        end = 8 - vmBitsBean.getBitSn();
                        bit = "0";
                    }
                    sb.replace(start, end, bit);
                    binaryStr = sb.toString();
                    Logger.debug("yhx", "binaryStr=" + binaryStr + ",sn=" + vmBitsBean.getBitSn());
                    continue;
                }
                // 下拉框的值按位或进去
                Logger.debug("yhx", "binaryStr=" + binaryStr + "currentValue=" + vmBitsBean.getCurrentValue());
                // The spinner's bit range is cleared and its value ORed in. A checkbox later in the
                // list can still change those bits.
                int spinnerSn = vmBitsBean.getBitSn();
                int spinnerMask = 0;
                // The high nibble of bitSn is the lowest bit of the spinner's range and the low
                // nibble the highest: 0x24 covers bits 2 to 4, giving mask 0x1C.
                for (int tmp = (spinnerSn & 0x00F0) >> 4; tmp <= (spinnerSn & 0x000F); tmp++) {
                    spinnerMask |= 1 << tmp;
                }
                // currentValue holds the field already in place, because refreshBitValues takes it
                // by masking without shifting, so it is ORed in unshifted: baseline 0x5C, mask
                // 0x1C and value 0x08 give 0x40 | 0x08 = 0x48.
                int newTenValue = (Integer.valueOf(binaryStr, 2).intValue() & ~spinnerMask) | vmBitsBean.getCurrentValue();
                binaryStr = ByteHexHelper.tenToBinaryStr(String.valueOf(newTenValue));
                Logger.debug("yhx", "newTenValue=" + newTenValue + ",binaryStr=" + binaryStr);
            }
        }
        int value = Integer.parseInt(binaryStr, 2);
        Logger.debug("yhx", "getNewSerialValue.value" + value);
        return value;
    }

    /**
     * On the first call it selects byte 0 and builds the start text from the ECU data. On every
     * call it fills the edit box from encodeValue, splits it and loads the bits of selection, so a
     * resume restores the last text and byte.
     */
    public final void initData() {
            if (dataLoaded != true) {
                // 设置进去就只是0小节起显示，BIT值
                encodeAdapter.setSelection(0);
                selection = 0;
                initEncodeText.setText(generateInitEncodeValue());
                dataLoaded = true;
                encodeValue = initEncodeText.getText().toString();
            }


            Logger.debug("yhx", "initData.initEncodeValue=" + encodeValue);
            // setText fires the watcher, which already runs refreshEncodeValue; the change starts
            // at 0, so selection is not moved.
            encodeEdit.setText(encodeValue);
            refreshEncodeValue(encodeValue);
            refreshBitValues(selection);
    }

    /**
     * 刷新界面的 BIT 值
     */
    public final void refreshBitValues(int position) {
        selectPosition = position;
        Logger.debug("yhx","refreshBitValues enter,selectPosition="+position+",encodingFrameBeanList.size="+encodingFrameBeans.size());
        if (null != encodingFrameBeans && !encodingFrameBeans.isEmpty()) {
            if (encodingFrameBeans.size() <= position) {
                position = encodingFrameBeans.size() - 1;

                selection = encodingFrameBeans.size() - 1;
            }
            EncodingFrameBean encodingFrameBean = encodingFrameBeans.get(position);
            Logger.debug("yhx","refreshBitValues.bean="+encodingFrameBean);
            // 按照 position 的序号来，选择展示
            if (null == encodingFrameBean) {
                return;
            }
            String value = encodingFrameBean.getValue();
            String binaryStr = ByteHexHelper.hexToBinaryStr(value);
            Logger.debug("yhx", "value=" + value + ",binaryStr=" + binaryStr);
            // GridView 对应 位展示
            serialNoText.setText(getString(R.string.str_serilno) + " " + position);
            serialValueText.setText(binaryStr);

            bitsBeans.clear();
            // Bit definitions are looked up by byte index; a byte with no definitions leaves the
            // bit grid empty.
            ArrayList<ArrayList<BasicVWCodeWindowBean.BasicBitData>> arrBitData1 = codeWindowBean.getArrBitData();

            if (null != arrBitData1 && !arrBitData1.isEmpty() && arrBitData1.size() > position) {
                ArrayList<BasicVWCodeWindowBean.BasicBitData> arrBitData = arrBitData1.get(position);
                if (null != arrBitData && !arrBitData.isEmpty()) {
                    for (BasicVWCodeWindowBean.BasicBitData basicBitData : arrBitData) {
                        if (null != basicBitData) {
                            VmBitsBean vmBitsBean = new VmBitsBean();
                            vmBitsBean.setBitSn(basicBitData.getBitSn());
                            int bitAtt = basicBitData.getBitAtt();
                            vmBitsBean.setBitAtt(bitAtt);
                            ArrayList<Integer> arrFunctionData = basicBitData.getArrFunctionData(); // int数值
                            ArrayList<String> arrFunctionTitle = basicBitData.getArrFunctionTitle();

                            // For checkbox rows the first function value is a bit mask, and the
                            // row is checked when the byte has any of those bits set: byte 0x5C
                            // with mask 0x04 is checked.
                            if (bitAtt == 0) {
                                if (null != arrFunctionData && !arrFunctionData.isEmpty()) {
                                    // 根据 arrFunctionData 的数值对比，决定是否 checkbox 选中
                                    // 按照偏移 值的取每一个CheckBox的值
                                    Logger.debug("yhx", "value=" + Integer.valueOf(value, 16)
                                            + ",bitValue=" + arrFunctionData.get(0));
                                    vmBitsBean.setCurrentValue(arrFunctionData.get(0));
                                    vmBitsBean.setChecked((Integer.valueOf(value, 16)
                                            & arrFunctionData.get(0)) != 0);
                                    vmBitsBean.setBitDescs(arrFunctionTitle);
                                    vmBitsBean.setBitValues(arrFunctionData);
                                }

                            } else {
                                // 下滑框
                                int spinnerPos = basicBitData.getBitSn();

                                int highBit = spinnerPos & 0x000F; // 偏移量第一位
                                int lowBit = (spinnerPos & 0x00F0) >> 4;
                                // bitSn packs the range as in getNewSerialValue, low nibble the
                                // highest bit and high nibble the lowest; setting index 7 - tmp
                                // marks each bit, so 0x24 gives "00011100".
                                String tmpStr = "00000000";
                                StringBuffer sb = new StringBuffer(tmpStr);
                                for (int tmp = lowBit; tmp <= highBit; tmp++) {
                                    sb.replace(8 - tmp - 1, 8 - tmp, "1");
                                }
                                Logger.debug("yhx", "binaryData=" + sb.toString() + ",value="
                                        + value);

                                // The field is kept in place without shifting: byte 0x5C with mask
                                // 0x1C gives 0x1C, and the spinner shows the first function value
                                // equal to it, or -1 when none matches.
                                int actualValue = Integer.valueOf(value, 16)
                                        & Integer.parseInt(sb.toString(), 2);
                                vmBitsBean.setCurrentValue(actualValue);

                                Logger.debug("yhx", "spinnerValue=" + actualValue);

                                int selectedSpinnerItem = -1;
                                if (null != arrFunctionData && !arrFunctionData.isEmpty()) {
                                    for (int i = 0; i < arrFunctionData.size(); i++) {
                                        int spinnerValue = arrFunctionData.get(i);
                                        if (actualValue == spinnerValue) {
                                            selectedSpinnerItem = i;
                                            break;
                                        }
                                    }
                                }
                                Logger.debug("yhx", "selectedSpinnerItem=" + selectedSpinnerItem);
                                vmBitsBean.setSelectedSpinnerItem(selectedSpinnerItem);
                                vmBitsBean.setBitDescs(arrFunctionTitle);
                                vmBitsBean.setBitValues(arrFunctionData);
                            }

                            bitsBeans.add(vmBitsBean);
                        }
                    }
                }
            }

            Logger.debug("yhx", "bitsBeanList=" + bitsBeans);
        } else {
            // With no bytes the bit grid is emptied and the labels reset to byte 0 with no value.
            bitsBeans.clear();
            serialNoText.setText(getString(R.string.str_serilno) + " 0");
            serialValueText.setText("");
        }

        bitsAdapter.setData(bitsBeans);
        bitsAdapter.notifyDataSetChanged();
    }

    /**
     * Events the two grid adapters send back; bitCallback handles them by moving selection,
     * rewriting the edit text and reloading the bit rows.
     */
    public interface BitCallback {
        void callbackRefreshBitValues(int position);

        void spinnerOnItemChanged(int position, int selecteditem);

        void checkBoxChanged(int position, boolean isChecked);

        void onInputChanged(int position, String input);
    }
}
