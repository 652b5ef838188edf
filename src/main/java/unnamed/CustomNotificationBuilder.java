/*
 * On Android 5.0 up to but not including 7.0, keeps custom content views away from the compat
 * builder. After building, it clears the root container of the system's default notification
 * layout, found by NotificationLayoutDetector, and adds the custom views there. On other versions
 * setContent, build and getNotification behave as in the superclass.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

public final class CustomNotificationBuilder extends NotificationCompat.Builder {
    private Context context;
    private RemoteViews customContentView;

    public CustomNotificationBuilder(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public final Notification build() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return super.build();
        }

        Notification notification = super.build();
        // If the detector returns null or a layout id of 0, the custom views are not inserted and
        // the default content stays.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && this.customContentView != null) {
            final NotificationLayoutInfo layoutInfo = NotificationLayoutDetector.getLayoutInfo(this.context);
            if (layoutInfo != null && layoutInfo.layoutId > 0) {
                notification.contentView.removeAllViews(
                        layoutInfo.layoutId);
                notification.contentView.addView(layoutInfo.layoutId,
                        this.customContentView);
            }
        }

        return notification;
    }

    /**
     * Performs the same insertion as build for callers of getNotification.
     */
    @Override
    public final Notification getNotification() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return super.getNotification();
        }

        Notification notification = super.getNotification();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && this.customContentView != null) {
            final NotificationLayoutInfo layoutInfo = NotificationLayoutDetector.getLayoutInfo(this.context);
            if (layoutInfo != null && layoutInfo.layoutId > 0) {
                notification.contentView.removeAllViews(layoutInfo.layoutId);
                notification.contentView.addView(layoutInfo.layoutId,
                        this.customContentView);
            }
        }

        return notification;
    }

    @Override
    public final NotificationCompat.Builder setContent(RemoteViews views) {
        // Only in this range are the views held back, so the builder keeps its default content
        // view for build to modify afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            this.customContentView = views;
        } else {
            super.setContent(views);
        }
        return this;
    }
}
