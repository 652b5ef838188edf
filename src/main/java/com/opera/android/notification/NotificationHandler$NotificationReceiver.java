/*
 * Broadcast receiver that handles the click and dismiss broadcasts attached to the notifications
 * built in NotificationHandler, matching them by action string. A click opens OperaStartActivity
 * and then reports a click statistic; when a message URL was attached, the activity is opened as a
 * VIEW intent for that URL. A dismissal only reports a cancel event for the matching message type.
 * Intents with a null or unknown action are ignored.
 */
package com.opera.android.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.opera.android.OperaStartActivity;
import com.opera.android.statistics.OupengStatsReporter;

import unnamed.NewsListStat;
import unnamed.NewsListSource;
import unnamed.PageSource;
import unnamed.NotificationEvent;
import unnamed.EventAction;
import unnamed.MessageType;
import unnamed.MessageClickStat;
import unnamed.MessageClickSource;

public class NotificationHandler$NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each action string here must exactly match the one NotificationHandler sets; otherwise
        // the broadcast falls through every branch and nothing happens.
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("com.opera.android.notification.NotificationHandler_notification_cnmmsg_clicked")) {
                    // Null when the notification was posted without a click URL; the app is then
                    // launched with no data to open.
                    String msgUrl = intent.getStringExtra("com.oupeng.mini.android.sys_noti_bar_msg_url");
                    if (msgUrl == null) {
                        intent = new Intent(context, OperaStartActivity.class);
                    } else {
                        // The explicit component sends the VIEW intent to OperaStartActivity
                        // instead of letting the system pick another handler for the URL.
                        intent = new Intent("android.intent.action.VIEW", Uri.parse(msgUrl), context, OperaStartActivity.class);
                    }
                    // A receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is
                    // required for startActivity to succeed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // The statistic gets the same URL that was opened, which may be null.
                    OupengStatsReporter.reportEvent(new MessageClickStat(MessageType.CNM, MessageClickSource.NOTIFICATION, msgUrl));
                } else if (action.equals("com.opera.android.notification.NotificationHandler_notification_newsmsg_clicked")) {
                    String msgUrl = intent.getStringExtra("com.oupeng.mini.android.sys_noti_bar_msg_url");
                    if (msgUrl == null) {
                        intent = new Intent(context, OperaStartActivity.class);
                    } else {
                        intent = new Intent("android.intent.action.VIEW", Uri.parse(msgUrl), context, OperaStartActivity.class);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    OupengStatsReporter.reportEvent(new MessageClickStat(MessageType.PRELOAD_NEWS, MessageClickSource.NOTIFICATION, msgUrl));
                } else if (action.equals("com.opera.android.notification.NotificationHandler_notification_wakeupmsg_clicked")) {
                    String msgUrl = intent.getStringExtra("com.oupeng.mini.android.sys_noti_bar_msg_url");
                    if (msgUrl == null) {
                        intent = new Intent(context, OperaStartActivity.class);
                    } else {
                        intent = new Intent("android.intent.action.VIEW", Uri.parse(msgUrl), context, OperaStartActivity.class);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // Wake-up clicks report a generic clicked event plus a news-list visit from
                    // the notification bar, rather than a message-click statistic carrying the
                    // URL.
                    OupengStatsReporter.reportEvent(new NotificationEvent(MessageType.WAKEUP, EventAction.CLICKED));
                    OupengStatsReporter.reportEvent(new NewsListStat(NewsListSource.news_list, PageSource.notif_bar));
                } else if (action.equals("com.opera.android.notification.NotificationHandler_notification_cnmmsg_cancelled")) {
                    // Dismiss broadcasts carry no extras; only the message type and the canceled
                    // action are reported.
                    OupengStatsReporter.reportEvent(new NotificationEvent(MessageType.CNM, EventAction.CANCELED));
                } else if (action.equals("com.opera.android.notification.NotificationHandler_notification_newsmsg_cancelled")) {
                    OupengStatsReporter.reportEvent(new NotificationEvent(MessageType.PRELOAD_NEWS, EventAction.CANCELED));
                } else if (action.equals("com.opera.android.notification.NotificationHandler_notification_wakeupmsg_cancelled")) {
                    OupengStatsReporter.reportEvent(new NotificationEvent(MessageType.WAKEUP, EventAction.CANCELED));
                }
            }
        }
    }
}
