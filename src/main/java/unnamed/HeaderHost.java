package unnamed;

import android.view.View;

/**
 * The list a pull-to-refresh header sits over: the header controller moves its view down by the
 * header height unless the header is sticky (drawn over the list).
 */
public interface HeaderHost {
    View getView();

    boolean isHeaderSticky();
}
