/*
 * Base dialog with a visible text field; a non-empty initial text is filled in and fully selected,
 * so typing replaces it.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

public final class TextInputDialogFactory extends BaseDialogFactory {
    /**
     * Separate from the base class's defaultText field; it holds the constructor's text argument,
     * which is meant for the edit field.
     */
    private final String defaultText;

    public TextInputDialogFactory(DialogCallback callback, boolean autoDismiss, String message, String defaultText, String text) {
        super(callback, autoDismiss, message, defaultText, (byte) 0);
        this.defaultText = text;
    }

    @Override
    public final void setupDialog(SettingsDialog dialog) {
        super.setupDialog(dialog);
        EditText editText = (EditText) dialog.findViewById(R.id.edit_text);
        editText.setVisibility(View.VISIBLE);
        // A null or empty text leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(defaultText)) {
            editText.setText(defaultText);
            editText.selectAll();
        }
    }
}
