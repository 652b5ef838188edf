/*
 * Checks a key event's meta state through a helper chosen once when the class loads:
 * MetaStateHelper on API level 11 and above, ModifierState below.
 */
package unnamed;

import android.os.Build;
import android.view.KeyEvent;

public final class MetaKeyUtils {
    public static boolean hasPrimaryModifier(KeyEvent keyEvent) {
        return helper.isPrimary(keyEvent.getMetaState());
    }

    public static boolean hasNoModifiers(KeyEvent keyEvent) {
        return helper.isNone(keyEvent.getMetaState());
    }

    /**
     * It is not final, so it can be replaced after the static initializer runs.
     */
    static ModifierState helper;

    static {
        if (Build.VERSION.SDK_INT >= 11) {
            helper = new MetaStateHelper();
        } else {
            helper = new ModifierState();
        }
    }
}
