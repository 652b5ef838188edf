/*
 * Receives StatsEvents that reportEvent broadcasts from non-main processes and records them in
 * this process's reporter singleton.
 */
package com.opera.android.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import unnamed.StatsEvent;

public class OupengStatsReporter$EventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable s = intent.getSerializableExtra("event");
        // A missing extra, or one that is not a StatsEvent, is ignored.
        if (s == null || !(s instanceof StatsEvent)) {
            return;
        }
        OupengStatsReporter.recordEvent(OupengStatsReporter.getInstance(), (StatsEvent) s);
    }
}
