package unnamed;

/**
 * Colors kept in numbered slots; a subclass decides where each slot is stored.
 */
public abstract class ColorSlotHolder {
    protected abstract int getSlot(int slot);

    protected abstract void setSlot(int slot, int color);
}
