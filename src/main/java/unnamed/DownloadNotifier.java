/*
 * Keeps one custom notification per download, keyed by task id across three static SparseArrays
 * that always hold the same ids: the Notification, and the bytes and speed last posted.
 * ensureNotification and refresh create entries, updateViews fills the RemoteViews from the task's
 * status, and postNotification sends them to the NotificationManager while recording bytes and
 * speed. hasChanged compares against those records so the *IfChanged methods skip small updates.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.SparseArray;
import android.webkit.MimeTypeMap;
import android.widget.RemoteViews;

import com.opera.android.OperaStartActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DownloadNotifier
{
  /**
   * An entry exists from storeNotification until removeNotification or cancelAll; with none,
   * getNotification returns null and every update path skips the task.
   */
  private static final SparseArray<Notification> notifications = new SparseArray();
  /**
   * Starts at 0 when stored and is overwritten on each post; hasChanged needs more than 51200 new
   * bytes past it.
   */
  private static final SparseArray<Long> notifiedBytes = new SparseArray();
  private static final SparseArray<Long> notifiedSpeed = new SparseArray();
  private static final NotificationManager notificationManager = (NotificationManager)AppEnvironment2.getAppContext().getSystemService("notification");
  // The remaining time is only shown on screens wider than 700
  private static final boolean wideScreen = DeviceInfoUtils.getScreenWidth(AppEnvironment2.getAppContext()) > 700;

  /**
   * Cancels the posted notification of each given task, then empties all three maps, also dropping
   * entries for ids the array does not hold.
   */
  public static void cancelAll(SparseArray<DownloadTask2> tasks)
  {
    int size = tasks.size();
    for (int index = 0; index < size; index++)
      cancelNotification((DownloadTask2)tasks.valueAt(index));
    notifications.clear();
    notifiedBytes.clear();
    notifiedSpeed.clear();
  }

  /**
   * Does nothing until a notification is stored, and then posts only when hasChanged sees a new
   * speed or enough new bytes.
   */
  public static void showIfChanged(DownloadTask2 task)
  {
    Notification notification = getNotification(task);
    if ((notification != null) && (hasChanged(task)))
    {
      updateViews(task, notification);
      postNotification(task);
    }
  }

  /**
   * Writing all three maps together, with bytes and speed reset to 0, keeps hasChanged from
   * unboxing a missing value and makes the next check compare against zero.
   */
  private static void storeNotification(DownloadTask2 task, Notification notification)
  {
    notifications.put(task.info.id, notification);
    notifiedBytes.put(task.info.id, Long.valueOf(0L));
    notifiedSpeed.put(task.info.id, Long.valueOf(0L));
  }

  private static void setProgressViews(DownloadTask2 task, RemoteViews views, ProgressVisibility visibility)
  {
    // Any mode but OFF shows the bar and size text; the bar is enabled only for ON, so paused and
    // failed tasks show it disabled.
    if (visibility != ProgressVisibility.OFF)
    {
      views.setViewVisibility(2131558727, 8);
      views.setViewVisibility(2131558724, 0);
      views.setBoolean(2131558724, "setEnabled", visibility == ProgressVisibility.ON);
      long progress;
      // Percent uses integer division after multiplying by 100: 3,000 of 12,000 bytes gives 25 and
      // 2,999 gives 24; an unknown size shows 0.
      if (!task.hasUnknownSize())
        progress = task.downloadedBytes * 100L / task.info.totalSize;
      else
        progress = 0L;
      views.setProgressBar(2131558724, 100, (int)progress, false);
      views.setViewVisibility(2131558726, 0);
      long totalBytes = task.info.totalSize;
      StringBuilder builder = new StringBuilder().append(DataUtils.formatFileSize(task.downloadedBytes)).append("/");
      // A negative totalSize shows a string resource after the slash in place of a formatted
      // total.
      String totalText = totalBytes < 0L ? AppEnvironment2.getAppContext().getResources().getString(2131427710) : DataUtils.formatFileSize(totalBytes);
      views.setTextViewText(2131558726, builder.append(totalText).toString());
      return;
    }
    views.setViewVisibility(2131558724, 8);
    views.setViewVisibility(2131558726, 8);
  }

  /**
   * Brings the notification in line with the task's status and posts it, unless the task is a
   * removed completed one.
   */
  public static void refresh(DownloadTask2 task)
  {
    DownloadStatus status = task.getStatus();
    Notification notification = getNotification(task);
    // Without a stored notification, only an IN_PROGRESS task gets one here, and it is stored but
    // not posted until a later call.
    if (notification == null)
    {
      if (status == DownloadStatus.IN_PROGRESS)
        ensureNotification(task);
      return;
    }
    // Checked before the rebuild below; otherwise a removed completed task would be rebuilt and
    // posted again.
    if ((status == DownloadStatus.COMPLETED) && (task.isRemoved()))
    {
      cancelNotification(task);
      removeNotification(task);
      return;
    }
    // Finished states get a new notification because buildNotification picks the click target by
    // status; the old one is cancelled and its entries dropped, and storing resets the tracked
    // bytes and speed.
    if ((status == DownloadStatus.COMPLETED) || (status == DownloadStatus.FAILED) || (status == DownloadStatus.FILE_BROKEN))
    {
      cancelNotification(task);
      removeNotification(task);
      notification = buildNotification(task);
      storeNotification(task, notification);
    }
    updateViews(task, notification);
    postNotification(task);
  }

  /**
   * Sets the flags and layout views for the task's status; each handled branch sets the visibility
   * of every text view, as the same RemoteViews object is reused across status changes.
   */
  private static void updateViews(DownloadTask2 task, Notification notification)
  {
    RemoteViews views = notification.contentView;
    Context context = AppEnvironment2.getAppContext();
    // Running and paused downloads are ongoing; finished ones are cancelled on click
    switch (task.getStatus())
    {
      case IN_PROGRESS:
      case PAUSED:
        notification.flags = notification.flags & ~0x10 | 2;
        break;
      case FAILED:
      case COMPLETED:
      case FILE_BROKEN:
        notification.flags = notification.flags & ~2 | 0x10;
        break;
      default:
        break;
    }
    DownloadStatus status = task.getStatus();
    switch (status)
    {
      case IN_PROGRESS:
      {
        views.setViewVisibility(2131558723, 0);
        views.setTextViewText(2131558723, task.file.getName());
        views.setViewVisibility(2131558562, 0);
        views.setImageViewResource(2131558562, 2130837663);
        views.setViewVisibility(2131558728, 8);
        views.setViewVisibility(2131558729, 8);
        setProgressViews(task, views, ProgressVisibility.ON);
        views.setViewVisibility(2131558727, 8);
        views.setViewVisibility(2131558733, 8);
        views.setViewVisibility(2131558734, 8);
        views.setViewVisibility(2131558735, 8);
        views.setViewVisibility(2131558736, 8);
        long speed = task.speed;
        // Remaining time is bytes left divided by speed: 10,000,000 bytes left at a speed of
        // 500,000 gives 20, which formatDuration renders; a known positive total is required.
        if (speed > 0L && wideScreen)
        {
          long totalBytes = task.info.totalSize;
          if (totalBytes > 0L)
          {
            long remainingBytes = totalBytes - task.downloadedBytes;
            if (remainingBytes >= 0L)
            {
              long remainingTime = remainingBytes / speed;
              views.setViewVisibility(2131558735, 0);
              views.setTextViewText(2131558735, DataUtils.formatDuration(remainingTime));
            }
          }
        }
        // The speed text shows on any screen width; with a zero speed it stays hidden from the
        // reset above.
        if (speed > 0L)
        {
          views.setViewVisibility(2131558736, 0);
          views.setTextViewText(2131558736, DataUtils.formatFileSize(speed) + "/s");
        }
        break;
      }
      case PAUSED:
        views.setViewVisibility(2131558723, 0);
        views.setTextViewText(2131558723, task.file.getName());
        views.setViewVisibility(2131558562, 0);
        views.setImageViewResource(2131558562, 2130837666);
        views.setViewVisibility(2131558728, 8);
        views.setViewVisibility(2131558735, 8);
        views.setViewVisibility(2131558736, 8);
        views.setViewVisibility(2131558729, 0);
        views.setTextViewText(2131558729, context.getResources().getString(2131427465));
        setProgressViews(task, views, ProgressVisibility.ON_PAUSED);
        views.setViewVisibility(2131558727, 8);
        views.setViewVisibility(2131558733, 8);
        views.setViewVisibility(2131558734, 8);
        break;
      case FAILED:
        views.setViewVisibility(2131558723, 0);
        views.setTextViewText(2131558723, task.file.getName());
        views.setViewVisibility(2131558562, 0);
        views.setImageViewResource(2131558562, 2130837665);
        views.setViewVisibility(2131558728, 8);
        views.setViewVisibility(2131558729, 0);
        views.setViewVisibility(2131558735, 8);
        views.setViewVisibility(2131558736, 8);
        views.setTextViewText(2131558729, context.getResources().getString(2131427550));
        setProgressViews(task, views, ProgressVisibility.ON_FAILED);
        views.setViewVisibility(2131558727, 8);
        views.setViewVisibility(2131558733, 8);
        views.setViewVisibility(2131558734, 8);
        break;
      case COMPLETED:
      // Finished layout: title, button and progress are hidden, and the file name and a status
      // line move to two other text views.
      case FILE_BROKEN:
      {
        views.setViewVisibility(2131558723, 8);
        views.setViewVisibility(2131558562, 8);
        setProgressViews(task, views, ProgressVisibility.OFF);
        views.setViewVisibility(2131558729, 8);
        views.setViewVisibility(2131558726, 8);
        views.setViewVisibility(2131558727, 8);
        views.setTextViewText(2131558727, new SimpleDateFormat("yyyy-MM-dd").format(new Date(task.info.timestamp)));
        views.setViewVisibility(2131558728, 8);
        views.setViewVisibility(2131558735, 8);
        views.setViewVisibility(2131558736, 8);
        views.setViewVisibility(2131558733, 0);
        views.setTextViewText(2131558733, task.file.getName());
        views.setViewVisibility(2131558734, 0);
        // FILE_BROKEN keeps this default text; a completed APK gets its own text and, when
        // IconLoader returns one, its icon as a bitmap, and other completed files a third text.
        int textId = 2131427711;
        if (status == DownloadStatus.COMPLETED)
        {
          File file = task.file;
          if (PathUtils.isApkFile(file))
          {
            textId = 2131427712;
            Drawable icon = IconLoader.loadFileIcon(context, file.getPath());
            if (icon != null)
              views.setImageViewBitmap(2131558722, BitmapUtils.drawableToBitmap(icon));
          }
          else
          {
            textId = 2131427713;
          }
        }
        views.setTextViewText(2131558734, context.getResources().getString(textId));
        break;
      }
      default:
        break;
    }
  }

  /**
   * Creates at most one notification per id and none for a COMPLETED task; views are filled but
   * nothing is posted, so the first post comes from refresh or an *IfChanged call.
   */
  public static void ensureNotification(DownloadTask2 task)
  {
    if ((notifications.get(task.info.id) == null) && (task.getStatus() != DownloadStatus.COMPLETED))
    {
      Notification notification = buildNotification(task);
      updateViews(task, notification);
      storeNotification(task, notification);
    }
  }

  public static void refreshIfChanged(DownloadTask2 task)
  {
    Notification notification = getNotification(task);
    if ((notification != null) && (hasChanged(task)))
    {
      updateViews(task, notification);
      postNotification(task);
    }
  }

  /**
   * The task id doubles as notification id, so each post replaces that task's own notification;
   * bytes and speed are recorded only after notify and only for a stored notification.
   */
  private static void postNotification(DownloadTask2 task)
  {
    Notification notification = getNotification(task);
    if (notification != null)
    {
      notificationManager.notify(task.info.id, notification);
      notifiedBytes.put(task.info.id, Long.valueOf(task.downloadedBytes));
      notifiedSpeed.put(task.info.id, Long.valueOf(task.speed));
    }
  }

  private static void cancelNotification(DownloadTask2 task)
  {
    notificationManager.cancel(task.info.id);
  }

  private static Notification getNotification(DownloadTask2 task)
  {
    return (Notification)notifications.get(task.info.id);
  }

  private static void removeNotification(DownloadTask2 task)
  {
    notifications.remove(task.info.id);
    notifiedBytes.remove(task.info.id);
    notifiedSpeed.remove(task.info.id);
  }

  /**
   * Returns an ongoing notification with an unfilled layout, a button broadcast and a content
   * intent; callers run updateViews afterwards to fill views and set the flags.
   */
  @TargetApi(16)
  private static Notification buildNotification(DownloadTask2 task)
  {
    Context context = AppEnvironment2.getAppContext();
    RemoteViews views = new RemoteViews(context.getPackageName(), 2130968635);
    Intent buttonIntent = new Intent("com.opera.android.action.DOWNLOAD_NOTIFICATION_ACTION_BUTTON_CLICKED");
    buttonIntent.putExtra("taskId", task.info.id);
    // Using the task id as request code gives each task its own PendingIntent, so one task's
    // taskId extra does not replace another's.
    PendingIntent buttonPendingIntent = PendingIntent.getBroadcast(context, task.info.id, buttonIntent, 0);
    views.setOnClickPendingIntent(2131558562, buttonPendingIntent);
    NotificationLayoutInfo layoutInfo = NotificationLayoutDetector.getLayoutInfo(context);
    if (layoutInfo != null)
    {
      views.setTextColor(2131558723, layoutInfo.titleColor.intValue());
      views.setTextColor(2131558733, layoutInfo.titleColor.intValue());
      views.setTextColor(2131558726, layoutInfo.contentColor.intValue());
      views.setTextColor(2131558727, layoutInfo.contentColor.intValue());
      views.setTextColor(2131558728, layoutInfo.contentColor.intValue());
      views.setTextColor(2131558735, layoutInfo.contentColor.intValue());
      views.setTextColor(2131558729, layoutInfo.contentColor.intValue());
      views.setTextColor(2131558736, layoutInfo.contentColor.intValue());
      views.setTextColor(2131558734, layoutInfo.contentColor.intValue());
    }
    CustomNotificationBuilder builder = new CustomNotificationBuilder(context);
    builder.setSmallIcon(2130838098);
    Context appContext = AppEnvironment2.getAppContext();
    Intent contentIntent;
    // The click target is fixed at build time: a completed file opens with ACTION_VIEW and the
    // MIME type for its extension, anything else opens the downloads screen.
    if ((task != null) && (task.getStatus() == DownloadStatus.COMPLETED))
    {
      Uri uri = Uri.fromFile(task.file);
      String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils2.getExtension(task.file));
      contentIntent = new Intent("android.intent.action.VIEW");
      contentIntent.setDataAndType(uri, mimeType);
    }
    else
    {
      contentIntent = new Intent(appContext, OperaStartActivity.class);
      contentIntent.setAction("com.opera.android.action.SHOW_DOWNLOADS");
    }
    contentIntent.putExtra("launchBrowserIntent", "DLNotifi");
    PendingIntent contentPendingIntent = PendingIntent.getActivity(appContext, 0, contentIntent, 134217728);
    builder.setContentIntent(contentPendingIntent);
    builder.setContent(views);
    builder.setOngoing(true);
    if (Build.VERSION.SDK_INT >= 16)
      builder.setPriority(2);
    return builder.getNotification();
  }

  /**
   * True when the speed differs from the last post or more than 51200 bytes arrived since it: from
   * 100,000 posted, 150,000 gives no update and 151,201 does. Called only with a stored
   * notification, so both entries exist.
   */
  private static boolean hasChanged(DownloadTask2 task)
  {
    long speed = task.speed;
    long lastSpeed = ((Long)notifiedSpeed.get(task.info.id)).longValue();
    if (speed != lastSpeed)
      return true;
    long downloadedBytes = task.downloadedBytes;
    long lastBytes = ((Long)notifiedBytes.get(task.info.id)).longValue();
    return downloadedBytes - lastBytes > 51200L;
  }
}
