/*
 * Binder contract for a news item layout: its view type, how it binds a view, and whether it shows
 * images.
 */
package unnamed;

import android.view.View;

public interface NewsItemBinder {
    BinderType getViewType();

    void bind(View view);

    boolean isImageLayout();
}
