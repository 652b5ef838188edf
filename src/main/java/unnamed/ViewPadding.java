package unnamed;

import android.view.View;

/**
 * Start and end padding for platforms without layout direction: start is left and end is right.
 */
final class ViewPadding {
    private ViewPadding() {
    }

    static int getStart(View view) {
        return view.getPaddingLeft();
    }

    static int getEnd(View view) {
        return view.getPaddingRight();
    }
}
