/*
 * Dialog whose onCreate installs the layout inflated by BaseDialogFactory, then hands itself to
 * the factory's setupDialog so each factory subclass can fill in its title, buttons and fields.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

final class BaseDialog extends SettingsDialog {
    final BaseDialogFactory factory;
    final ViewGroup contentView;

    BaseDialog(BaseDialogFactory factory, Context context, ViewGroup contentView) {
        super(context);
        this.factory = factory;
        this.contentView = contentView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupDialog looks up views such as the text and checkbox by id inside this layout, so
        // the layout has to be in place first.
        setCustomView(contentView);
        factory.setupDialog(this);
    }
}
