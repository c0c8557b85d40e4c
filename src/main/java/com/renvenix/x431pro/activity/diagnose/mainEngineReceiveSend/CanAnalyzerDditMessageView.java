/*
 * Provides an editable table of CAN frames to send. The user fills in the ID, data, send count and
 * frame interval fields, adds checked rows (at most 20) to a list adapter, and selects rows to
 * pass to a listener for transmission. Input is checked twice: text watchers installed by
 * applyInputFilter set an error on the field as the user types, and the add handler then reads
 * those errors together with empty-field and length checks. Tables are saved to and loaded from
 * hex-text files under a CanSendTable directory, with encodeMessages and parseMessages writing and
 * reading the same byte layout. Both channel parameter objects must be supplied through their
 * setters before rows are added, because each row takes the parameters of its channel. Collecting
 * rows to send can pause on a confirmation dialog and resume from its callback, so callers get the
 * final result through EditMessageListener.
 */
package com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;

import app.can.analyzer.filter.CanCommands;
import app.can.analyzer.filter.CanSamplingType;
import app.can.analyzer.filter.ChannelSettingParams;
import app.can.analyzer.filter.SendFrame;
import app.ui.dialog.FileSelectDialog;
import app.ui.dialog.InputDialog;
import app.ui.dialog.OptionPopup;
import app.ui.dialog.TipDialog;
import app.util2.AppUtils;
import app.util2.PathUtils;
import app.util2.date.DateUtils;
import app.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Composite view that is fully wired in the three-argument constructor. It holds the form widgets,
 * the row adapter and the shared state that the click handlers read: the channel index, the
 * parameters for each channel and the sequence counter.
 */
public class CanAnalyzerDditMessageView extends FrameLayout {

