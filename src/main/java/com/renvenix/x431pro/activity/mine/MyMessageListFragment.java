/*
 * Lists the device's pushed messages and opens one in MyMessageDetailFragment when its row is
 * tapped. Each onResume starts background task 2203, which queries messages for the stored serial
 * number and current language. onSuccess keeps only non-null messages with a non-empty title,
 * passes them to the adapter and shows the list. A failed request, an unsuccessful response or no
 * titled message shows the failure layout instead. The click listener reads the shared messageList
 * field to turn a row position back into a message id.
 */
package com.renvenix.x431pro.activity.mine;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.widget.ListViewForScrollView;

import app.core.pro.activity.navigation.PageNavigator;
import shared.lib.app.ui.home.adapter.MessageListAdapter;
import app.message.push.MessagePushClient;
import app.locale.LanguageHelper;
import app.util2.StringUtils;
import app.core.common.prefs.PreferenceHelper;
import core.net.exception.RequestException;
import app.log.Logger;
import app.message.model.Commands;
import shared.lib.app.data.message.model.SysAppMessageDto;

import java.util.ArrayList;
import java.util.List;

/**
 * My messages - message list
 *
 */
public class MyMessageListFragment extends BaseFragment {
    public static final String TAG = MyMessageListFragment.class.getSimpleName();
    public List<SysAppMessageDto> messageList;
    public MessageListAdapter adapter;

    public ListViewForScrollView listView;
    public LinearLayout messageListLayout;
    public LinearLayout failedInfoLayout;

    /**
     * Task id passed to request() and matched in doInBackground, onSuccess and onFailure to tell
     * this query apart from the base fragment's other tasks.
     */
    public final int requestId = 2203;

    /**
     * Runs from onActivityCreated through initContent. onSuccess calls setMessages on this
     * adapter, so it must exist before the first result arrives.
     */
    public final void initAdapter() {
        adapter = new MessageListAdapter(mContext);
        listView.setAdapter(adapter);
    }

    public final void initContent() {
        // A one-element array, so the title bar's right menu gets a single home button.
        int[] menuIds = new int[1];
        menuIds[0] = R.drawable.select_right_top_btn_home;
        resetTitleRightMenu(menuIds);
        initAdapter();
    }

    @Override
    public Object doInBackground(int taskId) throws RequestException {
        switch (taskId) {
            // Runs in the background. onSuccess casts the object returned here to Commands for
            // this task id.
            case requestId:
                String serialNo = PreferenceHelper.getInstance(mContext).getInfo("serialNo");
                String lang = LanguageHelper.getLanguage();
                MessagePushClient client = new MessagePushClient(mContext);
                return client.queryAllMessages(serialNo, lang);
            default:
                break;
        }
        return super.doInBackground(taskId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!StringUtils.shouldHideTitle(mContext)) {
            setTitle(R.string.mine_news_title);
        }
        initContent();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.mine_mymessage, container, false);
        listView = (ListViewForScrollView) contentView.findViewById(R.id.listview_allmessage);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyMessageDetailFragment fragment = new MyMessageDetailFragment();
                Bundle bundle = new Bundle();
                // After a load that shows the list, messageList is the same filtered list given to
                // the adapter, so a row position maps to its entry. The id goes under "detailId",
                // the key the detail fragment reads in onAttach.
                bundle.putString("detailId", messageList.get(position).getAppMsgId());
                replaceFragment(MyMessageDetailFragment.class.getName(), bundle);
            }
        });
        messageListLayout = (LinearLayout) contentView.findViewById(R.id.my_message_list);
        failedInfoLayout = (LinearLayout) contentView.findViewById(R.id.lin_failed_info);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFailure(int taskId, int code, Object message) {
        super.onFailure(taskId, code, message);
        switch (taskId) {
            case requestId:
                failedInfoLayout.setVisibility(View.VISIBLE);
                messageListLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.debug(TAG, "onResume enter.");
        super.onResume();
        PageNavigator.getInstance().selectItem(7);
        // The list is fetched again on every resume, not only the first one.
        request(requestId);
    }

    @Override
    public void onSuccess(int taskId, Object result) {
        super.onSuccess(taskId, result);
        // A null result leaves both layouts as they were.
        if (result == null) {
            return;
        }
        switch (taskId) {
            case requestId:
                Commands responseObject = (Commands) result;
                Logger.debug("yhx", "onsuccess.response=" + responseObject);
                // Only a response marked successful is read. Any other response drops to the
                // failure layout below.
                if (responseObject.isSuccess()) {
                    messageList = responseObject.getSysAppMessageDtoList();
                    if (messageList != null && !messageList.isEmpty()) {
                        // only messages with a title are shown
                        List<SysAppMessageDto> validList = new ArrayList<>();
                        for (SysAppMessageDto message : messageList) {
                            if (message == null) {
                                continue;
                            }
                            if (!TextUtils.isEmpty(message.getMessageTitle())) {
                                validList.add(message);
                            }
                        }
                        // For example, messages titled "A", "" and "B" leave validList with A and
                        // B. The adapter then shows two rows, and positions 0 and 1 map to A and B
                        // in messageList.
                        if (!validList.isEmpty()) {
                            messageList = validList;
                            adapter.setMessages(validList);
                            failedInfoLayout.setVisibility(View.GONE);
                            messageListLayout.setVisibility(View.VISIBLE);
                            // This break skips the failure layout below. Every other path through
                            // this case reaches it.
                            break;
                        }

                    }

                }
                // Reached for an unsuccessful response, a null or empty list, or a list with no
                // titled message.
                failedInfoLayout.setVisibility(View.VISIBLE);
                messageListLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
