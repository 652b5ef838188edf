package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The tip over the page that offers to restore the tabs of the last session; it goes away for
 * good once dismissed.
 */
public class SessionRestore extends TextView {
    public SessionRestore(Context context) {
        super(context);
    }

    public SessionRestore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void dismiss() {
        setVisibility(GONE);
    }
}
