/*
 * Stands in for the resource class of the recyclerview-v7 library (R), which an Android build
 * generates when it packages the library's resources; aapt here makes only the app's own. Its
 * ItemTouchHelper reads these fields when it is attached to a list; they point at the same
 * resources, declared in res/values/news.xml with the library's values.
 */
package android.support.v7.recyclerview;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static int item_touch_helper_max_drag_scroll_per_frame =
                com.opera.android.R.dimen.item_touch_helper_max_drag_scroll_per_frame;
        public static int item_touch_helper_swipe_escape_max_velocity =
                com.opera.android.R.dimen.item_touch_helper_swipe_escape_max_velocity;
        public static int item_touch_helper_swipe_escape_velocity =
                com.opera.android.R.dimen.item_touch_helper_swipe_escape_velocity;

        private dimen() {
        }
    }

    public static final class id {
        public static int item_touch_helper_previous_elevation =
                com.opera.android.R.id.item_touch_helper_previous_elevation;

        private id() {
        }
    }
}
