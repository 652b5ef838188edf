/*
 * OK handler for base dialogs: it reads the edit field's text, passes it to the callback's onText
 * and then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.TextView;

import com.opera.android.custom_views.CheckBox;

final class TextInputOkListener implements DialogInterface.OnClickListener {
    final BaseDialogFactory factory;
    final SettingsDialog dialog;

    TextInputOkListener(BaseDialogFactory factory, SettingsDialog dialog) {
        this.factory = factory;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.checkbox);
        boolean checked = checkBox.isChecked();
        TextView textView = (TextView) dialog.findViewById(R.id.edit_text);
        // The text is sent even when it is empty, and it is read even when the edit field was
        // never made visible.
        String inputText = textView.getText().toString();
        factory.callback.onText(inputText);
        dialog.dismiss();
    }
}
