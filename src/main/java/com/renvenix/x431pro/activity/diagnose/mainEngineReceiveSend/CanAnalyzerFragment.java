/*
 * Runs a CAN bus analyzer screen with three pages: channel settings, message editing and a bus
 * view of frames. Actions on the setting and editing pages go to a FrameSender, which posts device
 * results back through MessageHandler. The handler decodes each reply hex string and moves the
 * channel setup on by asking the presenter for the next step. It also updates switch states and
 * feeds parsed frames to the bus view. The flags listening, smartLinkReady, waitingBaudRate and
 * viewsReady, plus the field currentChannel, carry state between the page listeners, the handler
 * and onBaudRateSet. Handler and presenter are built in onActivityCreated, before onResume builds
 * the pages.
 */
package com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.mine.MineActivity;
import com.renvenix.x431pro.activity.setting.SettingActivity;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;

import app.log.Logger;
import app.core.common.prefs.PreferenceHelper;
import app.core.device.DeviceManager;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import app.core.device.command.sender.CommandSender;
import app.core.device.result.CommandResult;
import app.home.SwipeBackActivity;
import app.regist.UserAccountManager;
import app.core.pro.activity.diagnose.can.CanAnalyzerBusView;
import app.can.analyzer.filter.CanAnalyzerPagerAdapter;
import app.can.analyzer.filter.CanAnalyzerSettingView;
import app.can.analyzer.filter.CanCommands;
import app.can.analyzer.filter.CanFrameRecord;
import app.can.analyzer.filter.ChannelSettingParams;
import app.can.analyzer.filter.FrameSender;
import app.can.analyzer.filter.SendFrame;
import app.can.analyzer.filter.SwitchState;
import app.ui.listener.DiagnoseViewCallback;
import app.ui.listener.KeyEventCallback;
import app.maintain.station.VinInputDialog;
import app.report2.ActionTracker;
import app.util2.AppUtils;
import app.util2.DiagLog;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.MessageDialog;

import java.util.List;

/**
 * Implements KeyEventCallback so the host activity forwards key presses here; the callback is
 * registered in onActivityCreated.
 */
public class CanAnalyzerFragment extends CanAnalyzerBaseFragment implements KeyEventCallback {

