package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The navigation buttons at the bottom of the screen; the home button is selected while the
 * start page shows.
 */
public class BottomNavigationBar extends LinearLayout {
    public boolean isStartPage;

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(isStartPage && getChildAt(i).getId() == R.id.home);
        }
    }
}
