/*
 * Builds and posts system notifications for three message kinds, each wired to
 * NotificationHandler$NotificationReceiver through click and dismiss broadcasts. The three public
 * show methods differ only in the style they pass to buildNotification. buildNotification picks
 * how an optional image is shown, sets the title, text, icon and priority, and attaches the
 * pending intents for the message type. postNotification then hands the result to the notification
 * manager under an id derived from the clock and a counter.
 */
package com.opera.android.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import java.util.GregorianCalendar;
import java.util.UUID;

import unnamed.AppEnvironment2;
import unnamed.BitmapUtils;
import unnamed.CustomNotificationBuilder;
import unnamed.NotificationStyle;
import unnamed.NotificationType;

public final class NotificationHandler {

    /**
     * Added to the clock-based id so that two notifications posted in the same millisecond still
     * get different ids.
     */
    private static int counter;
    static {
        counter = 0;
    }

    private static Notification buildNotification(Context context, String title, String message, Drawable image, String clickUrl, NotificationStyle notificationStyle, NotificationType msgType) {
        CustomNotificationBuilder builder = new CustomNotificationBuilder(context);
        // Without an image, no style, custom content or large icon is set, whatever style was
        // requested.
        if (image != null) {
            Bitmap bigIcon = BitmapUtils.drawableToBitmap(image);
            if (notificationStyle == NotificationStyle.BIG_PICTURE_NOTIFICATION) {
                builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bigIcon));
            } else if (notificationStyle == NotificationStyle.BANNER_NOTIFICATION) {
                // The banner replaces the standard layout with a custom remote view whose image
                // view shows the bitmap.
                RemoteViews contentView = new RemoteViews(context.getPackageName(), 2130968597);
                contentView.setImageViewBitmap(2131558571, bigIcon);
                builder.setContent(contentView);
            } else {
                // The normal style, and any other value, shows the image as the large icon.
                builder.setLargeIcon(bigIcon);
            }
        }
        // Above API level 14 the timestamp is rounded up to the next day boundary.
        long notificationTimeStamp = System.currentTimeMillis();
        // At exactly API 14 neither branch runs, and the current time is kept.
        if (Build.VERSION.SDK_INT < 14) {
            notificationTimeStamp = 17000000L;
        } else if (Build.VERSION.SDK_INT > 14) {
            // Integer division floors first, so the result is always the next boundary strictly
            // after now. For example, 129600000 ms gives 129600000 / 86400000 = 1, then (1 + 1) *
            // 86400000 = 172800000. A time already on a boundary still moves a whole day ahead.
            notificationTimeStamp = 86400000L * (1L + notificationTimeStamp / 86400000L);
        }
        NotificationCompat.Builder notifyBulder = builder.setWhen(notificationTimeStamp).setDefaults(4).setAutoCancel(true).setSmallIcon(2130837945).setContentTitle(title).setTicker(title).setPriority(2).setContentText(message);
        Context appContext = AppEnvironment2.getAppContext();
        PendingIntent contentIntent = null;
        // For any other message type the content intent stays null, so tapping the notification
        // sends no broadcast.
        if (NotificationType.CNM_PUSH_MSG == msgType) {
            Intent intent = new Intent(appContext, NotificationHandler$NotificationReceiver.class);
            intent.setAction("com.opera.android.notification.NotificationHandler_notification_cnmmsg_clicked");
            intent.putExtra("com.oupeng.mini.android.sys_noti_bar_msg_url", clickUrl);
            // A random request code keeps each content PendingIntent distinct. With a fixed code
            // and flags 0, the system would return an existing PendingIntent that differs only in
            // extras, so later notifications would carry the first URL.
            contentIntent = PendingIntent.getBroadcast(appContext, UUID.randomUUID().hashCode(), intent, 0);
        } else if (NotificationType.PRELOAD_NEWS_MSG == msgType) {
            Intent intent = new Intent(appContext, NotificationHandler$NotificationReceiver.class);
            intent.setAction("com.opera.android.notification.NotificationHandler_notification_newsmsg_clicked");
            intent.putExtra("com.oupeng.mini.android.sys_noti_bar_msg_url", clickUrl);
            contentIntent = PendingIntent.getBroadcast(appContext, UUID.randomUUID().hashCode(), intent, 0);
        } else if (NotificationType.WAKEUP_MSG == msgType) {
            Intent intent = new Intent(appContext, NotificationHandler$NotificationReceiver.class);
            intent.setAction("com.opera.android.notification.NotificationHandler_notification_wakeupmsg_clicked");
            intent.putExtra("com.oupeng.mini.android.sys_noti_bar_msg_url", clickUrl);
            contentIntent = PendingIntent.getBroadcast(appContext, UUID.randomUUID().hashCode(), intent, 0);
        }
        notifyBulder.setContentIntent(contentIntent);
        Context context2 = AppEnvironment2.getAppContext();
        PendingIntent deleteIntent = null;
        if (NotificationType.CNM_PUSH_MSG == msgType) {
            Intent intent = new Intent(context2, NotificationHandler$NotificationReceiver.class);
            intent.setAction("com.opera.android.notification.NotificationHandler_notification_cnmmsg_cancelled");
            // Dismiss intents carry no extras, so a shared request code of 0 is enough; the action
            // alone tells the receiver which type was cancelled.
            deleteIntent = PendingIntent.getBroadcast(context2, 0, intent, 0);
        } else if (NotificationType.PRELOAD_NEWS_MSG == msgType) {
            Intent intent = new Intent(context2, NotificationHandler$NotificationReceiver.class);
            intent.setAction("com.opera.android.notification.NotificationHandler_notification_newsmsg_cancelled");
            deleteIntent = PendingIntent.getBroadcast(context2, 0, intent, 0);
        } else if (NotificationType.WAKEUP_MSG == msgType) {
            Intent intent = new Intent(context2, NotificationHandler$NotificationReceiver.class);
            intent.setAction("com.opera.android.notification.NotificationHandler_notification_wakeupmsg_cancelled");
            deleteIntent = PendingIntent.getBroadcast(context2, 0, intent, 0);
        }
        notifyBulder.setDeleteIntent(deleteIntent);
        return notifyBulder.build();
    }

    private static void postNotification(Context context, Notification notification) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        counter++;
        // The id is the current time truncated to an int plus the counter. Because it keeps
        // changing, successive posts normally get new ids and appear as separate notifications
        // instead of replacing one another.
        notificationManager.notify(((int) GregorianCalendar.getInstance().getTimeInMillis()) + counter, notification);
    }

    public static void showNotification(Context context, String title, String message, Drawable image, String clickUrl, NotificationType msgType) {
        postNotification(context, buildNotification(context, title, message, image, clickUrl, NotificationStyle.NORMAL_NOTIFICATION, msgType));
    }

    public static void showBannerNotification(Context context, String title, String message, Drawable image, String clickUrl, NotificationType msgType) {
        postNotification(context, buildNotification(context, title, message, image, clickUrl, NotificationStyle.BANNER_NOTIFICATION, msgType));
    }

    public static void showBigPictureNotification(Context context, String title, String message, Drawable image, String clickUrl, NotificationType msgType) {
        postNotification(context, buildNotification(context, title, message, image, clickUrl, NotificationStyle.BIG_PICTURE_NOTIFICATION, msgType));
    }
}
