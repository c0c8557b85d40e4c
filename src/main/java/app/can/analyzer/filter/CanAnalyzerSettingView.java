/*
 * Builds a two-channel CAN capture settings panel. initSettings fills the option label arrays and
 * default ChannelSettingParams for both channels; initViews then inflates the layout, finds the
 * widgets and wires the click handlers. Each option CheckBox opens a popup through
 * showOptionsPopup, and a pick writes the enum at that list position into chiParams or chiiParams
 * and relabels the box. Open/close radio clicks, auto baud-rate clicks and filter changes are
 * passed to the SettingListener rather than applied. The owner reports results back through
 * updateSwitchState and updateBaudRate, and reads the two shared params objects through the
 * getters.
 */
package app.can.analyzer.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend.CanAnalyzerSettingFilterSelector;

import core.util.ToastUtils;
import app.ui.dialog.OptionPopup;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

public class CanAnalyzerSettingView extends FrameLayout {

    /**
     * Kept after construction because option names, popups and toasts all need it at click time.
     */
    public Context context;

    // 选项值
    public String[] ch1PinOptions; // 通道一CAN引脚
    /**
     * Shared by the CAN H and CAN L boxes of channel two; a chosen position indexes
     * PinNumber.values().
     */
    public String[] canLevelOptions; // CAN H、CAN L引脚选项
    public String[] resistorOptions; // 终端电阻选项
    /**
     * Channel one's protocol list; its order must follow CanProtocol's declaration order, since a
     * pick is mapped by ordinal.
     */
    public String[] agreementOptions; // 协议选项
    public String[] idOptions; // 帧类型选项
    public String[] baudRateOptions; // 波特率选项
    public String[] fdBaudRateOptions; // CAN FD数据域波特率选项

    // 视图
    public CanAnalyzerSettingFilterSelector ch1FilterSelector; // 通道一过滤
    public CanAnalyzerSettingFilterSelector ch2FilterSelector; // 通道二过滤

    /**
     * The checked button is reverted on each click and only moves to the real state when
     * updateSwitchState is called.
     */
    public RadioGroup chiStateGroup;


    public RadioGroup chiiStateGroup;

    /**
     * Row shown only while protocol position 1 is chosen; INVISIBLE rather than GONE, so the row
     * keeps its space when hidden.
     */
    public View ch1Container;

    public View ch2Container;

    /**
     * Disabled while channel one's protocol is CAN_SW and re-enabled when another protocol is
     * picked.
     */
    public Button ch1AutoBaudButton;

    public Button ch2AutoBaudButton;

    /**
     * Disabled at creation; its label changes only as a side effect of the protocol choice in
     * showOptionsPopup.
     */
    public CheckBox ch1PinBox;
    public CheckBox ch1TerminalResistorBox;
    public CheckBox ch1AgreementBox;
    public CheckBox ch1IdTypeBox;
    public CheckBox ch1BaudRateBox;
    public CheckBox ch1DataBaudRateBox;

    /**
     * Channel two uses separate high and low pin boxes instead of a pin pair; the popup handler
     * refuses to give both lines the same pin.
     */
    public CheckBox ch2CanHBox;

    public CheckBox ch2CanLBox;

    public CheckBox ch2TerminalResistorBox;

    public CheckBox ch2AgreementBox;

    public CheckBox ch2IdTypeBox;

    public CheckBox ch2BaudRateBox;

    public CheckBox ch2DataBaudRateBox;

    // 参数
    public ChannelSettingParams chiParams; // 通道一参数
    public ChannelSettingParams chiiParams; // 通道二参数

    // 监听器
    public SettingListener settingListener;

    public CanAnalyzerSettingView(Context context) {
        this(context, null);
    }

