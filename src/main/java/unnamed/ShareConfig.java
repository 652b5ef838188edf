package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * Makes the share screens and remembers the one shown. favoriteSection is the favorites share
 * screen while it is the one shown; the full grid then leaves out the targets it holds.
 */
public final class ShareConfig {
    private static ShareConfig instance;
    public ShareFragment fragment;
    public ShareFragment favoriteSection;

    private ShareConfig() {
    }

    public static ShareConfig getInstance() {
        if (instance == null) {
            instance = new ShareConfig();
        }

        return instance;
    }

    /**
     * Arguments for sharing a page: its title as subject and text, then its url.
     */
    public static Bundle createArguments(String title, String url, Bitmap thumbnail) {
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("text", title != null ? title + " " : "");
        arguments.putString("linkUrl", url);
        arguments.putParcelable("thumbnail", thumbnail);
        return arguments;
    }

    /**
     * The favorites share screen (pinned and recent targets, then More) for a page.
     */
    public final ShareFragment createShareFragment(String title, String url, Bitmap thumbnail) {
        ShareFragment shareFragment = new FavoriteShareFragment();
        shareFragment.setArguments(createArguments(title, url, thumbnail));
        this.fragment = shareFragment;
        this.favoriteSection = shareFragment;
        return shareFragment;
    }

    /**
     * The plain share screen for a text with a link.
     */
    public final ShareFragment createFragment(String title, String content, String url) {
        ShareFragment shareFragment = new ShareFragment();
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("text", content);
        arguments.putString("linkUrl", url);
        shareFragment.setArguments(arguments);
        this.fragment = shareFragment;
        this.favoriteSection = null;
        return shareFragment;
    }
}
