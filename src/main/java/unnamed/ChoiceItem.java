/*
 * Read-only view of one choice prompt: key, label, options, selection state and extras.
 */
package unnamed;

import android.os.Bundle;

public abstract class ChoiceItem {
    public abstract Bundle getExtras();
    public abstract CharSequence[] getOptions();
    public abstract boolean isSelected();
    public abstract String getKey();
    public abstract CharSequence getLabel();
}
