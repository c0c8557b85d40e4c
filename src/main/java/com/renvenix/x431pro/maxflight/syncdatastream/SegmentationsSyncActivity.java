/*
 * Runs one sync of segmented recorder data. The user opens the sync view and starts a read. The
 * activity then switches the connector to OBD mode, pulls the recorder's head and data packets,
 * and groups the parsed frames into time segments. The read starts from a TaskExecutor task and
 * touches views only through messageHandler, whose codes show progress, restore the idle view,
 * offer a retry, or save and move on to SegmentedDataActivity. The isReading and isLoading flags
 * are shared between the read, the connection listener, the back key and the handler. The result
 * lands in the static BlackBoxData.segmentDataStreams and BlackBoxData.vin.
 */
package com.renvenix.x431pro.maxflight.syncdatastream;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.maxflight.BlackBoxFirmwareFixActivity;
import com.renvenix.x431pro.maxflight.SegmentedDataActivity;
import com.renvenix.x431pro.maxflight.model.DsBean;

import core.common.app.maxdrive.blackbox.BlackBoxParser;
import core.common.app.maxdrive.blackbox.DiagConnector;
import core.common.app.maxdrive.blackbox.PacketUtil;
import core.common.app.maxdrive.blackbox.SaveDataTask;
import app.core.pro.blackbox.BlackBoxData;
import app.util2.AppUtils;
import app.util2.StringUtils;
import app.util2.thread.ExecutorHelper;
import app.util.FileUtil;
import app.log.Logger;
import core.util.ToastUtils;
import base.lib.common.utils.CommonUtils;
import core.common.protocol.hex.HexUtil;
import core.common.protocol.packet.DataPacket;
import module.update.UpdateListener;
import core.common.task.tools.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class SegmentationsSyncActivity extends BaseActivity {
    public RelativeLayout syncView;
    public LinearLayout selectView;
    public Button syncButton;
    public Button updateFirmwareButton;
    public Button uploadRetrieveButton;
    public TextView syncMessageText;
    public TextView syncNoteText;
    public ProgressBar progressBar;

    public String onlineVersion;
    public String currentVersion;
    public TextView versionInfoText;
    public View pointView;

    // 保存数据并跳转
    public final int saveDataWhat = 4900;
    // 恢复界面并提示重试
    public final int retryWhat = 4901;
    // 超时计时器
    public final int timeoutWhat = 4902;
    // 没有DF数据
    public final int noDataWhat = 4903;
    /**
     * True while a read is in progress. While it is set, the back key is swallowed and a lost link
     * offers a reconnect instead of restoring the idle view.
     */
    public boolean isReading = false;
    /**
     * Set once the packet loop begins. The successful path leaves it true, so the closing check in
     * parseBlackboxResponse does not post a retry after the save has been scheduled.
     */
    public boolean isLoading = false;

    /**
     * Holds every parsed frame in read order across all packets. It is cleared at the start of
     * each read, so frames from an earlier sync never carry over.
     */
    public List<List<DsBean>> blackboxDsBeanLists;


    /**
     * Registered in onResume and set to null before the activity leaves, so link events reach only
     * a visible instance.
     */
    public DiagConnector.ConnectionListener connectionListener = new DiagConnector.ConnectionListener() {
        @Override
        public void onConnected(Intent intent) {
            Logger.debug("taylor","连接成功 SegmentationsSyncActivity");
            ToastUtils.showToast(context, R.string.bluetooth_state_connect_success);
        }

        @Override
        public void onDisconnected(Intent intent) {
            // During a read, the user is asked to reconnect rather than being shown the idle view,
            // because the read's own isConnected checks will post the retry.
            if(isReading){
                //提示重连
                DiagConnector.getInstance().showTipDialog(context, R.string.device_reconnect_tip, new DiagConnector.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        SegmentationsSyncActivity.this.reconnectDevice();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }else{
                // Outside a read, the idle view is restored through the same retry path used by
                // the timeout.
                messageHandler.sendEmptyMessage(retryWhat);
                ToastUtils.showErrorToast(context, getString(R.string.device_reconnect_tip));
            }
            Logger.debug("taylor","连接失败 SegmentationsSyncActivity");
        }
    };

    /**
     * Created without a Looper argument, so it runs on the thread that built the activity. Every
     * view change requested by the read goes through it.
     */
    public Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after finish() are dropped so that no dialog or view update
            // touches a closing screen.
            if (isFinishing())
                return;
            switch (msg.what) {
                // Code 0 is posted once the head packet checks out. It cancels the pending timeout
                // and the connector's sync, and swaps the button and tips for the progress bar.
                case 0:
                    messageHandler.removeMessages(timeoutWhat);
                    DiagConnector.getInstance().cancelSync();
                    progressBar.setVisibility(View.VISIBLE);
                    uploadRetrieveButton.setVisibility(View.GONE);
                    syncMessageText.setVisibility(View.GONE);
                    syncNoteText.setVisibility(View.GONE);
                    break;
                // Resets the view and, only if the link is still up, shows a dialog of type 0
                // whose confirm starts a new sync.
                case retryWhat:
                    restoreIdleView();
                    if (BlackBoxData.isConnected) {
                        showConfirmDialog(R.string.down_retry_txt, R.string.okay, R.string.maxdrive_black_box_sync_tip1, 0);
                    }
                    break;
                // The timeout scheduled by startSync simply turns into a retry.
                case timeoutWhat:
                    messageHandler.sendEmptyMessage(retryWhat);
                    break;
                case saveDataWhat:
                    // The save is skipped with a toast when FileUtil.getAvailableSpace() is not
                    // above 5. The screen still moves on to SegmentedDataActivity either way.
                    if(FileUtil.getAvailableSpace() > 5){
                        Logger.info("taylor","--开始数据保存到数据库---"+BlackBoxData.segmentDataStreams.size());
                        ExecutorHelper.getInstance().submit(new SaveDataTask(BlackBoxData.segmentDataStreams));
                    }else {
                        ToastUtils.showToast(SegmentationsSyncActivity.this, R.string.sd_no_storage_space);
                    }

                    // The listener is cleared before leaving so that this finishing activity no
                    // longer reacts to link changes.
                    DiagConnector.getInstance().setConnectionListener(null);

                    AppUtils.startActivity(SegmentationsSyncActivity.this, SegmentedDataActivity.class);
                    AppUtils.finishActivity(SegmentationsSyncActivity.this);
                    break;
                case 1:
                    // obj carries the boxed float percentage from the packet loop. The cast
                    // truncates it, so 33.3 becomes 33.
                    int progress = (int) ((float) msg.obj);
                    progressBar.setProgress(progress);

                    break;
                // Uses dialog type 1, whose confirm does nothing, so the user is told there is no
                // data but is not offered a resync.
                case noDataWhat:
                    restoreIdleView();
                    if (BlackBoxData.isConnected) {
                        showConfirmDialog(R.string.okay, R.string.cancel, R.string.device_reading_tip4, 1);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * A VIN passes only if it is non-empty, matches StringUtils.isVinFormat, and is exactly 17
     * characters long.
     */
    public static boolean isValidVin(Context context, String resVin) {
        if (CommonUtils.isEmpty(resVin)) {
            return false;
        }

        if (!StringUtils.isVinFormat(resVin)) {
            return false;
        }
        if (resVin.length() != 17) {
            return false;
        }

        return true;
    }

    /**
     * Posts timeoutWhat after 10000. The message is removed by code 0 or by restoreIdleView, so it
     * fires only if neither runs first.
     */
    public void scheduleTimeout() {
        Message timeoutMessage = new Message();
        timeoutMessage.what = timeoutWhat;
        messageHandler.sendMessageDelayed(timeoutMessage, 10000);
    }

    public final void initViews() {
        setTitleObject(R.string.segmented_sync);
        hideNewSessionIcons();

        selectView = (LinearLayout) findViewById(R.id.view_select);
        versionInfoText = (TextView) findViewById(R.id.tv_version_info);
        pointView = findViewById(R.id.view_point);
        syncView = (RelativeLayout) findViewById(R.id.view_sync);
        syncButton = (Button) findViewById(R.id.btn_sync);
        updateFirmwareButton = (Button) findViewById(R.id.btn_update_firmware);
        uploadRetrieveButton = (Button) findViewById(R.id.btn_upload_retrieve);
        syncButton.setOnClickListener(this);
        updateFirmwareButton.setOnClickListener(this);
        uploadRetrieveButton.setOnClickListener(this);

        syncMessageText = (TextView) findViewById(R.id.tv_sync_message_tip);
        syncNoteText = (TextView) findViewById(R.id.tv_sync_message_note_tip);

        progressBar = (ProgressBar) findViewById(R.id.system_Progressbar);
        progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_mini));

        // With either version missing, no version text is shown. The dot appears only when
        // currentVersion is present and isNewerVersion returns true for the fixed "V11.96" and
        // currentVersion.
        if(CommonUtils.isEmpty(onlineVersion) || CommonUtils.isEmpty(currentVersion)){

            if(!CommonUtils.isEmpty(currentVersion)){
                if (StringUtils.isNewerVersion("V11.96",currentVersion)){
                    versionInfoText.setVisibility(View.GONE);
                    pointView.setVisibility(View.VISIBLE);
                }else{
                    versionInfoText.setVisibility(View.GONE);
                    pointView.setVisibility(View.GONE);
                }
            }else {
                versionInfoText.setVisibility(View.GONE);
                pointView.setVisibility(View.GONE);
            }

        }else{
            // With both versions present, the text reads "current:X      latest:Y" and the dot is
            // shown only when isNewerVersion(onlineVersion, currentVersion) is true. Otherwise
            // both are hidden.
            if (StringUtils.isNewerVersion(onlineVersion, currentVersion)){
                String versionsString = getString(R.string.cur_version_txt)+":"+currentVersion+"      "+
                        getString(R.string.matco_upgrade_late_version)+":"+onlineVersion;
                versionInfoText.setText(versionsString);
                pointView.setVisibility(View.VISIBLE);
            }else {
                versionInfoText.setVisibility(View.GONE);
                pointView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the screen to its pre-sync state. It also removes any pending timeout so that a
     * stale timeoutWhat cannot trigger a second retry.
     */
    public final void restoreIdleView() {
        messageHandler.removeMessages(timeoutWhat);
        uploadRetrieveButton.setEnabled(true);
        syncMessageText.setVisibility(View.GONE);
        uploadRetrieveButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        syncNoteText.setVisibility(View.VISIBLE);
    }

    public final void showConfirmDialog(int okResId, int cancelResId, int descriptionResId, int dialogTypeCode) {
        // Only type 0 passes true to showSyncConfirm and restarts the sync on confirm. Any other
        // code gives a dialog whose buttons do nothing here.
        DiagConnector.getInstance().showSyncConfirm(context, okResId, cancelResId, descriptionResId, dialogTypeCode == 0, new DiagConnector.DialogCallback() {
            @Override
            public void onConfirm() {
                if (dialogTypeCode == 0) {
                    startSync();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Marks the read as active and checks that field 1 of the "02" reply is "00". It then
     * validates the "03" head packet and loops over data packets, appending decoded hex to
     * allContent and parsed frame groups to blackboxDsBeanLists. Finally it splits the frames into
     * segments.
     */
    public final void parseBlackboxResponse(UpdateListener upStatusUpdate) {
        isReading = true;
        // 匹配事务类型
        String[] status = PacketUtil.splitFields(upStatusUpdate, "02");
        if (status != null && status[1].equals("00")) {
            StringBuilder allContent = new StringBuilder();
            //头包
            DataPacket headPacketFirst = PacketUtil.findPacket(upStatusUpdate, "03");

            // The head packet's decoded bytes start allContent. The data packets' hex is appended
            // after it in loop order.
            if (headPacketFirst != null && BlackBoxParser.getInstance().isHeadValid(headPacketFirst)) {
                allContent.append(HexUtil.bytesToHex(BlackBoxParser.getInstance().decodeBytes(headPacketFirst.getData())));
                String[] BlackboxHead = BlackBoxParser.getInstance().parseHead(headPacketFirst);
                Logger.info("zmn", "BlackboxHead.length:" + BlackboxHead.length);
                // The head must have more than 7 fields because indices 2, 4, 6 and 7 are read
                // below.
                if(BlackboxHead.length>7){
                    messageHandler.sendEmptyMessage(0);
                    // Fields are hex strings. Field 6 is logged as a count and field 2 is the data
                    // length that sizes the loop. For example, "2710" gives 10000.
                    int packetsCount = HexUtil.hexToInt(BlackboxHead[6]);
                    int blackboxDataLen = HexUtil.hexToInt(BlackboxHead[2]);
                    byte[] byteBlackBoxisHasDSFlag = HexUtil.hexToBytes(BlackboxHead[7]);
                    String VINStr = BlackboxHead[4];
                    // The log tests bit 0x20 of flag byte 2 and bit 0x8 of flag byte 3. Neither
                    // result changes the flow.
                    Logger.info("zmn", "记录头显示 数据包长度:" + blackboxDataLen + ",支持数据流pid个数:" + packetsCount + ",has0x13:" + ((((int) byteBlackBoxisHasDSFlag[2]) & 0x20) >> 5 == 1) + ",has0x1d:" + ((((int) byteBlackBoxisHasDSFlag[3]) & 0x8) >> 3 == 1) + ",VIN:" + VINStr);
                    // VIN码不对 丢弃
                    if(!isValidVin(context,VINStr)){
                        VINStr ="";
                        Logger.info("zmn","---VIN码不符合规范---,做读取不到处理---");
                    }

                    // A zero length means nothing is stored, so the no-data dialog is shown and
                    // the method returns before isLoading is set.
                    if (blackboxDataLen == 0) {
                        messageHandler.sendEmptyMessage(noDataWhat);
                        isReading = false;
                        Logger.info("taylor", "字节头数据长度为空:" + blackboxDataLen);
                        return;
                    }

                    // Sets the pass count to one pass per 4096 of data length plus two. For
                    // example, a length of 10000 gives 10000/4096 = 2, plus 2 = 4 passes, and a
                    // length of 100 gives 2 passes.
                    int size = (blackboxDataLen / 4096) + 2;
                    Logger.info("zmn", "需要循环获取内容次数:" + size);

                    // Reuses the list across reads by clearing it.
                    if(blackboxDsBeanLists ==null){
                        blackboxDsBeanLists = new ArrayList<>();
                    }else {
                        blackboxDsBeanLists.clear();
                    }
                    // From here on, failures inside the loop are handled by the loop's own
                    // returns, and the closing retry check is skipped.
                    isLoading = true;
                    for (int i = 0; i < size; i++) {
                        //计算进度
                        float progress = i + 1;
                        final float progressTotal = size;
                        // Reports the percentage after this pass. With 4 passes, the values are
                        // 25, 50, 75 and 100.
                        float progressF = progress * 100.0f / progressTotal;
                        // On disconnect the flags are reset and the view is restored through the
                        // retry message.
                        if(!BlackBoxData.isConnected){
                            //连接断开 重置 并返回
                            isReading = false;
                            isLoading = false;
                            messageHandler.sendEmptyMessage(retryWhat);
                            return;
                        }
                        Logger.info("zmn", "progress:" + progressF);
                        Message message = new Message();
                        message.what = 1;
                        message.obj = progressF;
                        messageHandler.sendMessage(message);
                        DataPacket tailPacketFirst = null;
                        // Each pass looks up a "03" packet in the same response passed to this
                        // method.
                        tailPacketFirst = PacketUtil.findPacket(upStatusUpdate, "03");

                        // The link can drop while the packet is fetched, so the check is repeated
                        // before the packet is used.
                        if(!BlackBoxData.isConnected){
                            //连接断开 重置 并返回
                            isReading = false;
                            isLoading = false;
                            messageHandler.sendEmptyMessage(retryWhat);
                            return;
                        }
                        if (tailPacketFirst != null) {
                            allContent.append(HexUtil.bytesToHex(BlackBoxParser.getInstance().decodeBytes(tailPacketFirst.getData())));

                            // An end packet stops the loop early and is not parsed for frames. Its
                            // hex is still added to allContent.
                            if (BlackBoxParser.getInstance().isEndPacket(tailPacketFirst)) {
                                Logger.info("zmn", "检测到结束符:"+i);
                                break;
                            } else {
                                // A packet that fails to parse is logged and skipped, and the loop
                                // continues with the next pass.
                                try {
                                    List<List<DsBean>> dsBeans = BlackBoxParser.getInstance().parseDsBeans(tailPacketFirst, context);
                                    Logger.info("zmn", "每包数据包含" + dsBeans.size() + "组数据");

                                    blackboxDsBeanLists.addAll(dsBeans);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Checks the link once more after the loop ends, because a break on the end
                    // packet skips the in-loop checks.
                    if(!BlackBoxData.isConnected){
                        //连接断开 重置 并返回
                        isReading = false;
                        isLoading = false;
                        messageHandler.sendEmptyMessage(retryWhat);
                        return;
                    }
                    Logger.info("zmn", "----------------->blackboxListDsBeans:"+blackboxDsBeanLists.size());
                    // Having no frames at all counts as no data, just like a zero length in the
                    // head.
                    if(blackboxDsBeanLists.size()<=0){
                        isLoading = false;
                        isReading = false;
                        messageHandler.sendEmptyMessage(noDataWhat);
                        Logger.info("taylor", "blackboxListDsBeans 为空");
                        return;
                    }
                    try {
                        // 遍历整个盒子数据源 记录上一条数据的时间戳 如果下一条时间戳小于上一条 当前集合单独拎出

                        List<List<DsBean>> contentList = new ArrayList<>();
                        List<List<DsBean>> dsBeans = new ArrayList<>();
                        List<List<List<DsBean>>> segmentTotal = BlackBoxData.segmentDataStreams;
                        // The shared segment list is created or emptied so that a new sync never
                        // mixes with earlier segments.
                        if(segmentTotal == null){
                            //初始化断点数据集合
                            BlackBoxData.segmentDataStreams = new ArrayList<>();
                        }else{
                            //清空断点数据集合
                            segmentTotal.clear();
                        }

                        // A single frame group cannot be compared with a neighbour, so it becomes
                        // one segment on its own.
                        if(blackboxDsBeanLists.size()==1){//如果接头只保存有一帧数据的情况
                            Logger.info("zmn","接头只保存有一帧数据的情况");
                            List<List<DsBean>> tempSegments = new ArrayList<>();
                            tempSegments.add(blackboxDsBeanLists.get(0));
                            BlackBoxData.segmentDataStreams.add(tempSegments);
                            BlackBoxData.vin = VINStr;
                        }else{
                            // Each group is compared with the previous one by the time of its
                            // first frame, and a smaller time starts a new segment. For times 10,
                            // 20, 5, 8 the segments are [10,20] and [5,8]. For times 10 and 5 they
                            // are [10] and [5]. Pairs where either side is null or empty add
                            // nothing.
                            for(int i=0;i<blackboxDsBeanLists.size();i++){
                                if(i>0){
                                    List<DsBean> currDs = blackboxDsBeanLists.get(i);
                                    List<DsBean> headDs = blackboxDsBeanLists.get(i-1);
                                    if(currDs!=null && headDs!=null && currDs.size()>0 && headDs.size()>0){
                                        long headTime = headDs.get(0).getTime();
                                        long currTime = currDs.get(0).getTime();
                                        dsBeans.add(headDs);
                                        boolean isNew = currTime  < headTime;
                                        if (isNew) {
                                            Logger.debug("zmn", "新纪录 时间戳currTime：" + currTime+ " <" + headTime);
                                        }

                                        // At the last index with no break, the current group
                                        // belongs to the open segment, so it is added before the
                                        // segment is closed.
                                        if(!isNew && i ==blackboxDsBeanLists.size()-1){
                                            dsBeans.add(currDs);
                                        }
                                        // A segment is closed on a time drop or at the last index.
                                        // BlackBoxData.vin is set each time, to "" if the VIN
                                        // failed validation.
                                        if(isNew ||i ==blackboxDsBeanLists.size()-1){
                                            List<List<DsBean>> tempSegments = new ArrayList<>();
                                            tempSegments.addAll(dsBeans);
                                            BlackBoxData.segmentDataStreams.add(tempSegments);
                                            BlackBoxData.vin = VINStr;
                                            dsBeans = new ArrayList<>();
                                            // When the last group itself starts a new segment, it
                                            // is added as a segment of its own, because no later
                                            // pass would add it.
                                            if(isNew && i ==blackboxDsBeanLists.size()-1){
                                                dsBeans.add(currDs);
                                                BlackBoxData.segmentDataStreams.add(dsBeans);
                                            }
                                            Logger.info("zmn", "分段黑匣子数据 contentList size:" + tempSegments.size());
                                        }
                                    }
                                }
                            }
                        }

                        // The save message is posted with a 30 delay, and isReading is cleared
                        // right after, so the back key works again.
                        messageHandler.sendEmptyMessageDelayed(saveDataWhat,30);
                        Logger.info("taylor", "数据保存到数据库"+BlackBoxData.segmentDataStreams.size());
                        isReading = false;
                    } catch (Exception e) {
                        isLoading = false;
                        e.printStackTrace();
                        Logger.debug("zmn", "保存数据库失败:" + e.toString());
                    }
                }else{
                    Logger.info("taylor","数据头小于6");
                }
            }else{
                Logger.debug("taylor","APP读取MCU保存DF的数据0x290103 失败");
            }
        }else{
            Logger.debug("taylor", "APP请求MCU进入DF读状态0x290102 失败 ");
        }

        // This is reached when the head or reply checks fail, or when segmenting throws. These
        // cases have no message of their own, so the retry dialog is posted here.
        if(!isLoading){
            messageHandler.sendEmptyMessage(retryWhat);
            isReading = false;
        }

    }

    /**
     * With a live link, this arms the timeout, locks the button and runs the mode switch on
     * TaskExecutor. Without a link, it only starts a Bluetooth connection, and the user must start
     * the sync again afterwards.
     */
    public final void startSync() {
        if (BlackBoxData.isConnected) {
            scheduleTimeout();
            uploadRetrieveButton.setEnabled(false);
            syncMessageText.setVisibility(View.VISIBLE);
            syncNoteText.setVisibility(View.GONE);


            TaskExecutor.getInstance(this.getClass().getName()).execute( new Runnable() {
                @Override
                public void run() {
                    DiagConnector.getInstance().switchToObdMode(new DiagConnector.ModeSwitchCallback() {
                        @Override
                        public void onError(int resultCode) {
                            // An error is turned into a retry only if the packet loop has not
                            // started, so that it cannot override a read already in progress.
                            if(!isLoading){
                                isReading = false;
                                messageHandler.sendEmptyMessage(retryWhat);
                            }

                            Logger.debug("taylor", "非OBD模式切换为OBD模式异常");
                        }

                        @Override
                        public void onSuccess(UpdateListener responseObject) {
                            Logger.info("taylor", "非OBD模式切换为OBD模式成功");
                            parseBlackboxResponse(responseObject);
                        }
                    });
                }
            });
        } else {
            isReading = false;
            Logger.info("taylor", "蓝牙未连接");
            DiagConnector.getInstance().connectBluetooth(this);
        }
    }

    /** Links the recorder again after the link was lost during a read. */
    public void reconnectDevice() {
        DiagConnector.getInstance().connectBluetooth(this);
    }

    /**
     * Always returns true.
     */
    @Override
    public boolean isBackToLastPage() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The sync button only swaps the select view for the sync view. The read itself starts
        // from the upload/retrieve button.
        if (id == R.id.btn_sync) {
            syncView.setVisibility(View.VISIBLE);
            selectView.setVisibility(View.GONE);
        } else if (id == R.id.btn_update_firmware) {
            DiagConnector.getInstance().showFirmwareTip(context, R.string.maxdrive_firmware_update_tip, new DiagConnector.DialogCallback() {
                @Override
                public void onConfirm() {
                    // On confirm, the listener is cleared before the firmware screen opens and
                    // this one finishes.
                    DiagConnector.getInstance().setConnectionListener(null);
                    AppUtils.startActivity(SegmentationsSyncActivity.this, BlackBoxFirmwareFixActivity.class);
                    AppUtils.finishActivity(SegmentationsSyncActivity.this);
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (id == R.id.btn_upload_retrieve) {
            startSync();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_blackbox_upload);
        // Reads the online and current firmware versions from the intent before initViews, which
        // decides the version text from them.
        if (getIntent() != null) {
            onlineVersion = getIntent().getStringExtra("firmvare_online_version");
            currentVersion = getIntent().getStringExtra("firmvare_current_version");
            Logger.info("taylor", "服务器最大版本是:" + onlineVersion + " 当前版本是:" + currentVersion);
        }
        initViews();
        hideNewSessionIcons();
        setLeftButtonVisible(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is cleared only when finishing, because a plain pause is undone by onResume
        // re-registering it.
        if (isFinishing()) {
            DiagConnector.getInstance().setConnectionListener(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // During a read, the back press is consumed. The toast is skipped when
            // CommonUtils.isFastClick(2000, 9241) returns true.
            if (isReading) {
                if (!CommonUtils.isFastClick(2000, 9241)) {
                    ToastUtils.showToast(context, R.string.connector_reset_processing_tips);
                }
                return true;
            } else {
                // When not reading, the listener is cleared and the back press goes on to the base
                // class.
                DiagConnector.getInstance().setConnectionListener(null);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the listener on each resume, so link events resume after the screen returns to
        // view.
        DiagConnector.getInstance().setConnectionListener(connectionListener);
    }


}
