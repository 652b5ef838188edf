/*
 * Implements view compatibility calls with View's own methods: scroll checks and delegate setting
 * call View directly, hasAccessibilityDelegate reads View's private delegate field by reflection,
 * and getDelegateHelper keeps one ViewDelegateHelper per view. The reflected field and its failure
 * flag are static, so the lookup and any failure are shared by all instances.
 */
package unnamed;

import android.view.View;

import java.lang.reflect.Field;
import java.util.WeakHashMap;

class ViewCompatBase extends ViewPropertyCompatV14 {

    @Override
    public final void setAccessibilityDelegate(View view, AccessibilityDelegateCompat accessibilityDelegateCompat) {
        // Passes the delegate wrapped by the compat object, or null to clear it.
        view.setAccessibilityDelegate((View.AccessibilityDelegate) (accessibilityDelegateCompat == null ? null : accessibilityDelegateCompat.delegate));
    }

    // Reads View's private delegate field by reflection; any failure disables further checks.
    @Override
    public final boolean hasAccessibilityDelegate(View view) {
        if (delegateFieldFailed) return false;

        // The field is looked up once and cached for later calls.
        if (delegateField == null) {
            try {
                delegateField = View.class.getDeclaredField("mAccessibilityDelegate");
                delegateField.setAccessible(true);
            } catch (Throwable t) {
                delegateFieldFailed = true;
                return false;
            }
        }

        try {
            // A non-null value means a delegate is set.
            return delegateField.get(view) != null;
        } catch (Throwable t) {
            delegateFieldFailed = true;
            return false;
        }
    }

    @Override
    public final boolean canScrollHorizontally(View v, int direction) {
        return v.canScrollHorizontally(direction);
    }

    @Override
    public final boolean canScrollVertically(View v, int direction) {
        return v.canScrollVertically(direction);
    }

    @Override
    public final ViewDelegateHelper getDelegateHelper(View view) {
        // The map is created on first use.
        if (helperMap == null) {
            // Weak keys let an entry go away once its view is collected, so the map does not keep
            // views alive.
            helperMap = new WeakHashMap<View, ViewDelegateHelper>();
        }
        // Repeated calls for the same view return the same helper.
        ViewDelegateHelper result = helperMap.get(view);
        if (result == null) {
            result = new ViewDelegateHelper(view);
            helperMap.put(view, result);
        }
        return result;
    }

    static boolean delegateFieldFailed = false;
    static Field delegateField = null;
}
