/*
 * Receives the Choice made in a dialog built by ConfirmDialogFactory.
 */
package unnamed;

public interface ChoiceListener {
    void onChoice(Choice which);
}
