/*
 * FragmentSwitch whose transition style stays -1, so execute uses custom animations.
 */
package unnamed;

public class DefaultFragmentSwitch extends FragmentSwitch
{
    public DefaultFragmentSwitch(BaseFragment fragment, TransitionMode mode)
    {
        super(fragment, mode);
    }
}
