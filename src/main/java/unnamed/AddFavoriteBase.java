/*
 * A DefaultFragmentSwitch that only forwards its fragment and transition mode.
 */
package unnamed;

public class AddFavoriteBase extends DefaultFragmentSwitch {
	public AddFavoriteBase(BaseFragment fragment, TransitionMode mode) {
        super(fragment, mode);
    }
}
