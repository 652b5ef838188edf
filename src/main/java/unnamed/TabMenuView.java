package unnamed;

import android.view.View;

/**
 * The tab menu as a view: where it sits, how it shows and hides, and its buttons.
 */
public interface TabMenuView extends View.OnClickListener {
    View asView();

    void setTabPosition(DragSide side);

    void setLayoutReversed(boolean reversed);

    void setAddBlocked(boolean blocked);

    void setMenuEnabled(boolean enabled);

    /** Shows the menu; focus goes back to the given view when it closes. */
    void showFrom(View view);

    void animateIn();

    /** Closes the tabs panel, or goes back from the history to the tabs. */
    void toggle(String source);

    void close(Runnable runnable, boolean animate);
}
