/*
 * Handles XG push callbacks: it logs registration, unregistration, notification and message
 * events. When a notification is shown or a text message arrives, it broadcasts the
 * web_im_newchats intent. For clicked notifications and text messages, the custom JSON content is
 * parsed for a "key" field, and that value is only logged. Each logged text is also passed to
 * logMessage, whose body is empty. The tag, account and attribute callbacks do nothing.
 */
package com.renvenix.x431pro.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.android.tpush.NotificationAction;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class IMMessageReceiver extends XGPushBaseReceiver {
    private static final String LogTag = "dave";

    // 通知展示
    @Override
    public void onNotificationShowedResult(Context context,
                                          XGPushShowedResult notifiShowedRlt) {
        // Both arguments are needed, because the log line reads the result and the broadcast needs
        // the context.
        if (context == null || notifiShowedRlt == null) {
            return;
        }

        Logger.info(LogTag, "您有1条新消息, " + "通知被展示 ， " + notifiShowedRlt.toString() + ", PushChannel:" + notifiShowedRlt.getPushChannel());
        // The intent carries no extras, so its receivers learn only that something new arrived.
        context.sendBroadcast(new Intent("web_im_newchats"));
    }

    // 通知点击回调
    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult message) {
        if (context == null || message == null) {
            return;
        }
        // The text stays empty when the action type is neither clicked nor delete, and an empty
        // line is then logged.
        String text = "";
        if (message.getActionType() == NotificationAction.clicked.getType()) {
            // 通知在通知栏被点击
            text = "通知被打开 :" + message;
        } else if (message.getActionType() == NotificationAction.delete.getType()) {
            // 通知被清除
            text = "通知被清除 :" + message;
        }

        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // Null or empty custom content skips parsing. Malformed JSON is caught and printed, so it
        // does not stop the logging and logMessage calls below.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                // isNull is true both when "key" is absent and when it holds JSON null, so only a
                // present non-null value is read. For example, {"key":"abc"} logs "get custom
                // value:abc".
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Logger.info(LogTag, "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Logger.info(LogTag, text);
        logMessage(context, text);
    }

    /**
     * Called after each logged event with the same text; the body is empty, so the call has no
     * effect.
     */
    public final void logMessage(Context context, String text) {
        // 不做处理
    }

    // 反注册成功回调
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        // Error code 0 means success; any other code is appended to the failure text with no
        // separator.
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Logger.info(LogTag, text);
        logMessage(context, text);
    }

    // 设置tag回调
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
    }

    // 删除tag回调
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    }

    // 注册结果
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        // Returns before logging if either argument is null, since the failure text reads the
        // result.
        if (context == null || message == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            // On success, the registration token is logged.
            text = "注册成功1. token：" + message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Logger.info(LogTag, text);
        logMessage(context, text);
    }

    // 设置account回调
    @Override
    public void onSetAccountResult(Context context, int errorCode, String accountName) {
    }

    // 删除account回调
    @Override
    public void onDeleteAccountResult(Context context, int errorCode, String accountName) {
    }

    @Override
    public void onQueryTagsResult(Context context, int errorCode, String tagName, String operateName) {
        // Logged through android.util.Log rather than Logger, with tagName as the data.
        final String logText = "action - onQueryTagsResult, errorCode:" + errorCode + ", operateName:" + operateName + ", data: " + tagName;
        Log.i(LogTag, logText);
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // 获取自定义key-value
        String content = "收到消息:" + message.toString();
        String customContent = message.getCustomContent();
        // Same custom-content parsing as in the click callback; a JSON error is printed and
        // processing goes on.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Logger.info(LogTag, "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Logger.info(LogTag, content);
        logMessage(context, content);
        // Sent after logging, so every text message triggers the chat broadcast, whether or not
        // its custom content parsed.
        context.sendBroadcast(new Intent("web_im_newchats"));
    }

    @Override
    public void onSetAttributeResult(Context context, int errorCode, String attributeName) {
    }

    @Override
    public void onDeleteAttributeResult(Context context, int errorCode, String attributeName) {
    }
}
