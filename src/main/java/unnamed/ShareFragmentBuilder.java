package unnamed;

import android.os.Bundle;

/**
 * Makes the plain share screen (every target) for the given share arguments.
 */
public final class ShareFragmentBuilder {
    public final ShareFragment build(Bundle arguments) {
        ShareFragment fragment = new ShareFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
