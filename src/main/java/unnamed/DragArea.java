package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin strip along a screen edge from which a drag can start; it draws only its background and
 * lets touches fall through to the views below.
 */
public class DragArea extends View {

    public DragArea(Context context) {
        super(context);
    }

    public DragArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragArea(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
