/*
 * One channel page inside NewsFlowView. It exposes its channel, view and readiness, plus prepare,
 * reset and release steps and saved state. It also takes selection, visibility and playback flags,
 * and reports through a NewsFlowPageCallback.
 */
package unnamed;

import android.os.Parcelable;
import android.view.View;

public interface NewsFlowPage {
    Channel getChannel();
    String getChannelId();
    View getView();
    boolean isReady();

    void onShown();

    void prepare();

    void release();

    void reset();

    void restoreState(Parcelable savedState);

    Parcelable saveState();

    void setCallback(NewsFlowPageCallback callback);

    void setPlaying(boolean visible);

    void setSelected(boolean selected);

    void setViewVisible(boolean selected);
}
