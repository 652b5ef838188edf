/*
 * Share target that swaps in its own icons for the two kinds of activity ShareTargetUtils
 * recognizes by class name, and otherwise uses the icon from LinkShareTask.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

public final class SpecialIconResolveItem extends LinkShareTask {
    public SpecialIconResolveItem(Context context, ResolveInfo resolveInfo, int pos) {
        super(context, resolveInfo, pos);
    }

    @Override
    public final Drawable getIcon() {
        String className = getResolveInfo().activityInfo.name;
        // Checked first, so a class name matching both tests gets the email icon.
        if (ShareTargetUtils.isEmailTarget(className)) {
            return context.getResources().getDrawable(R.drawable.ic_share_email);
        }
        if (ShareTargetUtils.isQzoneTarget(className)) {
            return context.getResources().getDrawable(R.drawable.ic_share_qzone);
        }
        // Any other activity keeps the inherited icon.
        return super.getIcon();
    }
}
