package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.opera.android.OperaMainActivity;

/**
 * The find-in-page bar under the action bar. Hiding it ends the search in the active tab and
 * closes the keyboard.
 */
public class FindInPage extends LinearLayout {
    public FindInPage(Context context) {
        super(context);
    }

    public FindInPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void hide() {
        setVisibility(GONE);
        KeyboardUtils.hideKeyboard(findFocus());
        ((OperaMainActivity) getContext()).mTabManager.cancelFind();
    }
}
