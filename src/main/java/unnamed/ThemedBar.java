/*
 * Navigation bar strip that chooses the dark or light parent and title color resources when the
 * theme flag flips.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

public class ThemedBar extends ThemedStrip
{
    public ThemedBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onThemeChanged(boolean themeId)
    {
        // Only a change away from the inherited darkTheme value reapplies colors, and true selects
        // the dark resources; c receives a resolved color, while a receives the resource id
        // itself.
        boolean themeChanged = themeId != darkTheme;
        super.onThemeChanged(themeId);

        if (themeChanged)
        {
            int parentColor = themeId ? R.color.theme_dark_navigation_bar_parent : R.color.theme_light_navigation_bar_parent;
            c(getResources().getColor(parentColor));

            int titleColor = themeId ? R.color.theme_dark_navigation_bar_title : R.color.theme_light_navigation_bar_title;
            a(titleColor);
        }
    }
}
