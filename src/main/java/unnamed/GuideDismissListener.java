/*
 * Tapping the dimmer closes the slide guide: it lifts the dim, hides the guide view and stores the
 * viewed flag, so onResume does not show the guide again.
 */
package unnamed;

import android.view.View;

import com.opera.android.Dimmer;
import com.opera.android.settings.SettingsManager;

final class GuideDismissListener implements DimmerListener {
    final JokeDetailFragment fragment;

    GuideDismissListener(final JokeDetailFragment f) {
        fragment = f;
    }

    @Override
    public final void onDimmerClicked(final Dimmer dimmer) {
        fragment.dimmer.undim(fragment.guideDismissListener, false);
        fragment.guideView.setVisibility(View.GONE);
        SettingsManager.getInstance().setBooleanValue("joke_detail_slide_guide_viewed", true);
    }
}
