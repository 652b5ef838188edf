/*
 * Builds the authentication dialog and ties both of its outcomes to one ActionCallback2. OK passes
 * the entered username and password to onResult through AuthDialogOkListener, and a cancel goes
 * through dismiss to onCancel. Each createDialog call makes a fresh SettingsDialog with its own
 * listeners and fills the title and domain text views from title and message. The request object
 * is shared by those listeners, which read its title and callback fields.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

public final class AuthDialogRequest implements DialogFactory {
    final String title;
    private final String message;
    private final String defaultText;
    /**
     * Shared with the listeners; it receives either the entered credentials or a cancellation.
     */
    final ActionCallback2 callback;
    private final Dialog dialog;
    private boolean showCheckbox;

    public AuthDialogRequest(String title, String message, ActionCallback2 callback, boolean enableCheckbox) {
        dialog = null;
        this.title = title;
        this.message = message;
        defaultText = null;
        this.callback = callback;
        showCheckbox = enableCheckbox;
    }

    private static void setDialogText(ViewGroup v, int param, String x) {
        ((TextView) v.findViewById(param)).setText(x);
    }

    @Override
    public final Dialog createDialog(Context context) {
        Object inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater inflateHelper = (LayoutInflater) inflater;
        int resource = R.layout.authentication_dialog_view;
        ViewGroup dialogLayout = (ViewGroup) inflateHelper.inflate(resource, null);
        SettingsDialog dialog = new SettingsDialog(context);
        setDialogText(dialogLayout, R.id.dialog_title, title);
        setDialogText(dialogLayout, R.id.auth_domain, message);
        dialog.setCustomView(dialogLayout);
        dialog.setTitle(R.string.dialog_authentication_title);
        dialog.setOnCancelListener(new AuthDialogCancelListener(this));
        // A touch outside cannot cancel, so only the buttons or a cancel such as a back press end
        // the dialog.
        dialog.setCanceledOnTouchOutside(false);
        if (showCheckbox) {
            CheckBox checkbox = (CheckBox) dialogLayout.findViewById(R.id.store_password);
            checkbox.setChecked(false);
            checkbox.setVisibility(View.GONE);
        }
        dialog.setPositiveButton(R.string.dialog_ok, new AuthDialogOkListener(this, dialogLayout));
        dialog.setNegativeButton(R.string.dialog_cancel, new DismissAfterRunListener(this));
        // Registers the title with AuthDialogs each time a dialog is built, not once per request.
        AuthDialogs.track(title);
        if (defaultText != null) {
            ((EditText) dialogLayout.findViewById(R.id.auth_username)).setText(defaultText);
        }
        dialog.dismissible = false;
        return dialog;
    }

    @Override
    public final void dismiss() {
        // Reached from the cancel listener; it forwards the cancellation to the callback and does
        // not touch the dialog itself.
        callback.onCancel();
    }
}
