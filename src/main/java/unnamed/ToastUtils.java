package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Creates toasts from a string or a string resource. The caller shows them. The forms without a
 * duration use Toast.LENGTH_SHORT.
 */
public final class ToastUtils {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }

    public static Toast makeText(Context context, CharSequence text) {
        return makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast makeText(Context context, int resId) {
        return makeText(context, resId, Toast.LENGTH_SHORT);
    }
}
