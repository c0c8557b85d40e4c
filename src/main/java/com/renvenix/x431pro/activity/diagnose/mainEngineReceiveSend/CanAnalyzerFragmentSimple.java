/*
 * Runs a two-channel CAN bus analyzer screen. The user configures channels and filters in dialogs
 * and presses start; the fragment then drives a device handshake in which each reply, arriving as
 * a Handler message, triggers the next command. openChannels starts the chain, and case 5 of
 * CanAnalyzerMessageHandler advances it per reply: baud rate, create, footer, layout, header and
 * filter. The last filter acknowledgment switches the screen to running and starts the second
 * channel if it is open. Received frames are parsed from reply hex strings and appended to
 * busMessageView while paused is true. bindViews must run before the handler or any click touches
 * views or dialogs.
 */
package com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.mine.MineActivity;
import com.renvenix.x431pro.activity.setting.SettingActivity;

import app.home.SwipeBackActivity;
import app.regist.UserAccountManager;
import app.can.analyzer.filter.AcquisitionMode;
import app.can.analyzer.filter.CanCommands;
import app.can.analyzer.filter.CanFilter;
import app.can.analyzer.filter.CanFilterDialog;
import app.can.analyzer.filter.CanFrameRecord;
import app.can.analyzer.filter.CanParamsDialog;
import app.can.analyzer.filter.CanSamplingType;
import app.can.analyzer.filter.ChannelSettingParams;
import app.can.analyzer.filter.FrameSender;
import app.can.analyzer.filter.SendFrame;
import app.can.analyzer.filter.SwitchState;
import app.ui.listener.DiagnoseViewCallback;
import app.ui.listener.KeyEventCallback;
import app.maintain.station.VinInputDialog;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.MessageDialog;
import app.util2.AppUtils;
import app.util2.DiagLog;
import app.log.Logger;
import app.core.common.prefs.PreferenceHelper;
import app.core.device.DeviceManager;
import app.core.device.command.sender.CommandSender;
import app.core.device.result.CommandResult;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: CAN总线分析精简版
 */
public class CanAnalyzerFragmentSimple extends CanAnalyzerBaseFragment implements KeyEventCallback, View.OnClickListener {

    /**
     * 开始/停止
     */
    public View startContainer;
    /**
     * 开始标题
     */
    public TextView startText;
    /**
     * 开始/停止图标
     */
    public ImageView startImage;
    /**
     * 设置参数
     */
    public CanParamsDialog channelSettings;
    /**
     * 过滤设置
     */
    public CanFilterDialog filterSettings;
    /**
     * 上一条接收的数据
     */
    public CanFrameRecord lastMessage;
    /**
     * 是否在运行中
     */
    public boolean running;
    /**
     * 是否正在监听
     */
    public boolean paused;
    /**
     * CAN通道参数对象管理
     */
    public FrameSender channelManager;
    /**
     * 总线数据
     */
    public CanAnalyzerBusMessageSimpleView busMessageView;
    /**
     * 编辑消息、取消编辑消息
     */
    public Button editMessageButton;
    /**
     * 编辑消息对象
     */
    public CanAnalyzerDditMessageView editMessageView;
    /**
     * 暂停
     */
    public Button pauseButton;
    /**
     * 正常显示、Rx数据滚动
     */
    public Button scrollButton;
    /**
     * 通道1显示布局
     */
    public View ch1StateContainer;
    /**
     * 通道2显示布局
     */
    public View ch2StateContainer;
    /**
     * 通道1波特率
     */
    public TextView ch1BaudRateText;
    /**
     * 通道2波特率
     */
    public TextView ch2BaudRateText;
    /**
     * 通道1关闭
     */
    public TextView ch1CloseText;
    /**
     * 通道2关闭
     */
    public TextView ch2CloseText;
    /**
     * 通道1CAN类型
     */
    public TextView ch1CanTypeText;
    /**
     * 通道1的电阻
     */
    public TextView ch1ResistanceText;
    /**
     * 通道2的电阻
     */
    public TextView ch2ResistanceText;
    /**
     * 通道1的Pin
     */
    public TextView ch1PinText;
    /**
     * 通道2的Pin
     */
    public TextView ch2PinText;
    /**
     * 通道2的CAN类型
     */
    public TextView ch2CanTypeText;
    /**
     * ui handler
     */
    public CanAnalyzerMessageHandler uiHandler;

    /**
     * 是否已经配置过通道UI
     */
    public boolean viewsBound = false;

    /** Host callback for diagnose operations. */
    public DiagnoseViewCallback hostCallback = null;

