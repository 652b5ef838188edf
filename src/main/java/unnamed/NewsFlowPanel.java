/*
 * Panel contract combining listener registration with player and list access, news-mode toggling,
 * state save and restore, and resume and pause hooks.
 */
package unnamed;

import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;

public interface NewsFlowPanel extends ListenerRegistry2 {
    MediaPlaybackControl getPlayer();
    RecyclerView getRecyclerView();
    boolean isNewsMode();
    void restoreState(Parcelable savedState);
    Parcelable saveState();
    void setNewsMode(boolean active);
    void onResume();

    void onPause();
}
