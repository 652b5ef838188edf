/*
 * Stores ColorSlotHolder's integer slots in the global SettingsManager, one setting per slot,
 * keyed by the prefix, an underscore and the slot number; e.g. prefix c and slot 2 give c_2.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;

public final class PrefixedIntStore extends ColorSlotHolder {
    private final String keyPrefix;

    public PrefixedIntStore(String keyPrefix) {
        this.keyPrefix = keyPrefix;
    }

    private String slotKey(int i) {
        return this.keyPrefix + "_" + i;
    }

    @Override
    protected final int getSlot(int slot) {
        return SettingsManager.getInstance().getIntValue(slotKey(slot));
    }

    @Override
    protected final void setSlot(int slot, int color) {
        SettingsManager.getInstance().setIntValue(slotKey(slot), color);
    }
}
