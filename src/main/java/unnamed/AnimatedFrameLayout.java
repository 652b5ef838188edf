/*
 * Abstract night-mode frame layout that only stores an animation fraction for subclasses to read.
 * setFraction neither redraws nor relays out, so subclasses decide when the value takes effect.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import com.opera.android.nightmode.NightModeFrameLayout;

public abstract class AnimatedFrameLayout extends NightModeFrameLayout {

    protected float fraction;

    public AnimatedFrameLayout(Context context) {
        super(context);
    }

    public AnimatedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFraction(float fraction) {
        this.fraction = fraction;
    }

}
