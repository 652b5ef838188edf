package unnamed;

import android.view.KeyEvent;

/**
 * ModifierState for API 11 and later: the platform normalizes the meta state.
 */
final class MetaStateHelper extends ModifierState {
    MetaStateHelper() {
    }

    @Override
    public int normalizeFlags(int flags) {
        return KeyEvent.normalizeMetaState(flags);
    }
}