    /**
     * Handles FrameSender results and raw device replies on the UI thread. Only case 2 and the
     * receive path in case 5 reach refreshData at the end; every other branch returns first.
     */
    public class CanAnalyzerMessageHandler extends Handler {
        /**
         * Dispatches on msg.what. Codes 1, 3, 8 and 9 report a failure and clear the loading
         * dialog, 4 sets paused, and 10 resets the channel views. Code 2 echoes a transmitted
         * SendFrame, and code 5 carries a raw reply as a hex string, two characters per byte.
         */
        @SuppressLint("StringFormatInvalid")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.debug("HZS", "handleMessage=" + msg.what);
            SendFrame sendData = null;
            CanFrameRecord busData;
            switch (msg.what) {
                case 3:
                    DialogUtils.dismissLoading(mContext);
                    NToast.shortToast(mContext, R.string.can_analyzer_close_ch_failed);
                    return;
                // A failed smart link jump clears both smart link flags, so later start presses
                // show the jump-failed toast or retry the jump instead of opening channels.
                case 1:
                    waitingSmartLink = false;
                    DialogUtils.dismissLoading(mContext);
                    NToast.shortToast(mContext, R.string.can_analyzer_jump_smart_link_failed);
                    smartLinkJumpOk = false;
                    return;
                case 9:
                    waitingSmartLink = false;
                    DialogUtils.dismissLoading(mContext);
                    NToast.shortToast(mContext, R.string.can_analyzer_set_baud_rate_failed);
                    return;
                // While channelManager reports running, the echo of a sent frame is dropped. The
                // pause button sets that running flag when the user stops listening.
                case 2:
                    if (channelManager.isRunning()) {
                        return;
                    }
                    sendData = (SendFrame) msg.obj;
                    // The record gets the channel's timeStart and timeEnd, the same pair the
                    // receive path below seeds from its first received frame.
                    busData = CanCommands.createFrameRecord(sendData, sendData.getParams(), channelSettings.getChannelParams(sendData.getChannelIndex()).getTimeStart(), channelSettings.getChannelParams(sendData.getChannelIndex()).getTimeEnd());
                    busMessageView.addMessage(busData);
                    break;
                // Setting paused here is what lets the frame branch of case 5 accept received
                // data.
                case 4:
                    DialogUtils.dismissLoading(mContext);
                    paused = true;
                    return;
                case 5:
                    // Frame data is parsed only when parseAck800908 matches and paused is true.
                    // Any other reply, including frame data while paused is false, is tested
                    // against each acknowledgment type in turn.
                    String backSendData = (String) msg.obj;
                    DiagLog.info("HZS", "backSendData=" + backSendData);
                    if (CanCommands.parseAck800908(backSendData) && paused) {
                        if (!TextUtils.isEmpty(backSendData)) {
                            // Frames begin after a 24-character header, which is 12 bytes. The
                            // byte at characters 20 and 21 picks the channel: "00" selects channel
                            // 0 and anything else selects channel 1.
                            int indexData = 24;
                            CanFrameRecord parseReceiveFrame;
                            ChannelSettingParams channelParams;
                            if (backSendData.startsWith("00", 20)) {
                                channelParams = channelSettings.getChannelParams(0);
                            } else {
                                channelParams = channelSettings.getChannelParams(1);
                            }
                            // Each pass reads one frame: a length byte L at indexData, then a
                            // frame spanning L*2 characters counted from that byte. Example: with
                            // L = 0x0A the frame covers characters 24 to 43, and indexData moves
                            // to 44. The loop ends when the rest of the text is shorter than the
                            // next frame, when paused is false, after 100000 passes, or when an
                            // exception reaches the catch.
                            for (int i = 0; i < 100000; i++) {
                                try {
                                    //帧长度
                                    int len = Integer.parseInt(backSendData.substring(indexData, indexData + 2), 16);
                                    // Stops at a truncated last frame rather than parsing partial
                                    // data. For example, L = 0x0A at index 44 needs at least 64
                                    // characters.
                                    if (backSendData.length() < (len * 2 + indexData)) {
                                        break;
                                    }
                                    if (!paused) {
                                        break;
                                    }
                                    String formatBackString = backSendData.substring(indexData, len * 2 + indexData);
                                    parseReceiveFrame = CanCommands.parseReceiveFrame(formatBackString, channelParams, mContext);
                                    // Treats the last two bytes (four hex characters) of each
                                    // frame's data as a counter and logs only when it does not
                                    // step by one. Example: previous data ending 0010 and new data
                                    // ending 0011 gives 0x11 - 0x10 = 1, so nothing is logged; a
                                    // new ending of 0013 is logged. The check is skipped unless
                                    // both strings have at least four characters.
                                    if (lastMessage != null && lastMessage.getData().length() >= 4 && parseReceiveFrame.getData().length() >= 4) {
                                        String lastHexData = parseReceiveFrame.getData().substring(parseReceiveFrame.getData().length() - 4);
                                        int last = Integer.valueOf(lastHexData, 16);
                                        String currentHexData = lastMessage.getData().substring(lastMessage.getData().length() - 4);
                                        int current = Integer.valueOf(currentHexData, 16);
                                        //序号不连续时输出日志
                                        if (last - current != 1) {
                                            DiagLog.debug("HZS", "backSendData=" + parseReceiveFrame.getData());
                                        }

                                    }
                                    // lastMessage persists across messages, so the counter check
                                    // also links the last frame of one reply to the first frame of
                                    // the next.
                                    lastMessage = parseReceiveFrame;
                                    // A timeEnd of 0 means the channel has no time reference yet.
                                    // The first frame sets timeEnd to that frame's time and
                                    // timeStart to the wall clock in microseconds: milliseconds
                                    // times 1000, so 1,700 ms becomes 1,700,000. resetChannelViews
                                    // and the destroy acknowledgment set timeEnd back to 0, so the
                                    // next session seeds the reference again.
                                    if (channelParams.getTimeEnd() == 0) {
                                        channelParams.setTimeEnd(parseReceiveFrame.getTime());
                                        channelParams.setTimeStart(System.currentTimeMillis() * 1000);
                                    }
                                    busMessageView.addMessage(parseReceiveFrame);
                                    indexData = indexData + len * 2;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }

                            }
                        } else {
                            return;
                        }
                    } else {
                        // Every path in this acknowledgment branch returns, so refreshData runs
                        // only after frame parsing. A parameter response here is shown as a bus
                        // error tip, and only one tip dialog is shown at a time.
                        if (CanCommands.isParamResponse(backSendData)) {
                            DialogUtils.dismissLoading(mContext);
                            showTip(getString(R.string.can_analyzer_bus_error_tips));
                            return;
                        }
                        // A 6116 reply becomes the payload of a 2116 jump command sent through
                        // CommandSender, and the result is read right away. A first result byte of
                        // 0 counts as a successful jump. The device is then asked for a 3,000,000
                        // frame rate, and loading stays up until the 8019 acknowledgment arrives.
                        if (CanCommands.is6116Reply(backSendData)) {
                            DialogUtils.dismissLoading(mContext);
                            byte[] sendData1 = ByteHexHelper.hexStringToBytes(backSendData);
                            CommandResult jumpInfo6116 = CommandSender.getInstance().send(CanCommands.buildJumpCommand2116(), sendData1);
                            if (jumpInfo6116.isSuccess()) {
                                byte[] jumpData6116 = jumpInfo6116.getData();
                                if (jumpData6116 != null) {
                                    if (jumpData6116.length > 0) {
                                        if (jumpData6116[0] == 0) {
                                            smartLinkJumpOk = true;
                                            DialogUtils.showLoading(mContext, R.string.waiting);
                                            channelManager.sendFrameRate(3000000);
                                            return;
                                        }
                                    }
                                }
                            }
                            // Any other outcome ends the smart link attempt and clears both flags:
                            // a failed send, null or empty data, or a non-zero first byte.
                            NToast.shortToast(mContext, R.string.can_analyzer_jump_smart_link_failed);
                            smartLinkJumpOk = false;
                            waitingSmartLink = false;
                            return;
                        }
                        // The 8019 acknowledgment reports the frame rate request. On success, the
                        // activity is asked through its reply messenger, with message code 57 and
                        // bps 3,000,000, to set the link rate; if sending fails, only loading is
                        // cleared. A failed acknowledgment ends the smart link wait.
                        if (CanCommands.parseAck8019(backSendData)[0]) {
                            if (CanCommands.parseAck8019(backSendData)[1]) {
                                Message baudMessage = Message.obtain(null, 57);
                                Bundle data = new Bundle();
                                data.putString("device_information_key", "device_information_set_baud");
                                data.putInt("bps", 3000000);
                                baudMessage.setData(data);
                                try {
                                    ((DiagnoseActivity) getActivity()).obtainReplyMessenger().send(baudMessage);
                                } catch (Exception e) {
                                    DialogUtils.dismissLoading(mContext);
                                }
                            } else {
                                waitingSmartLink = false;
                                DialogUtils.dismissLoading(mContext);
                                NToast.shortToast(mContext, R.string.can_analyzer_set_baud_rate_failed);
                            }
                            return;
                        } else if (CanCommands.parseAck800910(backSendData)[0]) {
                            DialogUtils.dismissLoading(mContext);
                            if (CanCommands.parseAck800910(backSendData)[1]) {
                                NToast.shortToast(mContext, R.string.can_analyzer_get_baud_rate_success);

                                String baurtRate = CanCommands.extractPayloadHex(backSendData);
                                channelSettings.setChannelTitle(0, baurtRate);
                                channelSettings.setChannelTitle(1, baurtRate);
                                channelSettings.getChannelParams(0).setBaudRate(CanCommands.resolveBaudRate(baurtRate));
                                channelSettings.getChannelParams(1).setBaudRate(CanCommands.resolveBaudRate(baurtRate));
                                channelSettings.getChannelParams(0).setBaudRateValue(baurtRate);
                                channelSettings.getChannelParams(1).setBaudRateValue(baurtRate);
                                ch1BaudRateText.setText(CanCommands.formatBaudRate(baurtRate));
                                ch2BaudRateText.setText(CanCommands.formatBaudRate(baurtRate));
                                //生成通道设置参数
                                DialogUtils.showLoading(mContext, R.string.can_analyzer_setting_ch);
                                // Only one channel is created here. The filter comes from the
                                // filter dialog, with buildDefaultFilter as the fallback, and
                                // pinFlag is cleared so sending waits until this setup completes.
                                if (channelSettings.getChannelParams(0).getSwitchState() == SwitchState.OPEN) {
                                    channelSettings.getChannelParams(0).setFilter(filterSettings.getFilterItem(0));
                                    if (channelSettings.getChannelParams(0).getFilter() == null) {
                                        channelSettings.getChannelParams(0).setFilter(buildDefaultFilter());
                                    }
                                    channelSettings.getChannelParams(0).setPinFlag(false);
                                    channelManager.createChannel(channelSettings.getChannelParams(0));
                                } else if (channelSettings.getChannelParams(1).getSwitchState() == SwitchState.OPEN) {
                                    channelSettings.getChannelParams(1).setFilter(filterSettings.getFilterItem(1));
                                    if (channelSettings.getChannelParams(1).getFilter() == null) {
                                        channelSettings.getChannelParams(1).setFilter(buildDefaultFilter());
                                    }
                                    channelSettings.getChannelParams(1).setPinFlag(false);
                                    channelManager.createChannel(channelSettings.getChannelParams(1));
                                }
                            } else {
                                // Detection failed. The dialog's positive button opens the channel
                                // parameter dialog, and cancel just closes it.
                                BaseDialog baseDialog = new MessageDialog(getActivity(), R.string.can_analyzer_get_baud_rate_failed, R.string.can_analyzer_get_baud_rate_failed_plus);
                                baseDialog.setNegativeButton(R.string.common_cancel, true, null);
                                baseDialog.setPositiveButton(R.string.can_analyzer_setting_params, true, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        channelSettings.show();
                                    }
                                });
                                baseDialog.show();
                            }
                        } else {
                            // Replies shorter than 22 characters are dropped before the channel
                            // index is read.
                            if (backSendData.length() < 22) {
                                return;
                            }
                            int channelIndex = CanCommands.parseChannelIndex(backSendData);
                            DiagLog.info("HZS", "backSendData ch=" + channelIndex);
                            if (channelSettings == null) return;
                            ChannelSettingParams channelSettingParams = null;
                            // Any index other than 0 is treated as channel 1.
                            if (channelIndex == 0) {
                                channelSettingParams = channelSettings.getChannelParams(0);
                            } else {
                                channelSettingParams = channelSettings.getChannelParams(1);
                            }
                            // Channel setup steps: a successful create acknowledgment (800909)
                            // sends the footer, a successful 800906 sends the layout, and a
                            // successful 800901 sends the header. A failure at any step shows a
                            // toast and clears loading, and the channel keeps pinFlag false, so
                            // sending on it stays blocked.
                            if (CanCommands.parseAck800909(backSendData)[0]) {
                                DiagLog.info("HZS", "isCreateChannelSuccess=" + channelIndex);
                                if (CanCommands.parseAck800909(backSendData)[1]) {
                                    channelManager.sendFooter(channelSettingParams);
                                } else {
                                    NToast.shortToast(mContext, R.string.can_analyzer_generate_ch_failed);
                                    DialogUtils.dismissLoading(mContext);
                                }
                                return;
                            }
                            if (CanCommands.parseAck800906(backSendData)[0]) {
                                DiagLog.info("HZS", "isSetParamsSuccess=" + channelIndex);
                                if (CanCommands.parseAck800906(backSendData)[1]) {
                                    channelManager.sendLayout(channelSettingParams);
                                } else {
                                    NToast.shortToast(mContext, R.string.can_analyzer_set_params_failed);
                                    DialogUtils.dismissLoading(mContext);
                                }
                                return;
                            }
                            if (CanCommands.parseAck800901(backSendData)[0]) {
                                DiagLog.info("HZS", "isSetConnectPinSuccess=" + channelIndex);
                                if (CanCommands.parseAck800901(backSendData)[1]) {
                                    channelManager.sendHeader(channelSettingParams);
                                } else {
                                    NToast.shortToast(mContext, R.string.can_analyzer_connect_failed);
                                    DialogUtils.dismissLoading(mContext);
                                }
                                return;
                            }
                            // The filter acknowledgment completes setup for one channel. Replies
                            // that also pass isStatusOk are ignored here.
                            if (CanCommands.parseAck800903(backSendData, channelSettingParams)[0]) {
                                DiagLog.info("HZS", "isSetFilterSuccess=" + channelIndex);
                                if (CanCommands.isStatusOk(backSendData)) {
                                    return;
                                }
                                if (CanCommands.parseAck800903(backSendData, channelSettingParams)[1]) {
                                    // Only the first channel to finish switches the start button
                                    // to its red stop state. It also sets paused so that received
                                    // frames are accepted, and seeds its own timeStart in
                                    // microseconds.
                                    if (!running) {
                                        paused = true;
                                        running = true;
                                        startImage.setImageResource(R.drawable.can_analyzer_stop);
                                        startText.setText(R.string.can_analyzer_stop);
                                        startContainer.setBackgroundResource(R.drawable.button_bg_selector_red);
                                        channelSettingParams.setTimeStart(System.currentTimeMillis() * 1000);
                                    }
                                    // pinFlag true is the condition onMessagesSelected checks
                                    // before sending frames on this channel. setChannelMode
                                    // records the channel as open in the dialog.
                                    channelSettingParams.setPinFlag(true);
                                    channelSettings.setChannelMode(channelIndex, SwitchState.OPEN);
                                    NToast.shortToast(mContext, getString(R.string.can_analyzer_set_filter_tips_success, (channelIndex + 1) + ""));
                                    // Channels are set up one after another. After channel 0
                                    // finishes, channel 1 is created if it is open; otherwise, or
                                    // after channel 1 finishes, loading is dismissed.
                                    if (channelIndex == 0) {
                                        if (channelSettings.getChannelParams(1).getSwitchState() == SwitchState.OPEN) {
                                            channelSettings.getChannelParams(1).setFilter(filterSettings.getFilterItem(1));
                                            if (channelSettings.getChannelParams(1).getFilter() == null) {
                                                channelSettings.getChannelParams(1).setFilter(buildDefaultFilter());
                                            }
                                            channelSettings.getChannelParams(1).setPinFlag(false);
                                            channelManager.createChannel(channelSettings.getChannelParams(1));
                                        } else {
                                            DialogUtils.dismissLoading(mContext);
                                        }
                                    } else {
                                        DialogUtils.dismissLoading(mContext);
                                    }
                                } else {
                                    // On a failed filter acknowledgment the channel keeps pinFlag
                                    // false, and the toast names the channel as index plus one.
                                    DialogUtils.dismissLoading(mContext);
                                    NToast.shortToast(mContext, getString(R.string.can_analyzer_set_filter_tips_failed, (channelIndex + 1) + ""));
                                }
                                return;
                            }
                            // A destroy acknowledgment clears timeEnd so the next received frame
                            // seeds a new time reference. A toast appears only when the
                            // acknowledgment reports failure.
                            if (CanCommands.parseDestroyAck(backSendData)[0]) {
                                DiagLog.info("HZS", "isDestroySuccess=" + channelIndex);
                                DialogUtils.dismissLoading(mContext);
                                channelSettingParams.setTimeEnd(0);
                                if (!CanCommands.parseDestroyAck(backSendData)[1]) {
                                    NToast.shortToast(mContext, R.string.can_analyzer_close_ch_failed);
                                }
                                return;
                            }
                        }
                        return;
                    }
                    break;
                case 8:
                    DialogUtils.dismissLoading(mContext);
                    NToast.shortToast(mContext, R.string.can_analyzer_get_baud_rate_failed_plus);
                    return;
                // Code 10 resets the channel UI and the running and paused flags.
                case 10:
                    resetChannelViews();
                    return;
                default:
                    return;
            }
            busMessageView.refreshData();
        }
    }

    /**
     * Marks the shared device connection flag as down and resets the channel UI. It then shows a
     * disconnected notice whose confirm button only closes it, and returns false.
     */
    @Override
    public boolean shouldHandleIntent(Intent intent) {
        super.shouldHandleIntent(intent);
        DiagnoseConstants.driviceConnStatus = false;
        resetChannelViews();
        BaseDialog baseDialog = new MessageDialog(getActivity(), R.string.common_title_tips, R.string.can_analyzer_disconnected);
        baseDialog.setPositiveButton(R.string.common_confirm, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        baseDialog.show();
        return false;
    }

    /**
     * 复位通道布局UI
     */
    public final void resetChannelViews() {
        // Returns both channels to the not-started state. pinFlag false blocks sending, running
        // and paused false stop frame acceptance, and timeEnd 0 forces a new time reference. It
        // touches views and dialogs, so bindViews must have run first.
        channelSettings.getChannelParams(0).setPinFlag(false);
        channelSettings.getChannelParams(1).setPinFlag(false);
        DialogUtils.dismissLoading(mContext);
        startImage.setImageResource(R.drawable.icon_record_start);
        startContainer.setBackgroundResource(R.drawable.title_button_bg_selector);
        startText.setText(R.string.can_analyzer_start);
        running = false;
        paused = false;
        pauseButton.setText(R.string.can_analyzer_pause);
        channelSettings.getChannelParams(0).setTimeEnd(0);
        channelSettings.getChannelParams(1).setTimeEnd(0);
    }

    /**
     * 默认过滤设置
     */
    public final CanFilter buildDefaultFilter() {
        // Fallback for a channel with no filter from the dialog: filter type 0 with ten
        // standard-frame items, each with the value FFFFFFFF.
        CanFilter filterSettings = new CanFilter();
        filterSettings.setFilterType(0);
        List<CanFilter.FilterItem> filterItems = new ArrayList();
        for (int i = 0; i < 10; i++) {
            CanFilter.FilterItem item = new CanFilter.FilterItem();
            item.setValue("FFFFFFFF");
            item.setFrameType(CanSamplingType.STANDARD);
            filterItems.add(item);
        }
        filterSettings.setItems(filterItems);
        return filterSettings;
    }

    /**
     * 初始化值
     */
    public final void initDefaults() {

    }

    /**
     * 绑定界面
     */
    public final void bindViews() {
        // Views are looked up on the activity, not on the fragment's own view, so they are found
        // only once the layout is attached. onResume runs this after a 500 ms delay while
        // viewsBound is false.
        if (getActivity() == null)
            return;
        // Set before the lookups, so a later onResume does not schedule a second bind.
        viewsBound = true;
        startText = (TextView) getActivity().findViewById(R.id.tv_start);
        ch1BaudRateText = (TextView) getActivity().findViewById(R.id.tv_ch1_state_baud_rate);
        ch2BaudRateText = (TextView) getActivity().findViewById(R.id.tv_ch2_state_baud_rate);
        ch1CanTypeText = (TextView) getActivity().findViewById(R.id.tv_ch1_state_can_type);
        ch1ResistanceText = (TextView) getActivity().findViewById(R.id.tv_ch1_resistance);
        ch1PinText = (TextView) getActivity().findViewById(R.id.tv_ch1_state_pin);
        ch2CanTypeText = (TextView) getActivity().findViewById(R.id.tv_ch2_state_can_type);
        ch2ResistanceText = (TextView) getActivity().findViewById(R.id.tv_ch2_resistance);
        ch2PinText = (TextView) getActivity().findViewById(R.id.tv_ch2_state_pin);
        startImage = (ImageView) getActivity().findViewById(R.id.iv_start_bg);
        startContainer = (View) getActivity().findViewById(R.id.ll_start_container);
        editMessageView = (CanAnalyzerDditMessageView) getActivity().findViewById(R.id.editMessageView);
        ch1StateContainer = (View) getActivity().findViewById(R.id.ll_ch1_state_container);
        ch2StateContainer = (View) getActivity().findViewById(R.id.ll_ch2_state_container);
        ch1CloseText = (TextView) getActivity().findViewById(R.id.tv_ch1_state_close);
        ch2CloseText = (TextView) getActivity().findViewById(R.id.tv_ch2_state_close);

        busMessageView = (CanAnalyzerBusMessageSimpleView) getActivity().findViewById(R.id.busMessageSimpleView);
        //总线窗口
        getActivity().findViewById(R.id.bt_send_message).setOnClickListener(this);
        getActivity().findViewById(R.id.btn_clear_data).setOnClickListener(this);
        scrollButton = (Button) getActivity().findViewById(R.id.btn_scroll_display);
        scrollButton.setOnClickListener(this);
        editMessageButton = (Button) getActivity().findViewById(R.id.bt_edit_message);
        editMessageButton.setOnClickListener(this);
        // On tablets the edit button text is fixed at 14 sp.
        if (AppUtils.isPad()) {
            editMessageButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        getActivity().findViewById(R.id.btn_filter).setOnClickListener(this);
        getActivity().findViewById(R.id.btn_import_data).setOnClickListener(this);
        getActivity().findViewById(R.id.bt_setting).setOnClickListener(this);
        pauseButton = (Button) getActivity().findViewById(R.id.btn_pause);
        pauseButton.setOnClickListener(this);
        getActivity().findViewById(R.id.btn_save_data).setOnClickListener(this);
        //开始
        startContainer.setOnClickListener(this);

        //设置通道
        channelSettings = new CanParamsDialog(mContext);
        //设置过滤
        filterSettings = new CanFilterDialog(mContext);

        //设置相关的
        editMessageView.setChiSettingParams(channelSettings.getChannelParams(0));
        // Both message views get the params object for each channel; onParamsConfirm passes the
        // confirmed objects to them again.
        editMessageView.setChiiSettingParams(channelSettings.getChannelParams(1));
        busMessageView.setChiSettingParams(channelSettings.getChannelParams(0));
        busMessageView.setChiiSettingParams(channelSettings.getChannelParams(1));

        //通道1UI
        if (channelSettings.getChannelParams(0).getSwitchState() == SwitchState.OPEN) {
            // An open channel shows its protocol, baud rate, pin pair and terminal resistance,
            // while a closed channel shows only the closed label. The rate reads as auto when none
            // is set, and openChannels will then detect it from the bus.
            ch1CloseText.setVisibility(View.GONE);
            ch1StateContainer.setVisibility(View.VISIBLE);
            //CAN类型
            ch1CanTypeText.setText(CanCommands.getCanTypeName(channelSettings.getChannelParams(0).getProtocol()));
            //波特率
            if (channelSettings.getChannelParams(0).getBaudRate() == null) {
                ch1BaudRateText.setText(R.string.can_analyzer_baud_rate_auto);
            } else {
                ch1BaudRateText.setText(CanCommands.getBaudRateName(channelSettings.getChannelParams(0).getBaudRate(), mContext));
            }
            ch1PinText.setText(CanCommands.getPinPairName(channelSettings.getChannelParams(0).getPinConfig()) + " PIN");
            ch1ResistanceText.setText(mContext.getString(R.string.can_analyzer_resistance_state, CanCommands.getTerminalResistanceName(channelSettings.getChannelParams(0).getTerminalState(), mContext)));
        } else {
            ch1CloseText.setVisibility(View.VISIBLE);
            ch1StateContainer.setVisibility(View.GONE);
        }
        //通道2UI
        if (channelSettings.getChannelParams(1).getSwitchState() == SwitchState.OPEN) {
            ch2CloseText.setVisibility(View.GONE);
            ch2StateContainer.setVisibility(View.VISIBLE);
            //CAN类型
            ch2CanTypeText.setText(CanCommands.getCanTypeName(channelSettings.getChannelParams(1).getProtocol()));
            //波特率
            if (channelSettings.getChannelParams(1).getBaudRate() == null) {
                ch2BaudRateText.setText(R.string.can_analyzer_baud_rate_auto);
            } else {
                ch2BaudRateText.setText(CanCommands.getBaudRateName(channelSettings.getChannelParams(1).getBaudRate(), mContext));
            }
            ch2PinText.setText(CanCommands.getPinPairName(channelSettings.getChannelParams(1).getPinConfig()) + " PIN");
            ch2ResistanceText.setText(mContext.getString(R.string.can_analyzer_resistance_state, CanCommands.getTerminalResistanceName(channelSettings.getChannelParams(1).getTerminalState(), mContext)));
        } else {
            ch2CloseText.setVisibility(View.VISIBLE);
            ch2StateContainer.setVisibility(View.GONE);
        }


        // Confirming the parameter dialog redraws both channel panels with the same rules as the
        // initial bind. The confirmed params are then passed to both message views.
        channelSettings.setConfirmListener(new CanParamsDialog.OnParamsConfirmListener() {
            @Override
            public void onParamsConfirm(ChannelSettingParams[] settingParams) {
                //通道1UI
                if (settingParams[0].getSwitchState() == SwitchState.OPEN) {
                    ch1CloseText.setVisibility(View.GONE);
                    ch1StateContainer.setVisibility(View.VISIBLE);
                    //CAN类型
                    ch1CanTypeText.setText(CanCommands.getCanTypeName(settingParams[0].getProtocol()));
                    //波特率
                    if (settingParams[0].getBaudRate() == null) {
                        ch1BaudRateText.setText(R.string.can_analyzer_baud_rate_auto);
                    } else {
                        ch1BaudRateText.setText(CanCommands.getBaudRateName(settingParams[0].getBaudRate(), mContext));
                    }
                    ch1PinText.setText(CanCommands.getPinPairName(settingParams[0].getPinConfig()) + " PIN");
                    ch1ResistanceText.setText(mContext.getString(R.string.can_analyzer_resistance_state, CanCommands.getTerminalResistanceName(settingParams[0].getTerminalState(), mContext)));
                } else {
                    ch1CloseText.setVisibility(View.VISIBLE);
                    ch1StateContainer.setVisibility(View.GONE);
                }
                //通道2UI
                if (settingParams[1].getSwitchState() == SwitchState.OPEN) {
                    ch2CloseText.setVisibility(View.GONE);
                    ch2StateContainer.setVisibility(View.VISIBLE);
                    //CAN类型
                    ch2CanTypeText.setText(CanCommands.getCanTypeName(settingParams[1].getProtocol()));
                    //波特率
                    if (settingParams[1].getBaudRate() == null) {
                        ch2BaudRateText.setText(R.string.can_analyzer_baud_rate_auto);
                    } else {
                        ch2BaudRateText.setText(CanCommands.getBaudRateName(settingParams[1].getBaudRate(), mContext));
                    }
                    // Here channel 2's pin text is built from its low and high pins, while channel
                    // 1 and the initial bind use getPinPairName.
                    ch2PinText.setText(CanCommands.pinNumberText(settingParams[1].getLowPin()) + "-" + CanCommands.pinNumberText(settingParams[1].getHighPin()) + " PIN");
                    ch2ResistanceText.setText(mContext.getString(R.string.can_analyzer_resistance_state, CanCommands.getTerminalResistanceName(settingParams[1].getTerminalState(), mContext)));
                } else {
                    ch2CloseText.setVisibility(View.VISIBLE);
                    ch2StateContainer.setVisibility(View.GONE);
                }
                //设置相关的
                editMessageView.setChiSettingParams(settingParams[0]);
                editMessageView.setChiiSettingParams(settingParams[1]);
                busMessageView.setChiSettingParams(settingParams[0]);
                busMessageView.setChiiSettingParams(settingParams[1]);
            }
        });
        // While running, each open channel stores its new filter and setup restarts from the
        // header command, so the filter acknowledgment returns through case 5. When stopped, the
        // filters are only stored, and openChannels later overwrites them from the filter dialog's
        // items.
        filterSettings.setFilterListener(new CanFilterDialog.OnFilterConfirmListener() {
            @Override
            public void onFilterConfirm(CanFilter ch1Filter, CanFilter ch2Filter) {
                if (running) {
                    if (channelSettings.getChannelParams(0).getSwitchState() == SwitchState.OPEN) {
                        channelSettings.getChannelParams(0).setFilter(ch1Filter);
                        channelManager.sendHeader(channelSettings.getChannelParams(0));
                    }
                    if (channelSettings.getChannelParams(1).getSwitchState() == SwitchState.OPEN) {
                        channelSettings.getChannelParams(1).setFilter(ch2Filter);
                        channelManager.sendHeader(channelSettings.getChannelParams(1));
                    }
                } else {
                    channelSettings.getChannelParams(0).setFilter(ch1Filter);
                    channelSettings.getChannelParams(1).setFilter(ch2Filter);
                }
            }
        });
        //Tx数据发送
        editMessageView.setEditMessageListener(new CanAnalyzerDditMessageView.EditMessageListener() {

            @Override
            public void onMessagesSelected(List<SendFrame> messages) {
                // The frame's channel must have finished setup (pinFlag true), or nothing is sent.
                // The first frame that fails the check stops the whole batch.
                for (int i = 0; i < messages.size(); i++) {
                    if (!messages.get(i).getParams().isPinFlag()) {//参数没有设置
                        NToast.shortToast(mContext, R.string.can_analyzer_params_not_set);
                        return;
                    }
                }
                // Sending starts only when every selected frame passed the check above.
                channelManager.startSending(messages);
            }
        });
    }

    public MessageDialog tipDialog;

    /**
     * Keeps at most one tip on screen: while the current tip dialog is showing, a new tip is
     * dropped.
     */
    public final void showTip(String tips) {
        if (tipDialog == null) {
            tipDialog = new MessageDialog(mContext);
        }
        if (tipDialog.isShowing()) {
            return;
        }
        tipDialog = new MessageDialog(mContext);
        tipDialog.showTextWithListener(mContext.getString(R.string.common_title_tips), tips, mContext.getString(com.renvenix.location.R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Returns true after showing a non-cancelable tip when the Bluetooth state is 0; callers then
     * stop their own work. The confirm button dismisses the tip for a logged-in user; otherwise it
     * opens VinInputDialog and the tip stays.
     */
    public final boolean showBluetoothTipIfNeeded() {
        if (DeviceManager.getInstance().getBluetoothState(mContext) == 0) {
            MessageDialog dialog = new MessageDialog(mContext);
            dialog.setCancelable(false);
            dialog.showTextWithListener(mContext.getString(R.string.common_title_tips), mContext.getString(R.string.can_analyzer_blue_tip), mContext.getString(com.renvenix.location.R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppUtils.isLoggedIn(mContext)) {
                        dialog.dismiss();
                    } else {
                        VinInputDialog.show(getActivity(), false);
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * smartLinkJumpOk is set when the jump succeeds in case 5, and start presses require it.
     * waitingSmartLink is set when a start press triggers the jump, and it lets onBaudRateSet
     * finish the jump.
     */
    public boolean smartLinkJumpOk;
    public boolean waitingSmartLink;
    /**
     * Runs 10 seconds after startWaitingConnection, unless onBaudRateSet, onPause or onDestroy
     * removes it first.
     */
    public Runnable connectTimeoutTask = new Runnable() {

        @Override
        public void run() {
            DialogUtils.dismissLoading(mContext);
            showTip(getString(R.string.can_analyzer_ch_initial_failed));
        }
    };

    /**
     * Shows loading, starts device initialization and only then schedules the 10 second timeout on
     * uiHandler, so uiHandler must already exist.
     */
    public void startWaitingConnection() {
        DialogUtils.showLoading(mContext, R.string.waiting);
        channelManager.initDevice();
        uiHandler.postDelayed(connectTimeoutTask, 10000L);
    }

    /**
     * While waitingSmartLink is set, this call ends the smart link jump: channels open only if the
     * rate was set, the jump succeeded and at least one channel is open. Otherwise it only reports
     * the device baud rate result. In both paths the connect timeout is cancelled.
     */
    public void onBaudRateSet(boolean success) {
        DialogUtils.dismissLoading(mContext);
        uiHandler.removeCallbacks(connectTimeoutTask);
        if (waitingSmartLink) {
            waitingSmartLink = false;
            if (!success) {
                NToast.shortToast(mContext, R.string.can_analyzer_set_3M_baud_rate_failed);
            } else if (smartLinkJumpOk) {
                // With both channels closed there is nothing to open, which matches the start
                // button's own check.
                if (channelSettings.getChannelParams(0).getSwitchState() == SwitchState.CLOSE &&
                        channelSettings.getChannelParams(1).getSwitchState() == SwitchState.CLOSE) {
                    NToast.shortToast(mContext, R.string.can_analyzer_setting_tips);
                } else {
                    openChannels();
                }
            } else {
                NToast.shortToast(mContext, R.string.can_analyzer_jump_smartlink_failed);
            }
            return;
        } else {
            // Without a pending smart link, only a failure produces a toast; success just leaves
            // the loading dialog dismissed.
            DiagLog.info("HZS", "onSetDeviceBaudRate=" + success);
            if (!success) {
                NToast.shortToast(mContext, R.string.can_analyzer_set_3M_baud_rate_failed);
            }
        }
    }

    /**
     * Chooses between detecting the bus baud rate and opening directly. Detection uses channel 0's
     * params if neither channel has a rate, or if channel 0 is open without one; otherwise channel
     * 1's params if channel 1 is open without one. Example: channel 0 is closed with 500k set and
     * channel 1 is open with none. The first test fails because channel 0 has a rate, the second
     * matches, and channel 1's params go to sendSettings. The 800910 branch of case 5 handles the
     * detected rate.
     */
    public final void openChannels() {
        //使用已设置的波特率，如已设置则发送连接命令
        if ((channelSettings.getChannelParams(0).getBaudRate() == null && channelSettings.getChannelParams(1).getBaudRate() == null)
                || (channelSettings.getChannelParams(0).getBaudRate() == null && channelSettings.getChannelParams(0).getSwitchState() == SwitchState.OPEN)) {
            //先获取波特率，再发送打开命令
            DialogUtils.showLoading(mContext, R.string.can_analyzer_getting_car_baud_rate);
            channelManager.sendSettings(channelSettings.getChannelParams(0));
        } else if (channelSettings.getChannelParams(1).getBaudRate() == null && channelSettings.getChannelParams(1).getSwitchState() == SwitchState.OPEN) {
            //先获取波特率，再发送打开命令
            DialogUtils.showLoading(mContext, R.string.can_analyzer_getting_car_baud_rate);
            channelManager.sendSettings(channelSettings.getChannelParams(1));
        } else {
            //直接发送打开命令
            //生成通道设置参数
            DialogUtils.showLoading(mContext, R.string.can_analyzer_setting_ch);
            // A direct open creates only one channel here, and the other follows after this
            // channel's filter acknowledgment. The filter falls back to buildDefaultFilter, and
            // pinFlag is cleared so sending waits for the new setup.
            if (channelSettings.getChannelParams(0).getSwitchState() == SwitchState.OPEN) {
                channelSettings.getChannelParams(0).setFilter(filterSettings.getFilterItem(0));
                if (channelSettings.getChannelParams(0).getFilter() == null) {
                    channelSettings.getChannelParams(0).setFilter(buildDefaultFilter());
                }
                channelSettings.getChannelParams(0).setPinFlag(false);
                channelManager.createChannel(channelSettings.getChannelParams(0));
            } else if (channelSettings.getChannelParams(1).getSwitchState() == SwitchState.OPEN) {
                channelSettings.getChannelParams(1).setFilter(filterSettings.getFilterItem(1));
                if (channelSettings.getChannelParams(1).getFilter() == null) {
                    channelSettings.getChannelParams(1).setFilter(buildDefaultFilter());
                }
                channelSettings.getChannelParams(1).setPinFlag(false);
                channelManager.createChannel(channelSettings.getChannelParams(1));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The host activity is cast to DiagnoseViewCallback and BaseActivity, so it must be both.
        // uiHandler is created before channelManager because the manager is built with it and
        // posts results to it.
        super.onActivityCreated(savedInstanceState);
        //标题显示
        setTitle(R.string.can_analyzer_title);
        //给activity中的按键事件设置回调
        hostCallback = (DiagnoseViewCallback) getActivity();
        hostCallback.setKeyCallback(this);
        //设置监听
        ((BaseActivity) getActivity()).setTitleMenuListener(rightTitleClickInterface);
        uiHandler = new CanAnalyzerMessageHandler();
        channelManager = new FrameSender(mContext, uiHandler);
        initDefaults();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // While the edit view is showing, the buttons that act on received data show a toast and
        // do nothing: save, import, clear, scroll and pause.
        if ((view.getId() == R.id.btn_save_data || view.getId() == R.id.btn_import_data || view.getId() == R.id.btn_clear_data
                || view.getId() == R.id.btn_scroll_display || view.getId() == R.id.btn_pause) && editMessageView.getVisibility() == View.VISIBLE) {
            NToast.shortToast(mContext, R.string.can_analyzer_cancel_edit_message_tips);
            return;
        }
        switch (view.getId()) {
            case R.id.bt_setting://设置
                // Channel parameters cannot be changed during a session.
                if (running) {
                    NToast.shortToast(mContext, R.string.can_analyzer_stop_tips);
                    return;
                }
                channelSettings.show();
                break;
            case R.id.bt_send_message://发送消息
                // This button switches between the edit view and the bus view rather than sending.
                // Frames are sent through the onMessagesSelected listener. It needs a running
                // session, and a read-only acquisition rule on either channel blocks it.
                if (!running) {
                    NToast.shortToast(mContext, R.string.can_analyzer_send_data_tips);
                    return;
                }
                if (channelSettings.getChannelParams(0).getFilterRule() == AcquisitionMode.READ_ONLY || channelSettings.getChannelParams(1).getFilterRule() == AcquisitionMode.READ_ONLY) {//只读模式发送失败
                    NToast.longToast(mContext, R.string.can_analyzer_read_only_tips);
                    return;
                }
                List<SendFrame> tosendData = editMessageView.getMessagesToSend();
                // Closes the edit view when it is showing with frames queued, and opens it when it
                // is hidden with none queued. Any other combination leaves the views unchanged.
                if (editMessageView.getVisibility() != View.GONE && tosendData != null && tosendData.size() > 0) {
                    editMessageButton.setBackgroundResource(R.drawable.selector_bottom_button);
                    editMessageButton.setText(R.string.can_analyzer_edit_message);
                    editMessageView.setVisibility(View.GONE);
                    busMessageView.setVisibility(View.VISIBLE);
                } else if (editMessageView.getVisibility() == View.GONE && (tosendData == null || tosendData.size() == 0)) {
                    editMessageButton.setBackgroundResource(R.drawable.selector_bottom_button_cancel);
                    editMessageButton.setText(R.string.can_analyzer_cancel_edit_message);
                    editMessageView.setVisibility(View.VISIBLE);
                    busMessageView.setVisibility(View.GONE);
                }
                break;
            case R.id.bt_edit_message://编辑消息
                // Plain toggle between the edit view and the bus view, with the button's text and
                // background matched to the state.
                if (editMessageView.getVisibility() != View.VISIBLE) {
                    editMessageButton.setBackgroundResource(R.drawable.selector_bottom_button_cancel);
                    editMessageButton.setText(R.string.can_analyzer_cancel_edit_message);
                    editMessageView.setVisibility(View.VISIBLE);
                    busMessageView.setVisibility(View.GONE);
                } else {
                    editMessageButton.setBackgroundResource(R.drawable.selector_bottom_button);
                    editMessageButton.setText(R.string.can_analyzer_edit_message);
                    editMessageView.setVisibility(View.GONE);
                    busMessageView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_filter://过滤设置
                filterSettings.show();
                break;
            case R.id.btn_clear_data://清除数据
                busMessageView.clearMessages();
                break;
            case R.id.btn_pause://暂停
                if (!running) {
                    NToast.shortToast(mContext, R.string.can_analyzer_pause_tips);
                    return;
                }
                // When paused is true, frames are being shown: this press stops listening by
                // setting channelManager running, which also drops Tx echoes in case 2. Pressing
                // while paused is false resumes listening.
                if (paused) {
                    pauseButton.setText(R.string.can_analyzer_resume);
                    channelManager.setRunning(true);
                    paused = false;
                    NToast.shortToast(mContext, R.string.can_analyzer_stop_listening);
                } else {
                    pauseButton.setText(R.string.can_analyzer_pause);
                    paused = true;
                    channelManager.setRunning(false);
                    NToast.shortToast(mContext, R.string.can_analyzer_in_listening);
                }
                break;
            case R.id.btn_import_data://列表导入
                // Importing stops listening first, leaving paused false so case 5 ignores frames
                // until pause is pressed again.
                channelManager.setRunning(true);
                if (paused) {
                    pauseButton.setText(R.string.can_analyzer_resume);
                    paused = false;
                }
                NToast.shortToast(mContext, R.string.can_analyzer_stop_listening);
                busMessageView.openTableSelector();
                break;
            case R.id.btn_save_data://保存数据
                // saveData receives whether listening is currently active.
                busMessageView.saveData(paused);
                break;
            case R.id.btn_scroll_display://正常显示、Rx数据滚动
                busMessageView.setScrollingDisplay(!busMessageView.isScrollingDisplay());
                // The label names the mode a further press would switch to.
                if (busMessageView.isScrollingDisplay()) {
                    scrollButton.setText(R.string.can_analyzer_normal_display);
                } else {
                    scrollButton.setText(R.string.can_analyzer_rx_data_scroll);
                }
                break;
            case R.id.ll_start_container://开始、停止
                // Checks run in this order. A Bluetooth tip ends the press. A running session with
                // the device disconnected is only reset. An unconnected device with a stored
                // serial number starts a smart link jump and waits. Opening or closing channels
                // needs a successful jump.
                if (showBluetoothTipIfNeeded()) {
                    return;
                }
                if (!DiagnoseConstants.driviceConnStatus && running) {
                    resetChannelViews();
                    return;
                }
                if (!DiagnoseConstants.driviceConnStatus) {
                    if (!TextUtils.isEmpty(PreferenceHelper.getInstance(mContext).getString("serialNo"))) {//已有序列号且未连接，则跳智联
                        try {
                            hostCallback.onDialogResult(-1, "", "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        waitingSmartLink = true;
                        return;
                    }
                }
                if (smartLinkJumpOk) {
                    if (running) {//正在运行中，则停止运行
                        // Stopping sets paused false so frames are dropped immediately. It then
                        // sends the close config for each open channel, and the replies come back
                        // through case 5.
                        DialogUtils.showLoading(mContext, R.string.can_analyzer_closing_ch);
                        paused = false;
                        if (channelSettings.getChannelParams(0).getSwitchState() == SwitchState.OPEN) {
                            channelManager.sendConfig(channelSettings.getChannelParams(0));
                        }
                        if (channelSettings.getChannelParams(1).getSwitchState() == SwitchState.OPEN) {
                            channelManager.sendConfig(channelSettings.getChannelParams(1));
                        }
                    } else {//开始
                        // Starting with both channels closed only shows the setup hint.
                        if (channelSettings.getChannelParams(0).getSwitchState() == SwitchState.CLOSE && channelSettings.getChannelParams(1).getSwitchState() == SwitchState.CLOSE) {
                            NToast.shortToast(mContext, R.string.can_analyzer_setting_tips);
                            return;
                        }
                        openChannels();
                    }
                } else {
                    NToast.shortToast(mContext, R.string.can_analyzer_jump_smartlink_failed);
                }
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and opens the quit confirmation instead of leaving directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showQuitConfirmDialog();
            return true;
        }
        return false;
    }

    @Override
    public void onBack() {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied.
        return inflater.inflate(R.layout.layout_can_analyzer_simple, null);
    }

    @Override
    public void onDestroy() {
        // Clears the state so that a recreated fragment binds its views again and needs a new
        // smart link jump.
        super.onDestroy();
        uiHandler.removeCallbacks(connectTimeoutTask);
        paused = false;
        smartLinkJumpOk = false;
        viewsBound = false;
        Logger.debug("HZS_CanAnalyzerFragment", "onDestroy");
    }

    @Override
    public void onPause() {
        // Leaving the screen removes the pending timeout, stops frame acceptance and stops the
        // channel manager.
        super.onPause();
        uiHandler.removeCallbacks(connectTimeoutTask);
        paused = false;
        channelManager.stop();
        Logger.debug("HZS_CanAnalyzerFragment", "onPause");
    }

    @Override
    public void onResume() {
        // Each resume rechecks Bluetooth. If the device is unconnected and a serial number is
        // stored, it triggers the smart link jump again without setting waitingSmartLink.
        // listenGearData runs on every resume, and view binding is deferred 500 ms and happens
        // only once.
        super.onResume();
        if (AppUtils.isLoggedIn(mContext)) {
            resetTitleRightMenu(UserAccountManager.getInstance().getAvatarResId(mContext), mContext.getResources().getIdentifier("select_right_top_btn_settiing", "drawable", mContext.getPackageName()));
        }
        if (!showBluetoothTipIfNeeded()) {
            if (!DiagnoseConstants.driviceConnStatus) {
                if (!TextUtils.isEmpty(PreferenceHelper.getInstance(mContext).getString("serialNo"))) {//已有序列号且未连接，则跳智联
                    try {
                        hostCallback.onDialogResult(-1, "", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        channelManager.listenGearData();
        if (!viewsBound) {
            uiHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    bindViews();
                }
            }, 500);
        }
    }

    //头部右侧个人信息以及设置
    @Override
    public void rightTitleClickEvent(int position, View v) {
        // The avatar and settings entries work only for a logged-in user: position 0 opens
        // MineActivity, position 1 opens SettingActivity, and other positions do nothing.
        super.rightTitleClickEvent(position, v);
        if (AppUtils.isLoggedIn(mContext)) {
            switch (position) {
                case 0:
                    ((BaseActivity) getActivity()).openPageInMain(MineActivity.class, SwipeBackActivity.newIntentWithLastActivity(getActivity()));
                    break;
                case 1:
                    ((BaseActivity) getActivity()).openPageInMain(SettingActivity.class, SwipeBackActivity.newIntentWithLastActivity(getActivity()));
                    break;
            }
        }
    }
}
