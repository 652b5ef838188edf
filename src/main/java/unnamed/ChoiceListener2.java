package unnamed;

/**
 * Told which choice of a ChoiceGroup was picked; it receives the tag of the picked view.
 */
public interface ChoiceListener2 {
    void onItemSelected(Object item);
}
