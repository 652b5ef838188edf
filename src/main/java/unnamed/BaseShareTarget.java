package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

/**
 * A share target that is an app's activity accepting ACTION_SEND text. Its icon and label are the
 * activity's; sharing sends the text followed by the link. category is CATEGORY_PINNED for the
 * apps that lead the favorites grid (see ShareTargetUtils), else CATEGORY_NORMAL.
 */
public class BaseShareTarget extends ShareTarget {
    public static final int CATEGORY_NORMAL = 0;
    public static final int CATEGORY_PINNED = 1;

    protected final Context context;
    protected final ResolveInfo resolveInfo;
    protected final String activityName;
    private final int category;

    public BaseShareTarget(Context context, ResolveInfo resolveInfo, int category) {
        this.context = context;
        this.resolveInfo = resolveInfo;
        this.activityName = resolveInfo.activityInfo.name;
        this.category = category;
    }

    @Override
    public final ResolveInfo getResolveInfo() {
        return this.resolveInfo;
    }

    @Override
    public Drawable getIcon() {
        return this.resolveInfo.loadIcon(this.context.getPackageManager());
    }

    @Override
    protected String getLabel() {
        PackageManager pm = this.context.getPackageManager();
        return this.resolveInfo.loadLabel(pm).toString();
    }

    @Override
    public final boolean isPinned() {
        return this.category == CATEGORY_PINNED;
    }

    @Override
    public final int getPriority() {
        int index = ShareTargetUtils.PINNED_ACTIVITY_NAMES.indexOf(this.activityName);
        return index >= 0 ? index : Integer.MAX_VALUE;
    }

    /**
     * An ACTION_SEND intent for this activity with the title as subject; the text is added by the
     * caller.
     */
    final Intent createIntent(Bundle arguments) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setClassName(this.resolveInfo.activityInfo.packageName, this.activityName);
        intent.putExtra(Intent.EXTRA_SUBJECT, arguments.getString("title"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void share(Bundle arguments) {
        Intent intent = createIntent(arguments);
        String text = arguments.getString("text");
        String link = arguments.getString("linkUrl");
        intent.putExtra(Intent.EXTRA_TEXT, (text != null ? text : "") + (link != null ? link : ""));
        try {
            this.context.startActivity(intent);
        } catch (RuntimeException e) {
            // The app may have gone since the list was built.
        }
    }

    /**
     * Equal when they stand for the same activity, so a rebuilt list still matches recent ones.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof BaseShareTarget
                && this.activityName.equals(((BaseShareTarget) obj).activityName)
                && this.resolveInfo.activityInfo.packageName.equals(((BaseShareTarget) obj).resolveInfo.activityInfo.packageName);
    }

    @Override
    public int hashCode() {
        return this.activityName.hashCode();
    }
}
