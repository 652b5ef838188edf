package unnamed;

/**
 * Told the value the user confirmed in a dialog, with the dialog's flag.
 */
public interface ConfirmListener {
    void onConfirm(String value, boolean flag);
}
