package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * The share sheet for an ad card's link, opened over the main activity. Title and text are the
 * default share strings.
 */
public final class AdShareFragment extends ShareFragment {
    /** The activity the sheet is opened over. */
    public Activity activity;

    public static AdShareFragment create(final String link) {
        final AdShareFragment fragment = new AdShareFragment();
        final Bundle arguments = new Bundle();
        arguments.putString("title", AppEnvironment2.getAppContext().getString(R.string.share_default_title));
        arguments.putString("text", AppEnvironment2.getAppContext().getString(R.string.share_default_content, link));
        arguments.putString("linkUrl", link);
        fragment.setArguments(arguments);
        return fragment;
    }
}
