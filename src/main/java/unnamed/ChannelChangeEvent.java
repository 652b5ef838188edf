package unnamed;

/**
 * Posted when the channel grids should lay out again, so they pick up the column count for the
 * current orientation.
 */
public final class ChannelChangeEvent {
}
