package com.renvenix.im.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import app.core.ChatManager;
import app.core.common.prefs.PreferenceHelper;
import chat.db.schema.ChatDatabase;
import app.core.item.ChatItem;

/**
 * Keeps the signed-in user's chat going in the background: on "action_login" (after boot) it joins the
 * user's group chats again and syncs the contacts and unread counts; with no user signed in it stops.
 */
public class GoloMessageService extends Service {
    public static final String ACTION_LOGIN = "action_login";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_LOGIN.equals(intent.getAction())) {
            if (TextUtils.isEmpty(PreferenceHelper.getInstance(this).getString("user_id", ""))) {
                stopSelf(startId);
                return START_NOT_STICKY;
            }
            ChatManager manager = ChatManager.getInstance(this);
            for (ChatItem item : ChatDatabase.getInstance(this).getChatItems()) {
                // type 1: a group chat joined earlier
                if (item.getType() == 1) {
                    manager.connection.joinSession(item.getChatId());
                }
            }
            manager.requestSync(40021);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
