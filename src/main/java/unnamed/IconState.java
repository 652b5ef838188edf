/*
 * Pairs a selected flag with a drawable; both fields are public and mutable.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class IconState
{
    public boolean selected;
    public Drawable icon;

    public IconState(boolean state, Drawable defaultIcon)
    {
        this.selected = state;
        this.icon = defaultIcon;
    }
}
