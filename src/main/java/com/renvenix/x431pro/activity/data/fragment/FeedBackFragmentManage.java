/*
 * Collects feedback text and an optional attachment Uri and sends them through FeedbackSender. The
 * fragment is registered on the FeedbackEvent bus only while its view exists, from
 * onCreateFragmentView to onDestroyView. onMessage stores the Uri that arrives with
 * CODE_FILE_PICKED and shows its name. Submit appends the Uri text to the message on a new line,
 * then clears the text field, the attachment and the label.
 */
package com.renvenix.x431pro.activity.data.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.http.business.FeedbackSender;
import core.util.ToastUtils;
import lib.common.bus.dispatch.MessageBus;
import lib.common.bus.event.FeedbackEvent;

/**
 * The feedback tab: the user describes a problem, may attach a file (picked by the host screen,
 * request 10001, whose answer comes on the feedback channel as code 2452) and sends it.
 */
public class FeedBackFragmentManage extends BaseFragment implements View.OnClickListener, MessageBus.Listener {
    /**
     * The picker is started through the activity, so its result goes to the activity's
     * onActivityResult and not to this fragment's.
     */
    public static final int REQUEST_PICK_FILE = 10001;
    public static final int CODE_FILE_PICKED = 2452;

    public EditText contentEdit;
    public TextView attachmentText;
    public Uri attachment;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback_manage, container, false);
        contentEdit = (EditText) view.findViewById(R.id.et_feedback_content);
        attachmentText = (TextView) view.findViewById(R.id.tv_feedback_attachment);
        view.findViewById(R.id.btn_feedback_attach).setOnClickListener(this);
        view.findViewById(R.id.btn_feedback_submit).setOnClickListener(this);
        // This call is paired with unregister in onDestroyView. Without that pairing, the bus
        // would keep calling a fragment whose views are gone.
        MessageBus.of(FeedbackEvent.class).register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        MessageBus.of(FeedbackEvent.class).unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onMessage(int code, Object data) {
        // Messages with another code, or without a Uri, are ignored.
        if (code == CODE_FILE_PICKED && data instanceof Uri && attachmentText != null) {
            attachment = (Uri) data;
            // Falls back to the full Uri text when the Uri has no path segment.
            String name = attachment.getLastPathSegment();
            attachmentText.setText(getString(R.string.feedback_attached, name == null ? attachment.toString() : name));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_feedback_attach) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("*/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            getActivity().startActivityForResult(pick, REQUEST_PICK_FILE);
        } else if (v.getId() == R.id.btn_feedback_submit) {
            // The trim makes text of only whitespace count as empty, so nothing is sent for it.
            String content = contentEdit.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show(mContext, R.string.feedback_empty);
                return;
            }
            // The attachment travels only as its Uri text after a line break; the message is the
            // bare content when nothing is attached.
            FeedbackSender.sendFeedbackMessage(attachment == null ? content : content + "\n" + attachment, false);
            contentEdit.setText("");
            // Reset here so the next message does not carry the previous attachment.
            attachment = null;
            attachmentText.setText("");
            ToastUtils.show(mContext, R.string.feedback_sent);
        }
    }
}
