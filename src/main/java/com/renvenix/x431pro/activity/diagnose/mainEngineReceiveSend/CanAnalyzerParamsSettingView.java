/*
 * A FrameLayout that inflates one CAN analyzer channel's settings form and keeps every choice in a
 * single ChannelSettingParams, handed out by getChSettingParams. The constructor binds the
 * widgets, then initParams fills in defaults and loads the option labels from CanCommands. Each
 * setting checkbox goes through onClick to showOptionPopup. Its item listener turns the picked
 * position into an enum value in chParams and copies the label onto the box. The open/close radio
 * group and setChannelState enable or disable the setting boxes, and fixPin keeps the CAN-H/CAN-L
 * boxes disabled.
 */
package com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import core.util.ToastUtils;
import app.can.analyzer.filter.AcquisitionMode;
import app.can.analyzer.filter.CanProtocol;
import app.can.analyzer.filter.FdBaudRate;
import app.can.analyzer.filter.CanCommands;
import app.can.analyzer.filter.SwitchState;
import app.can.analyzer.filter.CanSamplingType;
import app.can.analyzer.filter.PinPair;
import app.can.analyzer.filter.PinNumber;
import app.can.analyzer.filter.EnableState;
import app.can.analyzer.filter.ChannelSettingParams;
import app.can.analyzer.filter.BaudRate;
import app.ui.dialog.OptionPopup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description:
 * CAN 分析仪参数设置
 */
public class CanAnalyzerParamsSettingView extends FrameLayout implements View.OnClickListener {
    public TextView chTitleText;
    public RadioGroup stateGroup;
    /**
     * These boxes act as clickable labels: a click opens a popup, and the box text shows the
     * current choice.
     */
    public CheckBox canHBox, canLBox, terminalResistorBox, agreementTypeBox, baudRateBox, dataBaudRateBox, acquisitionModeBox;
    public ChannelStateListener stateListener;
    /**
     * The popup listener maps a picked position straight to values()[position] of the matching
     * enum, so label order and enum order line up one to one (the baud rate list is offset by one,
     * see showOptionPopup).
     */
    public String[] canHOptions, terminalResistorOptions, agreementTypeOptions, baudRateOptions, dataBaudRateOptions, acquisitionModeOptions;
    /**
     * The one params object that every control writes into; callers read it back through
     * getChSettingParams.
     */
    public ChannelSettingParams chParams;
    /**
     * Only used to seed the switch state in initParams; after that chParams holds the live state.
     */
    public SwitchState channelState;
    /**
     * Read at click time: true offers the full protocol list, false only the two fixed labels.
     */
    public boolean supportSW;
    public View dataBaudRateLayout;
    /**
     * When true the CAN-H/CAN-L boxes stay disabled and pin pair 6-14 is used.
     */
    public boolean fixPin;

