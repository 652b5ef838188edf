package unnamed;

import com.opera.android.custom_views.ObservableScrollView;

/**
 * Told when an ObservableScrollView has stopped scrolling.
 */
public interface ScrollListener2 {
    void onScrollEnd(ObservableScrollView view);
}
