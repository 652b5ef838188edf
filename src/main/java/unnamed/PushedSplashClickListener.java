/*
 * Click listener that dismisses its pushed splash through the static PushedSplash.dismiss call and
 * does nothing else.
 */
package unnamed;

import android.view.View;

import com.opera.android.splash.PushedSplash;

public final class PushedSplashClickListener implements View.OnClickListener {

    private final PushedSplash splash;

    public PushedSplashClickListener(PushedSplash pushedSplash) {
        splash = pushedSplash;
    }

    @Override
    public final void onClick(View v) {
        PushedSplash.dismiss(splash);
    }
}
