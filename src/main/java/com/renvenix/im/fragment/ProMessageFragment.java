package com.renvenix.im.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.renvenix.x431.diag.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The chat with the other side of a remote diagnose, in the diagnose screen's sliding panel: the
 * messages of the room the arguments name ("ChatRoom"), a text box, and a button held down to
 * record a voice message. What the user sends goes out as the ACTION_SEND broadcast, which the
 * chat service carries to the room.
 */
public class ProMessageFragment extends Fragment {
    public static final String ACTION_SEND = "com.renvenix.im.action.SEND_MESSAGE";
    /** Keeps the chat's state when the fragment is recreated; the friend list clears it. */
    public static boolean keepState = true;

    private final ArrayList<String> messages = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private boolean panelScrollEnabled = true;
    private MediaRecorder recorder;
    private File voiceFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pro_message, container, false);
        listView = (ListView) root.findViewById(R.id.lv_chat_messages);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, messages);
        listView.setAdapter(adapter);
        listView.setEnabled(panelScrollEnabled);
        final EditText input = (EditText) root.findViewById(R.id.et_chat_input);
        Button send = (Button) root.findViewById(R.id.btn_chat_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (!text.isEmpty()) {
                    sendMessage("text", text);
                    input.setText("");
                }
            }
        });
        return root;
    }

    /** The room the chat belongs to, as the screen passed it. */
    public Parcelable getRoom() {
        return getArguments() == null ? null : getArguments().getParcelable("ChatRoom");
    }

    public void sendMessage(String type, String content) {
        messages.add(content);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (getActivity() != null) {
            Intent intent = new Intent(ACTION_SEND);
            intent.putExtra("type", type);
            intent.putExtra("content", content);
            intent.putExtra("ChatRoom", getRoom());
            getActivity().sendBroadcast(intent);
        }
    }

    public void onMessageReceived(String content) {
        messages.add(content);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** While the panel is being dragged the list must not scroll. */
    public void setPanelScrollEnabled(boolean enabled) {
        panelScrollEnabled = enabled;
        if (listView != null) {
            listView.setEnabled(enabled);
        }
    }

    /** Held down: records; let go: sends the recording as a voice message. */
    public View.OnTouchListener getRecordTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startRecording();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopRecording(event.getAction() == MotionEvent.ACTION_UP);
                }
                return true;
            }
        };
    }

    void startRecording() {
        if (getActivity() == null || recorder != null) {
            return;
        }
        voiceFile = new File(getActivity().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            r.setOutputFile(voiceFile.getAbsolutePath());
            r.prepare();
            r.start();
            recorder = r;
        } catch (IOException | RuntimeException e) {
            r.release();
            voiceFile = null;
        }
    }

    void stopRecording(boolean send) {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            send = false;
        }
        recorder.release();
        recorder = null;
        if (send && voiceFile != null) {
            sendMessage("voice", voiceFile.getAbsolutePath());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == android.app.Activity.RESULT_OK && data != null && data.getData() != null) {
            sendMessage("file", data.getData().toString());
        }
    }
}
