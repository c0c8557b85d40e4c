/*
 * Builds the intent for the video web screen, putting the page address under "bundle_key_url" and
 * the tool name under "title", and starts it from any kind of Context.
 */
package com.renvenix.x431pro.activity.tools;

import android.content.Context;
import android.content.Intent;

import com.renvenix.x431pro.activity.BaseWebActivity;

/** A tool's video page ("bundle_key_url") under the tool's name ("title"). */
public class ToolVedioActivity extends BaseWebActivity {

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, ToolVedioActivity.class);
        intent.putExtra("bundle_key_url", url);
        intent.putExtra("title", title);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
        // not an Activity, such as a service or the application.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
