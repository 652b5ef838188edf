/*
 * Base dialog factory that adds nothing to the shared setup; it always passes marker byte 0.
 */
package unnamed;

public final class BasicDialogFactory extends BaseDialogFactory {
    public BasicDialogFactory(DialogCallback callback, boolean autoDismiss, String message, String defaultText) {
        super(callback, autoDismiss, message, defaultText, (byte) 0);
    }
}