    public MyViewPager viewPager;
    public PagerSlidingTabStrip tabStrip = null;
    public CanAnalyzerSettingView settingView;
    public CanAnalyzerDditMessageView messageView;
    public CanAnalyzerBusView busView;
    /**
     * The hosting activity cast to DiagnoseViewCallback in onActivityCreated, so an activity not
     * implementing it makes that cast throw.
     */
    public DiagnoseViewCallback host = null;
    public MessageHandler handler;
    /**
     * Sends every device command; its replies come back as messages on handler.
     */
    public FrameSender presenter;
    /**
     * True while received frames are parsed and shown; set when a channel is confirmed or a listen
     * starts, cleared on pause, destroy and listen stop.
     */
    public boolean listening;
    /**
     * Channel being opened, closed or configured; the handler's setup replies act on it, so each
     * listener stores it before calling the presenter.
     */
    public ChannelSettingParams currentChannel;
    /**
     * Set when a filter change had to request a reconnect first; onBaudRateSet then finishes the
     * deferred channel open and clears it.
     */
    public boolean waitingBaudRate;
    /**
     * Becomes true only when the jump command in the 6116 reply branch succeeds; a filter change
     * creates a channel only while it is true.
     */
    public boolean smartLinkReady;
    public MessageDialog tipDialog;
    /**
     * Last parsed received frame, kept so its trailing counter can be compared with the next
     * frame's.
     */
    public CanFrameRecord lastMessage;
    public LoginReceiver loginReceiver;
    /**
     * Guards page building so onResume schedules setupViews only until the pages exist.
     */
    public boolean viewsReady;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.can_analyzer_title);
        host = (DiagnoseViewCallback) getActivity();
        host.setKeyCallback(this);
        ((BaseActivity) getActivity()).setTitleMenuListener(rightTitleClickInterface);
        // The handler must exist before the presenter, which is given it for posting device
        // replies.
        handler = new MessageHandler();
        presenter = new FrameSender(mContext, handler);
        loginReceiver = new LoginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("login_and_change_serialno");
        mContext.registerReceiver(loginReceiver, filter);
    }

    /**
     * Builds the three pages and connects their listeners to the presenter. It returns early when
     * detached because the pager and tab strip are looked up through the activity. viewsReady is
     * set before the build, so onResume will not schedule another one.
     */
    public final void setupViews() {
        if (getActivity() == null) {
            return;
        }
        viewsReady = true;
        SparseArray<View> sparseArray = new SparseArray<>();
        settingView = new CanAnalyzerSettingView(mContext);
        messageView = new CanAnalyzerDditMessageView(mContext);
        busView = new CanAnalyzerBusView(mContext);
        sparseArray.put(1, settingView);
        sparseArray.put(2, messageView);
        sparseArray.put(3, busView);
        CanAnalyzerPagerAdapter pagerAdapter = new CanAnalyzerPagerAdapter(sparseArray, mContext);
        viewPager = getActivity().findViewById(R.id.viewPager);
        tabStrip = getActivity().findViewById(R.id.tabs_funcionts);
        tabStrip.setShouldExpand(true);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Before the editing or bus page is used, the setting view's two channel params
                // are copied into it, so it works with the latest settings; the bus page is also
                // refreshed.
                if (arg0 == 0) {
                    ActionTracker.getInstance().trackEvent(AppUtils.getDeviceTag(mContext),"CAN分析仪参数设置");
                } else if (arg0 == 1) {
                    messageView.setChiSettingParams(settingView.getChiSettingParams());
                    messageView.setChiiSettingParams(settingView.getChiiSettingParams());
                    ActionTracker.getInstance().trackEvent(AppUtils.getDeviceTag(mContext),"CAN分析仪编辑报文");
                } else if (arg0 == 2) {
                    busView.setChiSettingParams(settingView.getChiSettingParams());
                    busView.setChiiSettingParams(settingView.getChiiSettingParams());
                    busView.refresh();
                    ActionTracker.getInstance().trackEvent(AppUtils.getDeviceTag(mContext),"CAN分析仪接收报文");
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        settingView.setSettingListener(new CanAnalyzerSettingView.SettingListener() {

            // Does nothing but toast when the device is not connected. Opening clears the pin flag
            // and calls createChannel; closing calls sendConfig. The outcome arrives as handler
            // messages, which dismiss the loading dialog.
            @Override
            public void onSwitchChanged(ChannelSettingParams params, SwitchState state) {
                if (!DiagnoseConstants.driviceConnStatus) {
                    NToast.shortToast(mContext, R.string.can_analyzer_device_not_connect);
                    return;
                }
                currentChannel = params;
                if (state == SwitchState.OPEN) {
                    DialogUtils.showLoading(mContext, R.string.can_analyzer_opening_ch);
                    // The pin flag stays false until the handler confirms the channel (message 4
                    // or a successful filter reply), and sending frames needs it true.
                    params.setPinFlag(false);
                    currentChannel = params;
                    presenter.createChannel(currentChannel);
                } else {
                    DialogUtils.showLoading(mContext, R.string.can_analyzer_closing_ch);
                    presenter.sendConfig(params);
                }
            }

            @Override
            public void onFilterChanged(ChannelSettingParams params, int sequence) {
                if(showBluetoothTipIfDisabled()) {
                    return;
                }
                if (!DiagnoseConstants.driviceConnStatus &&
                        !TextUtils.isEmpty(PreferenceHelper.getInstance(mContext).getString("serialNo"))) {
                    try {
                        // Exceptions from the host are only printed; waitingBaudRate and
                        // currentChannel are stored below in every case so onBaudRateSet can
                        // resume the open.
                        host.onDialogResult(-1, "", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    waitingBaudRate = true;
                    params.setPinFlag(false);
                    currentChannel = params;
                    return;
                }
                if (smartLinkReady) {
                    DialogUtils.showLoading(mContext, R.string.can_analyzer_setting_ch);
                    params.setPinFlag(false);
                    currentChannel = params;
                    presenter.createChannel(currentChannel);
                } else {
                    NToast.shortToast(mContext, R.string.can_analyzer_jump_smartlink_failed);
                }
            }

            @Override
            public void onAutoBaudRate(ChannelSettingParams params) {
                DialogUtils.showLoading(mContext, R.string.can_analyzer_getting_car_baud_rate);
                currentChannel = params;
                presenter.sendSettings(params);
            }
        });

        messageView.setEditMessageListener(new CanAnalyzerDditMessageView.EditMessageListener() {

            @Override
            public void onMessagesSelected(List<SendFrame> frames) {
                // Refuses the whole batch if any frame's channel params are not yet confirmed (pin
                // flag false); an empty list goes straight to startSending.
                for (int i = 0; i < frames.size(); i++) {
                    if (!frames.get(i).getParams().isPinFlag()) {
                        NToast.shortToast(mContext, R.string.can_analyzer_params_not_set);
                        return;
                    }
                }
                presenter.startSending(frames);
            }
        });

        busView.setBusMessageListener(new CanAnalyzerBusView.BusMessageListener() {

            @Override
            public boolean isListeningNow() {
                return listening;
            }

            @Override
            public void onListenStart() {
                if (!listening) {
                    listening = true;
                }
                presenter.setRunning(false);
                NToast.shortToast(mContext, R.string.can_analyzer_in_listening);
            }

            @Override
            public void onListenStop() {
                presenter.setRunning(true);
                if (listening) {
                    listening = false;
                }
                NToast.shortToast(mContext, R.string.can_analyzer_stop_listening);
            }
        });
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; setupViews later finds the pager and tab strip through the
        // activity.
        View root = inflater.inflate(R.layout.layout_can_analyzer, null);
        return root;
    }

    @Override
    public void onDestroy() {
        // Clears the flags so the received-frame branch no longer parses, and unregisters the
        // receiver registered in onActivityCreated.
        super.onDestroy();
        listening = false;
        smartLinkReady = false;
        viewsReady = false;
        mContext.unregisterReceiver(loginReceiver);
        Logger.debug( "HZS_CanAnalyzerFragment", "onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the back key's down action and shows the quit confirmation; every other
        // key returns false for the activity to handle.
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
    public void onPause() {
        // Stops listening and, once the pages exist, stops the presenter; onResume sets listening
        // again if either channel's switch is still open.
        super.onPause();
        listening = false;
        if (settingView != null) {
            presenter.stop();
        }
        Logger.debug( "HZS_CanAnalyzerFragment", "onPause");
    }

    @Override
    public void onResume() {
        // Restores the standalone title menu, may request a reconnect, restarts presenter
        // listening, restores listening for open channels and schedules page building if needed.
        super.onResume();
        if(AppUtils.isStandaloneMode(mContext)) {
            resetTitleRightMenu(UserAccountManager.getInstance().getAvatarResId(mContext), mContext.getResources().getIdentifier("select_right_top_btn_settiing", "drawable", mContext.getPackageName()));
        }
        // The Bluetooth check runs first and may show its tip; a reconnect is requested only when
        // it returned false, the device is disconnected and a serial number is saved.
        if (!showBluetoothTipIfDisabled() && !DiagnoseConstants.driviceConnStatus && !TextUtils.isEmpty(PreferenceHelper.getInstance(mContext).getString("serialNo"))) {
            try {
                host.onDialogResult(-1, "", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        presenter.listenGearData();
        if (settingView != null && (settingView.getChiSettingParams().getSwitchState() == SwitchState.OPEN
                || settingView.getChiiSettingParams().getSwitchState() == SwitchState.OPEN)) {
            listening = true;
        }
        if(!viewsReady) {
            // Posted on handler to run after 500 ms; setupViews returns early if the fragment has
            // no activity by then.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setupViews();
                }
            }, 500);
        }
    }

    /**
     * Codes 1, 3, 8 and 9 dismiss the loading dialog and toast an error string; 4 confirms
     * currentChannel; 2 carries a sent frame; 5 carries a reply hex string. Only code 2 and the
     * received-frame branch of 5 reach busView.refresh at the end; every other branch returns
     * first.
     */
    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.debug( "HZS", "handleMessage=" + msg.what);
            switch (msg.what) {
                case 1:
                    // Clearing both flags means onBaudRateSet will not resume a deferred open, and
                    // filter changes only toast until SmartLink is reached again.
                    waitingBaudRate = false;
                    DialogUtils.dismissLoading(mContext);
                    NToast.shortToast(mContext, R.string.can_analyzer_jump_smart_link_failed);
                    smartLinkReady = false;
                    return;
                case 3:
                    DialogUtils.dismissLoading(mContext);
                    NToast.shortToast(mContext, R.string.can_analyzer_close_ch_failed);
                    return;
                case 4:
                    DialogUtils.dismissLoading(mContext);
                    // A set pin flag lets frames on this channel be sent from the editing page.
                    currentChannel.setPinFlag(true);
                    listening = true;
                    return;
                case 8:
                    DialogUtils.dismissLoading(mContext);
                    NToast.shortToast(mContext, R.string.can_analyzer_get_baud_rate_failed);
                    return;
                case 9:
                    waitingBaudRate = false;
                    DialogUtils.dismissLoading(mContext);
                    NToast.shortToast(mContext, R.string.can_analyzer_set_baud_rate_failed);
                    return;
                case 2:
                    // Sent-frame messages are dropped while the presenter is running, which
                    // onListenStop turns on.
                    if (presenter.isRunning()) {
                        return;
                    }
                    SendFrame frameSend = (SendFrame) msg.obj;
                    // The record's timing comes from the start and end times of the frame's
                    // channel, which are set when the channel opens and on its first received
                    // frame.
                    CanFrameRecord frameRecord = CanCommands.createFrameRecord(frameSend, frameSend.getParams(), settingView.getParamsByIndex(frameSend.getChannelIndex()).getTimeStart(), settingView.getParamsByIndex(frameSend.getChannelIndex()).getTimeEnd());
                    busView.addRecord(frameRecord);
                    break;
                case 5:
                    String backSendData = (String) msg.obj;
                    DiagLog.info("HZS", "backSendData=" + backSendData);
                    // Data frames are parsed only while listening; otherwise the reply drops
                    // through to the setup acknowledgement checks below.
                    if (CanCommands.parseAck800908(backSendData) && listening) {//是不是接收到的报文回复
                        if (TextUtils.isEmpty(backSendData)) {
                            return;
                        }
                        // Frames start at hex offset 24; the two characters at offset 20 pick the
                        // channel: "00" uses getChiSettingParams, anything else
                        // getChiiSettingParams.
                        int first = 24;
                        // This local hides the field of the same name, so the parsing loop leaves
                        // the channel under setup untouched.
                        final ChannelSettingParams currentChannel;
                        if (backSendData.startsWith("00", 20)) {
                            currentChannel = settingView.getChiSettingParams();
                        } else {
                            currentChannel = settingView.getChiiSettingParams();
                        }
                        // The loop stops after 100000 frames, when the remaining text is shorter
                        // than the next frame, when listening turns false, or when parsing throws,
                        // for example on a substring past the end.
                        int max = 100000;
                        int num = 0;
                        while (num < max) {
                            try {
                                // Each frame starts with its own length in bytes as two hex
                                // characters, the length byte included; frameEnd is in characters.
                                // Example: "0A" at offset 24 gives 10 bytes, frameEnd 44, and the
                                // next frame is read from 44.
                                int frameLen = Integer.parseInt(backSendData.substring(first, first + 2), 16);
                                int frameEnd = first + frameLen * 2;
                                if (backSendData.length() >= frameEnd && listening) {
                                    CanFrameRecord minePackage = CanCommands.parseReceiveFrame(backSendData.substring(first, frameEnd), currentChannel, mContext);
                                    // The last four hex characters of consecutive frames act as a
                                    // counter; a step other than 1 is only logged. Example:
                                    // previous ending 0012 (18) and current ending 0014 (20)
                                    // differ by 2, so a warning is written.
                                    if (null != lastMessage && lastMessage.getData().length() >= 4 && minePackage.getData().length() >= 4) {//接收到的报文和显示的报文之间存在差别
                                        int current = Integer.valueOf(minePackage.getData().substring(minePackage.getData().length() - 4), 16);
                                        int last = Integer.valueOf(lastMessage.getData().substring(lastMessage.getData().length() - 4), 16);
                                        if (current - last != 1) {
                                            DiagLog.warn("HZS", "backSendData=" + minePackage.getData());
                                        }
                                    }
                                    lastMessage = minePackage;
                                    // A time end of 0 marks a channel with no frame yet (the close
                                    // branch resets it to 0); the first frame's device time and
                                    // the current time in microseconds become its reference pair.
                                    if (currentChannel.getTimeEnd() == 0) {//记录首个报文的时间
                                        currentChannel.setTimeEnd(minePackage.getTime());
                                        currentChannel.setTimeStart(System.currentTimeMillis() * 1000);
                                    }
                                    first = frameEnd;
                                    busView.addRecord(minePackage);
                                } else {
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                            num++;
                        }
                    } else if (CanCommands.isParamResponse(backSendData)) {//是不是发生总线错误
                        DialogUtils.dismissLoading(mContext);
                        showTip(getString(R.string.can_analyzer_bus_error_tips));
                        return;
                    } else if (CanCommands.parseAck800909(backSendData)[0]) {//是不是设置通道的回复
                        // Each parse returns two flags: element 0 says the reply is of this kind,
                        // element 1 whether it succeeded.
                        if (CanCommands.parseAck800909(backSendData)[1]) {
                            NToast.shortToast(mContext, R.string.can_analyzer_generate_ch_success);
                            presenter.sendFooter(currentChannel);
                        } else {
                            NToast.shortToast(mContext, R.string.can_analyzer_generate_ch_failed);
                            DialogUtils.dismissLoading(mContext);
                        }
                        return;
                    } else if (CanCommands.parseAck800906(backSendData)[0]) {//是不是设置参数的回复
                        if (CanCommands.parseAck800906(backSendData)[1]) {
                            NToast.shortToast(mContext, R.string.can_analyzer_set_params_success);
                            presenter.sendLayout(currentChannel);
                        } else {
                            NToast.shortToast(mContext, R.string.can_analyzer_set_params_failed);
                            DialogUtils.dismissLoading(mContext);
                        }
                        return;
                    } else if (CanCommands.parseAck800901(backSendData)[0]) {//是不是连接的回复
                        if (CanCommands.parseAck800901(backSendData)[1]) {
                            NToast.shortToast(mContext, R.string.can_analyzer_connect_success);
                            presenter.sendHeader(currentChannel);
                        } else {
                            NToast.shortToast(mContext, R.string.can_analyzer_connect_failed);
                            DialogUtils.dismissLoading(mContext);
                        }
                        return;
                    } else if (CanCommands.parseAck800903(backSendData, currentChannel)[0]) {//是不是设置过滤条件的回复
                        if (CanCommands.parseAck800903(backSendData, currentChannel)[1]) {
                            NToast.shortToast(mContext, R.string.can_analyzer_set_filter_success);
                            listening = true;
                            currentChannel.setPinFlag(true);
                            if (CanCommands.parseChannelIndex(backSendData) == 0) {
                                settingView.getChiSettingParams().setTimeStart(System.currentTimeMillis() * 1000);
                                settingView.updateSwitchState(settingView.getChiSettingParams(), SwitchState.OPEN);
                            } else {
                                settingView.getChiiSettingParams().setTimeStart(System.currentTimeMillis() * 1000);
                                settingView.updateSwitchState(settingView.getChiiSettingParams(), SwitchState.OPEN);
                            }
                        } else {
                            NToast.shortToast(mContext, R.string.can_analyzer_set_filter_failed);
                        }
                        DialogUtils.dismissLoading(mContext);
                        return;
                    } else if (CanCommands.parseDestroyAck(backSendData)[0]) {//是不是关闭过滤条件的回复
                        DialogUtils.dismissLoading(mContext);
                        if (CanCommands.parseDestroyAck(backSendData)[1]) {
                            NToast.shortToast(mContext, R.string.can_analyzer_close_ch_success);
                            // Resetting time end to 0 makes the next received frame on this
                            // channel set a new time reference.
                            int chanelIndex = CanCommands.parseChannelIndex(backSendData);
                            settingView.getParamsByIndex(chanelIndex).setTimeEnd(0);
                            if (chanelIndex == 0) {
                                settingView.updateSwitchState(settingView.getChiSettingParams(), SwitchState.CLOSE);
                            } else {
                                settingView.updateSwitchState(settingView.getChiiSettingParams(), SwitchState.CLOSE);
                            }
                        } else {
                            NToast.shortToast(mContext, R.string.can_analyzer_close_ch_failed);
                        }
                        return;
                    } else if (CanCommands.is6116Reply(backSendData)) { //是不是进入SmartLink的回复
                        // The reply's whole hex text becomes bytes sent with the jump command; the
                        // result is read straight from the call, and a first data byte of 0 counts
                        // as success.
                        byte[] sn = ByteHexHelper.hexStringToBytes(backSendData);
                        CommandResult smartLinkResult = CommandSender.getInstance().send(CanCommands.buildJumpCommand2116(), sn);
                        if (smartLinkResult.isSuccess() && smartLinkResult.getData() != null &&
                                smartLinkResult.getData().length > 0 &&
                                smartLinkResult.getData()[0] == 0) {
                            smartLinkReady = true;
                            // Once SmartLink is reached, the presenter is asked for frame rate
                            // 3000000; the 8019 success branch forwards the same value to the
                            // activity.
                            presenter.sendFrameRate(3000000);
                        } else {
                            NToast.shortToast(mContext, R.string.can_analyzer_jump_smart_link_failed);
                            smartLinkReady = false;
                            waitingBaudRate = false;
                            DialogUtils.dismissLoading(mContext);
                        }
                        return;
                    } else if (CanCommands.parseAck800910(backSendData)[0]) { //是不是获取比特率的回复
                        DialogUtils.dismissLoading(mContext);
                        if (CanCommands.parseAck800910(backSendData)[1]) {
                            NToast.shortToast(mContext, R.string.can_analyzer_get_baud_rate_success);
                            // The result goes to the page matching currentChannel's index, which
                            // onAutoBaudRate stored.
                            if (currentChannel.getIndex() == 0) {
                                settingView.updateBaudRate(settingView.getChiSettingParams(), CanCommands.extractPayloadHex(backSendData));
                            } else {
                                settingView.updateBaudRate(settingView.getChiiSettingParams(), CanCommands.extractPayloadHex(backSendData));
                            }
                        } else {
                            NToast.shortToast(mContext, R.string.can_analyzer_get_baud_rate_failed);
                        }
                        return;
                    } else if (CanCommands.parseAck8019(backSendData)[0]) { //是不是设置比特率的回复
                        if (CanCommands.parseAck8019(backSendData)[1]) {
                            // On success, message 57 with a bundle asking to set the baud to
                            // 3000000 goes through the activity's reply messenger. Any exception,
                            // including a failed DiagnoseActivity cast, only dismisses the loading
                            // dialog.
                            Message send = Message.obtain(null, 57);
                            Bundle bundle = new Bundle();
                            bundle.putString("device_information_key", "device_information_set_baud");
                            bundle.putInt("bps", 3000000);
                            send.setData(bundle);
                            try {
                                ((DiagnoseActivity) getActivity()).obtainReplyMessenger().send(send);
                            } catch (Exception e) {
                                DialogUtils.dismissLoading(mContext);
                            }
                        } else {
                            waitingBaudRate = false;
                            DialogUtils.dismissLoading(mContext);
                            NToast.shortToast(mContext, R.string.can_analyzer_set_baud_rate_failed);
                        }
                        return;
                    } else {
                        return;
                    }
                    break;
                default:
                    return;
            }
            // Reached only from code 2 and the received-frame branch of code 5.
            busView.refresh();
        }
    }

    /**
     * Returns true and shows a non-cancelable tip when getBluetoothState returns 0; callers stop
     * their work on true. Its confirm button dismisses the tip in standalone mode, otherwise opens
     * VinInputDialog.
     */
    public final boolean showBluetoothTipIfDisabled() {
        if (DeviceManager.getInstance().getBluetoothState(mContext) == 0) {
            final MessageDialog dialog = new MessageDialog(mContext);
            dialog.setCancelable(false);
            dialog.showTextWithListener(mContext.getString(R.string.common_title_tips),
                    mContext.getString(R.string.can_analyzer_blue_tip),
                    mContext.getString(com.renvenix.location.R.string.confirm),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (AppUtils.isStandaloneMode(mContext)) {
                                dialog.dismiss();
                            } else {
                                VinInputDialog.show(CanAnalyzerFragment.this.getActivity(), false);
                            }
                        }
                    });
            return true;
        }
        return false;
    }

    /**
     * Shows a waiting dialog and starts device initialisation; this method never dismisses it,
     * while handler branches and onBaudRateSet call dismissLoading.
     */
    public void startWaiting() {
        DialogUtils.showLoading(mContext,R.string.waiting);
        presenter.initDevice();
    }

    /**
     * With a deferred open pending, this continues it, but only if the baud rate was set and
     * SmartLink is ready. Otherwise
     * it only reports a failed baud-rate change.
     */
    public void onBaudRateSet(boolean success) {
        // The loading dialog is dismissed first, whichever branch follows.
        DialogUtils.dismissLoading(mContext);
        if (waitingBaudRate) {
            waitingBaudRate = false;
            if (!success) {
                NToast.shortToast(mContext, R.string.can_analyzer_set_3M_baud_rate_failed);
            } else if (smartLinkReady) {
                DialogUtils.showLoading(mContext,R.string.can_analyzer_setting_ch);
                presenter.createChannel(currentChannel);
            } else {
                NToast.shortToast(mContext, R.string.can_analyzer_jump_smartlink_failed);
            }
        } else {
            // With no deferred open, success is only logged and a failure toasted.
            Logger.debug( "HZS", "onSetDeviceBaudRate=" + success);
            if (!success) {
                NToast.shortToast(mContext, R.string.can_analyzer_set_3M_baud_rate_failed);
            }
        }
    }

    /**
     * Returns while the current tip is still showing, so repeated bus error replies do not stack
     * dialogs; otherwise a new dialog is shown whose confirm listener does nothing.
     */
    public final void showTip(String tips) {
        if (tipDialog == null) {
            tipDialog = new MessageDialog(mContext);
        }
        if(tipDialog.isShowing()) {
            return;
        }
        tipDialog = new MessageDialog(mContext);
        tipDialog.showTextWithListener(mContext.getString(R.string.common_title_tips),
                tips,
                mContext.getString(com.renvenix.location.R.string.confirm),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
    }

    @Override
    public void rightTitleClickEvent(int type, View v) {
        super.rightTitleClickEvent(type, v);
        if (AppUtils.isStandaloneMode(mContext)) {
            switch (type) {
                case 0:
                    //获取账号信息
                    ((BaseActivity) getActivity()).openPageInMain(MineActivity.class, SwipeBackActivity.newIntentWithLastActivity(getActivity()));
                    break;
                case 1:
                    //设置
                    ((BaseActivity) getActivity()).openPageInMain(SettingActivity.class, SwipeBackActivity.newIntentWithLastActivity(getActivity()));
                    break;
            }
        }
    }


    /**
     * Registered for the login_and_change_serialno action in onActivityCreated and unregistered in
     * onDestroy; onReceive takes no action.
     */
    public class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

}
