/*
 * Turns each alarm broadcast into a start of MessagesPreloadIntervalService, ignoring a
 * SecurityException so that a refused start only skips that tick.
 */
package com.opera.android.messages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MessagesPreloadIntervalService$OnAlarmReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, MessagesPreloadIntervalService.class);
        try {
            context.startService(serviceIntent);
        } catch (SecurityException e) {
            // The service may not be startable; skip this alarm.
        }

    }
}
