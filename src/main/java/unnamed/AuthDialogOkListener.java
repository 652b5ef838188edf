/*
 * Handles the authentication dialog's positive button. It reads the typed username and password
 * from the inflated layout, hands them to the owning request's callback, then dismisses the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

final class AuthDialogOkListener implements DialogInterface.OnClickListener {
    final AuthDialogRequest owner;
    /**
     * The layout inflated by AuthDialogRequest.createDialog; the input fields are looked up in it
     * again on every click.
     */
    final ViewGroup view;

    AuthDialogOkListener(AuthDialogRequest self, ViewGroup v) {
        owner = self;
        view = v;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String username = ((EditText) view.findViewById(R.id.auth_username)).getText().toString();
        String password = ((EditText) view.findViewById(R.id.auth_password)).getText().toString();
        // The credentials reach the callback before the dialog closes, whether or not the
        // store_password box is checked.
        owner.callback.onResult(username, password);
        if (((CheckBox) view.findViewById(R.id.store_password)).isChecked()) {
            String title = owner.title;
            AuthRequest request = null;
            AuthType type = null;
            request = new AuthRequest();
            type = AuthType.HTTP_AUTH;
            request.type = type;
            request.realm = title;
            AuthCredentials credentials = null;
            credentials = new AuthCredentials();
            credentials.username = username;
            credentials.password = password;
            AuthDialogs authDialogs = AuthDialogs.instance;
        }
        dialog.dismiss();
    }
}
