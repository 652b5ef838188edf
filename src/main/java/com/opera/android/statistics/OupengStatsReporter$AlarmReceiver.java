/*
 * Handles the repeating upload alarm by recording a launch with status 2, which also attempts an
 * upload.
 */
package com.opera.android.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OupengStatsReporter$AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        OupengStatsReporter.getInstance().reportLaunch(2);
    }
}
