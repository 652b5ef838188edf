package unnamed;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

/**
 * A short text tip that the main activity slides in over the bottom of the page for a while.
 */
public class TipView extends TextView {
    public TipView(Context context) {
        super(context);
    }

    /** A tip drawn in the given style. */
    public static TipView create(Context context, int style) {
        return new TipView(new ContextThemeWrapper(context, style));
    }

    public final void setContent(String content) {
        setText(content);
    }
}
