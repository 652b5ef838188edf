/*
 * Returns the over-scroll mode read directly from the View.
 */
package unnamed;

import android.view.View;

class OverScrollModeProvider extends ViewCompatBase {
    @Override
    public final int getOverScrollMode(View view) {
        return view.getOverScrollMode();
    }
}
