package unnamed;

/**
 * Event carrying the current SavedPageFragment, or null once it is detached.
 */
public class FragmentHolder2 {
    public final SavedPageFragment fragment;

    /**
     * Posted with the fragment on attach and with null on detach.
     */
    public FragmentHolder2(SavedPageFragment fragment) {
        this.fragment = fragment;
    }
}
