/*
 * An observer node that remembers the last true or false state and forwards it to a target
 * listener. Each node adds itself to its group when constructed.
 */
package unnamed;

class ObserverNode implements ChangeListener, StateListener {
    ObserverNode(ObserverGroup observerGroup, StateListener stateListener) {
        group = observerGroup;
        target = stateListener;
        group.observers.add(this);
    }

    @Override
    public void onChanged() {
        // On a group change the stored state is replayed; before the first onTrue or onFalse
        // nothing happens.
        if (group.isEnabled() && state != null) {
            if (state) {
                target.onTrue();
            } else {
                target.onFalse();
            }
        }
    }

    @Override
    public final void onTrue() {
        // A repeated call with the same state is ignored. The state is still recorded while the
        // group is disabled, so a later change can replay it.
        if (!Boolean.TRUE.equals(state)) {
            state = Boolean.TRUE;
            if (group.isEnabled()) {
                target.onTrue();
            }
        }
    }

    @Override
    public final void onFalse() {
        if (!Boolean.FALSE.equals(state)) {
            state = Boolean.FALSE;
            if (group.isEnabled()) {
                target.onFalse();
            }
        }
    }

    protected final ObserverGroup group;

    protected final StateListener target;
    private Boolean state;
}
