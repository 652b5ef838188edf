/*
 * Share target that shows a bundled icon and the label "weibo" when it resolves to the Weibo
 * international composer activity. Any other activity keeps the base class icon and label.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

public final class WeiboShareTarget extends BaseShareTarget {
    public WeiboShareTarget(Context context, ResolveInfo resolveInfo, int type) {
        super(context, resolveInfo, type);
    }

    @Override
    public final Drawable getIcon() {
        if ("com.sina.weibo.composerinde.ComposerDispatchActivity".equals(activityName)) {
            return context.getResources().getDrawable(R.drawable.share_icon_sina_international);
        }
        return super.getIcon();
    }

    @Override
    protected final String getLabel() {
        if ("com.sina.weibo.composerinde.ComposerDispatchActivity".equals(activityName)) {
            return "weibo";
        }
        return super.getLabel();
    }
}
