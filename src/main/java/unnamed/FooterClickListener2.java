/*
 * Handles clicks on the bottom bar and on its download button. The download button posts an empty
 * ItemHolder event.
 */
package unnamed;

import android.view.View;

/**
 * Listener for clicks on the saved page bottom menu.
 */
final class FooterClickListener2 implements View.OnClickListener {
    final SavedPageFragment fragment;

    FooterClickListener2(SavedPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_download:
                EventBus.post(new ItemHolder());
                break;
        }
        // Runs for any clicked id, the bar itself included, so every footer click slides the bar
        // out of view.
        fragment.animateBottomBar(false);
    }
}
