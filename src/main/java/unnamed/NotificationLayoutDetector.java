/*
 * Finds the system's default notification layout and text colors. It builds a throwaway
 * notification with known title and content strings, inflates it, and searches the views for those
 * strings. The results go into one static NotificationLayoutInfo that is shared by every caller
 * and reused once both colors are known.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class NotificationLayoutDetector {
    private static NotificationLayoutInfo layoutInfo;

    static {
        NotificationLayoutDetector.layoutInfo = new NotificationLayoutInfo();
    }

    /**
     * Returns the cached info as soon as both colors are set; otherwise it probes again. It
     * returns null while either color is still unknown, even if a layout id was found.
     */
    public static NotificationLayoutInfo getLayoutInfo(final Context context) {
        NotificationLayoutInfo notificationLayoutInfo;
        if (NotificationLayoutDetector.layoutInfo.titleColor != null && NotificationLayoutDetector.layoutInfo.contentColor != null)
            notificationLayoutInfo = NotificationLayoutDetector.layoutInfo;
        else
            notificationLayoutInfo = null;

        boolean findTestTextColors = false;
        if (notificationLayoutInfo == null) {
            try {
                final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setContentTitle("SOME_TEST_TITLE");
                builder.setContentText("SOME_TEST_CONTENT");
                final LinearLayout linearLayout = new LinearLayout(context);
                // Inflates the notification's content RemoteViews, using the LinearLayout as
                // parent, to get real views to inspect.
                final ViewGroup viewGroup = (ViewGroup) builder.build().contentView.apply(context, linearLayout);
                // The root id is recorded only when positive, so layoutId stays 0 for a root
                // without an id.
                if (viewGroup.getId() > 0)
                    NotificationLayoutDetector.layoutInfo.layoutId = viewGroup.getId();

                findTestTextColors = findTestTextColors(viewGroup);
                linearLayout.removeAllViews();
            } catch (Exception ex) { }
            if (findTestTextColors)
                notificationLayoutInfo = NotificationLayoutDetector.layoutInfo;
            else
                notificationLayoutInfo = null;
        }

        return notificationLayoutInfo;
    }

    /**
     * Depth-first search for TextViews showing the test strings, recording their default text
     * colors. It returns true as soon as both colors are set, including colors recorded by earlier
     * calls.
     */
    private static boolean findTestTextColors(ViewGroup viewGroup) {
        for (int childCount = viewGroup.getChildCount(), i = 0; i < childCount; ++i) {
            if (viewGroup.getChildAt(i) instanceof TextView) {
                final TextView textView = (TextView) viewGroup.getChildAt(i);
                final String string = textView.getText().toString();
                if ("SOME_TEST_TITLE".equals(string)) {
                    NotificationLayoutDetector.layoutInfo.titleColor = textView.getTextColors().getDefaultColor();
                } else if ("SOME_TEST_CONTENT".equals(string)) {
                    NotificationLayoutDetector.layoutInfo.contentColor = textView.getTextColors().getDefaultColor();
                }

                // Keeps scanning until both colors are set.
                if (NotificationLayoutDetector.layoutInfo.titleColor == null || NotificationLayoutDetector.layoutInfo.contentColor == null) continue;

                return true;

            } else if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                if (findTestTextColors((ViewGroup) viewGroup.getChildAt(i)))
                    return true;
            }
        }
        return false;
    }
}
