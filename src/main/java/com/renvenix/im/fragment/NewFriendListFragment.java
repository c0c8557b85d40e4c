/*
 * Shows the signed-in user's contacts in a pull-to-refresh list with a letter side bar, plus a
 * separate list of search results, and turns taps into chat, detail or delete actions that are
 * passed on through ChatManager.notifyExtra. Network work is keyed by integer tags: doInBackground
 * maps tags 40023, 40033 and 40022 to FriendManager calls, and onSuccess or onFailure handle the
 * results for the same tags. An account lookup (40033) always leads to a name search (40022).
 * Contact rows come from ChatManager.loadContacts in onActivityCreated and onResume, and again
 * whenever ChatManager reports tag 600011 or 40021 to onMessageCountChanged. onCreateFragmentView
 * binds the views, and onActivityCreated, which runs after it, wires the adapters and registers
 * listeners; onDestroyView and onDestroy remove them. selectedPosition is set on a long press, and
 * a later successful deletion removes the row at that position.
 */
package com.renvenix.im.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;
import com.renvenix.x431pro.widget.sortlistview.SideBarIM;

import app.util2.StringUtils;
import app.core.common.prefs.PreferenceHelper;
import core.net.exception.RequestException;
import core.net.async.HttpRequestManager;
import core.util.ToastUtils;
import app.core.event.api.ProgressCallback;
import shared.modules.messaging.keys.ActionKey;
import e.h.j.g.EventListener;
import app.core.event.bus.EventBus;
import app.core.ChatManager;
import app.core.listener.ChatListener;
import app.core.message.sender.ChatMessageSender;
import app.core.chat.session.ChatSessionManager;
import app.core.diag.module.im.adapter.FriendAdapter;
import app.core.diag.module.im.adapter.SearchAdapter;
import app.core.diag.module.im.listener.ItemActionListener;
import app.activity.guard.ActivityGuard;
import app.home.contact.util.AvatarUrlHelper;
import app.core.diag.module.im.common.FriendItem;
import app.speech.result.SpeechResult;
import app.config.LoginTools;
import app.core.diag.network.im.action.FriendManager;
import app.core.diag.network.im.response.ContactInfo;
import app.core.diag.network.im.response.ContactListResponse;
import app.core.diag.network.im.response.ContactResponse;
import app.home.user.ContactUser;
import app.core.pro.feature.account.model.UserInfo;
import app.core.diag.network.account.model.UserOrder;
import app.util2.NetworkUtils;
import app.util2.AppUtils;
import app.shared.main.widget.pulltorefresh.PullToRefreshBase;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.InputDialog;

import im.chat.ChatMessageType;

import java.util.ArrayList;
import java.util.List;

import message.model.ChatMessage;
import message.model.ChatRoom;

