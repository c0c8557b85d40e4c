package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Tencent (XG) push SDK, which no registry serves: there is no push service here. A broadcast
 * that reaches the receiver is handed to the callback it names: {@link #ACTION_PUSH_MESSAGE} is a text message
 * (extras title, content, custom_content) for onTextMessage; {@link #ACTION_FEEDBACK} names its callback in the
 * extra "feedback" (register, unregister, setTag, deleteTag, queryTags, setAccount, deleteAccount, setAttribute,
 * deleteAttribute, showed, clicked), with errorCode, name (tag, account or attribute), token, operateName,
 * pushChannel and actionType as the callback takes them.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.xg.vip.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.xg.vip.action.FEEDBACK";

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title"), content = intent.getStringExtra("content");
        String custom = intent.getStringExtra("custom_content"), name = intent.getStringExtra("name");
        int code = intent.getIntExtra("errorCode", 0);
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(title, content, custom));
        } else if (ACTION_FEEDBACK.equals(intent.getAction())) {
            switch (String.valueOf(intent.getStringExtra("feedback"))) {
                case "register": onRegisterResult(context, code, new XGPushRegisterResult(intent.getStringExtra("token"))); break;
                case "unregister": onUnregisterResult(context, code); break;
                case "setTag": onSetTagResult(context, code, name); break;
                case "deleteTag": onDeleteTagResult(context, code, name); break;
                case "queryTags": onQueryTagsResult(context, code, name, intent.getStringExtra("operateName")); break;
                case "setAccount": onSetAccountResult(context, code, name); break;
                case "deleteAccount": onDeleteAccountResult(context, code, name); break;
                case "setAttribute": onSetAttributeResult(context, code, name); break;
                case "deleteAttribute": onDeleteAttributeResult(context, code, name); break;
                case "showed": onNotificationShowedResult(context, new XGPushShowedResult(title, content,
                        intent.getIntExtra("pushChannel", 0))); break;
                case "clicked": onNotificationClickedResult(context, new XGPushClickedResult(
                        intent.getLongExtra("actionType", 0), custom)); break;
                default: break;
            }
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onQueryTagsResult(Context context, int errorCode, String tagName, String operateName);

    public abstract void onSetAccountResult(Context context, int errorCode, String accountName);

    public abstract void onDeleteAccountResult(Context context, int errorCode, String accountName);

    public abstract void onSetAttributeResult(Context context, int errorCode, String attributeName);

    public abstract void onDeleteAttributeResult(Context context, int errorCode, String attributeName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult message);
}
