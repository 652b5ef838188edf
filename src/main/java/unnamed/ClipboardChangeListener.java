/*
 * Reacts to clipboard changes by showing and updating the owner's floating search popup. When
 * searching is enabled and the copied text passes the owner's isSearchable check, it adds the
 * popup window once and registers the owner's receiver. It then records the trimmed query and asks
 * the owner to refresh. When searching is disabled, each clipboard change dismisses the popup
 * instead.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.view.WindowManager;

final class ClipboardChangeListener implements ClipboardManager.OnPrimaryClipChangedListener {

    final ClipboardSearchPopup owner;

    ClipboardChangeListener(ClipboardSearchPopup owner) {
        this.owner = owner;
    }

    @Override
    public final void onPrimaryClipChanged() {
        if (owner.searchEnabled) {
            ClipData clipData = owner.clipboardManager.getPrimaryClip();
            if (clipData == null) {
                return;
            }
            if (clipData.getItemCount() > 0) {
                CharSequence text = clipData.getItemAt(0).getText();
                String sourcePackage = ClipboardSearchPopup.getTopPackageName(owner);
                if (ClipboardSearchPopup.isSearchable(owner, text, sourcePackage)) {
                    // Records whether the copy came from one of four listed packages. The flag is
                    // recomputed for every accepted clip.
                    owner.invokedByBrowser = "com.example.browser".equals(sourcePackage) || "com.example.browser.beta".equals(sourcePackage) || "com.example.mini.android".equals(sourcePackage) || "com.example.mini.android.beta".equals(sourcePackage);
                    boolean queryChanged = true;
                    String query = text.toString().trim();
                    // The window is added and the receiver registered only on the first accepted
                    // clip. The showing flag keeps the same view from being added twice.
                    if (!owner.showing) {
                        owner.popupView.findViewById(R.id.progress).setVisibility(View.VISIBLE);
                        WindowManager.LayoutParams layoutParams = ClipboardSearchPopup.createLayoutParams();
                        layoutParams.windowAnimations = R.style.ClipboardSearchAnim;

                        ViewUtils.addViewSafely(owner.windowManager, owner.popupView, layoutParams);
                        owner.clipboardReceiver.context.registerReceiver(owner.clipboardReceiver, owner.clipboardReceiver.intentFilter);
                        owner.showing = true;
                    }

                    // Copying the same text again still requests an update, but passes
                    // queryChanged as false.
                    if (query.equals(owner.query)) {
                        queryChanged = false;
                    }

                    owner.query = query;
                    ClipboardSearchPopup.requestUpdate(owner, queryChanged);
                }
            }
        } else {
            owner.dismiss();
        }

    }
}
