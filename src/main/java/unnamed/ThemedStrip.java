package unnamed;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A title strip that follows the night mode: night mode switches it to the dark theme, and
 * subclasses restyle themselves in {@link #onThemeChanged(boolean)}.
 */
public class ThemedStrip extends TitleStrip implements NightModeAware {
    /** Whether night mode is on. */
    protected boolean nightMode;
    /** Whether the dark theme is shown. */
    protected boolean darkTheme;

    public ThemedStrip(Context context) {
        super(context);
    }

    public ThemedStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNightMode(boolean night) {
        nightMode = night;
        onThemeChanged(night);
    }

    /**
     * Called with true when the dark theme is shown and false for the light one.
     */
    public void onThemeChanged(boolean dark) {
        darkTheme = dark;
        invalidate();
    }
}
