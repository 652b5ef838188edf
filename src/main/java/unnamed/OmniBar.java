package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The address field in the action bar: shows the active tab's address, is marked activated for a
 * secure page and turns dark with light text while the active tab loads (setIncognito gets its
 * load state).
 */
public class OmniBar extends EditText {
    private static final int INCOGNITO_BACKGROUND = 0xff404040;
    private static final int NORMAL_BACKGROUND = 0xffffffff;

    public OmniBar(Context context) {
        super(context);
    }

    public OmniBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows url; with fromStart the start of the address is the part in view. */
    public final void setUrl(String url, boolean fromStart) {
        setText(url);
        if (fromStart) {
            setSelection(0);
        }
    }

    public final void setSecure(boolean secure) {
        setActivated(secure);
    }

    public final void setIncognito(boolean incognito) {
        setBackgroundColor(incognito ? INCOGNITO_BACKGROUND : NORMAL_BACKGROUND);
        // The text takes the other state's colour, so the address stays readable in both.
        setTextColor(incognito ? NORMAL_BACKGROUND : INCOGNITO_BACKGROUND);
    }
}
