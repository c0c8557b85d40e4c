/*
 * Shows a friend-request screen for the user named by the target_id and target_name arguments. It
 * offers an editable verification note prefilled with text built from the signed-in user's
 * nickname. Send wraps the note in a single-chat ChatMessage and hands it to ChatMessageSender,
 * then hides the keyboard, posts a notification keyed by DefaultFragment's class name and shows a
 * success toast. Cancel pops the back stack if it has entries and hides the keyboard.
 */
package com.renvenix.im.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431pro.activity.BaseFragment;
import com.launch.core.R;

import app.core.common.prefs.PreferenceHelper;
import core.util.ToastUtils;
import app.home.contact.util.AvatarUrlHelper;
import app.core.diag.network.im.response.ContactInfo;
import app.core.pro.feature.account.model.UserInfo;
import app.util2.NetworkUtils;
import app.core.ChatManager;
import app.core.message.sender.ChatMessageSender;
import im.chat.ChatMessageType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import message.model.ChatMessage;
import message.model.ChatRoom;

/**
 * 请求加好友页面
 */
public class SendAddInfoFragment extends BaseFragment {
    public ImageView ivIcon;
    public TextView tvName;
    public TextView tvContent;

    public TextView btnCancel;
    public TextView btnSend;
    public EditText remarkEdit;
    /**
     * Stays empty until a stored UserInfo supplies it; used in the default note and as the
     * message's sender name.
     */
    public String nickName = "";
    /**
     * Read only in onCreateFragmentView; while null, the avatar, name and content views keep their
     * layout defaults.
     */
    public ContactInfo contactInfo = null;
    public DisplayImageOptions imageOptions;

    public String targetName = "";
    public String targetId = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.friends);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The arguments are read in onAttach, before the view exists, so the target is known by
        // the time Send is tapped; with no arguments both fields stay empty strings, and a missing
        // key gives null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            targetId = bundle.getString("target_id");
            targetName = bundle.getString("target_name");
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.renvenix.x431.diag.R.layout.golo_add_info_fragment, container, false);
        // The same default logo covers loading, an empty URI and a failed load; images get 5-pixel
        // rounded corners and are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(com.renvenix.x431.diag.R.drawable.ic_golo_logo_default)
                .showImageForEmptyUri(com.renvenix.x431.diag.R.drawable.ic_golo_logo_default)
                .showImageOnFail(com.renvenix.x431.diag.R.drawable.ic_golo_logo_default).cacheInMemory(
                        true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(5)).build();

        // The signed-in user's record is loaded from preferences; when there is none, nickName
        // stays empty.
        UserInfo userInfo = (UserInfo) PreferenceHelper.getInstance(getActivity()).getObject(UserInfo.class);
        if (userInfo != null) {
            nickName = userInfo.getNick_name();
        }

        ivIcon = view.findViewById(androidx.work.R.id.icon);
        tvName = view.findViewById(com.renvenix.x431.diag.R.id.tv_name);
        tvContent = view.findViewById(com.renvenix.x431.diag.R.id.tv_content);
        btnCancel = view.findViewById(com.renvenix.x431.diag.R.id.im_closed);
        btnSend = view.findViewById(com.renvenix.x431.diag.R.id.im_finsh);
        remarkEdit = view.findViewById(com.renvenix.x431.diag.R.id.im_remark);
        remarkEdit.setText(getString(com.renvenix.x431.diag.R.string.input_your_verification_default, nickName));
        if (contactInfo != null) {
            ImageLoader.getInstance().displayImage(
                    AvatarUrlHelper.getAvatarUrl(mContext, contactInfo.getUser_id()),
                    ivIcon, imageOptions, null);
            // The user id stands in for the name when the nickname is empty.
            tvName.setText(TextUtils.isEmpty(contactInfo.getNick_name()) ?
                    contactInfo.getUser_id() : contactInfo.getNick_name());
            tvContent.setText(contactInfo.getContent());
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back stack is popped only when it has entries; the keyboard is hidden in
                // either case.
                if (getFragmentManager()
                        .getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                    setTitle(R.string.friends);
                }
                InputMethodManager inputManager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(remarkEdit.getWindowToken(), 0);
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cleared note falls back to the same default text used to prefill the field.
                if (TextUtils.isEmpty(remarkEdit.getText().toString())) {
                    sendVerificationMessage(targetId, targetName,
                            getString(com.renvenix.x431.diag.R.string.input_your_verification_default, nickName));
                } else {
                    sendVerificationMessage(targetId, targetName,
                            remarkEdit.getText().toString());
                }

                NetworkUtils.hideSoftInput(getActivity());
                // Passes the inherited bundle field along with the notification for
                // DefaultFragment.
                ChatManager.getInstance(getActivity()).notifyExtra(
                        DefaultFragment.class.getName(), bundle);
                // The toast is shown right after send returns; nothing here waits for a delivery
                // result.
                ToastUtils.showShort(mContext,
                        com.renvenix.x431.diag.R.string.send_sucess);
            }
        });
        return view;
    }

    /**
     * 发送验证消息
     */
    public final void sendVerificationMessage(String targetId, String name, String content) {
        // A single-chat room is built for the target id, the message is created from it with
        // status 0, the content and sender nickname are filled in, and a new ChatMessageSender
        // sends it on each call.
        ChatRoom chatRoom = new ChatRoom(targetId, name, ChatMessageType.Type.single);
        ChatMessage chatMessage = chatRoom.createMessage(9);

        chatMessage.setStatus(0);
        chatMessage.setContent(content);
        chatMessage.setSenderName(nickName);
        ChatMessageSender messageSender = new ChatMessageSender();
        messageSender.send(chatMessage);
    }
}
