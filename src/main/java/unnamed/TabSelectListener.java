package unnamed;

/**
 * Told which tab of a tab strip the user picked.
 */
public interface TabSelectListener {
    void onTabSelected(int position);
}