    /**
     * Casts the view to EditText without a check, so attach it only to EditText fields.
     */
    public class EditFocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText view = (EditText) v;
            // The watcher is created on the first focus change, so every field that uses this
            // listener shares one ValueChangeWatcher instance.
            if (valueWatcher == null) {
                valueWatcher = new ValueChangeWatcher();
            }
            // The watcher is attached when the field gains focus and removed when it loses focus,
            // so it only sees edits made in a field while that field has focus.
            if (hasFocus) {
                view.addTextChangedListener(valueWatcher);
            } else {
                view.removeTextChangedListener(valueWatcher);
            }
        }

    }
    // 内容变化监听类
    public class ValueChangeWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable arg0) {
            try {
                // Returns at once while focusedIndex still holds -1, its initial value.
                if (focusedIndex == -1) {
                    return;
                }
            } catch (NumberFormatException e) {
                // 忽略无法解析的输入
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
        }
    }

    public ListView dataListView;
    public ValueChangeWatcher valueWatcher;
    // 当前焦点所在的控件
    public int focusedIndex = -1;
    // 焦点编辑框失焦点前的取值位置，保存修改用
    public int pendingIndex = -1;
    /**
     * One shared instance, which can be handed to any EditText that should drive valueWatcher.
     */
    public EditFocusListener focusListener = new EditFocusListener();
    public Button addToTableButton,startButton;
    public EditText sendIdEdit, dataEdit, sendCountEdit,
            sendFrameEdit;
    public Context hostContext;
    public TextView dataLengthView;
    public MessageAdapter adapter;
    // 表格存放路径
    public String tableDirectory;
    // 当前选中的通道序号
    public int channelIndex;
    // 当前选中的通道的参数
    public ChannelSettingParams chiSettingParams;
    /**
     * Parameters for every row whose channel index is not 0; chiSettingParams covers index 0. Both
     * are set only through the setters near the end of the class.
     */
    public ChannelSettingParams chiiSettingParams;
    // 接收过来需要发送的帧序号标记
    public int sendCounter;
    /**
     * Filled by validateCanId with the upper-cased ID, padded to eight digits. The add handler
     * reads it right after that call returns true.
     */
    public String canId;
    /**
     * channelCheckBox is the anchor of the channel popup and shows CH1 or CH2 as its text.
     * allCheckBox sets the selected flag on every row at once.
     */
    public CheckBox channelCheckBox, allCheckBox;
    public Button deleteButton, saveTableButton, loadTableButton;

    /**
     * Receives the list of selected frames at the end of collectSelectedMessages. If a warning
     * dialog appeared first, this call happens from inside the dialog callback.
     */
    public interface EditMessageListener {
        void onMessagesSelected(List<SendFrame> messages);
    }

    public void setEditMessageListener(
            EditMessageListener editMessageListener) {
        this.editMessageListener = editMessageListener;
    }

    /**
     * Stays null until setEditMessageListener is called. collectSelectedMessages checks it before
     * calling, so without a listener the selected frames go nowhere.
     */
    public EditMessageListener editMessageListener;

    public CanAnalyzerDditMessageView(Context context) {
        this(context, null);
    }

    public CanAnalyzerDditMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here. Defaults are set first, then the layout is inflated
     * and its listeners are attached.
     */
    public CanAnalyzerDditMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaults();
        initViews(context);
    }

    /**
     * validate the can id text.
     * @return the result of the validation.
     */
    public boolean validateCanId() {
        // Fails when the ID watcher has flagged an error or the field is empty, and shows the same
        // toast in both cases.
        if (sendIdEdit.getError() != null
                || TextUtils.isEmpty(sendIdEdit.getText())) {
            NToast.shortToast(hostContext,R.string.can_receive_send_tips_check_can_id);
            return false;
        }
        // Left-pads to eight hex digits, so "7df" becomes "7DF" and then "000007DF". The filter
        // already rejects input longer than eight characters.
        canId = sendIdEdit.getText().toString().toUpperCase();
        if (canId.length() < 8) {
            canId = "00000000".substring(0, 8 - canId.length()) + canId;
            canId = canId.toUpperCase();
        }
        return true;
    }

    /**
     * validate the data edit text.
     * @param editText the data edit.
     * @param isEmpty   whether to show a toast when the validation fails.
     * @return the result of the validation.
     */
    public boolean validateDataEdit(EditText editText, boolean isEmpty) {
        // The isEmpty flag only decides whether a toast is shown; the boolean result is the same
        // either way.
        if (editText.getError() != null) {
            if (isEmpty) {
                NToast.shortToast(hostContext,
                        R.string.can_analyzer_send_data_error);
            }
            return false;
        } else if (TextUtils.isEmpty(editText.getText())) {
            if (isEmpty) {
                NToast.shortToast(hostContext,
                        R.string.can_analyzer_send_data_null);
            }
            return false;
        }
        return true;
    }

    /**
     * parse the messages String list.
     * @param dataBytes the bytes parsed.
     * @return the message list.
     */
    public List<SendFrame> parseMessages(byte[] dataBytes) {
        // 解析出发送消息数量
        int messageCount = Integer.valueOf(
                ByteHexHelper.byteToHexString(dataBytes[0]), 16);
        // The leading byte was read as the number of records: it is converted to two hex digits
        // and parsed in base 16, so 0x0A gives 10.
        List<SendFrame> messages = new ArrayList<SendFrame>();
        // Reading starts after the count byte. Each record advances position by 10 fixed bytes
        // plus its data length, which is the same layout encodeMessages writes.
        int position = 1;
        // 循环解析每个数据包
        for (int i = 0; i < messageCount; i++) {
            SendFrame message = new SendFrame();
            // Four bytes become an eight-digit ID, for example 00 00 07 DF gives "000007DF".
            message.setCanId(ByteHexHelper.bytesToHexString(Arrays.copyOfRange(dataBytes, position, position + 4)).toUpperCase());
            position += 4;
            message.setChannelIndex(ByteHexHelper.byteToInt(dataBytes[position]));
            position += 1;
            message.setIdType(ByteHexHelper.byteToInt(dataBytes[position]));
            position += 1;
            // The length byte decides how many data bytes follow, and so where the count and
            // interval fields of this record begin.
            message.setLength(ByteHexHelper.byteToInt(dataBytes[position]));
            position += 1;
            String data = ByteHexHelper.bytesToHexString(Arrays.copyOfRange(
                    dataBytes, position, position + message.getLength())).toUpperCase();
            message.setData(data);
            position += message.getLength();
            message.setCount(ByteHexHelper.byteToInt(dataBytes[position]));
            position += 1;
            // The interval is two bytes read big-endian as hex, so 01 F4 gives "01F4", which is
            // 500.
            message.setFrame(Integer.valueOf(ByteHexHelper.bytesToHexString(Arrays.copyOfRange(dataBytes, position, position + 2)), 16));
            position += 2;
            //设置通道信息
            message.setParams(message.getChannelIndex() == 0 ? chiSettingParams : chiiSettingParams);
            messages.add(message);
        }
        return messages;
    }

    /**
     * encode the message list.
     * @param messageList the message list.
     * @return the encoded data string.
     */
    public String encodeMessages(List<SendFrame> messageList) {
        // Buffer size is one count byte plus, for each message, 10 fixed bytes (4 for the ID, 1
        // each for channel, ID type and length, 1 for count, 2 for interval) and its data. Two
        // rows with 8 and 3 data bytes give 1 + 18 + 13 = 32 bytes, which is 64 hex characters.
        int dataLength = 1;
        for (int i = 0; i < messageList.size(); i++) {
            // 数据长度
            dataLength += messageList.get(i).getLength() + 10;
        }
        byte[] sendData = new byte[dataLength];
        // 按协议格式设置字节数组
        // 报文个数(1)|报文1|报文2|...
        // can id(4)|通道索引(1)|数据格式(1)|数据长度(1)|数据|数据帧数(1)|帧间隔(2)
        sendData[0] = ByteHexHelper.intToHexByte(messageList.size());
        int position = 1;
        for (int i = 0; i < messageList.size(); i++) {
            // Copies exactly four bytes from the decoded ID, so the ID must be eight hex digits.
            // Rows made by the add handler or by parseMessages always have that form.
            System.arraycopy(ByteHexHelper.hexStringToBytes(messageList.get(i).getCanId()),
                    0, sendData, position, 4);
            position += 4;
            sendData[position] = ByteHexHelper.intToHexByte(messageList.get(i).getChannelIndex());
            position += 1;
            sendData[position] = ByteHexHelper.intToHexByte(messageList.get(i).getIdType());
            position += 1;
            sendData[position] = ByteHexHelper.intToHexByte(messageList.get(i).getLength());
            position += 1;
            // Copies getLength bytes of data. The add handler sets the length from the even-length
            // hex string, so the two agree for rows it creates.
            System.arraycopy(ByteHexHelper.hexStringToBytes(messageList.get(i).getData()),
                    0, sendData, position, messageList.get(i).getLength());
            position += messageList.get(i).getLength();
            sendData[position] = ByteHexHelper.intToHexByte(messageList.get(i).getCount());
            position += 1;
            // Writes the interval as two bytes to mirror parseMessages. The input filter limits
            // the field to 1 through 65535, which fits in two bytes.
            System.arraycopy(ByteHexHelper.intToTwoHexBytes(messageList.get(i).getFrame()),
                    0, sendData, position, 2);
            position += 2;
        }
        // The hex text returned here is what the save dialog writes to disk and what the load
        // dialog decodes back into bytes.
        String data = ByteHexHelper.bytesToHexString(sendData);
        return data;
    }

    /**
     * Init the default variables.
     */
    public void initDefaults() {
        // Channel 0 is shown as CH1, the first entry of the channel popup.
        channelIndex = 0;
        tableDirectory = PathUtils.getRootPath() + "/"
                + "CanSendTable";
    }

    /**
     * initialize the views.
     * @param context the context of the parent view.
     */
    public void initViews(Context context) {
        hostContext = context;
        // 设置主布局文件
        View messageLayout = null;
        // The full layout is used only when both AppUtils checks pass; otherwise the simple layout
        // is inflated.
        if (AppUtils.isLargeScreen(context)&&AppUtils.isFeatureEnabled(hostContext)) {
            messageLayout = LayoutInflater.from(context).inflate(
                    R.layout.layout_can_analyzer_edit_message, null);
        } else {
            messageLayout = LayoutInflater.from(context).inflate(
                    R.layout.layout_can_analyzer_edit_message_simple, null);
        }
        // The inflated layout fills the whole frame. All widget lookups below search inside it.
        addView(messageLayout,new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dataListView = (ListView) messageLayout
                .findViewById(R.id.can_analyzer_send_data_gridview);
        addToTableButton = (Button) messageLayout
                .findViewById(R.id.bt_add_to_table);
        channelCheckBox = (CheckBox) messageLayout
                .findViewById(R.id.cb_ch_selector);
        sendIdEdit = (EditText) messageLayout.findViewById(R.id.et_send_id);
        dataEdit = (EditText) messageLayout.findViewById(R.id.et_data);
        sendCountEdit = (EditText) messageLayout
                .findViewById(R.id.et_send_count);
        sendFrameEdit = (EditText) messageLayout
                .findViewById(R.id.et_send_frame);
        dataLengthView = (TextView) messageLayout
                .findViewById(R.id.tv_data_length);
        startButton = (Button) messageLayout
                .findViewById(R.id.bt_start);
        saveTableButton = (Button) messageLayout
                .findViewById(R.id.bt_save_table);
        deleteButton = (Button) messageLayout
                .findViewById(R.id.bt_delete);
        loadTableButton = (Button) messageLayout
                .findViewById(R.id.bt_load_table);
        allCheckBox = (CheckBox) messageLayout
                .findViewById(R.id.cbox_item_all);
        // Filter codes: 1 is the hex CAN ID, 0 is the hex data, 4 is the interval (1 to 65535) and
        // 3 is the send count (1 to 255).
        applyInputFilter(sendIdEdit, 1);
        applyInputFilter(dataEdit, 0);
        applyInputFilter(sendFrameEdit, 4);
        applyInputFilter(sendCountEdit, 3);
        addToTableButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 最多可存放20条
                if (adapter.getMessages().size() == 20) {
                    NToast.shortToast(hostContext,
                            R.string.can_analyzer_edit_message_full);
                    return;
                }
                SendFrame message = new SendFrame();
                if (!validateCanId()) {
                    return;
                }
                // Count and interval are checked only through the error flags and emptiness. The
                // filters already limit their range, which lets the parseInt calls below accept
                // the text.
                if (sendCountEdit.getError() != null
                        || TextUtils.isEmpty(sendCountEdit.getText())) {
                    NToast.shortToast(hostContext,
                            R.string.can_receive_send_tips_check_send_times);
                    return;
                }
                if (sendFrameEdit.getError() != null
                        || TextUtils.isEmpty(sendFrameEdit.getText())) {
                    NToast.shortToast(hostContext,
                            R.string.can_receive_send_tips_check_send_frame);
                    return;
                }
                if (!validateDataEdit(dataEdit, true)) {
                    return;
                }
                // Spaces are removed and odd lengths get a leading zero, so "1 2 3" becomes "123"
                // and then "0123", which is two bytes.
                String sendDataString = dataEdit.getText().toString()
                        .replaceAll(" ", "").toUpperCase();
                if (sendDataString.length() % 2 != 0) {
                    sendDataString ="0" + sendDataString;
                }
                ChannelSettingParams settingParams= null;
                // Picks the parameters for the chosen channel. The matching setter must have run
                // before this point, because getProtocol is called on the result.
                if (channelIndex == 0) {
                    settingParams= chiSettingParams;
                } else {
                    settingParams= chiiSettingParams;
                }
                // The allowed data length depends on the channel's protocol; the check is done by
                // CanCommands.
                if (!CanCommands.isValidDataLength(
                        sendDataString, settingParams.getProtocol())) {
                    NToast.shortToast(hostContext,
                            R.string.can_receive_send_tips_check_send_data_length);
                    return;
                }
                message.setCanId(canId);
                message.setChannelIndex(channelIndex);
                message.setCount(Integer.parseInt(sendCountEdit
                        .getText().toString()));
                message.setFrame(Integer.parseInt(sendFrameEdit
                        .getText().toString()));
                // The row's sequence number is the counter value at the time it is added. The
                // counter only advances after all checks pass.
                message.setSeq(sendCounter);
                // The ID type code is derived from the channel parameters together with the padded
                // ID.
                message.setIdType(CanCommands.resolveChannelCode(settingParams,hostContext,canId));
                message.setDataFlag(true);
                message.setData(sendDataString);
                // The data string has even length, so halving it gives the byte count, for example
                // "0123" gives 2.
                message.setLength(sendDataString.length() / 2);
                //设置通道信息
                message.setParams(settingParams);
                // While select-all is checked, new rows start out selected so they match the other
                // rows.
                if(allCheckBox.isChecked()){
                    message.setSelected(true);
                }
                // Adds the row to the adapter's list in place, so getMessages sees it straight
                // away.
                adapter.getMessages().add(message);
                adapter.notifyDataSetChanged();
                // 记录发送帧序号
                sendCounter++;
            }
        });
        deleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removing through the iterator lets selected rows be dropped while the list is
                // being walked, without a ConcurrentModificationException.
                Iterator<SendFrame> sendFrameIterator = adapter
                        .getMessages().listIterator();
                while (sendFrameIterator.hasNext()) {
                    if (sendFrameIterator.next().isSelected()) {
                        sendFrameIterator.remove();
                    }
                }
                // Clearing select-all fires its listener, which does nothing because the list is
                // empty.
                if (adapter.getMessages().size() == 0) {
                    allCheckBox.setChecked(false);
                }
                adapter.notifyDataSetChanged();
            }
        });
        // 将配置列表保存为文件
        saveTableButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Refuses to save an empty table.
                if (adapter.getMessages().size() == 0) {
                    NToast.shortToast(hostContext,
                            R.string.can_receive_send_tips_add_first);
                    return;
                }
                showSaveTableDialog(encodeMessages(adapter.getMessages()));
            }
        });
        loadTableButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoadTableDialog();
            }
        });
        // 通道选择
        channelCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position picked in the popup (0 or 1) becomes channelIndex.
                String[] channels = {"CH1","CH2"};
                showChannelPicker(channels, channelCheckBox);
            }
        });
        // 发送数据
        if(startButton != null){
            startButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sending stops here with a toast when DiagnoseConstants.driviceConnStatus is
                    // false.
                    if (!DiagnoseConstants.driviceConnStatus) {
                        NToast.shortToast(hostContext,R.string.can_analyzer_params_not_set);
                        return;
                    }
                    List<SendFrame> sendFrames = new ArrayList<>();
                    // The return value is ignored. The selected frames reach the caller through
                    // editMessageListener, even when a dialog answer comes first.
                    collectSelectedMessages(sendFrames, 0,false);

                }
            });
        }

        // 设置列表适配器
        List<SendFrame> list = new ArrayList<SendFrame>();
        // The adapter starts with an empty list. Loading a table replaces that list object, and
        // adding or deleting rows edits it in place.
        adapter = new MessageAdapter(
                list, hostContext);
        dataListView.setAdapter(adapter);
        // This listener also fires when code calls setChecked on the box, not only when the user
        // taps it.
        allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                List<SendFrame> mes = adapter.getMessages();
                if (mes != null && mes.size() > 0) {
                    for (int i = 0; i < mes.size(); i++) {
                        mes.get(i).setSelected(isChecked);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * show the load talbe file dialog.
     */
    public void showLoadTableDialog() {
        FileSelectDialog loadDialog;
        File tableDirectory = new File(this.tableDirectory);
        ArrayList<String> tableNames = new ArrayList<String>();
        // When the directory does not exist, the dialog opens with an empty list.
        if (tableDirectory.exists()) {
            for (File file : tableDirectory.listFiles()) {
                tableNames.add(file.getName());
            }
        }
        loadDialog = new FileSelectDialog(hostContext, hostContext.getString(R.string.can_receive_send_tips_select_table_files)) {

            @Override
            public void onFileDeleted(String parm) {
                // Deletes the named file from the table directory; a name that does not exist is
                // ignored.
                File tableFile = new File(CanAnalyzerDditMessageView.this.tableDirectory + "/" + parm);
                if(tableFile.exists()){
                    tableFile.delete();
                }
            }

            @Override
            public void onFileSelected(String parm) {
                // The file contains hex text, so it is decoded to bytes before parseMessages reads
                // the record layout.
                byte[] data = ByteHexHelper.hexStringToBytes(FileUtil.readFile(CanAnalyzerDditMessageView.this.tableDirectory
                        + "/" + parm));
                List<SendFrame> messageList = parseMessages(data);
                // Replaces the adapter's list object with the parsed rows rather than merging them
                // into the rows already there.
                adapter.setMessages(messageList);
                adapter.notifyDataSetChanged();
            }
        };
        loadDialog.showFiles(tableNames);
    }

    /**
     * show the save table dialog.
     * @param content the encoded message table.
     * @return The result of the operation.
     */
    public boolean showSaveTableDialog(final String content) {
        InputDialog saveFileDialog = new InputDialog(hostContext) {

            @Override
            public void onConfirmClick(String editText) {
                File tableDirectory = new File(
                        CanAnalyzerDditMessageView.this.tableDirectory);
                // Creates the table directory on the first save.
                if (!tableDirectory.exists()) {
                    tableDirectory.mkdirs();
                }
                // Saves to the entered name with ".txt" added, and shows a toast only when
                // writeFile reports success.
                if (FileUtil.writeFile(content,
                        CanAnalyzerDditMessageView.this.tableDirectory + "/" + editText + ".txt")) {
                    NToast.shortToast(ownerContext,
                            R.string.can_receive_send_tips_save_successed);
                }
            }

            @Override
            public void onCancelClick(String editText) {
            }
        };
        saveFileDialog.setTitleText(hostContext.getString(R.string.can_receive_send_sava_table_title));
        // Suggests a name built from the current date and time. The text is selected so that
        // typing replaces it.
        saveFileDialog.getInputField().setText(
                "SaveList_" + DateUtils.format("yyyy-MM-dd HH:mm:ss"));
        saveFileDialog.getInputField().selectAll();
        saveFileDialog.showConfirm(hostContext,
                hostContext.getString(R.string.can_receive_send_tips_input_file_name), "", true);
        // Returns true as soon as the dialog is shown; the file is written later, in the confirm
        // callback.
        return true;
    }
    // 是否忽略id类型和数据不匹配的提示
    public boolean ignoreIdTypeWarning;

    /**
     * Returns null when the connection flag is false. Otherwise it returns the same list object
     * that dialog callbacks may keep adding to after this method has returned.
     */
    public List<SendFrame> getMessagesToSend(){
        if (!DiagnoseConstants.driviceConnStatus) {
            NToast.shortToast(hostContext, R.string.can_analyzer_params_not_set);
            return null;
        }
        List<SendFrame> sendFrames = new ArrayList<>();
        collectSelectedMessages(sendFrames, 0,false);
        return sendFrames;
    }

    /**
     * Walks the rows from startPosition and adds the selected ones to sendFrames. It stops at the
     * first standard-type row whose ID is out of range, and the dialog callback then calls it
     * again from the next index. When isReset is true it returns null at once without doing
     * anything.
     */
    public List<SendFrame> collectSelectedMessages(final List<SendFrame> sendFrames, int startPosition, final boolean isReset) {
        if(isReset){
            return null;
        }
        // Reads adapter.getMessages() on every pass of the loop, so a list swapped in by loading
        // is picked up.
        for(int i = startPosition; i<adapter.getMessages().size();i++){
            final SendFrame frame = adapter.getMessages().get(i);
            if (frame.isSelected()){
                // 标准帧的ID超过0x7FF时提示用户
                if (!ignoreIdTypeWarning && CanCommands.getIdTypeForCode(frame.getIdType()) == CanSamplingType.STANDARD
                    && Long.parseLong(frame.getCanId(), 16) > Long.parseLong("7FF", 16)) {
                    // Copies i into a final local so the dialog callback knows which row to resume
                    // after.
                    final int index = i;
                    TipDialog tipDialog = new TipDialog(hostContext, hostContext.getString(R.string.common_title_tips), hostContext.getString(R.string.can_analyzer_id_type_error, String.valueOf(i + 1)), false, false, hostContext.getString(R.string.can_analyzer_id_type_error_show)) {
                        @Override
                        public void onTipChecked(int whichButton, boolean isChecked) {
                            // The dialog's checkbox sets ignoreIdTypeWarning, so later
                            // out-of-range rows in the same pass skip the dialog.
                            ignoreIdTypeWarning = isChecked;
                            switch (whichButton) {
                                // whichButton 1 adds this row and resumes after it. 2 ends the
                                // pass without sending and turns warnings back on. 3 resumes after
                                // the row without adding it.
                                case 1:{
                                    sendFrames.add(adapter.getMessages().get(index));
                                    collectSelectedMessages(sendFrames, index+1, false);
                                    break;
                                }
                                case 2:{
                                    ignoreIdTypeWarning = false;
                                    break;
                                }
                                case 3:{
                                    collectSelectedMessages(sendFrames, index+1, false);
                                    break;
                                }
                            }
                        }
                    };
                    // These button handlers do nothing; the code acts only on the choice passed to
                    // onTipChecked.
                    tipDialog.setPositiveButton(R.string.btn_confirm, true, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    tipDialog.setNegativeButton(R.string.btn_canlce, true, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    tipDialog.setNeutralButton(R.string.can_analyzer_id_type_error_ignore, true, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    tipDialog.setTipChecked(false);
                    tipDialog.show();
                    // Stops the loop; the rest of the work continues from the dialog callback.
                    break;
                }else{
                    sendFrames.add(adapter.getMessages().get(i));
                }
            }
            // On the last row, the ignore flag is reset, then the method either shows the
            // nothing-selected toast or hands the frames to the listener.
            if (i == adapter.getMessages().size() - 1){
                // 检查是否已经选中至少一条
                ignoreIdTypeWarning = false;
                if (sendFrames == null || sendFrames.size() == 0) {
                    NToast.shortToast(hostContext,R.string.can_analyzer_select_message);
                    return sendFrames;
                }else{
                    if (editMessageListener != null) {
                        editMessageListener.onMessagesSelected(sendFrames);
                    }
                }
            }
        }
        // Covers passes that start at the end of the list, where the loop body never runs. This
        // happens when the dialog came up on the last row and the callback resumes at index + 1,
        // which equals the size, or when the list is empty.
        if (startPosition == adapter.getMessages().size()) {
            // 检查是否已经选中至少一条
            ignoreIdTypeWarning = false;
            if (sendFrames == null || sendFrames.size() == 0) {
                NToast.shortToast(hostContext, R.string.can_analyzer_select_message);
                return sendFrames;
            }else{
                if (editMessageListener != null) {
                    editMessageListener.onMessagesSelected(sendFrames);
                }
            }
        }
        return sendFrames;
    }

    /**
     * Adapter over the row list. The list object is shared with the outer view, which adds and
     * removes rows directly.
     */
    public class MessageAdapter extends BaseAdapter {

        public class ViewHolder {
            public TextView indexView, channelView, idView, typeView, lengthView, dataView, countView, frameView;
            public CheckBox selectBox, typeCheckBox;
        }

        public MessageAdapter(List<SendFrame> messages, Context context) {
            this.messages = messages;
            this.context = context;
            arrowDrawable = context.getResources().getDrawable(R.drawable.arrow_down_black);
            arrowDrawable.setBounds(0,0,context.getResources().getDimensionPixelSize(R.dimen.dp_15),context.getResources().getDimensionPixelSize(com.chad.library.R.dimen.dp_10));
        }

        public List<SendFrame> getMessages() {
            return messages;
        }

        public void setMessages(List<SendFrame> messages) {
            this.messages = messages;
        }

        @Override
        public int getCount() {
            // The list always shows 20 rows. Rows at or past messages.size() are drawn blank and
            // disabled.
            return 20;
        }

        @Override
        public Object getItem(int position) {
            // Rows are not looked up through getItem; getView reads messages by position directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a row and caches its child views in a ViewHolder, which is reused when the
            // row is recycled.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_can_analyzer_message_send_table, null);
                // Gives each row a fixed height taken from a dimension resource.
                convertView.setLayoutParams(new ViewGroup.LayoutParams(
                        LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.can_analyer_message_send_data_item_height)));
                viewHolder = new ViewHolder();
                viewHolder.indexView = (TextView) convertView.findViewById(R.id.tv_send_table_index);
                viewHolder.selectBox = (CheckBox) convertView.findViewById(R.id.cbox_item);
                viewHolder.channelView = (TextView) convertView.findViewById(R.id.et_send_table_can_ch);
                viewHolder.idView = (TextView) convertView.findViewById(R.id.et_send_table_can_id);
                viewHolder.typeCheckBox = (CheckBox) convertView.findViewById(R.id.cb_id_type);
                viewHolder.typeView = (TextView) convertView.findViewById(R.id.tv_send_table_can_type);
                viewHolder.lengthView = (TextView) convertView.findViewById(R.id.et_send_table_length);
                viewHolder.dataView = (TextView) convertView.findViewById(R.id.et_send_table_data);
                viewHolder.countView = (TextView) convertView.findViewById(R.id.et_send_table_count);
                viewHolder.frameView = (TextView) convertView.findViewById(R.id.et_send_table_frame);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Recycled rows may still hold focus from their previous position, so focus is cleared
            // before new values are bound.
            viewHolder.idView.clearFocus();
            viewHolder.dataView.clearFocus();
            viewHolder.countView.clearFocus();
            viewHolder.frameView.clearFocus();
            viewHolder.indexView.setText(String.valueOf(position + 1));
            // Listeners are removed before setChecked and setText, so that a recycled row's old
            // listener does not write into the message it showed before.
            viewHolder.typeCheckBox.setOnCheckedChangeListener(null);
            viewHolder.typeCheckBox.setOnClickListener(null);
            if (position < messages.size()) {
                final SendFrame message = messages.get(position);
                // 选中状态
                viewHolder.selectBox.setOnCheckedChangeListener(null);
                viewHolder.selectBox.setChecked(message.isSelected());
                String id = message.getCanId();
                // Pads a short ID to eight digits for display only; the stored ID is left
                // unchanged.
                if (!TextUtils.isEmpty(id)&&id.length() < 8) {
                    id = "00000000".substring(0, 8 - id.length()) + id;
                }
                viewHolder.idView.setText(id);
                viewHolder.channelView.setText(String.valueOf((message.getChannelIndex() + 1)));
                String idType = CanCommands.formatFrameType(message.getIdType());
                viewHolder.typeView.setText(idType);
                StringBuilder data = new StringBuilder();
                // Splits the hex data into space-separated byte pairs, so "0102AB" is shown as "01
                // 02 AB".
                for (int j = 0; j < (message.getData().length()/2); j++) {
                   if( j > 0){
                        data.append(" ");
                       data.append(message.getData(), j * 2, (j+1) * 2);
                   }else{
                       data.append(message.getData(), 0, 2);
                   }
                }
                viewHolder.selectBox.setEnabled(true);
                viewHolder.idView.setEnabled(true);
                viewHolder.countView.setEnabled(true);
                viewHolder.frameView.setEnabled(true);
                viewHolder.dataView.setEnabled(true);
                viewHolder.selectBox.setOnCheckedChangeListener(null);
                viewHolder.dataView.setText(data);
                // The length column is worked out from the data text (hex characters divided by
                // two), not from the stored length field.
                viewHolder.lengthView.setText(String.valueOf(message.getData()
                        .length()/2));
                viewHolder.countView.setText(String.valueOf(message.getCount()));
                viewHolder.frameView.setText(String.valueOf(message.getFrame()));
                // This listener is bound to the row's own message, so ticking the box only changes
                // that frame's selected flag.
                viewHolder.selectBox
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView,
                                                         boolean isChecked) {
                                message.setSelected(isChecked);
                            }
                        });
                viewHolder.typeCheckBox.setCompoundDrawables(null,null,arrowDrawable,null);
                // Shows the current type as standard or extended, using the code-to-type mapping
                // in CanCommands.
                viewHolder.typeCheckBox.setText(CanCommands.getIdTypeForCode(message.getIdType()) == CanSamplingType.STANDARD ?
                    R.string.can_analyzer_id_type_standard : R.string.can_analyzer_id_type_expand);
                viewHolder.typeCheckBox.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OptionPopup optionPopup = new OptionPopup(context);
                        optionPopup.setWidth(viewHolder.typeCheckBox.getWidth());
                        final List<String> idTypes = Arrays.asList(CanCommands.getIdTypeNames(context));
                        optionPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Popup position 0 means standard and 1 means extended. Picking
                                // the type the row already has changes nothing.
                                if (position == 0 && CanCommands.getIdTypeForCode(message.getIdType()) == CanSamplingType.STANDARD) {
                                    return;
                                } else if (position == 1 && CanCommands.getIdTypeForCode(message.getIdType()) == CanSamplingType.EXTEND) {
                                    return;
                                }
                                // Works out the new type code from the current code and the chosen
                                // type, then refreshes both type views.
                                message.setIdType(CanCommands.mapChannelCode(
                                        message.getIdType(), position == 0 ? CanSamplingType.STANDARD : CanSamplingType.EXTEND));
                                viewHolder.typeCheckBox.setText(idTypes.get(position));
                                String idType = CanCommands.formatFrameType(message.getIdType());
                                viewHolder.typeView.setText(idType);
                            }
                        });
                        // The popup is as wide as the type box and is anchored under it.
                        optionPopup.show(viewHolder.typeCheckBox, idTypes, 3, 2);
                    }
                });
            } else {
                // 界面上没有数据了则其他的不能显示
                viewHolder.selectBox.setOnCheckedChangeListener(null);
                // Empty rows have all their text and the dropdown arrow cleared, and are disabled,
                // so a recycled row shows nothing from the row it held before.
                viewHolder.selectBox.setEnabled(false);
                viewHolder.selectBox.setChecked(false);
                viewHolder.idView.setEnabled(false);
                viewHolder.countView.setEnabled(false);
                viewHolder.frameView.setEnabled(false);
                viewHolder.dataView.setEnabled(false);
                viewHolder.channelView.setText("");
                viewHolder.typeView.setText("");
                viewHolder.idView.setText("");
                viewHolder.dataView.setText("");
                viewHolder.lengthView.setText("");
                viewHolder.countView.setText("");
                viewHolder.frameView.setText("");
                viewHolder.typeCheckBox.setText("");
                viewHolder.typeCheckBox.setCompoundDrawables(null,null, null,null);
            }
            return convertView;
        }

        public List<SendFrame> messages;
        public Context context;
        public Drawable arrowDrawable;

    }

    // use simple data filter.
    public void applyInputFilter(final EditText editText, int editType) {
        // Installs a text watcher and a focus listener that match the given code. Codes that have
        // no case leave the field unchanged.
        switch (editType) {
            case 0: {
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3) {

                    }
                    @Override
                    public void beforeTextChanged(CharSequence arg0, int arg1,
                                                  int arg2, int arg3) {

                    }
                    @Override
                    public void afterTextChanged(Editable arg0) {
                        // Data text: more than 128 characters or any non-hex text sets an error.
                        // Otherwise the byte count is shown, rounded up, so "ABC" shows 2.
                        String data = editText.getText().toString();
                        if (TextUtils.isEmpty(data)) {
                            editText.setError(null);
                            dataLengthView.setText(String.valueOf(0));
                        }else{
                            if (data.length() > 128) {
                                editText.setError(hostContext.getText(R.string.can_analyzer_input_max));
                            }else if (!CanCommands.isHexString(data)){
                                editText.setError(getContext().getString(R.string.can_receive_send_tips_check_hex));
                            }else{
                                editText.setError(null);
                                dataLengthView.setText(String.valueOf(data.length() % 2 == 0 ? (data.length() / 2) : (data.length() / 2 + 1)));
                            }
                        }
                    }
                });
                // On losing focus, valid data is upper-cased and padded to even length, so "abc"
                // becomes "0ABC".
                editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                    public void onFocusChange(View view, boolean hasFocus) {
                        String data = editText.getText().toString();
                        if (!hasFocus && editText.getError() == null
                                && !TextUtils.isEmpty(data)) {
                            editText.setText(data.length() % 2 == 1 ? "0" + data.toUpperCase() : data.toUpperCase());
                        }
                    }
                });
                break;
            }
            case 4: {
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3) {

                    }
                    @Override
                    public void beforeTextChanged(CharSequence arg0, int arg1,
                                                  int arg2, int arg3) {

                    }
                    @Override
                    public void afterTextChanged(Editable arg0) {
                        String data = editText.getText().toString();
                        // Interval must be 1 to 65535. The length check comes first, so parseInt
                        // only ever sees up to five characters, which always fit in an int.
                        if (data.length() > 5) {
                            editText.setError(getContext().getString(R.string.can_receive_send_tips_check_number_65535));
                        }else if (data.length() > 0 && (Integer.parseInt(data) > 65535)) {
                            editText.setError(getContext().getString(R.string.can_receive_send_tips_check_number_65535));
                        }else if(data.length() > 0 && Integer.parseInt(data) == 0){
                            editText.setError(getContext().getString(R.string.can_receive_send_tips_check_number_0));
                        }else{
                            editText.setError(null);
                        }
                    }
                });
                // Empty focus listener; it replaces any focus listener set on this field earlier.
                editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View arg0, boolean arg1) {

                    }
                });
                break;
            }
            case 3: {
                editText.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence arg0, int arg1,
                                                  int arg2, int arg3) {
                    }

                    @Override
                    public void afterTextChanged(Editable arg0) {
                        String data = editText.getText().toString();
                        // Count must be 1 to 255. Checking for more than three characters first
                        // keeps the parseInt input short.
                        if (data.length() > 3) {
                            editText.setError(getContext().getString(R.string.can_receive_send_tips_check_number_255));
                        } else if (data.length() > 0 && Integer.parseInt(data) > 255) {
                            editText.setError(getContext().getString(R.string.can_receive_send_tips_check_number_255));
                        } else if (data.length() > 0 && Integer.parseInt(data) == 0) {
                            editText.setError(getContext().getString(R.string.can_receive_send_tips_check_number_0));
                        } else {
                            editText.setError(null);
                        }
                    }
                });
                editText.setOnFocusChangeListener(new OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View arg0, boolean arg1) {
                    }
                });
                break;
            }
            case 2:
            case 1: {
                editText.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence arg0, int arg1,
                                                  int arg2, int arg3) {
                    }

                    @Override
                    public void afterTextChanged(Editable arg0) {
                        String data = editText.getText().toString();
                        // ID checks, in order: more than eight characters, non-hex text, then a
                        // value above 0x1FFFFFFF, the largest 29-bit extended ID. At most eight
                        // hex digits always fit in a long.
                        if (data.length() > 8) {
                            editText.setError(getContext().getString(R.string.can_receive_send_tips_check_hex_eight));
                        }
                        else if (!CanCommands.isHexString(data)&&!TextUtils.isEmpty(data)) {
                            editText.setError(getContext().getString(R.string.can_receive_send_tips_check_hex));
                        }
                        else if (!TextUtils.isEmpty(data) && Long.parseLong(data, 16) > Long
                                .parseLong("1FFFFFFF", 16)) {
                            editText.setError(getContext().getString(R.string.can_analyzer_can_id_out_of_range));
                        }
                        else{
                            editText.setError(null);
                            if (editType == 1) {
                                TextUtils.isEmpty(data);
                            }
                        }
                    }
                });
                editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        String data = editText.getText().toString();
                        if (!hasFocus){
                            if (editText.getError() == null
                                    && !TextUtils.isEmpty(data)) {
                                // When focus leaves a valid ID, it is padded to eight digits and
                                // upper-cased, so "7df" becomes "000007DF". Setting the text runs
                                // the watcher again, and the padded value passes.
                                data = "00000000".substring(0, 8 - data.length()) + data;
                                editText.setText(data.toUpperCase());
                            }
                        }
                    }
                });
                break;
            }
        }
    }

    /**
     * Parameters for channel index 0. They are used by the add handler and copied into rows loaded
     * by parseMessages.
     */
    public void setChiSettingParams(ChannelSettingParams chiSettingParams) {
            this.chiSettingParams = chiSettingParams;
    }

    /**
     * Parameters for any channel index other than 0.
     */
    public void setChiiSettingParams(
            ChannelSettingParams chiiSettingParams) {
            this.chiiSettingParams = chiiSettingParams;
    }
    // 显示选择通道窗口
    public void showChannelPicker(String[] array, final View anchor) {
        // The popup is as wide as its anchor, and its entries are the given labels in order.
        OptionPopup popup = new OptionPopup(hostContext);
        popup.setWidth(anchor.getWidth());
        final List<String> channels = Arrays.asList(array);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // channelIndex changes only when the popup belongs to the channel box. Any other
                // anchor only has its label updated.
                if (anchor == channelCheckBox) {
                    channelIndex = position;
                }
                ((CheckBox)anchor).setText(array[position]);
            }
        });
        // Opens the popup under the anchor. The picked label is written to the anchor, which must
        // be a CheckBox because of the cast above.
        popup.show(anchor, channels, 3, 2);
    }
}
