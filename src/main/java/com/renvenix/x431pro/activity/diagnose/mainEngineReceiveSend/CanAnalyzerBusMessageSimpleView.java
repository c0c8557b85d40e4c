/*
 * A CAN bus message panel keeps every incoming frame in the chronological list `messages` and, for
 * each CAN ID, frame type and channel combination, the most recent frame with a running count in
 * `messageMap`. The list view's adapter shows one of four lists: the full chronological list, one
 * row per combination (scrolling display), or either of these narrowed to one CAN ID. That CAN ID
 * is typed into a dialog and then read back from the checkbox label. The displayed frames can be
 * saved to a text table under `tableDirectory` on a worker thread, and a saved table can be read
 * back and replayed through `addMessage`. Worker threads report back through `handler`: 0 means
 * the save failed, 1 the save succeeded, 2 a refresh is due and 3 the import failed.
 */
package com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;

import app.log.Logger;
import app.can.analyzer.filter.BaseCanMessageView;
import app.can.analyzer.filter.CanCommands;
import app.can.analyzer.filter.CanFrameRecord;
import app.can.analyzer.filter.ChannelSettingParams;
import app.util2.PathUtils;
import app.util2.date.DateUtils;
import app.util.FileUtil;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.FileSelectDialog;
import app.ui.dialog.InputDialog;
import app.ui.dialog.MessageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CanAnalyzerBusMessageSimpleView extends BaseCanMessageView {
    public Context context;
    public ListView listView;
    public CheckBox canIdCheckBox;
    public TextView indexText;
    /**
     * Cap on stored frames. Once `messages` holds this many frames, further frames are dropped
     * until `clearMessages` or a table load resets the state.
     */
    public final int maxMessageCount = 1_000_000;
    public MessageAdapter adapter;
    /**
     * Every accepted frame in arrival order. The adapter shares this very list when neither the
     * CAN ID filter nor the scrolling display is on.
     */
    public List<CanFrameRecord> messages;
    /**
     * Holds the latest frame per CAN ID, frame type and channel combination. A LinkedHashMap keeps
     * a key at its first-insertion position when it is overwritten, so summary rows stay in order
     * of first appearance.
     */
    public LinkedHashMap<String,CanFrameRecord> messageMap;
    /**
     * True when the list shows one row per combination with its count, instead of every frame in
     * order.
     */
    public boolean scrollingDisplay;
    public BusMessageListener busMessageListener;
    /**
     * Set only by the CAN ID dialog. The active ID itself is stored as the checkbox text.
     */
    public boolean canIdFilterOn;
    public InputDialog inputDialog;
    public ChannelSettingParams chiSettingParams;
    public ChannelSettingParams chiiSettingParams;
    public String tableDirectory;
    /**
     * Set once the cap is hit, so the "data full" dialog appears only once. It also makes
     * `refreshData` return early.
     */
    public boolean dataFull;
    /**
     * Every message first dismisses the loading dialog, including the refresh message 2 that ends
     * a table load.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DialogUtils.dismissLoadingDialog(context);
            if(msg.what == 0) {
                NToast.shortToast(context, R.string.can_analyzer_save_data_failed);
            }else if(msg.what == 1){
                NToast.shortToast(context, R.string.can_receive_send_tips_save_successed);
            }else if(msg.what == 2){
                refreshData();
            }else if(msg.what == 3){
                NToast.shortToast(context , R.string.can_analyzer_export_data_failed);
            }
        }
    };

    public CanAnalyzerBusMessageSimpleView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CanAnalyzerBusMessageSimpleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // `initView` must run first, because `initAdapter` attaches the adapter to the `listView`
        // that `initView` looks up.
        initView(context);
        initAdapter();
    }

    /**
     * Stores a frame and updates its combination's count. It does not notify the adapter, so
     * changes become visible only through `refreshData` or a display switch.
     */
    public void addMessage(final CanFrameRecord frame){
        // With the filter on in list mode, the adapter holds its own filtered list, so matching
        // frames are appended there as well. In the other modes the adapter list is either
        // `messages` itself or a rebuilt snapshot.
        if(canIdFilterOn && !scrollingDisplay && canIdCheckBox.getText().toString().equalsIgnoreCase(frame.getCanId())){
            if(adapter.getMessages().size()<maxMessageCount) {
                adapter.getMessages().add(frame);
            }
        }
        if(messages.size()<maxMessageCount){
            // The index is the frame's position in `messages` and is later exported as Line minus
            // one. A filtered export therefore keeps the original positions.
            frame.setIndex(messages.size());
            messages.add(frame);
            // Key: CAN ID + frame type + channel
            String key = frame.getCanId() + CanCommands.formatFrameType(frame.getFrameType())+frame.getChannel();
            // For example, the third frame seen for the same combination gets count 3, taken from
            // the previous frame stored under that key.
            if (messageMap.get(key) == null) {
                frame.setCount(1);
            } else {
                frame.setCount(messageMap.get(key).getCount() + 1);
            }
            // Replacing the value keeps the key's position, so the summary row keeps its position
            // and shows the newest frame.
            messageMap.put(key,frame);
        }else if(!dataFull){
            dataFull = true;
            showDataFullDialog();
        }
    }

    /**
     * Clears the adapter list separately, because in filtered or summary mode it is a different
     * list from `messages`.
     */
    public void clearMessages(){
        messageMap.clear();
        messages.clear();
        adapter.getMessages().clear();
        adapter.notifyDataSetChanged();
        dataFull = false;
    }



    /**
     * The adapter starts out sharing `messages`, which matches list mode with no filter.
     */
    public final void initAdapter(){
        messages = new ArrayList<>();
        adapter = new MessageAdapter(messages,context);
        listView.setAdapter(adapter);
        tableDirectory = PathUtils.getRootPath() + "/CanMessageData";
        messageMap = new LinkedHashMap<>();
    }

    /**
     * Inflates the panel layout into this FrameLayout, fills the view fields and makes the CAN ID
     * checkbox open the filter dialog.
     */
    public final void initView(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_can_analyzer_message_view,null);
        addView(rootView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        listView = (ListView) rootView.findViewById(R.id.can_analyzer_receive_data_listView);
        canIdCheckBox = (CheckBox) rootView.findViewById(R.id.cb_can_id);
        indexText = (TextView) rootView.findViewById(R.id.tv_index_message);
        canIdCheckBox.setOnClickListener(new CanIdClickListener(this,context));
    }

    public void setBusMessageListener(BusMessageListener listener){
        this.busMessageListener = listener;
    }

    public void setChiSettingParams(ChannelSettingParams chiSettingParams) {
        this.chiSettingParams = chiSettingParams;
    }

    public void setChiiSettingParams(ChannelSettingParams chiiSettingParams){
        this.chiiSettingParams = chiiSettingParams;
    }

    /**
     * Rebuilds the adapter list for the chosen mode and current filter. The label above the first
     * column switches between total and index.
     */
    public void setScrollingDisplay(boolean scrollingDisplay) {
        this.scrollingDisplay = scrollingDisplay;
        if(scrollingDisplay){
            indexText.setText(R.string.can_analyzer_message_total);
            List<CanFrameRecord> messageList;
            if(canIdFilterOn) {
                messageList = new ArrayList<>();
                for (CanFrameRecord frame : messageMap.values()) {
                    if (canIdCheckBox.getText().toString().equalsIgnoreCase(frame.getCanId())) {
                        messageList.add(frame);
                    }
                }
            }else {
                // Summary mode always gets a fresh snapshot of the map values, which `refreshData`
                // rebuilds as new frames arrive.
                messageList = new ArrayList<>(messageMap.values());
            }
            adapter.setMessages(messageList);
        }else{
            indexText.setText(R.string.can_analyzer_index);
            List<CanFrameRecord> messageList;
            if(!canIdFilterOn) {
                // In list mode without a filter the adapter shares `messages`, so `addMessage`
                // appends straight into the displayed list.
                adapter.setMessages(messages);
            }else{
                messageList = new ArrayList<>();
                for (int i = 0; i < messages.size(); i++) {
                    if (canIdCheckBox.getText().toString().equalsIgnoreCase(messages.get(i).getCanId())) {
                        messageList.add(messages.get(i));
                    }
                }
                adapter.setMessages(messageList);
            }
        }
        // Selecting the position past the last data row scrolls the list to its end.
        listView.setSelection(adapter.getCount());
        adapter.notifyDataSetChanged();
    }

    public boolean isScrollingDisplay() {
        return scrollingDisplay;
    }

    public void openTableSelector(){
        showTableSelector();
    }

    /**
     * Lists the file names in `tableDirectory` in a selection dialog. Picking a file replaces all
     * current data with the file's frames, and deleting a file removes it from disk.
     */
    public final void showTableSelector() {
        File file = new File(tableDirectory);
        ArrayList<String> fileNames = new ArrayList<>();
        if(file.exists()){
            File[] files = file.listFiles();
            for(File f : files){
                fileNames.add(f.getName());
            }
        }
        FileSelectDialog dialog = new FileSelectDialog(context, context.getString(R.string.can_receive_send_tips_select_table_files)) {
            @Override
            public void onFileSelected(String fileName) {
                DialogUtils.showLoadingDialog(ownerContext, true);
                // State is cleared on the calling thread before parsing starts, and the cap flag
                // is reset so the loaded frames are accepted.
                messages.clear();
                adapter.getMessages().clear();
                messageMap.clear();
                dataFull = false;
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Each later line is split on "|" into columns. Column 0, the Line number,
                        // is ignored, because `addMessage` assigns fresh indexes.
                        List<String> dataList = FileUtil.readLines(tableDirectory+"/"+fileName);
                        // The first line is the header
                        if(dataList != null && dataList.size()>1){
                            try {
                                for(int i = 1; i<dataList.size(); i++){
                                    if(!TextUtils.isEmpty(dataList.get(i))) {
                                        String []msgArr = dataList.get(i).split("\\|");
                                        CanFrameRecord frame = new CanFrameRecord();
                                        for(int j = 0; j<msgArr.length; j++){
                                            switch (j){
                                                case 1:
                                                    // The value "Tx" gives direction 1. Any other value,
                                                    // such as "Rx", gives direction 2.
                                                    frame.setDirection("Tx".equalsIgnoreCase(msgArr[j].replaceAll(" ",""))?1:2);
                                                    break;
                                                case 2:
                                                    // Spaces and dots are removed before parsing, so
                                                    // "12.345" becomes the number 12345.
                                                    frame.setTime(Long.parseLong(msgArr[j].replaceAll(" ","").replaceAll("\\.","")));
                                                    break;
                                                case 3:
                                                    frame.setChannel(Integer.parseInt(msgArr[j].replaceAll(" ","")));
                                                    break;
                                                case 4:
                                                    frame.setFrameType(CanCommands.parseFrameType(msgArr[j].replaceAll(" ","")));
                                                    break;
                                                case 5:
                                                    frame.setCanId(msgArr[j].replaceAll(" ",""));
                                                    break;
                                                case 6:
                                                    frame.setLength(Integer.parseInt(msgArr[j].replaceAll(" ","")));
                                                    break;
                                                case 7:
                                                    frame.setData(msgArr[j].replaceAll(" ",""));
                                                    break;
                                            }
                                        }
                                        // Frames are posted to the handler one by one so that
                                        // `addMessage` runs on the handler's thread rather than on
                                        // this worker thread.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                addMessage(frame);
                                            }
                                        });
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                // A parse error abandons the rest of the file. The frames already
                                // posted stay, and the refresh below still follows.
                                handler.sendEmptyMessage(3);
                            }
                        }
                        // This message is queued after every posted frame, so the refresh runs
                        // only once all of them have been added.
                        handler.sendEmptyMessage(2);
                    }
                }.start();
            }

            @Override
            public void onFileDeleted(String fileName) {
                // Only the file is removed here. The name list already shown by the dialog is not
                // rebuilt in this method.
                File file = new File(tableDirectory + "/" + fileName);
                if (file.exists()) {
                    file.delete();
                }
            }
        };
        dialog.showFiles(fileNames);
    }

    /**
     * Asks for a file name and then writes the frames currently in the adapter. These may be
     * filtered or summary rows rather than everything received. The name gets a ".txt" suffix.
     */
    public final boolean showSaveDialog(){
        InputDialog inputDialog = new InputDialog(context) {
            @Override
            public void onConfirmClick(String s) {
                File file = new File(tableDirectory);
                if (!file.exists()) {
                    file.mkdirs();
                }
                DialogUtils.showProgressDialog(ownerContext, R.string.can_analyzer_saving_data);
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Written in chunks of 10000 frames; only the first chunk carries the header
                        int dataCount = adapter.getMessages().size();
                        // Frames are written in chunks of 10000 from the list currently shown. For
                        // 25000 frames, times is 3, giving [0,10000), [10000,20000) and
                        // [20000,25000). For exactly 20000, times is also 3, but noRemainder is
                        // true, so the third pass breaks and only two chunks are written.
                        int times = dataCount/10000 + 1;
                        boolean saveResult = true;
                        boolean noRemainder = dataCount%10000 == 0;
                        for(int i = 0; i<times; i++){
                            try {
                                List<CanFrameRecord> frames;
                                if (i == times - 1) {
                                    if(noRemainder){
                                        break;
                                    }
                                    frames = adapter.getMessages().subList(10000 * i, dataCount);
                                } else {
                                    frames = adapter.getMessages().subList(10000 * i, 10000 * (i + 1));
                                }
                                // Only the first chunk gets the header line, so the file reads as
                                // a single table.
                                String data = buildExportText(frames,i==0);
                                boolean result = FileUtil.writeToFile(data, tableDirectory + "/" + s + ".txt", true);
                                if(!result){
                                    saveResult = false;
                                    break;
                                }
                            }catch (Exception e){
                                saveResult = false;
                                break;
                            }
                        }
                        // Message 1 reports success and 0 reports that a chunk failed to build or
                        // write.
                        handler.sendEmptyMessage(saveResult?1:0);
                    }
                }.start();
            }

            @Override
            public void onCancelClick(String s) {

            }
        };
        inputDialog.setTitleText(context.getString(R.string.can_receive_send_sava_data_title));
        // The proposed file name is "SaveMessage_" plus the current date and time, pre-selected so
        // that typing replaces it.
        inputDialog.getInputField().setText("SaveMessage_" + DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
        inputDialog.getInputField().selectAll();
        inputDialog.showConfirm(context,context.getString(R.string.can_receive_send_tips_input_file_name),"",true);
        return true;
    }

    /**
     * Saving is refused when nothing is displayed. When `isListener` is true, a toast is shown
     * instead of the save dialog.
     */
    public void saveData(boolean isListener){
        if (adapter.getMessages().isEmpty()) {
            NToast.shortToast(context, R.string.can_receive_send_tips_no_data_save);
        }else if(!isListener){
            showSaveDialog();
        }else {
            NToast.shortToast(context, R.string.can_analyzer_save_data_in_listener);
        }
    }

    /**
     * Formats frames as "|"-separated table rows, which the import in `showTableSelector` splits
     * back into columns. The flag adds the header line. An empty list gives an empty string.
     */
    public final String buildExportText(List<CanFrameRecord> frames, boolean flag){
        if(frames.size()>0) {
            StringBuilder builder = new StringBuilder();
            if(flag) {
                builder.append("Line | Tx/Rx |  ABS_Time_s  | CH | Type |   CanID  | DLC | Data");
                builder.append("\n");
            }
            for (int i = 0; i < frames.size(); i++) {
                // The padding depends on the row's position within this chunk, not on the printed
                // index. Rows one to nine get two leading spaces and the rest get one.
                if (i + 1 < 10) {
                    builder.append("  ");
                } else {
                    builder.append(" ");
                }
                builder.append(frames.get(i).getIndex() + 1);
                builder.append("  |  ");
                // Direction 1 is written as Tx and anything else as Rx, matching the import's
                // test.
                builder.append(frames.get(i).getDirection() == 1 ? " Tx " : " Rx ");
                builder.append(" |  ");
                builder.append(CanCommands.formatCount(frames.get(i).getTime()));
                builder.append("  | ");
                builder.append(frames.get(i).getChannel());
                builder.append("  |   ");
                builder.append(CanCommands.formatFrameType(frames.get(i).getFrameType()));
                builder.append("  | ");
                builder.append(frames.get(i).getCanId());
                builder.append(" |  ");
                // Both DLC and the data bytes are derived from the hex string, so "0102AB" is
                // written as 3 and "01 02 AB", and a frame without data as 0 and nothing.
                if(frames.get(i).getData() !=null && frames.get(i).getData().length()>0) {
                    // The byte count uses integer division, so an odd-length string such as "ABC"
                    // counts 1 byte and only "AB" is written. The stored length field is not used
                    // here.
                    builder.append(frames.get(i).getData().length() / 2);
                    builder.append("  | ");
                    StringBuilder dataBuilder = new StringBuilder();
                    for (int j = 0; j < frames.get(i).getData().length() / 2; j++) {
                        if (j > 0) {
                            dataBuilder.append(" ");
                            dataBuilder.append(frames.get(i).getData(), j * 2, (j + 1) * 2);
                        } else {
                            dataBuilder.append(frames.get(i).getData(), 0, 2);
                        }
                    }
                    builder.append(dataBuilder);
                } else {
                    // A frame without data is written with DLC 0 and an empty data column.
                    builder.append("0  | ");
                }
                builder.append("\n");
            }
            return builder.toString();
        }
        return "";
    }

    /**
     * Shown when the cap is first reached. Confirming opens the same save dialog as `saveData`.
     */
    public final void showDataFullDialog(){
        BaseDialog dialog = new MessageDialog(context,context.getString(R.string.can_analyzer_data_full));
        dialog.setNegativeButton(R.string.common_cancel,true,null);
        dialog.setPositiveButton(R.string.common_confirm,true,new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSaveDialog();
            }
        });
        dialog.show();
    }

    /**
     * Called when handler message 2 arrives. While the cap flag is set it does nothing, so the
     * list stops updating.
     */
    public void refreshData(){
        if(dataFull){
            return;
        }
        // Only summary mode needs rebuilding, because list mode already displays the live or
        // incrementally filtered list.
        if(scrollingDisplay){
            List<CanFrameRecord> messageList;
            if(canIdFilterOn) {
                messageList = new ArrayList<>();
                for (CanFrameRecord frame : messageMap.values()) {
                    if (canIdCheckBox.getText().toString().equalsIgnoreCase(frame.getCanId())) {
                        messageList.add(frame);
                    }
                }
            }else {
                messageList = new ArrayList<>(messageMap.values());
            }
            adapter.setMessages(messageList);
        }
        Logger.debug("XYZ","updateData");
        adapter.notifyDataSetChanged();
        // Keeps the newest row in view after each refresh.
        listView.setSelection(adapter.getCount());
    }

    public interface BusMessageListener{

    }

    /**
     * Renders frames into table rows. Its list reference is swapped by the outer view whenever the
     * mode or filter changes, and `notifyDataSetChanged` must follow each swap.
     */
    public class MessageAdapter extends BaseAdapter {
        public List<CanFrameRecord> messages;
        public Context context;

        public MessageAdapter(List<CanFrameRecord> messages,Context context) {
            this.messages = messages;
            this.context = context;
        }

        public List<CanFrameRecord> getMessages() {
            return messages;
        }

        public void setMessages(List<CanFrameRecord> messages) {
            this.messages = messages;
        }

        // At least 20 rows are shown; the surplus ones stay blank
        @Override
        public int getCount() {
            return Math.max(messages.size(),20);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Positions past the end of the list get a null frame. These are the blank padding rows
         * that make up the minimum of 20.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CanFrameRecord frame = null;
            if(position < messages.size()){
                frame = messages.get(position);
            }
            ViewHolder viewHolder;
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_can_analyzer_message_receive_table,null);
                convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        context.getResources().getDimensionPixelSize(R.dimen.can_analyer_message_receive_data_item_height)));
                viewHolder = new ViewHolder();
                viewHolder.rxTxText = (TextView) convertView.findViewById(R.id.tv_rxtx);
                viewHolder.countText = (TextView) convertView.findViewById(R.id.tv_count);
                viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.channelText = (TextView) convertView.findViewById(R.id.tv_ch);
                viewHolder.canTypeText = (TextView) convertView.findViewById(R.id.tv_canType);
                viewHolder.canIdText = (TextView) convertView.findViewById(R.id.tv_canId);
                viewHolder.lengthText = (TextView) convertView.findViewById(R.id.tv_length);
                viewHolder.dataText = (TextView) convertView.findViewById(R.id.tv_data);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Recycled rows may still hold an earlier frame's text, so every field is cleared for
            // the padding rows.
            if(frame == null){
                viewHolder.rxTxText.setText("");
                viewHolder.countText.setText("");
                viewHolder.timeText.setText("");
                viewHolder.channelText.setText("");
                viewHolder.canIdText.setText("");
                viewHolder.lengthText.setText("");
                viewHolder.canTypeText.setText("");
                viewHolder.dataText.setText("");
            }else{
                // The first column (`rxTxText`) shows the combination's count in summary mode and
                // the row number otherwise. The `countText` field holds Tx or Rx.
                if(scrollingDisplay){
                    viewHolder.rxTxText.setText(String.valueOf(frame.getCount()));
                }else {
                    viewHolder.rxTxText.setText(String.valueOf(position+1));
                }
                viewHolder.countText.setText(frame.getDirection() == 1 ? "Tx" : "Rx");
                viewHolder.timeText.setText(CanCommands.formatCount(frame.getTime()));
                // The stored channel is shown plus one, while the export writes the stored value
                // unchanged.
                viewHolder.channelText.setText(String.valueOf(frame.getChannel() + 1));
                viewHolder.canIdText.setText(frame.getCanId());
                if(frame.getData() !=null && frame.getData().length()>0) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < frame.getData().length() / 2; i++) {
                        if (i > 0) {
                            builder.append(" ");
                            builder.append(frame.getData(), i * 2, (i + 1) * 2);
                        } else {
                            builder.append(frame.getData(), 0, 2);
                        }
                    }
                    viewHolder.dataText.setText(builder.toString());
                    // The stored length is shown unless it is zero. In that case it falls back to
                    // the hex data length divided by two, for example 8 for a 16-character string.
                    viewHolder.lengthText.setText(frame.getLength()==0?String.valueOf(frame.getData().length()/2):String.valueOf(frame.getLength()));
                }else{
                    viewHolder.dataText.setText("");
                    viewHolder.lengthText.setText("");
                }
                String canType = CanCommands.formatFrameType(frame.getFrameType());
                viewHolder.canTypeText.setText(canType);
            }
            return convertView;
        }

        public class ViewHolder{
            public TextView rxTxText;
            public TextView countText;
            public TextView timeText;
            public TextView channelText;
            public TextView canTypeText;
            public TextView canIdText;
            public TextView lengthText;
            public TextView dataText;
        }
    }

    /**
     * Opens the CAN ID dialog on each click. The dialog is kept in the view's `inputDialog` field
     * so that confirm and cancel can dismiss it.
     */
    class CanIdClickListener implements OnClickListener{

        private Context context;
        private CanAnalyzerBusMessageSimpleView view;

        public CanIdClickListener(CanAnalyzerBusMessageSimpleView view,Context context) {
            this.view = view;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // A new dialog is built on every click, replacing the one referenced before.
            view.inputDialog = new CanIdInputDialog(CanIdClickListener.this,view.context);
            view.inputDialog.setTitle(R.string.can_analyzer_input_can_id);
            view.inputDialog.showConfirmWithCancel(view.context,view.context.getString(R.string.can_analyzer_input_can_id),
                    "",true,false);
        }

        class CanIdInputDialog extends InputDialog{

            private CanIdClickListener listener;

            public CanIdInputDialog(CanIdClickListener clickListener,Context context) {
                super(context);
                listener = clickListener;
            }

            /**
             * Applies the typed CAN ID as a filter, or clears the filter when the input is empty,
             * and then redraws the list.
             */
            @Override
            public void onConfirmClick(String s) {
                // Input longer than 8 characters, or non-empty input that is not hex, shows a
                // toast and returns before dismissal, so the dialog stays open.
                if(s.length()>8) {
                    NToast.shortToast(listener.context, R.string.can_receive_send_tips_check_hex_eight);
                    return;
                }
                if(!CanCommands.isHexString(s) && !TextUtils.isEmpty(s)){
                    NToast.shortToast(listener.context,R.string.can_receive_send_tips_check_hex);
                    return;
                }
                List<CanFrameRecord> messageList;
                // An empty input turns the filter off and restores the "CAN ID" label. The adapter
                // goes back to a map snapshot or to the shared `messages` list.
                if(TextUtils.isEmpty(s)){
                    listener.view.canIdFilterOn = false;
                    listener.view.canIdCheckBox.setText("CAN ID");
                    if(listener.view.scrollingDisplay){
                        messageList = new ArrayList<>(listener.view.messageMap.values());
                        listener.view.adapter.setMessages(messageList);
                    }else {
                        listener.view.adapter.setMessages(listener.view.messages);
                    }
                }else{
                    listener.view.canIdFilterOn = true;
                    s = s.toUpperCase();
                    // Pad the CAN ID to 8 hex digits
                    if(s.length()<8){
                        // Left-pads with zeros, so "1a3" becomes "000001A3". Stored frame IDs are
                        // then compared ignoring case.
                        String zerosString = "00000000".substring(0,8-s.length());
                        s = zerosString + s;
                    }
                    // The checkbox label now holds the active ID, which `addMessage`,
                    // `setScrollingDisplay` and `refreshData` read back as the filter value.
                    listener.view.canIdCheckBox.setText(s);
                    messageList = new ArrayList<>();
                    if(listener.view.scrollingDisplay){
                        for (CanFrameRecord frame : listener.view.messageMap.values()) {
                            if (s.equalsIgnoreCase(frame.getCanId())) {
                                messageList.add(frame);
                            }
                        }
                    }else {
                        for (int i = 0; i < listener.view.messages.size(); i++) {
                            if (s.equalsIgnoreCase(listener.view.messages.get(i).getCanId())) {
                                messageList.add(listener.view.messages.get(i));
                            }
                        }
                    }
                    // Unlike `setScrollingDisplay`, this path does not scroll the list to its end
                    // after swapping in the filtered list.
                    listener.view.adapter.setMessages(messageList);
                }
                listener.view.adapter.notifyDataSetChanged();
                listener.view.inputDialog.dismiss();
            }

            @Override
            public void onCancelClick(String s) {
                listener.view.inputDialog.dismiss();
            }

        }
    }


}
