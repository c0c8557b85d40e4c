/*
 * Shows one user's avatar, name and id from the fragment's arguments, with a single button whose
 * text and action depend on isFriend. The fields are filled when the view is built, and onClick
 * reads them. A friend's button opens a single-chat ChatRoom in ProMessageFragment. Anyone else's
 * button opens SendAddInfoFragment with the same id and name. Both go through
 * ChatManager.notifyExtra.
 */
package com.renvenix.im.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.core.ChatManager;
import app.home.contact.util.AvatarUrlHelper;
import im.chat.ChatMessageType;
import message.model.ChatRoom;

/**
 * One user ("target_id", "target_name"): a friend can be messaged, anyone else asked to be a friend.
 */
public class UserDetailFragment extends BaseFragment implements View.OnClickListener {
    public String targetId = "";
    public String targetName = "";
    public boolean isFriend;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // With no arguments, the id and name stay "" and the user counts as not a friend.
            targetId = args.getString("target_id", "");
            // A missing name falls back to the id, so a user with id "u42" and no name shows "u42"
            // twice.
            targetName = args.getString("target_name", targetId);
            isFriend = args.getBoolean("isFriend", false);
        }
        View view = inflater.inflate(R.layout.im_user_detail_fragment, container, false);
        ImageLoader.getInstance().displayImage(AvatarUrlHelper.getAvatarUrl(inflater.getContext(), targetId),
                (ImageView) view.findViewById(R.id.iv_head));
        ((TextView) view.findViewById(R.id.tv_name)).setText(targetName);
        ((TextView) view.findViewById(R.id.tv_user_id)).setText(targetId);
        Button action = (Button) view.findViewById(R.id.btn_action);
        action.setText(isFriend ? R.string.im_send_message : R.string.im_add_friend);
        action.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        if (isFriend) {
            args.putParcelable("ChatRoom", new ChatRoom(targetId, targetName, ChatMessageType.Type.single));
            // The chat is opened with launch_model 0 and with keepState cleared, so no earlier
            // chat's state carries over.
            args.putInt("launch_model", 0);
            ProMessageFragment.keepState = false;
            ChatManager.getInstance(mContext).notifyExtra(ProMessageFragment.class.getName(), args);
        } else {
            // The add-friend page gets the same id and name keys that this page reads.
            args.putString("target_id", targetId);
            args.putString("target_name", targetName);
            ChatManager.getInstance(mContext).notifyExtra(SendAddInfoFragment.class.getName(), args);
        }
    }
}
