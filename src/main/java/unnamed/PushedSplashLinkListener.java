/*
 * Click listener for a pushed splash with a link. It dismisses the splash through dismissOnTap,
 * then posts an OpenUrlRequest for the stored click URL, tagged as a UI link, to the event
 * dispatcher.
 */
package unnamed;

import android.view.View;

import com.opera.android.splash.PushedSplash;

public final class PushedSplashLinkListener implements View.OnClickListener {
    private final PushedSplash splash;
    private final String url;

    public PushedSplashLinkListener(PushedSplash pushedSplash, String clickUrl) {
        splash = pushedSplash;
        url = clickUrl;
    }

    @Override
    public final void onClick(View v) {
        PushedSplash.dismissOnTap(splash);

        OpenUrlRequest request = new OpenUrlRequest(url, OpenSource.UiLink, false);
        EventDispatcher.post(request);
    }
}
