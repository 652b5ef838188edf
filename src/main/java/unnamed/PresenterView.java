package unnamed;

/**
 * A view that follows a feed presenter's load-more: the footer row.
 */
public interface PresenterView {
    /** The list reached its bottom, so a load-more starts. */
    void showLoading();

    /** Whether the view should show (the list is longer than the screen). */
    void setVisible(boolean visible);

    /** The last load-more ended in this state. */
    void onLoadStateChanged(LoadState2 state);
}
