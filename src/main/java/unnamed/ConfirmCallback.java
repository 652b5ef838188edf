package unnamed;

/**
 * Callback run when a confirmation dialog is accepted.
 */
interface ConfirmCallback {
    /**
     * Run only for the positive button, before the dialog is dismissed.
     */
    void onConfirm();
}
