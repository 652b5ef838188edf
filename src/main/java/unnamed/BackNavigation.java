package unnamed;

/**
 * Subclass of HistoryNavigation that moves a single step.
 */
public final class BackNavigation extends HistoryNavigation {

    /**
     * Always a single step: delegates with delta 1 in the given direction.
     */
    public BackNavigation(NavigationDirection direction) {
        super(direction);
    }
}
