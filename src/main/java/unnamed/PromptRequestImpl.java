/*
 * Holds the key, label, options, selected flag and extras given to its constructor and hands each
 * back unchanged from the matching ChoiceItem getter; nothing is computed or checked.
 */
package unnamed;

import android.os.Bundle;

/**
 * The {@link ChoiceItem} that {@link ChoiceItems#create} builds: a keyed, labelled list of
 * options with its extras.
 */
final class PromptRequestImpl extends ChoiceItem {
    private final String key;
    private final CharSequence label;
    private final CharSequence[] options;
    private final boolean selected;
    private final Bundle extras;

    /**
     * No argument is validated, so null values are stored and later returned as they are.
     */
    PromptRequestImpl(String key, CharSequence label, CharSequence[] options, boolean selected, Bundle extras) {
        this.key = key;
        this.label = label;
        this.options = options;
        this.selected = selected;
        this.extras = extras;
    }

    @Override
    public final Bundle getExtras() {
        return this.extras;
    }

    @Override
    public final CharSequence[] getOptions() {
        // Returns the very array passed in, so changes a caller makes to it show in every later
        // call.
        return this.options;
    }

    @Override
    public final boolean isSelected() {
        return this.selected;
    }

    @Override
    public final String getKey() {
        return this.key;
    }

    @Override
    public final CharSequence getLabel() {
        return this.label;
    }
}
