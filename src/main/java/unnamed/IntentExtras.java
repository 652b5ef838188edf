package unnamed;

import android.content.Intent;

/**
 * Extras that launching intents of the start activity carry. The mode is stored by name so that
 * it survives in home-screen shortcut intents.
 */
public final class IntentExtras {
    private static final String EXTRA_MODE = "mode";

    private IntentExtras() {
    }

    public static void putMode(Intent intent, IntentMode mode) {
        intent.putExtra(EXTRA_MODE, mode.name());
    }
}
