/*
 * When the device finishes booting, stores the message service class name in
 * ChatMessageType.serviceName and starts GoloMessageService with the action_login action; any
 * other broadcast is ignored.
 */
package com.renvenix.im.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import im.chat.ChatMessageType;
import lib.common.core.log.LogUtils;

/**
 * os 장치 개기동 리시버
 */
public class GoloReceiver extends BroadcastReceiver {
    public String tag = "GoloReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // Set before the service starts, so code that reads serviceName sees this class.
            ChatMessageType.serviceName = "com.renvenix.im.service.GoloMessageService";
                Intent chatMessage = new Intent(context,GoloMessageService.class);
                chatMessage.setAction("action_login");
                context.startService(chatMessage);
            LogUtils.log(tag, "ACTION_BOOT_COMPLETED");
        }
    }
}
