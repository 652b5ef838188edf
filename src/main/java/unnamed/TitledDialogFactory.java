/*
 * Base dialog whose title and checkbox texts are replaced by one of two resource sets, chosen by
 * useAlternate.
 */
package unnamed;

import android.widget.TextView;

public final class TitledDialogFactory extends BaseDialogFactory {
    private final boolean useAlternate;

    public TitledDialogFactory(DialogCallback callback, boolean autoDismiss, String message, String defaultText, boolean useAlternate) {
        super(callback, autoDismiss, message, defaultText, (byte) 0);
        this.useAlternate = useAlternate;
    }

    @Override
    public final void setupDialog(SettingsDialog dialog) {
        super.setupDialog(dialog);
        // Overwrites the title that the shared setup took from message; the two lines after this
        // also choose between the plain and the _2 resources.
        dialog.setTitle(useAlternate ? R.string.userjs_prompt_title_2 : R.string.userjs_prompt_title);
        ((TextView) dialog.findViewById(R.id.checkbox_text)).setText(useAlternate ? R.string.userjs_prompt_checkbox_text_2 : R.string.userjs_prompt_checkbox_text);
        ((TextView) dialog.findViewById(R.id.checkbox_message)).setText(useAlternate ? R.string.userjs_prompt_checkbox_message_2 : R.string.userjs_prompt_checkbox_message);
    }
}