    public CanAnalyzerSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initSettings runs first so the option arrays and both params objects exist before initViews
     * wires handlers that read them.
     */
    public CanAnalyzerSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initSettings();
        initViews(context);
    }

    /**
     * 根据参数位置返回参数
     *
     * @param index 0：通道一；1：通道二
     */
    public ChannelSettingParams getParamsByIndex(int index) {
        // Any index other than 0 returns channel two, e.g. 1 or 5 both give chiiParams.
        return index == 0 ? chiParams : chiiParams;
    }

    /**
     * Both channels start closed with terminal resistor enabled, CAN 2.0, standard frames, 500K
     * and the M2 data rate. Channel one uses a pin pair, while channel two uses separate pins 3
     * and 11. baudRateValue is filled from the same BaudRate so the enum and the hex string agree.
     */
    public final void initSettings() {
        ch1PinOptions = CanCommands.getPinPairNames(context);
        canLevelOptions = CanCommands.getPinNames(context);
        resistorOptions = CanCommands.getTerminalResistanceNames(context);
        agreementOptions = CanCommands.getCanTypeNames(context);
        idOptions = CanCommands.getIdTypeNames(context);
        baudRateOptions = CanCommands.getBaudRateNames(context);
        fdBaudRateOptions = CanCommands.getFdBaudRateNames(context);

        chiParams = new ChannelSettingParams();
        chiParams.setIndex(0);
        chiParams.setPinConfig(PinPair.PIN_6_14);
        chiParams.setSwitchState(SwitchState.CLOSE);
        chiParams.setTerminalState(EnableState.ENABLE);
        chiParams.setProtocol(CanProtocol.CAN_20);
        chiParams.setFrameType(CanSamplingType.STANDARD);
        chiParams.setBaudRate(BaudRate.K500);
        chiParams.setBaudRateValue(CanCommands.getBaudRateHex(BaudRate.K500));
        chiParams.setDataBaudRate(FdBaudRate.M2);

        chiiParams = new ChannelSettingParams();
        chiiParams.setIndex(1);
        chiiParams.setHighPin(PinNumber.PIN_3); // 通道二默认高线CAN H为3
        chiiParams.setLowPin(PinNumber.PIN_11); // 通道二默认低线CAN L为11
        chiiParams.setSwitchState(SwitchState.CLOSE);
        chiiParams.setTerminalState(EnableState.ENABLE);
        chiiParams.setProtocol(CanProtocol.CAN_20);
        chiiParams.setFrameType(CanSamplingType.STANDARD);
        chiiParams.setBaudRate(BaudRate.K500);
        chiiParams.setBaudRateValue(CanCommands.getBaudRateHex(BaudRate.K500));
        chiiParams.setDataBaudRate(FdBaudRate.M2);
    }

    public final void initViews(Context context) {
        // Inflated without a parent, so the match-parent layout params are given explicitly when
        // adding it.
        View settingView = LayoutInflater.from(context).inflate(R.layout.layout_can_analyzer_setting, null);
        addView(settingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ch1FilterSelector =  settingView.findViewById(R.id.ch1_filter_selector);

        chiStateGroup = settingView.findViewById(R.id.radiogroup_chi_state);
        chiiStateGroup = settingView.findViewById(R.id.radiogroup_chii_state);

        ch1Container = settingView.findViewById(R.id.ll_ch1_data_baud_rate_container);
        ch1AutoBaudButton = settingView.findViewById(R.id.bt_ch1_auto_baud_rate);

        ch2Container = settingView.findViewById(R.id.ll_ch2_data_baud_rate_container);
        ch2AutoBaudButton = settingView.findViewById(R.id.bt_ch2_auto_baud_rate);

        // Both groups start on close, matching the CLOSE state set in initSettings.
        chiStateGroup.check(R.id.radiogroup_chi_state_close);
        chiiStateGroup.check(R.id.radiogroup_chii_state_close);

        settingView.findViewById(R.id.radiogroup_chi_state_open).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on open from CLOSE re-checks close at once, so the radio never shows a
                // state the owner has not confirmed. Only the request is sent. Without a listener
                // the click just reverts and nothing changes.
                if (chiParams.getSwitchState() == SwitchState.CLOSE) {
                    chiStateGroup.check(R.id.radiogroup_chi_state_close);

                    if (settingListener != null) {
                        // The filter is taken from the selector now, so the open request carries
                        // the current filter even if no change was ever reported.
                        chiParams.setFilter(ch1FilterSelector.getCurFilter());
                        settingListener.onSwitchChanged(chiParams, SwitchState.OPEN);
                    }
                }
            }
        });

        settingView.findViewById(R.id.radiogroup_chi_state_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the open handler: it reverts to open and asks the listener to close;
                // switchState stays OPEN until updateSwitchState runs.
                if (chiParams.getSwitchState() == SwitchState.OPEN) {
                    chiStateGroup.check(R.id.radiogroup_chi_state_open);

                    if (settingListener != null) {
                        settingListener.onSwitchChanged(chiParams, SwitchState.CLOSE);
                    }
                }
            }
        });
        ch1AutoBaudButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Auto baud detection is refused while either channel is open, not just this one,
                // and a tip is shown instead.
                if (chiParams.getSwitchState() == SwitchState.OPEN || chiiParams.getSwitchState() == SwitchState.OPEN) {
                    ToastUtils.showMessage(CanAnalyzerSettingView.this.context, R.string.can_analyzer_get_baud_rate_tip);
                    return;
                }
                // enabled is set before the null check, so it becomes true even when no listener
                // is attached.
                chiParams.setEnabled(true);
                if (settingListener != null) {
                    settingListener.onAutoBaudRate(chiParams);
                }
            }
        });
        settingView.findViewById(R.id.radiogroup_chii_state_open).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chiiParams.getSwitchState() == SwitchState.CLOSE) {
                    chiiStateGroup.check(R.id.radiogroup_chii_state_close);

                    if (settingListener != null) {
                        chiiParams.setFilter(ch2FilterSelector.getCurFilter());
                        settingListener.onSwitchChanged(chiiParams, SwitchState.OPEN);
                    }
                }
            }
        });

        settingView.findViewById(R.id.radiogroup_chii_state_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chiiParams.getSwitchState() == SwitchState.OPEN) {
                    chiiStateGroup.check(R.id.radiogroup_chii_state_open);

                    if (settingListener != null) {
                        settingListener.onSwitchChanged(chiiParams, SwitchState.CLOSE);
                    }
                }
            }
        });
        ch2AutoBaudButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chiParams.getSwitchState() == SwitchState.OPEN || chiiParams.getSwitchState() == SwitchState.OPEN) {
                    ToastUtils.showTip(CanAnalyzerSettingView.this.context, R.string.can_analyzer_get_baud_rate_tip);
                    return;
                }
                chiiParams.setEnabled(true);
                if (settingListener != null) {
                    settingListener.onAutoBaudRate(chiiParams);
                }
            }
        });

        ch1FilterSelector.setFilterChangeListener(new CanAnalyzerSettingFilterSelector.FilterChangeListener() {
            @Override
            public void onFilterChanged(CanFilter filter) {
                // The new filter replaces the channel's filter by reference before the listener
                // hears of it; index 0 names channel one.
                chiParams.setFilter(filter);
                if (settingListener != null) {
                    settingListener.onFilterChanged(chiParams, 0);
                }
            }
        });

        // Assigned only here, after the channel two open handler that reads it; that works because
        // the handler reads it at click time.
        ch2FilterSelector = settingView.findViewById(R.id.ch2_filter_selector);
        ch2FilterSelector.setFilterChangeListener(new CanAnalyzerSettingFilterSelector.FilterChangeListener() {
            @Override
            public void onFilterChanged(CanFilter filter) {
                chiiParams.setFilter(filter);
                if (settingListener != null) {
                    settingListener.onFilterChanged(chiiParams, 1);
                }
            }
        });

        ch1PinBox = settingView.findViewById(R.id.cb_ch1_pin);
        ch1PinBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsPopup(ch1PinOptions, ch1PinBox);
            }
        });
        // The pin pair cannot be picked directly; picking a protocol sets it.
        ch1PinBox.setEnabled(false);

        ch1TerminalResistorBox = settingView.findViewById(R.id.cb_ch1_terminal_resistor);
        ch1TerminalResistorBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsPopup(resistorOptions, ch1TerminalResistorBox);
            }
        });

        ch1AgreementBox = settingView.findViewById(R.id.cb_ch1_agreement_type);
        ch1AgreementBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsPopup(agreementOptions, ch1AgreementBox);
            }
        });

        ch1IdTypeBox = settingView.findViewById(R.id.cb_ch1_id_type);
        ch1IdTypeBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsPopup(idOptions, ch1IdTypeBox);
            }
        });

        ch1BaudRateBox = settingView.findViewById(R.id.cb_ch1_baud_rate);
        ch1BaudRateBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsPopup(baudRateOptions, ch1BaudRateBox);
            }
        });


        ch1DataBaudRateBox = settingView.findViewById(R.id.cb_ch1_data_baud_rate);
        ch1DataBaudRateBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsPopup(fdBaudRateOptions, ch1DataBaudRateBox);
            }
        });

        ch2CanHBox = settingView.findViewById(R.id.cb_ch2_can_h);
        ch2CanHBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsPopup(canLevelOptions, ch2CanHBox);
            }
        });

        ch2CanLBox = settingView.findViewById(R.id.cb_ch2_can_l);
        ch2CanLBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsPopup(canLevelOptions, ch2CanLBox);
            }
        });

        ch2TerminalResistorBox = settingView.findViewById(R.id.cb_ch2_terminal_resistor);
        ch2TerminalResistorBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsPopup(resistorOptions, ch2TerminalResistorBox);
            }
        });

        ch2AgreementBox = settingView.findViewById(R.id.cb_ch2_agreement_type);
        ch2AgreementBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A literal two-entry list, so channel two can only pick the first two CanProtocol
                // ordinals and never reaches CAN_SW handling.
                showOptionsPopup(new String[]{"CAN 2.0", "CAN FD"}, ch2AgreementBox);
            }
        });

        ch2IdTypeBox = settingView.findViewById(R.id.cb_ch2_id_type);

        ch2IdTypeBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsPopup(idOptions, ch2IdTypeBox);
            }
        });

        ch2BaudRateBox = settingView.findViewById(R.id.cb_ch2_baud_rate);
        ch2BaudRateBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsPopup(baudRateOptions, ch2BaudRateBox);
            }
        });


        ch2DataBaudRateBox = settingView.findViewById(R.id.cb_ch2_data_baud_rate);
        ch2DataBaudRateBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsPopup(fdBaudRateOptions, ch2DataBaudRateBox);
            }
        });
    }


    /**
     * Shows the options in a popup as wide as the anchor. The anchor's identity selects which
     * params field a pick writes. Every branch maps the list position straight to an enum ordinal,
     * so each option array must list its labels in the enum's declaration order.
     */
    public final void showOptionsPopup(final String[] options, final View anchor) {
        OptionPopup popup = new OptionPopup(context);
        popup.setWidth(anchor.getWidth());
        List<String> datas = Arrays.asList(options);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every caller passes one of the CheckBox fields, so the cast holds for all shown
                // uses.
                CheckBox box = (CheckBox) anchor;
                if (anchor == ch1PinBox) { // 通道一引脚
                    chiParams.setPinConfig(PinPair.values()[position]);
                } else if (anchor == ch1TerminalResistorBox) { // 通道一终端电阻
                    chiParams.setTerminalState(EnableState.values()[position]);
                } else if (anchor == ch1AgreementBox) {
                    // Position 1 reveals the data baud rate row and any other position hides it.
                    ch1Container.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);

                    // CAN_SW forces pin pair 1 and a fixed 33.3K rate, and locks both the baud box
                    // and auto detection. Enum, hex value and label are all updated so they stay
                    // in step.
                    if (CanProtocol.values()[position] == CanProtocol.CAN_SW) {
                        chiParams.setPinConfig(PinPair.PIN_1);
                        ch1PinBox.setText(CanCommands.getPinPairName(PinPair.PIN_1));
                        ch1AutoBaudButton.setEnabled(false);
                        ch1BaudRateBox.setText(CanCommands.getBaudRateName(BaudRate.K33_3, context));
                        chiParams.setBaudRate(BaudRate.K33_3);
                        chiParams.setBaudRateValue(CanCommands.getBaudRateHex(BaudRate.K33_3));
                        ch1BaudRateBox.setEnabled(false);
                    } else {
                        chiParams.setPinConfig(PinPair.PIN_6_14);
                        ch1PinBox.setText(CanCommands.getPinPairName(PinPair.PIN_6_14));
                        ch1AutoBaudButton.setEnabled(true);
                        ch1BaudRateBox.setEnabled(true);
                    }

                    // Stored after the pin and baud adjustments; the box label is set from the
                    // options array at the end.
                    chiParams.setProtocol(CanProtocol.values()[position]);
                } else if (anchor == ch1IdTypeBox) {
                    chiParams.setFrameType(CanSamplingType.values()[position]);
                } else if (anchor == ch1BaudRateBox) {
                    chiParams.setBaudRate(BaudRate.values()[position]);
                    // The enum and its hex string are updated together so getBaudRateValue matches
                    // the selection.
                    chiParams.setBaudRateValue(CanCommands.getBaudRateHex(BaudRate.values()[position]));
                } else if (anchor == ch1DataBaudRateBox) {
                    chiParams.setDataBaudRate(FdBaudRate.values()[position]);
                } else if (anchor == ch2CanHBox) {
                    // A high pin equal to the current low pin is rejected with a message. The
                    // early return also skips setText, so the box keeps its old label.
                    if (chiiParams.getLowPin() == PinNumber.values()[position]) {
                        ToastUtils.showMessage(context, R.string.can_analyzer_low_pin_set);
                        return;
                    }
                    chiiParams.setHighPin(PinNumber.values()[position]);

                } else if (anchor == ch2CanLBox) {
                    if (chiiParams.getHighPin() == PinNumber.values()[position]) {
                        ToastUtils.showMessage(context, R.string.can_analyzer_high_pin_set);
                        return;
                    }
                    chiiParams.setLowPin(PinNumber.values()[position]);
                } else if (anchor == ch2AgreementBox) {
                    // Same visibility rule as channel one; here position 1 is the literal "CAN FD"
                    // entry.
                    ch2Container.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
                    chiiParams.setProtocol(CanProtocol.values()[position]);
                } else if (anchor == ch2TerminalResistorBox) {
                    chiiParams.setTerminalState(EnableState.values()[position]);
                } else if (anchor == ch2IdTypeBox) {
                    chiiParams.setFrameType(CanSamplingType.values()[position]);
                } else if (anchor == ch2BaudRateBox) {
                    chiiParams.setBaudRate(BaudRate.values()[position]);
                    chiiParams.setBaudRateValue(CanCommands.getBaudRateHex(BaudRate.values()[position]));
                } else if (anchor == ch2DataBaudRateBox) {
                    chiiParams.setDataBaudRate(FdBaudRate.values()[position]);
                }
                // Reached by every branch except the two rejected pin cases.
                box.setText(options[position]);
            }
        });
        popup.show(anchor, datas, 3, 2);
    }

    /**
     * Shows a detected baud rate sent back by the owner. The string is parsed as hexadecimal and
     * shown in M at or above 1,000,000, otherwise in K. Only baudRateValue and the label change;
     * the BaudRate enum keeps its old value.
     */
    public void updateBaudRate(ChannelSettingParams channelSettingParams, String baudRateStr) {
        // A string that is not valid hex throws NumberFormatException here before anything is
        // updated.
        long baudRate = Long.parseLong(baudRateStr, 16);
        String showBaudRate;
        // e.g. "F4240" = 1000000 becomes 1 and shows "1M"; "7A120" = 500000 becomes 500.000,
        // stripped to "500K"; 33333 shows "33.333K".
        if (baudRate >= 1000000) {
            showBaudRate = BigDecimal.valueOf(baudRate).movePointLeft(6).stripTrailingZeros().toPlainString() + "M";
        } else {
            showBaudRate = BigDecimal.valueOf(baudRate).movePointLeft(3).stripTrailingZeros().toPlainString() + "K";
        }
        // The target is chosen by index, so the view's own params are updated even if a different
        // object with the same index is passed.
        if (channelSettingParams.getIndex() == 0) {
            chiParams.setBaudRateValue(baudRateStr);
            ch1BaudRateBox.setText(showBaudRate);
        } else {
            chiiParams.setBaudRateValue(baudRateStr);
            ch2BaudRateBox.setText(showBaudRate);
        }
    }


    /**
     * The only place in the view where switchState changes. The owner calls it after acting on
     * onSwitchChanged, and it moves the radio and the stored state together.
     */
    public void updateSwitchState(ChannelSettingParams params, SwitchState switchState) {
        if (params.getIndex() == 0) {
            if (switchState == SwitchState.OPEN) {
                chiStateGroup.check(R.id.radiogroup_chi_state_open);
                chiParams.setSwitchState(SwitchState.OPEN);
            } else {
                chiStateGroup.check(R.id.radiogroup_chi_state_close);
                chiParams.setSwitchState(SwitchState.CLOSE);
            }
        } else {
            if (switchState == SwitchState.OPEN) {
                chiiStateGroup.check(R.id.radiogroup_chii_state_open);
                chiiParams.setSwitchState(SwitchState.OPEN);
            } else {
                chiiStateGroup.check(R.id.radiogroup_chii_state_close);
                chiiParams.setSwitchState(SwitchState.CLOSE);
            }
        }
    }

    public ChannelSettingParams getChiSettingParams() {
        return chiParams;
    }

    public ChannelSettingParams getChiiSettingParams() {
        return chiiParams;
    }

    // 以下为监听器

    public interface SettingListener {

        /**
         * state is the requested state, not the current one; the view applies it only when the
         * owner calls updateSwitchState.
         */
        void onSwitchChanged(ChannelSettingParams channelSettingParams, SwitchState state);

        /**
         * index is 0 for channel one and 1 for channel two, matching
         * channelSettingParams.getIndex().
         */
        void onFilterChanged(ChannelSettingParams channelSettingParams, int index);


        /**
         * Only sent while both channels are closed. The owner is expected to answer through
         * updateBaudRate with a hex string.
         */
        void onAutoBaudRate(ChannelSettingParams channelSettingParams);
    }

    /**
     * May stay null; every callback site checks for that and then skips the notification.
     */
    public void setSettingListener(SettingListener settingListener) {
        this.settingListener = settingListener;
    }
}
