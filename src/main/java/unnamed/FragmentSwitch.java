/*
 * Describes one fragment change and performs it in execute. It flushes pending transactions; in
 * Add mode with a back-stack name it also pops back to that entry. It then builds a transaction
 * with either the four custom animations or a platform transition, adds or replaces the fragment
 * in one of two containers, commits it to the back stack and flushes again. Callers configure it
 * through the constructors, setAnimations and the public backStackName field before execute runs.
 */
package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.text.TextUtils;

public class FragmentSwitch extends FragmentOperation
{
    public String backStackName;
    public Fragment fragment;
    private int enterAnim;
    private int exitAnim;
    private int popEnterAnim;
    private int popExitAnim;
    public final TransitionMode mode;
    public final int transitionStyle;

    public FragmentSwitch(Fragment fragment)
    {
        // Defaults to Replace mode and style -1; execute reads -1 as a request for the custom
        // animation set.
        this(fragment, TransitionMode.Replace, -1);
    }

    public FragmentSwitch(Fragment fragment, int transitionStyle)
    {
        this(fragment, TransitionMode.Replace, transitionStyle);
    }

    public FragmentSwitch(Fragment fragment, TransitionMode mode)
    {
        this(fragment, mode, -1);
    }

    public FragmentSwitch(Fragment fragment, TransitionMode mode, int transitionStyle)
    {
        super(false, true);
        // Enter and pop-enter share one default animation, and exit and pop-exit share another;
        // setAnimations can override each one separately.
        this.enterAnim = 2131099653;
        this.exitAnim = 2131099655;
        this.popEnterAnim = 2131099653;
        this.popExitAnim = 2131099655;
        this.fragment = fragment;
        this.mode = mode;
        this.transitionStyle = transitionStyle;
    }

    /**
     * Only positive ids override a value, so passing 0 or -1 keeps the current animation; it
     * returns this so calls can be chained.
     */
    public final FragmentSwitch setAnimations(int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim)
    {
        if (enterAnim > 0)
        {
            this.enterAnim = enterAnim;
        }

        if (exitAnim > 0)
        {
            this.exitAnim = exitAnim;
        }

        if (popEnterAnim > 0)
        {
            this.popEnterAnim = popEnterAnim;
        }

        if (popExitAnim > 0)
        {
            this.popExitAnim = popExitAnim;
        }

        return this;
    }

    @Override
    final void execute(FragmentManager manager)
    {
        manager.executePendingTransactions();
        if (this.mode == TransitionMode.Add && !TextUtils.isEmpty(this.backStackName))
        {
            // Flag 1 pops inclusively, so an earlier entry with this name and everything above it
            // are removed before the fragment is added again.
            manager.popBackStack(this.backStackName, 1);
        }

        FragmentTransaction transaction = manager.beginTransaction();
        // Style -1 applies the four custom animations; any other value is passed as a platform
        // transition, and the custom set is then ignored.
        switch (this.transitionStyle)
        {
            case -1:
                transaction.setCustomAnimations(this.enterAnim, this.exitAnim, this.popEnterAnim, this.popExitAnim);
                break;
            default:
                transaction.setTransition(this.transitionStyle);
        }

        switch (this.mode)
        {
            case Replace:
                transaction.replace(2131558926, this.fragment);
                break;
            case ReplaceTopContainer:
                transaction.replace(2131558510, this.fragment);
                break;
            case Add:
                transaction.add(2131558926, this.fragment);
                break;
            case AddTopContainer:
                transaction.add(2131558510, this.fragment);
                break;
            default:
                break;
        }

        // A null backStackName still records an unnamed back-stack entry.
        transaction.addToBackStack(this.backStackName);
        transaction.commit();
        // Flushing after commit makes the whole switch finish before execute returns.
        manager.executePendingTransactions();
    }
}
