/*
 * Handles push action callbacks. One callback starts the stats upload, creating the shared
 * StatsUploadManager on first use. The other opens the app's start activity for a tapped message.
 */
package com.opera.android.cnm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.opera.android.OperaStartActivity;

import unnamed.IntentExtras;
import unnamed.IntentMode;
import unnamed.StatsUploadManager;
import unnamed.StatsUploadClient;
import unnamed.JsonPinger;
import unnamed.PushActionReceiver;

public class PushedNotificationReceiver extends PushActionReceiver {
    @Override
    public final void onNeedDs(Context context) {
        // Creates the singleton lazily and wires JsonPinger to report back to it through
        // StatsUploadClient.
        if (StatsUploadManager.instance == null) {
            StatsUploadManager newManager = new StatsUploadManager();
            StatsUploadManager.instance = newManager;
            newManager.context = context;
            newManager.uploader = new JsonPinger(newManager.context);
            newManager.uploader.setListener(new StatsUploadClient(newManager));
        }
        final StatsUploadManager statsUploadManager = StatsUploadManager.instance;
        // The flag is set before start, so repeated calls skip starting again while it stays set.
        if (!statsUploadManager.uploading) {
            // 只上传一次
            statsUploadManager.uploading = true;
            statsUploadManager.uploader.start();
        }
    }

    @Override
    public final void onClick(Context context, String uri) {
        // A non-empty uri becomes ACTION_VIEW data for OperaStartActivity; an empty or null one
        // just opens it. NEW_TASK is added because starting an activity from a non-Activity
        // context requires it.
        Intent intent;
        if (TextUtils.isEmpty(uri)) {
            intent = new Intent(context, OperaStartActivity.class);
        } else {
            intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri), context,
                    OperaStartActivity.class);
        }
        IntentExtras.putMode(intent, IntentMode.CNM_MESSAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
