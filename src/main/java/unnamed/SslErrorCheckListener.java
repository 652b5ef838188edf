/*
 * Keeps the factory's checked flag in step with the do-not-ask checkbox, re-reading the box this
 * listener holds on each change.
 */
package unnamed;

import com.opera.android.custom_views.CheckBox;

final class SslErrorCheckListener implements CheckBoxListener {
    final SslErrorDialogFactory factory;
    final CheckBox checkBox;

    SslErrorCheckListener(SslErrorDialogFactory factory, CheckBox checkBox) {
        this.factory = factory;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckChanged(CheckBox changedBox) {
        factory.checked = this.checkBox.isChecked();
    }
}
