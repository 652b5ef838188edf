/*
 * Dialog that shows the SSL error list built by SslErrorDialogFactory. It adds Continue and Cancel
 * buttons and a view-certificate button, and mirrors the do-not-ask checkbox into the factory's
 * checked flag, which the button handlers then pass to the callback.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.opera.android.custom_views.CheckBox;

final class SslErrorDialog extends SettingsDialog {
    final SslErrorDialogFactory factory;
    final ViewGroup contentView;

    SslErrorDialog(SslErrorDialogFactory factory, Context context, ViewGroup contentView) {
        super(context);
        this.factory = factory;
        this.contentView = contentView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomView(contentView);
        SslErrorDialogFactory factory = this.factory;
        setTitle(R.string.ssl_dialog_title);
        setPositiveButton(R.string.button_continue, new SslErrorProceedListener(factory, this));
        setNegativeButton(R.string.button_cancel, new SslErrorCancelClickListener(factory, this));
        // The view-certificate button reports onCancel, not onDeny, and closes this dialog.
        findViewById(R.id.view_certificate_button).setOnClickListener(new SslErrorViewClickListener(factory, this));
        CheckBox checkBox = (CheckBox) findViewById(R.id.do_not_ask);
        // Seeds checked from the box's current state before the listener is attached;
        // SslErrorCheckListener updates it after that.
        factory.checked = checkBox.isChecked();
        checkBox.changeListener = new SslErrorCheckListener(factory, checkBox);
    }
}
