/*
 * Static factory that returns a PromptRequestImpl typed as a ChoiceItem, passing every argument
 * through unchanged.
 */
package unnamed;

import android.os.Bundle;

public final class ChoiceItems {
    public static ChoiceItem create(String key, CharSequence label, CharSequence[] options, boolean enabled, Bundle extras) {
        PromptRequestImpl request = new PromptRequestImpl(key, label, options, enabled, extras);
        return request;
    }

    ChoiceItems() {
    }
}