    public CanAnalyzerParamsSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView runs before chParams exists; this works because the radio listener reads chParams
     * only when it fires, and the initial check is made before the listener is attached.
     */
    public CanAnalyzerParamsSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initParams();
    }

    /**
     * Both pin forms (the pair and the low/high pins) get defaults, so either fixPin mode starts
     * with values. The baud rate enum is left null while the hex value holds the 500K setting.
     */
    public final void initParams() {
        channelState = SwitchState.CLOSE;
        chParams = new ChannelSettingParams();
        chParams.setPinConfig(PinPair.PIN_6_14);
        chParams.setLowPin(PinNumber.PIN_3);
        chParams.setHighPin(PinNumber.PIN_11);
        chParams.setSwitchState(channelState);
        chParams.setTerminalState(EnableState.PROHIBIT);
        chParams.setProtocol(CanProtocol.CAN_20);
        chParams.setFrameType(CanSamplingType.STANDARD);
        chParams.setBaudRate(null);
        chParams.setBaudRateValue(CanCommands.getBaudRateHex(BaudRate.K500));
        chParams.setDataBaudRate(FdBaudRate.M5);
        chParams.setFilterRule(AcquisitionMode.NORMAL);
        // 所有可选内容
        canHOptions = CanCommands.getPinNames(getContext());
        terminalResistorOptions = CanCommands.getTerminalResistanceNames(getContext());
        agreementTypeOptions = CanCommands.getCanTypeNames(getContext());
        baudRateOptions = CanCommands.getBaudRateNames(getContext());
        dataBaudRateOptions = CanCommands.getFdBaudRateNames(getContext());
        acquisitionModeOptions = CanCommands.getAcquisitionModeNames(getContext());
    }

    public final void initView() {
        // Inflated with no parent, then added with match-parent params so the form fills this
        // layout.
        View chView = LayoutInflater.from(getContext()).inflate(R.layout.layout_can_analyzer_params_setting_view, null);
        addView(chView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        chTitleText = chView.findViewById(R.id.tv_setting_ch);
        stateGroup = chView.findViewById(R.id.radio_group_state);
        canHBox = chView.findViewById(R.id.cb_can_h);
        canLBox = chView.findViewById(R.id.c_can_l);
        terminalResistorBox = chView.findViewById(R.id.cb_terminal_resistor);
        agreementTypeBox = chView.findViewById(R.id.cb_agreement_type);
        baudRateBox = chView.findViewById(R.id.cb_ch_baud_rate);
        dataBaudRateBox = chView.findViewById(R.id.cb_ch_data_baud_rate);
        dataBaudRateLayout = chView.findViewById(R.id.ll_data_baud_rate);
        acquisitionModeBox = chView.findViewById(R.id.cb_ch_acquisition_mode);
        canHBox.setOnClickListener(this);
        canLBox.setOnClickListener(this);
        terminalResistorBox.setOnClickListener(this);
        agreementTypeBox.setOnClickListener(this);
        baudRateBox.setOnClickListener(this);
        dataBaudRateBox.setOnClickListener(this);
        acquisitionModeBox.setOnClickListener(this);

        // Checked before the listener is set, so this does not run the callback.
        stateGroup.check(R.id.rb_state_close);
        stateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The guard makes a repeat check of the same state a no-op. setChannelState also
                // relies on this when it calls check.
                if (checkedId == R.id.rb_state_open) {
                    if (chParams.getSwitchState() != SwitchState.CLOSE) {
                        return;
                    }
                    chParams.setSwitchState(SwitchState.OPEN);
                    canHBox.setEnabled(true);
                    canLBox.setEnabled(true);
                    agreementTypeBox.setEnabled(true);
                    terminalResistorBox.setEnabled(true);
                    baudRateBox.setEnabled(true);
                    dataBaudRateBox.setEnabled(true);
                    // With fixed pins the pin boxes are switched back off right after the bulk
                    // enable.
                    if (!fixPin) {
                        return;
                    }
                    canHBox.setEnabled(false);
                    canLBox.setEnabled(false);
                } else {
                    if (chParams.getSwitchState() != SwitchState.OPEN) {
                        return;
                    }
                    chParams.setSwitchState(SwitchState.CLOSE);
                    canHBox.setEnabled(false);
                    canLBox.setEnabled(false);
                    agreementTypeBox.setEnabled(false);
                    terminalResistorBox.setEnabled(false);
                    baudRateBox.setEnabled(false);
                    dataBaudRateBox.setEnabled(false);
                }
            }
        });
    }

    /**
     * 显示选项
     *
     * @param anchor
     */
    public final void showOptionPopup(String[] options, View anchor) {
        // The popup width matches the box that opened it.
        OptionPopup popup = new OptionPopup(getContext());
        popup.setPopupWidth(anchor.getWidth());
        // The cast holds because every caller in onClick passes one of the CheckBoxes.
        final CheckBox box = (CheckBox) anchor;
        // 传递数据
        List<String> items = new ArrayList<>(Arrays.asList(options));
        // An "auto" entry is put at index 0 for baud rate, so later positions shift by one:
        // position 3 maps to BaudRate.values()[2].
        if (anchor == baudRateBox) {
            items.add(0, getContext().getString(R.string.can_analyzer_baud_rate_auto));
        }
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (anchor == terminalResistorBox) {
                    // 终端电阻
                    chParams.setTerminalState(EnableState.values()[position]);
                } else if (anchor == agreementTypeBox) {
                    // 设置协议类型
                    if (position == 1) {
                        dataBaudRateLayout.setVisibility(View.VISIBLE);
                    } else {
                        dataBaudRateLayout.setVisibility(View.INVISIBLE);
                    }
                    // Single-wire CAN forces pin 1, 33.3K and a prohibited terminal resistor
                    // (labelled with terminalResistorOptions[1]), then locks the baud and resistor
                    // boxes so these stay fixed.
                    if (CanProtocol.values()[position] == CanProtocol.CAN_SW) {
                        chParams.setPinConfig(PinPair.PIN_1);
                        // 设置输入的引脚和波特率
                        canHBox.setText(CanCommands.getPinPairName(PinPair.PIN_1));
                        canLBox.setText("");
                        baudRateBox.setText(CanCommands.getBaudRateName(BaudRate.K33_3, getContext()));
                        chParams.setBaudRate(BaudRate.K33_3);
                        chParams.setBaudRateValue(CanCommands.getBaudRateHex(BaudRate.K33_3));
                        chParams.setTerminalState(EnableState.PROHIBIT);
                        terminalResistorBox.setText(terminalResistorOptions[1]);
                        baudRateBox.setEnabled(false);
                        terminalResistorBox.setEnabled(false);
                    } else {
                        // Any other protocol restores the pins for the current fixPin mode and
                        // unlocks the boxes. CAN FD defaults to 500K; the others fall back to
                        // auto, with a null enum and an empty hex value.
                        if (fixPin) {
                            chParams.setPinConfig(PinPair.PIN_6_14);
                            canHBox.setText("6");
                            canLBox.setText("14");
                        } else {
                            chParams.setLowPin(PinNumber.PIN_3);
                            chParams.setHighPin(PinNumber.PIN_11);
                            canHBox.setText("3");
                            canLBox.setText("11");
                        }
                        baudRateBox.setEnabled(true);
                        terminalResistorBox.setEnabled(true);
                        if (position == 1) {
                            baudRateBox.setText(CanCommands.getBaudRateName(BaudRate.K500, getContext()));
                            chParams.setBaudRate(BaudRate.K500);
                            chParams.setBaudRateValue(CanCommands.getBaudRateHex(BaudRate.K500));
                        } else {
                            baudRateBox.setText(getContext().getString(R.string.can_analyzer_baud_rate_auto));
                            chParams.setBaudRate(null);
                            chParams.setBaudRateValue("");
                        }
                    }
                    chParams.setProtocol(CanProtocol.values()[position]);
                } else if (anchor == baudRateBox) {
                    // Auto clears only the enum and leaves the stored hex value as it was. Other
                    // positions subtract one to undo the auto entry.
                    if (position == 0) {
                        chParams.setBaudRate(null);
                    } else {
                        chParams.setBaudRate(BaudRate.values()[position - 1]);
                        chParams.setBaudRateValue(CanCommands.getBaudRateHex(BaudRate.values()[position - 1]));
                    }
                } else if (anchor == dataBaudRateBox) {
                    chParams.setDataBaudRate(FdBaudRate.values()[position]);
                } else if (anchor == canHBox) {
                    // The CAN-H box writes lowPin and rejects a pin equal to the current highPin.
                    // The toast and early return skip the label update, so the box keeps its old
                    // text.
                    if (chParams.getHighPin() == PinNumber.values()[position]) {
                        ToastUtils.show(getContext(), R.string.can_analyzer_low_pin_set);
                        return;
                    }
                    chParams.setLowPin(PinNumber.values()[position]);
                } else if (anchor == canLBox) {
                    // Mirror of the CAN-H case: the CAN-L box writes highPin and refuses a match
                    // with lowPin.
                    if (chParams.getLowPin() == PinNumber.values()[position]) {
                        ToastUtils.show(getContext(), R.string.can_analyzer_high_pin_set);
                        return;
                    }
                    chParams.setHighPin(PinNumber.values()[position]);
                } else if (anchor == acquisitionModeBox) {
                    chParams.setFilterRule(AcquisitionMode.values()[position]);
                }
                // The label is read from items, not options, so the baud rate auto offset stays
                // consistent.
                box.setText(items.get(position));
            }
        });
        popup.show(anchor, items, 3, true, 2);
    }

    public void setBaudRateText(String bauRateValue) {
        // The argument is a hex string; an empty or non-hex string makes Long.parseLong throw
        // NumberFormatException.
        long value = Long.parseLong(bauRateValue, 16);
        String strValue;
        // Example: "F4240" is 1000000, which gives "1M". "7A120" is 500000 and is below the limit,
        // so it goes to the K branch.
        if (value >= 1000 * 1000) {
            strValue = BigDecimal.valueOf(value).movePointLeft(6).stripTrailingZeros().toPlainString() + "M";
        } else {
            // For 500000, movePointLeft(3) gives 500.000 and stripTrailingZeros gives 5E+2;
            // toPlainString turns that back into "500", giving "500K".
            strValue = BigDecimal.valueOf(value).movePointLeft(3).stripTrailingZeros().toPlainString() + "K";
        }
        chParams.setBaudRate(CanCommands.resolveBaudRate(bauRateValue));
        chParams.setBaudRateValue(bauRateValue);
        baudRateBox.setText(strValue);
    }

    /**
     * Resource ids are not compile-time constants in library modules, which is what this lint
     * warning is about.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_can_h:
                showOptionPopup(canHOptions, canHBox);
                break;
            case R.id.c_can_l:
                showOptionPopup(canHOptions, canLBox);
                break;
            case R.id.cb_terminal_resistor:
                showOptionPopup(terminalResistorOptions, terminalResistorBox);
                break;
            case R.id.cb_agreement_type:
                if (supportSW) {
                    showOptionPopup(agreementTypeOptions, agreementTypeBox);
                } else {
                    // Without single-wire support only two labels are offered, so positions 0 and
                    // 1 map to the first two CanProtocol values.
                    showOptionPopup(new String[]{"CAN 2.0", "CAN FD"}, agreementTypeBox);
                }
                break;
            case R.id.cb_ch_baud_rate:
                showOptionPopup(baudRateOptions, baudRateBox);
                break;
            case R.id.cb_ch_data_baud_rate:
                showOptionPopup(dataBaudRateOptions, dataBaudRateBox);
                break;
            case R.id.cb_ch_acquisition_mode:
                showOptionPopup(acquisitionModeOptions, acquisitionModeBox);
                break;
            default:
                break;
        }
    }

    /**
     * check() may already fire the radio listener, which updates chParams. The explicit set and
     * enable calls below give the same end state whether or not that listener ran.
     */
    public void setChannelState(SwitchState channelState) {
        if (channelState == SwitchState.OPEN) {
            stateGroup.check(R.id.rb_state_open);
            chParams.setSwitchState(SwitchState.OPEN);
        } else {
            stateGroup.check(R.id.rb_state_close);
            chParams.setSwitchState(SwitchState.CLOSE);
        }
        canHBox.setEnabled(channelState == SwitchState.OPEN);
        canLBox.setEnabled(channelState == SwitchState.OPEN);
        agreementTypeBox.setEnabled(channelState == SwitchState.OPEN);
        terminalResistorBox.setEnabled(channelState == SwitchState.OPEN);
        baudRateBox.setEnabled(channelState == SwitchState.OPEN);
        dataBaudRateBox.setEnabled(channelState == SwitchState.OPEN);
        // Fixed pins override the enable above, matching the radio listener.
        if (fixPin) {
            canHBox.setEnabled(false);
            canLBox.setEnabled(false);
        }
    }

    public void setChTitle(String chTitle) {
        chTitleText.setText(chTitle);
    }

    public void setChannel(int ch) {
        // The channel index is stored only in chParams; the title text is set separately through
        // setChTitle.
        chParams.setIndex(ch);
    }

    public void setChannelStateChange(ChannelStateListener listener) {
        this.stateListener = listener;
    }

    public ChannelSettingParams getChSettingParams() {
        return chParams;
    }

    /**
     * Box enabling here depends only on fixPin, not on the channel state. The fixed branch changes
     * the pin pair but leaves the box texts as they are.
     */
    public void setFixPin(boolean fixPin) {
        this.fixPin = fixPin;
        canHBox.setEnabled(!fixPin);
        canLBox.setEnabled(!fixPin);
        if (fixPin) {
            chParams.setPinConfig(PinPair.PIN_6_14);
        } else {
            chParams.setLowPin(PinNumber.PIN_3);
            chParams.setHighPin(PinNumber.PIN_11);
            canHBox.setText("3");
            canLBox.setText("11");
        }
    }

    public interface ChannelStateListener {

    }

    /**
     * Takes effect the next time the protocol box is clicked.
     */
    public void setSupportSW(boolean supportSW) {
        this.supportSW = supportSW;
    }
}
