package unnamed;

/**
 * Posted when the network connection changes, so the downloads list can be refreshed.
 */
public final class FragmentHolder {
}
