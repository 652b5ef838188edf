package unnamed;

import android.app.FragmentManager;

/**
 * Closes fragments by popping the back stack: with no name the top entry; with a name every entry
 * above the one of that name, and that entry too when inclusive (the folder popup closes itself
 * this way).
 */
public final class OpenFragmentEvent extends FragmentOperation {
    public final String name;
    public final boolean inclusive;

    public OpenFragmentEvent() {
        this(null, false);
    }

    public OpenFragmentEvent(String name) {
        this(name, false);
    }

    public OpenFragmentEvent(String name, boolean inclusive) {
        super(false, false);
        this.name = name;
        this.inclusive = inclusive;
    }

    @Override
    final void execute(FragmentManager manager) {
        if (this.name == null) {
            manager.popBackStack();
        } else {
            manager.popBackStack(this.name, this.inclusive ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
        }
    }
}
