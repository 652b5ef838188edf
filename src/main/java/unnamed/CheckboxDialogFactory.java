/*
 * Builds an Allow/Deny dialog whose message resource is formatted with messageArg and whose custom
 * view is the allow_dialog layout. Both buttons share one CheckboxClickListener, which reports
 * accept or reject and, when the do-not-ask box is ticked, stores messageArg under positiveKey or
 * negativeKey. dismiss reports defer instead.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class CheckboxDialogFactory implements DialogFactory {
    private final int titleRes;
    private final int messageRes;
    /**
     * Used twice: as the format argument of the message and as the value saved into the do-not-ask
     * string sets.
     */
    final String messageArg;
    final String positiveKey;
    final String negativeKey;
    final CheckboxCallback callback;
    /**
     * When true, the formatted message is also written into the layout's own message TextView and
     * shown there, in addition to the dialog message.
     */
    private boolean showMessage;

    public CheckboxDialogFactory(int titleRes, int messageRes, String messageArg, String positiveKey, String negativeKey, boolean showMessage, CheckboxCallback callback) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.messageArg = messageArg;
        this.positiveKey = positiveKey;
        this.negativeKey = negativeKey;
        this.callback = callback;
        this.showMessage = showMessage;
    }

    @Override
    public final Dialog createDialog(Context context) {
        SettingsDialog dialog = new SettingsDialog(context);
        dialog.setTitle(context.getResources().getString(titleRes));
        // The message resource takes messageArg as its format argument; for example, a message
        // about a site would get that site string.
        dialog.setMessage(context.getResources().getString(messageRes, messageArg));
        dialog.setCanceledOnTouchOutside(false);
        CheckboxClickListener clickListener = new CheckboxClickListener(this, dialog);
        dialog.setPositiveButton(R.string.button_allow, clickListener);
        dialog.setNegativeButton(R.string.button_deny, clickListener);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.allow_dialog, null);
        // When false, the layout's message view keeps whatever visibility the layout gives it.
        if (showMessage) {
            TextView textView = (TextView) layout.findViewById(R.id.message);
            textView.setText(context.getResources().getString(messageRes, messageArg));
            textView.setVisibility(View.VISIBLE);
        }
        dialog.setCustomView(layout);
        return dialog;
    }

    @Override
    public final void dismiss() {
        callback.onDefer();
    }
}
