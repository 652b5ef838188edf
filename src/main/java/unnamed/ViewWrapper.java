/*
 * Carries one View as an event payload; PageAdapter posts it on EventBus for each page view that
 * is not a placeholder.
 */
package unnamed;

import android.view.View;

public class ViewWrapper
{
    public View view;

    public ViewWrapper(View view)
    {
        this.view = view;
    }
}
