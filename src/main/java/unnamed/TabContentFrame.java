package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame the active tab's content (a web page or the start page) is shown in.
 */
public class TabContentFrame extends FrameLayout {

    public TabContentFrame(Context context) {
        super(context);
    }

    public TabContentFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
