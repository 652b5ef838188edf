package unnamed;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

/**
 * One cell of the share screen: where a page can be shared to. share gets the screen's arguments
 * ("title", "text", "linkUrl").
 */
public abstract class ShareTarget {
    public abstract Drawable getIcon();

    protected abstract String getLabel();

    protected abstract void share(Bundle arguments);

    /**
     * The activity behind this target; null for a target that is no single activity.
     */
    public ResolveInfo getResolveInfo() {
        return null;
    }

    /**
     * Pinned targets always lead the favorites grid.
     */
    public boolean isPinned() {
        return false;
    }

    /**
     * Whether the favorites grid shows this target at most once.
     */
    public boolean isUnique() {
        return true;
    }

    /**
     * Orders pinned targets; lower comes first.
     */
    public int getPriority() {
        return Integer.MAX_VALUE;
    }
}