public class NewFriendListFragment extends BaseFragment implements
        View.OnClickListener, ChatListener, EventListener
{
    public PullToRefreshListView friendListView;
    public FriendAdapter friendAdapter = null;
    public SideBarIM sideBar = null;
    public TextView sidebarShowView;
    public ListView searchListView;
    public ProgressBar searchProgressBar;
    /**
     * targetUserId is the user sent to friendManager.addFriend for tag 40023; userId is the
     * signed-in user's id, read from the stored UserInfo and passed to searchAdapter.setData with
     * the search results.
     */
    public String targetUserId = "", userId = "";
    public String nickName = "";
    public FriendManager friendManager = null;
    /**
     * Query for tags 40033 and 40022; a 40033 result that carries a user name replaces it before
     * the 40022 search is sent.
     */
    public String searchUserName = "";
    /**
     * When filterKey is non-empty, the 40022 results keep only entries whose user id equals
     * countryCode, ignoring case; countryCode itself comes from the 40033 result.
     */
    public String filterKey = "", countryCode = "";
    public RelativeLayout progressLayout;
    public SearchAdapter searchAdapter;
    public List<FriendItem> friendItems = new ArrayList<FriendItem>();
    public InputMethodManager inputMethodManager;
    /**
     * Created the first time a list item is clicked or long-pressed, then reused to hide the soft
     * keyboard.
     */
    public InputMethodManager softInputManager;
    public ImageView iconView;
    public View searchButton;
    /**
     * Runs on the thread that built the fragment. SearchAdapter receives it and can post what == 0
     * with arg1 as the row position; finishRefreshDelayed also posts its delayed runnable here.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        // Handles what == 0 the same way as a tap on a search row, except that it sets
        // "start_remote" true where the tap sets "isRemote" false. launch_model is 0 for an
        // existing friend and 3 otherwise.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                int pos = msg.arg1;

                // The item is read before removeItem because removing the row shifts later rows
                // into pos.
                FriendItem item = (FriendItem) searchAdapter.getItem(pos);
                searchAdapter.removeItem(pos);
                searchAdapter.notifyDataSetChanged();
                ChatRoom room = new ChatRoom(item.getUserID(), item.getName(),
                        ChatMessageType.Type.single);
                Bundle args = new Bundle();
                args.putParcelable("ChatRoom", room);
                args.putInt("launch_model", item.isFriend() ? 0
                        : 3);
                args.putBoolean("start_remote", true);
                args.putBoolean("isCust", true);
                // Cleared before each request to open a chat, as in every other entry point in
                // this file.
                ProMessageFragment.keepState = false;
                ChatManager.getInstance(getActivity()).notifyExtra(
                        ProMessageFragment.class.getName(), args);
            }
        }
    };
    /**
     * Adapter index of the last long-pressed contact, with the list header already subtracted. It
     * is consumed both by the deleteFriend callback and by the tag 600010 branch of
     * onMessageCountChanged.
     */
    public int selectedPosition;

    /**
     * Removes the local chat session first and then asks the server to delete the friend. On
     * result code 4 it drops the row at selectedPosition, closes the progress dialog opened in
     * onConfirm and posts 40021; any other code closes the dialog and shows a delete-failed toast.
     */
    public final void deleteFriend(String uid) {
        ChatSessionManager.getInstance(mContext).removeSession(uid);

        friendManager.deleteFriend(uid, new ProgressCallback<ContactUser>() {

            @Override
            public void onResult(int resultCode, int errorCode, int effectCode, String msg, ContactUser result) {
                if (4 == resultCode) {

                    if (friendAdapter != null) {
                        if (friendAdapter.getList() != null) {
                            // The size check skips the removal when the list has shrunk: with 3
                            // rows and selectedPosition 3, nothing is removed, but the adapter is
                            // still refreshed.
                            if (friendAdapter.getList().size() > selectedPosition) {
                                friendAdapter.getList().remove(selectedPosition);
                            }
                            friendAdapter.notifyDataSetChanged();
                            DialogUtils.dismissProgress(mContext);
                            ActivityGuard.post(40021);
                        }
                    }
                } else {
                    DialogUtils.dismissProgress(mContext);
                    Toast.makeText(mContext, R.string.delete_fail, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        switch (id) {
            case 40023:
                return friendManager.addFriend(targetUserId);

            case 40033:
                return friendManager.getUserByAccount(searchUserName);

            case 40022:
                return friendManager.searchFriend(searchUserName);
        }
        return super.doInBackground(id);
    }

    public final void checkOrientation() {
        int ot = getResources().getConfiguration().orientation;
    }

    /**
     * Builds a single-chat message to toId through ChatRoom.createMessage(9), with the
     * verification text as content and the signed-in user's nickname as sender name, and sends it
     * with a new ChatMessageSender. Called only from the add-friend verification dialog in
     * onSuccess.
     */
    public final void sendFriendMessage(String toId, String name,
                                        String verificationMessage) {
        ChatMessageType.Type type = ChatMessageType.Type.single;
        ChatRoom room = new ChatRoom(toId, name, type);
        ChatMessage msg = room.createMessage(9);
        msg.setMessageType(0);
        msg.setContent(verificationMessage);
        msg.setNickName(nickName);
        ChatMessageSender sender = new ChatMessageSender();
        sender.send(msg);
    }

    @Override
    public void onFailure(int tag, int statusCode, Object result) {

        if (!isAdded()) {
            return;
        }

        switch (tag) {
            case 40023:
                ToastUtils.show(getActivity(), R.string.abnormal_neterror);
                break;

            case 40033:
            case 40022:
                searchProgressBar.setVisibility(View.INVISIBLE);
                ToastUtils.show(getActivity(), R.string.abnormal_neterror);
                break;

            default:
                break;
        }

        super.onFailure(tag, statusCode, result);
    }

    @Override
    public void onMessageCountChanged(int tag, int... reference) {
        progressLayout.setVisibility(View.GONE);
        if (!isAdded()) {
            return;
        }
        if (tag == 600011) {
            friendListView.onRefreshComplete();
            List<ContactUser> list = ChatManager.getInstance(getActivity())
                    .loadContacts(false, progressLayout);
            friendAdapter.setData(list, 3);
        }
        if (tag == 600010) {
            // A first reference value of -1 marks a failed delete: the dialog is closed, a toast
            // is shown, and the method returns without refreshing the unread count.
            if (reference != null && reference.length > 0 && reference[0] == -1) {
                DialogUtils.dismissProgress(mContext);
                Toast.makeText(
                        mContext,
                        R.string.delete_fail,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (friendAdapter != null) {
                if (friendAdapter.getList() != null) {
                    if (friendAdapter.getList().size() > selectedPosition) {
                        friendAdapter.getList().remove(selectedPosition);
                    }
                    friendAdapter.notifyDataSetChanged();
                    DialogUtils.dismissProgress(mContext);
                    ActivityGuard.post(40021);
                }
            }
        }
        if (tag == 40021) {
            friendListView.onRefreshComplete();

            List<ContactUser> list = ChatManager.getInstance(getActivity())
                    .loadContacts(false, progressLayout);
            friendAdapter.setData(list, 3);
        }
        ChatManager.getInstance(getActivity()).getUnreadCount();
    }

    /**
     * The search button belongs to the activity's layout, not this fragment's, so the activity
     * must contain btn_friend_search by the time onActivityCreated calls this. The button is
     * hidden when the isTop_search resource is true. Its clicks go to onClick.
     */
    public final void initTopSearchButton() {
        boolean isTop_search = mContext.getResources().getBoolean(R.bool.isTop_search);

        searchButton = getActivity().findViewById(R.id.btn_friend_search);
        Log.i("tag", "bnt:" + searchButton);
        searchButton.setVisibility(isTop_search ? View.GONE : View.VISIBLE);

        searchButton.setOnClickListener(this);
    }

    /**
     * The new thread only posts to handler, so onRefreshComplete runs 300 ms later on the thread
     * that owns handler. The short delay lets the pull-to-refresh header end its animation when
     * the device is offline.
     */
    public final void finishRefreshDelayed() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        friendListView.onRefreshComplete();
                    }
                }, 300);
            }
        }).start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registered only for event 2457, which is handled in onEvent. The matching
        // unregister is in onDestroy.
        EventBus.getInstance(ActionKey.class).register(
                this,
                new int[]{
                        2457
                });

        Log.i("FriendList", "****onActivityCreated " + (savedInstanceState == null));
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The adapter starts with no data; rows arrive through setData(list, 3).
        friendAdapter = new FriendAdapter(mContext, null, null);
        friendAdapter.setEditable(false);
        friendListView.setAdapter(friendAdapter);

        // A single listener handles row taps, pull-to-refresh, row actions from both adapters, and
        // long presses.
        FriendListListener listener = new FriendListListener();
        friendListView.setOnItemClickListener(listener);
        friendListView.setOnRefreshListener(listener);

        friendAdapter.setActionListener(listener);

        // The long-press listener goes on the inner ListView that the pull-to-refresh wrapper
        // holds.
        ListView lv = friendListView.getRefreshableView();
        if (lv != null) {
            lv.setOnItemLongClickListener(listener);
        }

        sideBar.setTextView(sidebarShowView);
        sideBar.setOnTouchingLetterChangedListener(new SideBarIM.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                if (friendAdapter != null) {
                    // Only the first character of the touched letter is used. -1 means no contact
                    // falls under that letter, so the list is not moved.
                    int position = friendAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        friendListView.setSelection(position);
                    }
                }
            }
        });

        initTopSearchButton();

        searchAdapter = new SearchAdapter(getActivity(), null, handler);
        searchListView.setAdapter(searchAdapter);
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
                FriendItem item = (FriendItem) searchAdapter.getItem(pos);
                searchAdapter.removeItem(pos);
                searchAdapter.notifyDataSetChanged();
                ChatRoom room = new ChatRoom(item.getUserID(), item.getName(),
                        ChatMessageType.Type.single);
                Bundle args = new Bundle();
                args.putParcelable("ChatRoom", room);
                args.putInt("launch_model", item.isFriend() ? 0
                        : 3);
                args.putBoolean("isRemote", false);
                args.putBoolean("isCust", true);
                ProMessageFragment.keepState = false;
                ChatManager.getInstance(getActivity()).notifyExtra(
                        ProMessageFragment.class.getName(), args);
            }

        });
        searchAdapter.setListener(listener);
        // Paired with removeListener in onDestroyView; while registered, ChatManager results
        // arrive in onMessageCountChanged.
        ChatManager.getInstance(getActivity()).addListener(this);

        // The unread count is requested only when a user id is stored.
        String uid = PreferenceHelper.getInstance(mContext).getString("user_id", "");
        if (!TextUtils.isEmpty(uid)) {
            ChatManager.getInstance(getActivity()).getUnreadCount();
        }

        friendManager = new FriendManager(getActivity());
        // The nickname stored here becomes the sender name of friend-verification messages.
        UserInfo info = (UserInfo) PreferenceHelper.getInstance(getActivity()).getObject(UserInfo.class);
        if (info != null) {
            nickName = info.getNick_name();
            userId = info.getUser_id();
        }
        List<ContactUser> list = ChatManager.getInstance(getActivity())
                .loadContacts(true, progressLayout);

        // An empty result leaves the adapter as it is; the side bar is redrawn only when rows were
        // set.
        if (list.size() > 0 && friendAdapter != null) {
            friendListView.onRefreshComplete();
            friendAdapter.setData(list, 3);
            sideBar.invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        String target = "";
        // The message buttons and web-remote buttons follow the same path: they pop the chat and
        // user-detail back-stack entries inclusively, then ask ChatManager to show the target
        // fragment. Other view ids do nothing.
        switch (v.getId()) {

            case R.id.btn_message:
            case R.id.btn_message_bottom:

                // Pops only when the back stack has entries. Each pop removes the named entry
                // together with everything above it.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack(ProMessageFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    getFragmentManager().popBackStack(UserDetailFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                target = MessageListFragment.class.getName();
                ChatManager.getInstance(mContext).notifyEvent(target, null);
                break;

            case R.id.btn_web_remote:
            case R.id.btn_web_remote_bottom:

                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack(ProMessageFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    getFragmentManager().popBackStack(UserDetailFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                target = WebRemoteFragment.class.getName();
                ChatManager.getInstance(mContext).notifyEvent(target, null);
                break;

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        checkOrientation();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_friends_fragment_new,
                container, false);
        if (!GDApplication.isUsaProject()) {
            RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.friend_list_contrainer);
            rl.setBackgroundColor(getResources().getColor(com.iwall.cybersdk.R.color.black));
        }
        searchListView = (ListView) view.findViewById(R.id.search_listview);
        searchProgressBar = (ProgressBar) view.findViewById(R.id.search_progressbar);
        searchProgressBar.setVisibility(View.INVISIBLE);
        progressLayout = (RelativeLayout) view
                .findViewById(R.id.layout_circle_progress);
        // swallow touches while the progress overlay is shown
        progressLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        friendListView = (PullToRefreshListView) view
                .findViewById(R.id.lv_friend);
        if (GDApplication.isUsaProject()) {
            friendListView.setHeadViewTextColor(getResources().getColor(com.iwall.cybersdk.R.color.black));
        }
        sideBar = ((SideBarIM) view.findViewById(R.id.sidebar_list));
        sidebarShowView = ((TextView) view.findViewById(R.id.sidebar_show));
        sideBar.setVisibility(View.GONE);
        sidebarShowView.setVisibility(View.GONE);
        return view;
    }

    /**
     * Inner class, so it reads and writes the fragment's fields: friendAdapter, selectedPosition
     * and softInputManager.
     */
    public class FriendListListener implements ItemActionListener,
            AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
            AdapterView.OnItemLongClickListener {

        @Override
        public void onFriendAction(String friendName, String friendId,
                                   boolean isFriend) {
            if (friendId.equalsIgnoreCase("friend_verification") ||
                    friendId.equalsIgnoreCase("666666")) {
                return;
            }
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            Bundle args = new Bundle();
            args.putString("target_id", friendId);
            args.putString("target_name", friendName);
            args.putBoolean("isFriend", isFriend);
            ProMessageFragment.keepState = false;

            ChatManager.getInstance(getActivity()).notifyExtra(UserDetailFragment.class.getName(), args);

        }

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                finishRefreshDelayed();
                return;
            } else {
                ChatManager.getInstance(getActivity()).requestSync(
                        40021);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (!LoginTools.checkLogin(mContext, 0)) {
                return;
            }
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            // -1 for list head view
            position = position > 0 ? position - 1 : position;
            // For example, the first contact sits at list position 1 under the header and becomes
            // adapter index 0. A tap reporting position 0 also maps to index 0.
            friendAdapter.setSelectedItem(position);
            friendAdapter.notifyDataSetChanged();
            if (softInputManager == null) {
                softInputManager = (InputMethodManager) mContext.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
            }
            softInputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            ContactUser info = (ContactUser) friendAdapter.getItem(position);

            String showName = info.getUser_name();
            String rename = info.getRename();
            String nickName = info.getNick_name();
            // The display name prefers the contact's rename, then the nickname, then the user
            // name.
            if (AppUtils.hasText(rename)) {
                showName = info.getRename();
            } else if (AppUtils.hasText(nickName)) {
                showName = info.getNick_name();
            }

            ChatRoom room = new ChatRoom(info.getUser_id(), showName, ChatMessageType.Type.single);

            Bundle args = new Bundle();
            args.putString("otherFaceUrl", info.getFace_thumb());
            args.putParcelable("ChatRoom", room);
            args.putInt("roles", info.getIntRoles());
            args.putInt("launch_model", 0);
            args.putBoolean("isCust", true);

            // Reloads the contact list from ChatManager, as if a 40021 sync had finished, before
            // opening the chat.
            onMessageCountChanged(40021);
            ProMessageFragment.keepState = false;

            ChatManager.getInstance(getActivity()).notifyExtra(
                    ProMessageFragment.class.getName(), args);
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {

            if (softInputManager == null) {
                softInputManager = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
            }
            softInputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

            // -1 for list head view
            position = position > 0 ? position - 1 : position;
            // Stored here because the row is removed only later, when the delete succeeds.
            selectedPosition = position;

            final ContactUser contact = (ContactUser) friendAdapter.getItem(position);
            String rename = contact.getRename();
            String nickName = contact.getNick_name();
            String friend_name = contact.getUser_name();
            if (AppUtils.hasText(rename)) {
                friend_name = contact.getRename();
            } else if (AppUtils.hasText(nickName)) {
                friend_name = contact.getNick_name();
            }

            if (contact.getUserID().equalsIgnoreCase("friend_verification") ||
                    contact.getUserID().equalsIgnoreCase("666666") ||
                    "1".equals(contact.getIs_customer_service())) {
                return false;
            }
            final String friendName = friend_name;

            ConfirmDialog confirm = new ConfirmDialog() {

                @Override
                public void onCancel() {
                }

                // Requests the delete API. It cancels any HttpRequestManager request tagged 40021
                // and shows the progress dialog that deleteFriend or onMessageCountChanged later
                // closes. It then removes the chat item, leaves the session only when the contact
                // has a rename, and switches to DefaultFragment.
                @Override
                public void onConfirm() {
                    // request api to delete
                    HttpRequestManager.getInstance(NewFriendListFragment.this.mContext).cancel(40021);
                    DialogUtils.showProgress(NewFriendListFragment.this.mContext,
                            NewFriendListFragment.this.mContext.getString(R.string.delete_now));
                    deleteFriend(contact.getUser_id());
                    ChatManager.getInstance(NewFriendListFragment.this.getActivity()).removeChatItem(
                            contact.getUser_id());

                    if (!TextUtils.isEmpty(contact.getRename())) {
                        ChatManager.getInstance(NewFriendListFragment.this.getActivity()).leaveSession(contact.getUser_id());
                    }
                    ChatManager.getInstance(NewFriendListFragment.this.getActivity()).notifyExtra(
                            DefaultFragment.class.getName(), null);
                }

            };

            confirm.show(
                    mContext,
                    mContext.getString(
                            R.string.dialog_title_default),
                    mContext.getString(
                            R.string.make_sure_del_friend, friendName), false);
            return true;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance(ActionKey.class).unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.iconView != null) {
            this.iconView.setVisibility(View.GONE);
        }
        ChatManager.getInstance(getActivity()).removeListener(this);
    }

    @Override
    public void onSuccess(int tag, Object result) {
        if (!isAdded()) {
            return;
        }

        switch (tag) {
            case 40023:
                try {
                    ContactResponse response = (ContactResponse) result;
                    if (response.getCode() == 0) {
                        ContactInfo info = response.getData();
                        UserInfo userInfo = (UserInfo) PreferenceHelper.getInstance(getActivity()).getObject(UserInfo.class);
                        nickName = userInfo.getNick_name();
                        if (info.getEcode() == 100101) {

                            new InputDialog(getActivity(), getString(R.string.input_your_verification), getString(R.string.input_your_verification_default, nickName)) {

                                @Override
                                public void onCancelClick(String input) {

                                }

                                @Override
                                public void onConfirmClick(String input) {
                                    // An empty input falls back to the default verification text
                                    // built with the user's nickname.
                                    if (TextUtils.isEmpty(input)) {
                                        sendFriendMessage(info.getUser_id(), info.getName(), NewFriendListFragment.this.getString(R.string.input_your_verification_default, nickName));
                                    } else {
                                        sendFriendMessage(info.getUser_id(), info.getName(), input);
                                    }
                                }

                            }.showConfirm(getActivity(), "Title", "", false);
                        } else if (info.getEcode() == 1) {
                            searchAdapter.markAsFriend(info.getUser_id());
                            ChatManager.getInstance(mContext).requestSync(
                                    40021);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(getActivity(), R.string.check_server_failure_txt);
                }
                break;

            // The spinner is hidden first. A null response leaves the search list unchanged. An
            // empty or null list shows a "not found" toast but is still passed to the adapter,
            // which replaces the previous results.
            case 40022:
                searchProgressBar.setVisibility(View.INVISIBLE);
                ContactListResponse listResponse = (ContactListResponse) result;
                if (listResponse != null) {
                    List<ContactUser> bodys = listResponse.getData();
                    if (bodys != null && bodys.size() > 0) {
                        if (!TextUtils.isEmpty(filterKey)) {
                            for (int i = 0; i < bodys.size(); i++) {
                                if (!countryCode.equalsIgnoreCase(bodys.get(i).getUser_id())) {
                                    // After a removal the next element moves into index i, so i--
                                    // checks that index again. With [a, b] and neither matching, a
                                    // is removed at i = 0, i returns to 0, and b is then removed
                                    // there too.
                                    bodys.remove(i);
                                    i--;
                                }
                            }
                        }
                    } else {
                        ToastUtils.showWithGravity(getActivity(), R.string.search_no_found, Gravity.CENTER);
                    }
                    // Avatar URLs are resolved before the list goes to the adapter.
                    AvatarUrlHelper.resolveAvatarUrls(bodys);
                    searchAdapter.setData(bodys, userId);
                }

                break;
            case 40033:
                // The name search always follows. If the order has no user name, the existing
                // searchUserName and countryCode stay as they were.
                UserOrder order = (UserOrder) result;
                if (order != null && !TextUtils.isEmpty(order.getUserName())) {
                    searchUserName = order.getUserName();
                    countryCode = order.getCc();
                }
                request(40022);
                break;
            default:
                super.onSuccess(tag, result);
        }
    }

    @Override
    public SpeechResult speechCMD(int curruntMenuIndex) {

        SpeechResult result = new SpeechResult();
        result.setResult(0);

        StringUtils.release(mContext);
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (friendListView != null) {
            friendListView.requestFocus();
        }

        checkOrientation();
        if (ChatManager.getInstance(mContext).getContactList() == null) {
            List<ContactUser> list = ChatManager.getInstance(getActivity()).loadContacts(true, progressLayout);
            if (list.size() > 0 && friendAdapter != null) {
                friendListView.onRefreshComplete();
                friendAdapter.setData(list, 3);
                sideBar.invalidate();
            }
        }
    }

    @Override
    public void onEvent(Object sender, int eventId, Object... args) {
        if (eventId == 2457) {
            if (friendAdapter != null && isAdded()) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The catch covers the fragment detaching during the delay, when
                        // Fragment.getResources throws IllegalStateException.
                        try {
                            // in landscape, clear the selection unless the right pane shows a chat
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                Fragment fragment = getActivity().getFragmentManager().findFragmentById(R.id.layout_fragment_contanier_right);
                                if (fragment == null || fragment instanceof ProMessageFragment) {
                                    return;
                                } else {
                                    friendAdapter.setSelectedItem(-1);
                                    friendAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                }, 200);
            }

        }
    }

}
