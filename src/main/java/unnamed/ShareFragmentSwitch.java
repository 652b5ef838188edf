package unnamed;

/**
 * Shows a share screen: it slides up from the bottom and back down when it leaves.
 */
public class ShareFragmentSwitch extends FragmentSwitch {
    public ShareFragmentSwitch(ShareFragment fragment, TransitionMode mode) {
        super(fragment, mode);
        setAnimations(R.anim.favorite_push_in_bottom, 0, 0, R.anim.favorite_safe_push_out_bottom);
    }
}
