/*
 * A cell in the share grid. Its icon and label come from app resources. Sharing sends the page's
 * title, text and link as a plain-text ACTION_SEND through the system chooser.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

/**
 * The last cell of the favorites share grid: opens the system's chooser with every app that can
 * share the page.
 */
public final class MoreShareTarget extends ShareTarget {
    private final Context context;

    public MoreShareTarget(Context context) {
        this.context = context;
    }

    @Override
    public final Drawable getIcon() {
        return this.context.getResources().getDrawable(R.drawable.add_favorite_more_icon);
    }

    @Override
    protected final String getLabel() {
        return this.context.getString(R.string.add_favorite_more);
    }

    @Override
    protected final void share(Bundle arguments) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, arguments.getString("title"));
        String text = arguments.getString("text");
        String link = arguments.getString("linkUrl");
        // Text and link are joined with no separator, and a missing part counts as empty. Text
        // "See: " with a null link sends "See: ", and both null send "".
        intent.putExtra(Intent.EXTRA_TEXT, (text != null ? text : "") + (link != null ? link : ""));
        Intent chooser = Intent.createChooser(intent, this.context.getString(R.string.share_default_title));
        // The held Context need not be an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK to
        // start an activity from a non-activity context.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(chooser);
    }

    @Override
    public final boolean isUnique() {
        return false;
    }
}
