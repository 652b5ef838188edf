package unnamed;

import android.app.FragmentManager;

/**
 * A change to the activity's fragments, posted on the event bus and run by the activity with its
 * FragmentManager.
 */
public abstract class FragmentOperation
{
    /**
     * Whether the operation may run after the activity has saved its state. Neither a
     * FragmentSwitch nor a DialogPresenter may.
     */
    public final boolean allowStateLoss;

    /**
     * Whether the fragment takes over a content container, as a FragmentSwitch's does, rather
     * than floating above the content, as a DialogPresenter's dialog does.
     */
    public final boolean coversContent;

    protected FragmentOperation(boolean allowStateLoss, boolean coversContent)
    {
        this.allowStateLoss = allowStateLoss;
        this.coversContent = coversContent;
    }

    /**
     * Carries out the change with the activity's fragment manager.
     */
    abstract void execute(FragmentManager manager);

    /**
     * Lets the activity, outside this package, carry out the change.
     */
    public final void executeOn(FragmentManager manager)
    {
        execute(manager);
    }
}
