/*
 * Drives a CAN bus send-and-listen screen. The user fills in a send id, up to eight hex data
 * bytes, a receive id range, a count and a frame value, and the fragment packs them into
 * CanFrameData objects and byte commands passed to getCallback().onRawData under the tag "82".
 * Device replies come back through onRawBytes into handleReceivedData, which answers or polls
 * after each one and appends reported frames to the list adapter. The click handler, the back key
 * and the reply handler all read the shared listenState: 0 idle, 1 sending, 2 listening. Frame
 * tables are saved to and loaded from hex text under tableDir, and the log is written as text
 * under recordDir.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend.MainEngineSendDataContainer;

import app.log.Logger;
import app.base.main.activity.diagnose.adapter.ReceiveDataAdapter;
import app.can.data.CanFrameData;
import app.util2.PathUtils;
import app.util2.date.DateUtils;
import app.util.FileUtil;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.FileSelectDialog;
import app.ui.dialog.InputDialog;
import app.ui.dialog.OptionPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainEngineReceiveSendFragment extends BaseDiagnoseFragment implements View.OnClickListener {
    // ===== 波特率选项 =====
    public String[] baudRateOptions = new String[]{
        "1M", "800K", "500K", "250K", "125K", "100K", "96K", "62.5K", "50K", "25K"
    };
    /**
     * Kept index-aligned with baudRateOptions: the popup position picks both the label and the
     * byte, so choosing "500K" at index 2 stores 0x03, the same byte initState uses as its
     * default.
     */
    public byte[] baudRateValues = new byte[]{
        0x01, 0x02, 0x03, 0x04, 0x05, 0x09, 0x0A, 0x06, 0x07, 0x08
    };

    // ===== 主引擎发送接收数据容器（含数据表管理）=====
    public MainEngineSendDataContainer sendDataContainer;

    /**
     * 0 is idle, 1 is sending after sendFrames, and 2 is listening after startListen. The reply
     * handler moves it back to 0, and the buttons and the back key refuse or defer actions based
     * on it.
     */
    public int listenState;
    /**
     * Last count parsed by validateSendInput and copied into the current frame, whose count
     * sendFrames and buildTableHex write as one byte per frame.
     */
    public int sendCount;
    /**
     * Last decimal frame value parsed by validateSendInput. The three-character filter limits it
     * to 999, and it is written as two bytes per frame.
     */
    public int sendFrameValue;

    /**
     * Working list handed to sendFrames. Both send buttons clear and refill it, so it only holds
     * the frames of the latest send.
     */
    public List<CanFrameData> tableFrames;

    public String[] ioOptions = new String[]{"1-9", "3-11", "6-14", "12-15"};
    /**
     * Two bytes per ioOptions entry: option i uses ioValues[2i] and ioValues[2i+1]. Each pair
     * equals the two numbers of its label, e.g. "3-11" at index 1 gives 0x03, 0x0B, and "6-14"
     * gives the default pair set in initState.
     */
    public byte[] ioValues = new byte[]{0x01, 0x09, 0x03, 0x0B, 0x06, 0x0E, 0x0C, 0x0F};
    // ===== 界面控件 =====
    public ListView receiveListView;
    public CheckBox ioCheckBox;
    public CheckBox baudRateCheckBox;
    public CheckBox selectAllCheckBox;
    public EditText receiveIdLeftInput;
    public EditText receiveIdRightInput;
    public EditText receiveCountInput;
    public EditText frameInput;
    public Button sendButton;
    public Button sendTableButton;
    public Button addToTableButton;
    public Button listenButton;
    public Button upScrollButton;
    public Button downScrollButton;
    public Button deleteButton;
    public Button loadTableButton;
    public Button saveTableButton;
    public Button clearDataButton;
    public Button saveDataButton;
    public ReceiveDataAdapter dataAdapter;
    // ===== CAN 帧数据 =====
    public EditText sendIdInput;
    public EditText sendData1Input;
    public EditText sendData2Input;
    public EditText sendData3Input;
    public EditText sendData4Input;
    public EditText sendData5Input;
    public EditText sendData6Input;
    public EditText sendData7Input;
    public EditText sendData8Input;
    /**
     * Holds the eight data fields in byte order. validateSendInput reads them front to back, and
     * the data-field focus listener fills the gaps before the focused one.
     */
    public EditText[] sendDataInputs;
    // ===== CAN 当前帧对象 =====
    public CanFrameData currentFrame;
    /**
     * Parsed as hex by validateSendId. Eight hex digits fit in a long, so any value from 0 to
     * 0xFFFFFFFF is kept exactly.
     */
    public long sendCanId;
    /**
     * Set only by validateReceiveIdRange, which keeps receiveLowCanId no greater than
     * receiveHighCanId. startListen and sendFrames copy both into their commands.
     */
    public long receiveLowCanId;
    public long receiveHighCanId;

    // ===== 文件存储目录 =====
    public String tableDir;
    /**
     * Both directories sit under PathUtils.getRootPath(), and the save dialogs create them on
     * demand before writing.
     */
    public String recordDir;
    /**
     * Two-byte IO pair written at payload indices 4 and 5 of the listen and send commands. The
     * popup replaces the array rather than editing it.
     */
    public byte[] ioBytes;
    /**
     * Baud byte written at payload index 6 of the listen and send commands.
     */
    public byte baudRateByte;
    /**
     * Set true only when the user confirms listening while a send is running. The next
     * acknowledgement in the sending state then calls startListen instead of polling.
     */
    public boolean repeatSend;
    /**
     * Set by the back key during a send. The next acknowledgement in the sending state clears it,
     * returns to idle, dismisses the waiting dialog and sends the stop command. A send end report
     * also clears it.
     */
    public boolean stopSendPending;
    /**
     * Set by the listen button during listening. The next acknowledgement turns it into
     * listenStopSent and sends the listen-stop command.
     */
    public boolean stopListenPending;
    /**
     * Marks that the listen-stop command is out, so the acknowledgement after it returns the
     * screen to idle and restores the listen button text.
     */
    public boolean listenStopSent;
    public ConfirmDialog sendConfirmDialog;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_main_engine_receive_send_data, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initState runs first so that currentFrame, ioBytes, baudRateByte, tableFrames and the
        // directories exist before any listener bound in bindViews can fire.
        initState();
        bindViews();
    }

    // ===== 返回按钮处理 =====
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every path returns true, so the back key is always reported as handled. Only the
        // remaining case sends the stop command, and even then the screen is not left here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (listenState == 2) {
                // 监听中，禁止返回
                NToast.shortToast(mContext, R.string.can_receive_send_tips_stop_listener);
                return true;
            } else if (listenState == 1) {
                // 发送中，等待停止
                stopSendPending = true;
                // The stop itself happens in handleReceivedData on the next acknowledgement. The
                // waiting dialog is shown only once even if back is pressed again.
                if (!DialogUtils.isShowing()) {
                    DialogUtils.show(mContext, getString(R.string.waiting), true);
                }
                return true;
            }
            sendStopCommand();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        Context context;
        int messageRes;
        switch (id) {
            // The listen button acts on the current state: during a send it asks whether to listen
            // afterwards, during listening it requests a stop, and otherwise it starts listening
            // at once.
            case R.id.bt_listener:
                if (listenState == 1) {
                    sendConfirmDialog = new ConfirmDialog() {
                        @Override
                        public void onCancel() {repeatSend = false;}
                        @Override
                        public void onConfirm() {
                            // If the send already ended before the user confirmed, listening
                            // starts now. Otherwise the acknowledgement handler starts it because
                            // repeatSend is set.
                            repeatSend = true;
                            if (listenState == 0) {startListen();}
                        }
                    };
                    sendConfirmDialog.show(mContext, R.string.common_title_tips,
                            R.string.can_receive_send_tips_stop_sending, false);
                } else if (listenState == 2) {
                    // No command goes out here. The next acknowledgement sees the flag and sends
                    // the listen-stop command, so the waiting dialog stays until two more
                    // acknowledgements arrive.
                    stopListenPending = true;
                    if (!DialogUtils.isShowing()) {
                        DialogUtils.show(mContext, getString(R.string.waiting), true);
                    }
                } else {
                    startListen();
                }
                break;
            case R.id.bt_save_table:
                // An empty table is refused, since buildTableHex would produce only the two-byte
                // zero count.
                if (sendDataContainer.getDataList().size() == 0) {
                    NToast.shortToast(mContext, R.string.can_receive_send_tips_add_first);
                    return;
                }
                String hex = buildTableHex(sendDataContainer.getDataList());
                saveTableDialog(hex);
                break;
            case R.id.bt_save_data:
                saveDataDialog();
                break;
            case R.id.bt_load_table:
                loadTable();
                break;
            case R.id.bt_up_scoll:
            case R.id.bt_down_scoll:
                // Down maps to 1 and up to 2 for moveSelected. Results 0 to 3 each show a hint
                // toast, and any other result shows nothing.
                int direction = id == R.id.bt_down_scoll ? 1 : 2;
                int result = sendDataContainer.moveSelected(direction);
                switch (result) {
                    case 0:
                        context = mContext;
                        messageRes = R.string.can_receive_send_tips_select_a_data;
                        NToast.shortToast(context, messageRes);
                        break;
                    case 1:
                        context = mContext;
                        messageRes = R.string.can_receive_send_tips_select_a_data_once;
                        NToast.shortToast(context, messageRes);
                        break;
                    case 2:
                        context = mContext;
                        messageRes = R.string.can_receive_send_tips_not_down;
                        NToast.shortToast(context, messageRes);
                        break;
                    case 3:
                        context = mContext;
                        messageRes = R.string.can_receive_send_tips_not_up;
                        NToast.shortToast(context, messageRes);
                        break;
                    default:
                }
                break;
            case R.id.bt_delete:
                // The toast text depends only on whether deleteSelected reports success.
                if (sendDataContainer.deleteSelected()) {
                    context = mContext;
                    messageRes = R.string.can_receive_send_tips_delete_sucessed;
                } else {
                    context = mContext;
                    messageRes = R.string.can_receive_send_tips_delete_once;
                }
                NToast.shortToast(context, messageRes);
                break;
            case R.id.bt_clear_data:
                // Clears only the log shown in the list. The send table in sendDataContainer is
                // untouched.
                dataAdapter.getDataList().clear();
                dataAdapter.notifyDataSetChanged();
                break;
            case R.id.bt_add_to_table:
                // validateSendInput rebuilds currentFrame from the fields, so each added entry is
                // a fresh object.
                if (validateSendInput()) {
                    sendDataContainer.addSendData(currentFrame);
                }
                break;
            // Both send buttons are refused while listening or already sending. On success the
            // state becomes 1 and repeatSend is cleared, so no listen follows unless the user asks
            // again.
            case R.id.bt_send_table: {
                if (listenState == 2) {
                    context = mContext;
                    messageRes = R.string.can_receive_send_tips_stop_listener;
                    NToast.shortToast(context, messageRes);
                } else if (listenState == 1) {
                    context = mContext;
                    messageRes = R.string.can_receive_send_tips_in_sending;
                    NToast.shortToast(context, messageRes);
                } else if (validateTableSend(sendDataContainer.getDataList())) {
                    sendFrames(tableFrames);
                    // The state is set after sendFrames builds its command, even when no callback
                    // is present, so the screen then waits for a reply to leave state 1.
                    listenState = 1;
                    repeatSend = false;
                }
            }
            break;
            case R.id.bt_send: {
                if (listenState == 2) {
                    context = mContext;
                    messageRes = R.string.can_receive_send_tips_stop_listener;
                    NToast.shortToast(context, messageRes);
                } else if (listenState == 1) {
                    context = mContext;
                    messageRes = R.string.can_receive_send_tips_in_sending;
                    NToast.shortToast(context, messageRes);
                } else if (validateSendInput()) {
                    // A single send reuses tableFrames, replacing whatever the last table send
                    // left there, so sendFrames gets a one-element list here.
                    tableFrames.clear();
                    tableFrames.add(currentFrame);
                    sendFrames(tableFrames);
                    listenState = 1;
                    repeatSend = false;
                }
            }
            break;
        }
    }

    // ========== 校验方法 ==========
    public final boolean validateSendInput() {
        // Checks the fields in a fixed order (send id, data bytes, count, receive range, frame)
        // and stops at the first failure with a toast. On success currentFrame holds every value,
        // and sendCanId, sendCount, sendFrameValue and the receive range fields are updated.
        // currentFrame is replaced before the checks finish, so a failed call still leaves a new,
        // partly filled frame.
        Context context;
        int messageRes;
        if (!validateSendId()) {
            return false;
        }
        currentFrame = new CanFrameData();
        currentFrame.setCanId(sendCanId);
        currentFrame.setIo(ioBytes);
        currentFrame.setBaudRate(baudRateByte);
        List<Byte> dataList = new ArrayList<>();
        for (int i = 0; i < sendDataInputs.length; i++) {
            // Fields with an error or no text are skipped rather than rejected, so gaps close up:
            // entries "12", empty and "AB" give the two bytes 0x12, 0xAB.
            if (sendDataInputs[i].getError() == null && !TextUtils.isEmpty(sendDataInputs[i].getText())) {
                // Two hex digits give 0 to 255, and the cast keeps the low eight bits, so "FF"
                // becomes the byte -1.
                byte dataByte = (byte) Integer.parseInt(sendDataInputs[i].getText().toString(), 16);
                dataList.add(dataByte);
            }
        }
        if (dataList.size() == 0) {
            context = mContext;
            messageRes = R.string.can_receive_send_tips_check_send_data;
        } else {
            byte[] dataArray = new byte[dataList.size()];
            for (int i = 0; i < dataArray.length; i++) {
                dataArray[i] = dataList.get(i);
            }
            currentFrame.setSendData(dataArray);
            // parseInt is reached only when the field has text and no error, so the decimal
            // watcher's error stops non-digit text before it could reach the parse.
            if (receiveCountInput.getError() != null || TextUtils.isEmpty(receiveCountInput.getText())
                    || Integer.parseInt(receiveCountInput.getText().toString()) > 255) {
                context = mContext;
                messageRes = R.string.can_receive_send_tips_check_send_times;
            } else {
                // validateReceiveIdRange shows its own toast, which is why its failure returns
                // directly in the else branch instead of falling through to the shared toast.
                if (validateReceiveIdRange()) {
                    currentFrame.setHighReceiveCanId(receiveHighCanId);
                    currentFrame.setLowReceiveCanId(receiveLowCanId);
                    // Count and frame are decimal with at most three digits; the count is held
                    // to 0 to 255 above, as the frame gives it one byte.
                    sendCount = Integer.parseInt(receiveCountInput.getText().toString());
                    currentFrame.setCount(sendCount);
                    // The frame field has no range check beyond three decimal digits, so values up
                    // to 999 pass; shortToBytes later stores 999 as 03 E7.
                    if (frameInput.getError() == null && !TextUtils.isEmpty(frameInput.getText())) {
                        sendFrameValue = Integer.parseInt(frameInput.getText().toString());
                        currentFrame.setFrame(sendFrameValue);
                        return true;
                    }
                    context = mContext;
                    messageRes = R.string.can_receive_send_tips_check_send_frame;
                } else {
                    return false;
                }
            }
        }
        // Shared exit for the failures that set messageRes above.
        NToast.shortToast(context, messageRes);
        return false;
    }

    /**
     * Collects only checked rows into tableFrames and stamps each with the current IO pair, baud
     * byte and receive range. The receive range is checked once per checked row with the same
     * inputs, so the first failure ends the call. If no row is checked, the range is never checked
     * and the select-one toast is shown.
     */
    public final boolean validateTableSend(List<CanFrameData> dataList) {
        tableFrames.clear();
        for (int i = 0; i < dataList.size(); i++) {
            CanFrameData frame = dataList.get(i);
            if (!frame.isChecked()) {continue;}
            frame.setIo(ioBytes);
            frame.setBaudRate(baudRateByte);
            if (!validateReceiveIdRange()) {
                return false;
            }
            frame.setHighReceiveCanId(receiveHighCanId);
            frame.setLowReceiveCanId(receiveLowCanId);
            tableFrames.add(frame);
        }
        if (tableFrames.size() <= 0) {
            NToast.shortToast(mContext, R.string.can_receive_send_tips_selec_one_to_send);
            return false;
        }
        return true;
    }

    // ===== 数据表加载（含弹窗选择）=====
    public final void loadTable() {
        // Lists every entry name in tableDir without filtering by extension, and an absent
        // directory gives an empty list. Picking a file replaces the whole table in
        // sendDataContainer, and deleting one removes the file from disk.
        File dir = new File(tableDir);
        ArrayList<String> fileNames = new ArrayList<>();
        if (dir.exists()) {
            for (File file : dir.listFiles()) {
                fileNames.add(file.getName());
            }
        }
        new FileSelectDialog(mContext, getString(R.string.can_receive_send_tips_select_table_files)) {
            @Override
            public void onFileDeleted(String fileName) {
                File file = new File(tableDir + "/" + fileName);
                if (file.exists()) {file.delete();}
            }
            @Override
            public void onFileSelected(String fileName) {
                // The file holds the hex text written by saveTableDialog, so it is turned back
                // into bytes and decoded by parseFrames, the inverse of buildTableHex.
                byte[] fileBytes = ByteHexHelper.hexStringToBytes(FileUtil.readFile(tableDir + "/" + fileName));
                List<CanFrameData> frames = parseFrames(fileBytes);
                sendDataContainer.setSendDataList(frames);
            }
        }.showFiles(fileNames);
    }

    /**
     * Builds the 15-byte listen command: a zero byte, the two-byte length 0x000C counting the 12
     * bytes from index 3, command byte 0x12, the IO pair, the baud byte, then the low and high
     * receive ids as four big-endian bytes each. If the receive range is invalid, nothing is sent
     * and the state is unchanged.
     */
    public final boolean startListen() {
        byte[] payload = new byte[15];
        payload[0] = 0x00;
        payload[1] = 0x00;
        payload[2] = 0x0C;
        payload[3] = 0x12;
        payload[4] = ioBytes[0];
        payload[5] = ioBytes[1];
        payload[6] = baudRateByte;
        if (!validateReceiveIdRange()) {
            return false;
        }
        // longToBytes keeps the low 32 bits, so a low id of 0x7E0 fills indices 7 to 10 with 00 00
        // 07 E0.
        System.arraycopy(longToBytes(receiveLowCanId), 0, payload, 7, longToBytes(receiveLowCanId).length);
        System.arraycopy(longToBytes(receiveHighCanId), 0, payload, 11, longToBytes(receiveHighCanId).length);
        if (getCallback() != null) {
            getCallback().onRawData("82", payload);
        }
        // The listening state and the cleared stop flags make the acknowledgement handler poll
        // with sendListenQuery until a stop is requested.
        listenState = 2;
        stopListenPending = false;
        listenStopSent = false;
        listenButton.setText(R.string.can_receive_send_bt_stop_listener);
        return true;
    }

    /**
     * Sends the four-byte command with length 1 and body byte 0x00, the same bytes as
     * sendIdleCommand. The back key uses it when idle, and the reply handler uses it when a
     * pending send stop completes.
     */
    public void sendStopCommand() {
        byte[] payload = new byte[4];
        payload[0] = 0x00;
        payload[1] = 0x00;
        payload[2] = 0x01;
        payload[3] = (byte) 0x00;
        if (getCallback() != null) {
            getCallback().onRawData("82", payload);
        }
    }

    /**
     * Asks for a file name and writes the given hex text to tableDir as the name plus .txt,
     * creating the directory first. The success toast appears only when FileUtil.writeFile reports
     * true. The default name is SaveList_ followed by the current time, preselected so typing
     * replaces it. Returns true as soon as the dialog is shown.
     */
    public final boolean saveTableDialog(String hexString) {
        final String content = hexString;
        InputDialog inputDialog = new InputDialog(mContext) {
            @Override
            public void onConfirmClick(String fileName) {
                File dir = new File(tableDir);
                if (!dir.exists()) {dir.mkdirs();}
                if (FileUtil.writeFile(content, tableDir + "/" + fileName + ".txt")) {
                    NToast.shortToast(ownerContext, R.string.can_receive_send_tips_save_successed);
                }
            }
            @Override
            public void onCancelClick(String text) {}
        };
        inputDialog.setTitleText(getString(R.string.can_receive_send_sava_table_title));
        inputDialog.getInputField().setText("SaveList_" + DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        inputDialog.getInputField().selectAll();
        inputDialog.showConfirm(mContext, getString(R.string.can_receive_send_tips_input_file_name), "", true);
        return true;
    }

    /**
     * Refuses with a toast when the log is empty, while listening or while sending, so the log is
     * not written while frames may still arrive. On confirm, each log entry becomes one text line
     * in recordDir under the given name plus .txt.
     */
    public final boolean saveDataDialog() {
        Context context;
        int messageRes;
        if (dataAdapter.getDataList().size() == 0) {
            context = mContext;
            messageRes = R.string.can_receive_send_tips_no_data_save;
            NToast.shortToast(context, messageRes);
            return false;
        }
        if (listenState == 2) {
            context = mContext;
            messageRes = R.string.can_receive_send_tips_stop_listener;
            NToast.shortToast(context, messageRes);
            return false;
        }
        if (listenState == 1) {
            context = mContext;
            messageRes = R.string.can_receive_send_tips_stop_send;
            NToast.shortToast(context, messageRes);
            return false;
        }
        InputDialog inputDialog = new InputDialog(mContext) {
            @Override
            public void onConfirmClick(String fileName) {
                File dir = new File(recordDir);
                if (!dir.exists()) {dir.mkdirs();}
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < dataAdapter.getDataList().size(); i++) {
                    byte[] dataBytes;
                    // Entries flagged as received use their receive bytes and all others their
                    // send bytes, matching how handleReceivedData fills them.
                    if (!((CanFrameData) dataAdapter.getDataList().get(i)).isReceiveData()) {
                        dataBytes = ((CanFrameData) dataAdapter.getDataList().get(i)).getSendData();
                    } else {
                        dataBytes = ((CanFrameData) dataAdapter.getDataList().get(i)).getReceiveData();
                    }
                    // The upper-case hex id is padded on the left to eight digits: id 0x7E0 gives
                    // "7E0", five zeros are added, and the result is "000007E0". Longer ids are
                    // kept as they are.
                    String canIdHex = Long.toHexString(((CanFrameData) dataAdapter.getDataList().get(i)).getCanId()).toUpperCase();
                    String canIdFormatted = canIdHex;
                    if (TextUtils.isEmpty(canIdHex)) {
                        canIdFormatted = "00000000";
                    } else if (canIdHex.length() < 8) {
                        int padLength = 8 - canIdHex.length();
                        canIdFormatted = "00000000".substring(0, padLength) + canIdHex;
                    }
                    // With id 0x7E0 and send data 02 10, the line reads "Send: 000007E0   02 10":
                    // two spaces after the id plus one before each byte.
                    String line = (!((CanFrameData) dataAdapter.getDataList().get(i)).isReceiveData() ? "Send: " : "Recv: ") + canIdFormatted + "  ";
                    for (int j = 0; j < dataBytes.length; j++) {
                        String hexByte = ByteHexHelper.byteToHexString(dataBytes[j]);
                        // One-character byte strings get a leading zero so every byte takes two
                        // columns.
                        if (hexByte.length() == 1) {
                            hexByte = "0" + hexByte;
                        }
                        line += " " + hexByte.toUpperCase();
                    }
                    sb.append(line + "\n");
                }
                boolean success = FileUtil.writeFile(sb.toString(), recordDir + "/" + fileName + ".txt");
                if (success) {
                    String message = MainEngineReceiveSendFragment.this.getString(R.string.can_receive_send_tips_save_path, recordDir + "/" + fileName);
                    NToast.longToast(ownerContext, message);
                }
            }
            @Override
            public void onCancelClick(String text) {}
        };
        inputDialog.getInputField().setText("SaveData_" + DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        inputDialog.getInputField().selectAll();
        inputDialog.setTitleText(getString(R.string.can_receive_send_sava_data_title));
        inputDialog.showSkippable(mContext, getString(R.string.can_receive_send_tips_input_file_name), true);
        return true;
    }

    /**
     * Requires the send id field to have text and no error, then parses it as hex into sendCanId.
     */
    public final boolean validateSendId() {
        if (sendIdInput.getError() != null || TextUtils.isEmpty(sendIdInput.getText())) {
            NToast.shortToast(mContext, R.string.can_receive_send_tips_check_can_id);
            return false;
        }
        sendCanId = Long.parseLong(sendIdInput.getText().toString(), 16);
        return true;
    }

    /**
     * Sets defaults that match the popup tables: the IO pair 0x06, 0x0E is the "6-14" option and
     * baud byte 0x03 is "500K".
     */
    public final void initState() {
        currentFrame = new CanFrameData();
        ioBytes = new byte[]{(byte) 0x06, (byte) 0x0E};
        baudRateByte = 0x03;
        currentFrame.setBaudRate(baudRateByte);
        currentFrame.setIo(ioBytes);
        tableFrames = new ArrayList<>();
        tableDir = PathUtils.getRootPath() + "/CanSendTable";
        recordDir = PathUtils.getRootPath() + "/CanSendRecord";
        // Registers this fragment to receive device messages through
        // onRawBytes.
        if (getCallback() != null) {
            getCallback().setDataCallback(this);
        }
        // listenState, repeatSend and the listen flags are not reset here and start at their field
        // defaults of 0 and false.
        stopSendPending = false;
        setTitle(R.string.can_receive_send_title);
    }

    public final void bindViews() {
        // Views are looked up through the activity rather than the fragment's own view, which
        // works once the inflated layout is attached, as it is by onActivityCreated.
        receiveListView = (ListView) getActivity().findViewById(R.id.lv_receive_data_table);
        sendDataContainer = (MainEngineSendDataContainer) getActivity().findViewById(R.id.main_engine_send_data_container);
        ioCheckBox = (CheckBox) getActivity().findViewById(R.id.cb_communicate_io);
        baudRateCheckBox = (CheckBox) getActivity().findViewById(R.id.cb_baud_rate);
        selectAllCheckBox = (CheckBox) getActivity().findViewById(R.id.cbox_item_all);
        receiveIdLeftInput = (EditText) getActivity().findViewById(R.id.et_receive_id_left);
        receiveIdRightInput = (EditText) getActivity().findViewById(R.id.et_receive_id_right);
        receiveCountInput = (EditText) getActivity().findViewById(R.id.et_receive_count);
        frameInput = (EditText) getActivity().findViewById(R.id.et_frame);
        sendButton = (Button) getActivity().findViewById(R.id.bt_send);
        sendTableButton = (Button) getActivity().findViewById(R.id.bt_send_table);
        addToTableButton = (Button) getActivity().findViewById(R.id.bt_add_to_table);
        listenButton = (Button) getActivity().findViewById(R.id.bt_listener);
        upScrollButton = (Button) getActivity().findViewById(R.id.bt_up_scoll);
        downScrollButton = (Button) getActivity().findViewById(R.id.bt_down_scoll);
        deleteButton = (Button) getActivity().findViewById(R.id.bt_delete);
        loadTableButton = (Button) getActivity().findViewById(R.id.bt_load_table);
        saveTableButton = (Button) getActivity().findViewById(R.id.bt_save_table);
        clearDataButton = (Button) getActivity().findViewById(R.id.bt_clear_data);
        saveDataButton = (Button) getActivity().findViewById(R.id.bt_save_data);
        sendButton.setOnClickListener(this);
        sendTableButton.setOnClickListener(this);
        addToTableButton.setOnClickListener(this);
        listenButton.setOnClickListener(this);
        upScrollButton.setOnClickListener(this);
        downScrollButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        loadTableButton.setOnClickListener(this);
        saveTableButton.setOnClickListener(this);
        clearDataButton.setOnClickListener(this);
        saveDataButton.setOnClickListener(this);
        sendIdInput = (EditText) getActivity().findViewById(R.id.et_send_id);
        sendData1Input = (EditText) getActivity().findViewById(R.id.et_send_data_1);
        sendData2Input = (EditText) getActivity().findViewById(R.id.et_send_data_2);
        sendData3Input = (EditText) getActivity().findViewById(R.id.et_send_data_3);
        sendData4Input = (EditText) getActivity().findViewById(R.id.et_send_data_4);
        sendData5Input = (EditText) getActivity().findViewById(R.id.et_send_data_5);
        sendData6Input = (EditText) getActivity().findViewById(R.id.et_send_data_6);
        sendData7Input = (EditText) getActivity().findViewById(R.id.et_send_data_7);
        sendData8Input = (EditText) getActivity().findViewById(R.id.et_send_data_8);
        sendDataInputs = new EditText[]{sendData1Input, sendData2Input, sendData3Input, sendData4Input,
                sendData5Input, sendData6Input, sendData7Input, sendData8Input};
        // Each field gets the rules of its type from setupInputFilter; the receive ids use type 2,
        // whose rules match the send id's type 1.
        setupInputFilter(sendData1Input, 0);
        setupInputFilter(sendData2Input, 0);
        setupInputFilter(sendData3Input, 0);
        setupInputFilter(sendData4Input, 0);
        setupInputFilter(sendData5Input, 0);
        setupInputFilter(sendData6Input, 0);
        setupInputFilter(sendData7Input, 0);
        setupInputFilter(sendData8Input, 0);
        setupInputFilter(sendIdInput, 1);
        setupInputFilter(receiveIdLeftInput, 2);
        setupInputFilter(receiveIdRightInput, 2);
        setupInputFilter(receiveCountInput, 3);
        setupInputFilter(frameInput, 3);
        // The adapter starts empty. handleReceivedData appends each reported frame, and
        // saveDataDialog and the clear button work on the same list.
        dataAdapter = new ReceiveDataAdapter(getActivity(), new ArrayList<>());
        receiveListView.setAdapter(dataAdapter);
        // The IO and baud checkboxes act as drop-down anchors: a click opens the option list, and
        // the chosen item sets the label and the matching bytes.
        ioCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showOptionPopup(ioOptions, v);
            }
        });
        baudRateCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showOptionPopup(baudRateOptions, v);
            }
        });
        // Select-all checks or unchecks every table row, and validateTableSend sends only checked
        // rows.
        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean checked) {sendDataContainer.setAllChecked(checked);}
        });
    }

    /**
     * Each type pairs a length filter, a watcher that sets or clears the field's error after every
     * change, and a blur handler that tidies the text. The validators treat any field with an
     * error as unusable, so the watcher's verdict decides what can be sent.
     */
    public final void setupInputFilter(final EditText editText, int type) {
        // type: 0=一个十六进制字节, 1/2=最多8位十六进制, 3=最多3位十进制
        switch (type) {
            case 0:
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                editText.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        String input = editText.getText().toString();
                        if (input.length() > 2) {
                            editText.setError(getString(R.string.can_receive_send_tips_hex_range));
                        } else if (isHexString(input)) {
                            editText.setError(null);
                        } else {
                            editText.setError(getString(R.string.can_receive_send_tips_check_hex));
                        }
                    }
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}
                });
                editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean focused) {
                        if (!focused) {
                            String text = editText.getText().toString();
                            // An invalid or cleared byte is reset to "00" on blur. setText reruns
                            // the watcher, which accepts "00", and the error is then cleared
                            // explicitly.
                            if (editText.getError() != null) {
                                editText.setText("00");
                                editText.setError(null);
                            } else if (!TextUtils.isEmpty(text)) {
                                String upperText = text.toUpperCase();
                                // A single digit gets a leading zero and the text goes upper case,
                                // so "a" becomes "0A".
                                if (text.length() == 1) {
                                    upperText = "0" + upperText;
                                }
                                editText.setText(upperText);
                            }
                            return;
                        }
                        // fill the empty data fields before this one with "00"
                        for (int i = 0; i < sendDataInputs.length && editText != sendDataInputs[i]; i++) {
                            // Because validateSendInput skips empty fields, filling the earlier
                            // gaps keeps each byte at its field's position: focusing the fourth
                            // field with the first three empty makes them 00 00 00. The loop stops
                            // at the focused field and leaves later ones alone.
                            if (TextUtils.isEmpty(sendDataInputs[i].getText())) {
                                sendDataInputs[i].setText("00");
                            }
                        }
                    }
                });
                break;
            case 1:
                // Up to eight hex digits, enough for a 32-bit CAN id.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                editText.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        String input = editText.getText().toString();
                        if (input.length() > 8) {
                            editText.setError(getString(R.string.can_receive_send_tips_check_hex_eight));
                        } else if (isHexString(input)) {
                            editText.setError(null);
                        } else {
                            editText.setError(getString(R.string.can_receive_send_tips_check_hex));
                        }
                    }
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}
                });
                editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean focused) {
                        if (!focused) {
                            String text = editText.getText().toString();
                            // On blur an invalid id is emptied rather than zeroed. The watcher
                            // flags the empty text, and the next line clears that error, leaving
                            // an empty field that the validators reject as missing.
                            if (editText.getError() != null) {
                                editText.setText("");
                                editText.setError(null);
                            } else if (!TextUtils.isEmpty(text)) {
                                String upperText = text.toUpperCase();
                                // Only a single digit is padded: "7" becomes "07", while three
                                // digits such as "7e0" become "7E0".
                                if (text.length() == 1) {
                                    upperText = "0" + upperText;
                                }
                                editText.setText(upperText);
                            }
                        }
                    }
                });
                break;
            case 2:
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                editText.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        String input = editText.getText().toString();
                        if (input.length() > 8) {
                            editText.setError(getString(R.string.can_receive_send_tips_check_hex_eight));
                        } else if (isHexString(input)) {
                            editText.setError(null);
                        } else {
                            editText.setError(getString(R.string.can_receive_send_tips_check_hex));
                        }
                    }
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}
                });
                editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean focused) {
                        if (!focused) {
                            String text = editText.getText().toString();
                            if (editText.getError() != null) {
                                editText.setText("");
                                editText.setError(null);
                            } else if (!TextUtils.isEmpty(text)) {
                                String upperText = text.toUpperCase();
                                if (text.length() == 1) {
                                    upperText = "0" + upperText;
                                }
                                editText.setText(upperText);
                            }
                        }
                    }
                });
                break;
            case 3:
                // Three decimal characters allow 0 to 999. validateSendInput further limits the
                // count to 255 but not the frame.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                editText.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        String input = editText.getText().toString();
                        if (input.length() > 8) {
                            editText.setError(getString(R.string.can_receive_send_tips_check_three_number));
                        } else if (isDecimalString(input)) {
                            editText.setError(null);
                        } else {
                            editText.setError(getString(R.string.can_receive_send_tips_check_number));
                        }
                    }
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}
                });
                editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean focused) {
                        if (!focused) {
                            String text = editText.getText().toString();
                            // Invalid decimal text is emptied on blur; valid text is left without
                            // padding or reformatting.
                            if (editText.getError() != null) {
                                editText.setText("");
                                editText.setError(null);
                            }
                        }
                    }
                });
        }
    }

    /**
     * Shows the options under the anchor at its width. The tapped position sets the anchor's label
     * and, depending on whether the anchor is ioCheckBox, either the IO pair or the baud byte. Any
     * other anchor is treated as the baud checkbox.
     */
    public final void showOptionPopup(final String[] options, final View anchor) {
        OptionPopup popup = new OptionPopup(mContext);
        popup.setWidth(anchor.getWidth());
        List<String> optionList = Arrays.asList(options);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                ((CheckBox) anchor).setText(options[position]);
                if (anchor == ioCheckBox) {
                    // each IO option is a pair of pin values
                    byte[] selectedIo = new byte[2];
                    // Position 3 ("12-15") reads ioValues[6] and ioValues[7], which are 0x0C and
                    // 0x0F.
                    int pairIndex = position * 2;
                    selectedIo[0] = ioValues[pairIndex];
                    selectedIo[1] = ioValues[pairIndex + 1];
                    ioBytes = selectedIo;
                } else {
                    baudRateByte = baudRateValues[position];
                }
            }
        });
        popup.show(anchor, optionList, 3, 2);
    }

    /**
     * matches() tests the whole string, and the + rejects the empty string.
     */
    public final boolean isHexString(String input) {
        return input.matches("^[A-Fa-f0-9]+$");
    }

    /**
     * Accepts digits only and needs at least one, so signs and spaces fail.
     */
    public final boolean isDecimalString(String input) {
        return input.matches("[0-9]+");
    }

    // ========== 数据转换方法 ==========

    public final byte[] longToBytes(long value) {
        // Writes the low 32 bits of the value big-endian, so 0x7E0 becomes 00 00 07 E0; higher
        // bits are dropped.
        byte[] result = new byte[4];
        result[3] = (byte) (value & 0xFF);
        result[2] = (byte) ((value >> 8) & 0xFF);
        result[1] = (byte) ((value >> 16) & 0xFF);
        result[0] = (byte) ((value >> 24) & 0xFF);
        return result;
    }

    /**
     * Writes the low 16 bits big-endian: 999 becomes 03 E7, and 65536 wraps to 00 00.
     */
    public final byte[] shortToBytes(int value) {
        byte[] result = new byte[2];
        result[1] = (byte) (value & 0xFF);
        result[0] = (byte) ((value >> 8) & 0xFF);
        return result;
    }

    /**
     * Serialises the table as bytes and returns them as hex text for saveTableDialog: a frame
     * count, then per frame the id, data length, data, count and frame. One frame with three data
     * bytes gives 2 + 9 + 3 = 14 bytes, or 28 hex characters.
     */
    public final String buildTableHex(List<CanFrameData> dataList) {
        int totalLength = 2; // 2 bytes for count
        for (int i = 0; i < dataList.size(); i++) {
            totalLength += 9 + dataList.get(i).getSendData().length; // 4(id)+2(len)+data+1(count)+2(frame)
        }
        byte[] payload = new byte[totalLength];
        int index = 0;
        // Printing a non-negative int in hex and parsing it back yields the same int, so this is
        // shortToBytes of the list size.
        byte[] countBytes = shortToBytes(Integer.parseInt(Integer.toHexString(dataList.size()), 16));
        System.arraycopy(countBytes, 0, payload, index, countBytes.length);
        index += 2;
        for (int i = 0; i < dataList.size(); i++) {
            byte[] idBytes = longToBytes(dataList.get(i).getCanId());
            System.arraycopy(idBytes, 0, payload, index, idBytes.length);
            index += 4;
            byte[] lenBytes = shortToBytes(Integer.parseInt(Integer.toHexString(dataList.get(i).getSendData().length), 16));
            System.arraycopy(lenBytes, 0, payload, index, lenBytes.length);
            index += 2;
            System.arraycopy(dataList.get(i).getSendData(), 0, payload, index, dataList.get(i).getSendData().length);
            index += dataList.get(i).getSendData().length;
            // The count takes one byte, which is why validateSendInput keeps it at 255 or below.
            payload[index++] = ByteHexHelper.intToHexByte(dataList.get(i).getCount());
            byte[] frameBytes = shortToBytes(Integer.parseInt(Integer.toHexString(dataList.get(i).getFrame()), 16));
            System.arraycopy(frameBytes, 0, payload, index, frameBytes.length);
            index += 2;
        }
        return ByteHexHelper.bytesToHexString(payload);
    }

    /**
     * Reads the layout written by buildTableHex: a two-byte count, then per frame a four-byte id,
     * a two-byte length, that many data bytes, one count byte and a two-byte frame, each read as
     * hex text and parsed. Only id, data, count and frame are restored; validateTableSend sets IO,
     * baud and receive range from the screen when the table is sent.
     */
    public final List<CanFrameData> parseFrames(byte[] data) {
        List<CanFrameData> frameList = new ArrayList<>();
        int offset = 0;
        String countHex = ByteHexHelper.bytesToHexString(Arrays.copyOfRange(data, offset, offset + 2));
        offset += 2;
        int frameCount = Integer.valueOf(countHex, 16).intValue();
        for (int i = 0; i < frameCount; i++) {
            CanFrameData frame = new CanFrameData();
            String idHex = ByteHexHelper.bytesToHexString(Arrays.copyOfRange(data, offset, offset + 4));
            offset += 4;
            frame.setCanId(Long.parseLong(idHex, 16));
            String lenHex = ByteHexHelper.bytesToHexString(Arrays.copyOfRange(data, offset, offset + 2));
            offset += 2;
            int dataLength = Integer.valueOf(lenHex, 16).intValue();
            byte[] sendData = Arrays.copyOfRange(data, offset, offset + dataLength);
            offset += dataLength;
            frame.setSendData(sendData);
            frame.setCount(Integer.valueOf(ByteHexHelper.byteToHexString(data[offset]), 16).intValue());
            offset++;
            String frameHex = ByteHexHelper.bytesToHexString(Arrays.copyOfRange(data, offset, offset + 2));
            offset += 2;
            frame.setFrame(Integer.valueOf(frameHex, 16).intValue());
            frameList.add(frame);
        }
        return frameList;
    }

    /**
     * Builds the send command from the fragment's IO, baud and receive range fields, not from
     * values stored in the frames. The layout is a zero byte, a two-byte length, command byte
     * 0x11, the IO pair, the baud byte, the low and high receive ids, a two-byte frame count, then
     * one record per frame. Each record has a two-byte position, four-byte id, two-byte length,
     * the data, one count byte and a two-byte frame.
     */
    public final boolean sendFrames(List<CanFrameData> dataList) {
        // Calculate total length
        int totalLength = 14;
        // The length counts everything after the first three bytes: 14 fixed bytes plus 11 per
        // frame plus its data. Two frames with 8 and 2 data bytes give 14 + 19 + 13 = 46, so the
        // array holds 49 bytes and bytes 1 and 2 are 00 2E.
        for (int i = 0; i < dataList.size(); i++) {
            totalLength += 11 + dataList.get(i).getSendData().length;
        }
        byte[] payload = new byte[totalLength + 3];
        payload[0] = 0;
        payload[1] = (byte) ((totalLength >> 8) & 0xFF);
        payload[2] = (byte) (totalLength & 0xFF);
        payload[3] = 0x11;
        payload[4] = ioBytes[0];
        payload[5] = ioBytes[1];
        payload[6] = baudRateByte;
        // Both send paths run validateReceiveIdRange before calling here, so these fields hold the
        // range from the current inputs.
        byte[] lowIdBytes = longToBytes(receiveLowCanId);
        System.arraycopy(lowIdBytes, 0, payload, 7, lowIdBytes.length);
        byte[] highIdBytes = longToBytes(receiveHighCanId);
        System.arraycopy(highIdBytes, 0, payload, 11, highIdBytes.length);
        byte[] countBytes = shortToBytes(Integer.parseInt(Integer.toHexString(dataList.size()), 16));
        System.arraycopy(countBytes, 0, payload, 15, countBytes.length);
        int offset = 17;
        for (int i = 0; i < dataList.size(); i++) {
            // Zero-based position of the frame within this command.
            byte[] indexBytes = shortToBytes(Integer.parseInt(Integer.toHexString(i), 16));
            System.arraycopy(indexBytes, 0, payload, offset, indexBytes.length);
            offset += 2;
            byte[] idBytes = longToBytes(dataList.get(i).getCanId());
            System.arraycopy(idBytes, 0, payload, offset, idBytes.length);
            offset += 4;
            byte[] lenBytes = shortToBytes(Integer.parseInt(Integer.toHexString(dataList.get(i).getSendData().length), 16));
            System.arraycopy(lenBytes, 0, payload, offset, lenBytes.length);
            offset += 2;
            System.arraycopy(dataList.get(i).getSendData(), 0, payload, offset, dataList.get(i).getSendData().length);
            offset += dataList.get(i).getSendData().length;
            payload[offset++] = ByteHexHelper.intToHexByte(dataList.get(i).getCount());
            byte[] frameBytes = shortToBytes(Integer.parseInt(Integer.toHexString(dataList.get(i).getFrame()), 16));
            System.arraycopy(frameBytes, 0, payload, offset, frameBytes.length);
            offset += 2;
        }
        if (getCallback() != null) {
            getCallback().onRawData("82", payload);
        }
        return true;
    }

    /**
     * Needs both receive fields filled and free of errors, then parses them as hex. Equal ids are
     * allowed, so "7E8" and "7E8" select a single id. A reversed pair such as "7FF" and "100" gets
     * the range toast and leaves the stored range unchanged.
     */
    public final boolean validateReceiveIdRange() {
        Context context;
        int messageRes = R.string.can_receive_send_tips_check_receive_can_id;
        if (receiveIdLeftInput.getError() == null
                && !TextUtils.isEmpty(receiveIdLeftInput.getText())
                && receiveIdRightInput.getError() == null
                && !TextUtils.isEmpty(receiveIdRightInput.getText())) {
            long leftId = Long.parseLong(receiveIdLeftInput.getText().toString(), 16);
            long rightId = Long.parseLong(receiveIdRightInput.getText().toString(), 16);
            if (leftId <= rightId) {
                receiveLowCanId = leftId;
                receiveHighCanId = rightId;
                return true;
            }
            context = mContext;
            messageRes = R.string.can_receive_send_tips_check_receive_can_id_range;
        } else {
            context = mContext;
        }
        NToast.shortToast(context, messageRes);
        return false;
    }

    /**
     * The five four-byte commands below share the zero byte and length 1 and differ only in the
     * last byte; handleReceivedData picks one after each reply. This one ends in 0x03 and polls
     * while listening.
     */
    public final void sendListenQuery() {
        byte[] payload = new byte[]{0x00, 0x00, 0x01, 0x03};
        if (getCallback() != null) {
            getCallback().onRawData("82", payload);
        }
    }

    /**
     * Ends in 0x01 and is sent when a send reports its end marker.
     */
    public final void sendListenEnded() {
        byte[] payload = new byte[]{0x00, 0x00, 0x01, 0x01};
        if (getCallback() != null) {
            getCallback().onRawData("82", payload);
        }
    }

    /**
     * Ends in 0x02 and is sent after each acknowledgement during a send when no stop or listen is
     * pending.
     */
    public final void sendSendQuery() {
        byte[] payload = new byte[]{0x00, 0x00, 0x01, 0x02};
        if (getCallback() != null) {
            getCallback().onRawData("82", payload);
        }
    }

    /**
     * Ends in 0x04 and is sent once after a listen stop has been requested.
     */
    public final void sendListenStop() {
        byte[] payload = new byte[]{0x00, 0x00, 0x01, 0x04};
        if (getCallback() != null) {
            getCallback().onRawData("82", payload);
        }
    }

    /**
     * Ends in 0x00 and answers each data report of type 2 or 3, including ones that fail to parse.
     */
    public final void sendIdleCommand() {
        byte[] payload = new byte[]{0x00, 0x00, 0x01, 0x00};
        if (getCallback() != null) {
            getCallback().onRawData("82", payload);
        }
    }

    /**
     * Entry point for device replies, registered in initState. The hex dump goes to the debug log
     * before handling.
     */
    @Override
    public void onRawBytes(byte[] data) {
        Logger.debug("CanTool", "updateMainEngineReceiveSendData data=" + ByteHexHelper.bytesToHexString(data));
        handleReceivedData(data);
    }

    /**
     * Dispatches on the first payload byte: 1 is an acknowledgement that advances the send or
     * listen state, 2 reports a sent or received frame or the end of a send, and 3 reports a frame
     * seen while listening. Any other type is ignored. The returned frame is the one added to the
     * log, or an empty one when nothing was added.
     */
    public final CanFrameData handleReceivedData(byte[] payload) {
        CanFrameData frame = new CanFrameData();
        int type = Integer.parseInt(ByteHexHelper.byteToHexString(payload[0]), 16);
        switch (type) {
            case 1:
                // command acknowledged by the device
                if (listenState == 1) {
                    // While sending, a pending stop wins and ends the send, a requested listen
                    // starts next, and otherwise the device is polled with sendSendQuery so
                    // another reply follows.
                    if (stopSendPending) {
                        stopSendPending = false;
                        listenState = 0;
                        DialogUtils.dismiss(mContext);
                        sendStopCommand();
                    } else if (repeatSend) {
                        startListen();
                    } else {
                        sendSendQuery();
                    }
                } else if (listenState == 2) {
                    // While listening, the stop takes two rounds: this acknowledgement sends the
                    // stop, and the one answering it returns to idle in the next branch.
                    if (stopListenPending) {
                        listenStopSent = true;
                        stopListenPending = false;
                        sendListenStop();
                    } else if (listenStopSent) {
                        DialogUtils.dismiss(mContext);
                        listenState = 0;
                        listenButton.setText(R.string.can_receive_send_bt_listener);
                    } else {
                        sendListenQuery();
                    }
                }
                break;
            case 2:
                try {
                    // Bytes 1 and 2 give the record type: 0xFFFF (65535) marks the end of a send,
                    // 0 a received frame, and any other value a frame that was sent.
                    int receiveType = Integer.parseInt(ByteHexHelper.bytesToHexString(Arrays.copyOfRange(payload, 1, 3)), 16);
                    if (receiveType == 65535) {
                        // The end marker returns to idle, resets the listen button text and
                        // answers with sendListenEnded instead of the idle command. repeatSend is
                        // left as it was.
                        listenState = 0;
                        stopSendPending = false;
                        DialogUtils.dismiss(mContext);
                        listenButton.setText(R.string.can_receive_send_bt_listener);
                        sendListenEnded();
                        return frame;
                    } else {
                        // Layout after the type: a four-byte id at indices 3 to 6, a two-byte
                        // length at 7 and 8, and the data from 9.
                        String idHex = ByteHexHelper.bytesToHexString(Arrays.copyOfRange(payload, 3, 7));
                        String lenHex = ByteHexHelper.bytesToHexString(Arrays.copyOfRange(payload, 7, 9));
                        int dataLength = Integer.valueOf(lenHex, 16).intValue();
                        byte[] dataBytes = Arrays.copyOfRange(payload, 9, 9 + dataLength);
                        if (receiveType == 0) {
                            frame.setReceiveData(dataBytes);
                        } else {
                            frame.setSendData(dataBytes);
                        }
                        // This flag decides which bytes saveDataDialog writes and whether the line
                        // is tagged Recv or Send.
                        frame.setReceiveData(receiveType == 0);
                        frame.setCanId(Long.parseLong(idHex, 16));
                        dataAdapter.getDataList().add(frame);
                        dataAdapter.notifyDataSetChanged();
                        // Selecting by the item count scrolls the list toward the newest row.
                        receiveListView.setSelection(dataAdapter.getCount());
                    }
                    // Each type 2 data report, once logged, is answered with the idle command.
                    sendIdleCommand();
                } catch (Exception e) {
                    // malformed data: still acknowledge
                    sendIdleCommand();
                }
                break;
            case 3:
                try {
                    // Listen reports use a different layout: the id at indices 9 to 12, the length
                    // at 13 and 14, and the data from 15. Bytes 1 to 8 are not read.
                    String idHex = ByteHexHelper.bytesToHexString(Arrays.copyOfRange(payload, 9, 13));
                    String lenHex = ByteHexHelper.bytesToHexString(Arrays.copyOfRange(payload, 13, 15));
                    String dataHex = ByteHexHelper.bytesToHexString(Arrays.copyOfRange(payload, 15, 15 + Integer.valueOf(lenHex, 16)));
                    // Reports with no data bytes or with exactly eight zero bytes are not logged
                    // but are still acknowledged.
                    if (!(TextUtils.isEmpty(dataHex) || "0000000000000000".equals(dataHex))) {
                        frame.setReceiveData(Arrays.copyOfRange(payload, 15, 15 + Integer.valueOf(ByteHexHelper.bytesToHexString(Arrays.copyOfRange(payload, 13, 15)), 16)));
                        frame.setReceiveData(true);
                        frame.setCanId(Long.parseLong(idHex, 16));
                        dataAdapter.getDataList().add(frame);
                        dataAdapter.notifyDataSetChanged();
                        receiveListView.setSelection(dataAdapter.getCount());
                    }
                    sendIdleCommand();
                } catch (Exception e) {
                    // malformed data: still acknowledge
                    sendIdleCommand();
                }
                break;
        }
        return frame;
    }
}
