package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Builds the share targets from the installed apps that accept ACTION_SEND text, and knows the
 * apps the share screen treats specially: WeChat and Weibo are pinned in the favorites grid, mail
 * and Qzone get bundled icons, and the default activities (Qzone, messaging, mail) fill an empty
 * recent list.
 */
public final class ShareTargetUtils {
    private static final String WEIXIN_PACKAGE = "com.tencent.mm";
    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    /**
     * The order of the pinned WeChat and Weibo activities in the favorites grid.
     */
    static final List<String> PINNED_ACTIVITY_NAMES = Arrays.asList(
            "com.tencent.mm.ui.tools.ShareImgUI",
            "com.tencent.mm.ui.tools.ShareToTimeLineUI",
            "com.sina.weibo.composerinde.ComposerDispatchActivity");
    private static final List<String> DEFAULT_ACTIVITY_NAMES = Arrays.asList(
            "com.qzone.ui.operation.QZonePublishMoodActivity",
            "com.android.mms.ui.ComposeMessageActivity",
            "com.android.email.activity.MessageCompose");

    private ShareTargetUtils() {
    }

    public static List<String> getDefaultActivityNames() {
        return DEFAULT_ACTIVITY_NAMES;
    }

    public static boolean isEmailTarget(String className) {
        return className != null && className.toLowerCase(Locale.US).contains("mail");
    }

    public static boolean isQzoneTarget(String className) {
        return className != null && className.toLowerCase(Locale.US).contains("qzone");
    }

    /**
     * One target per activity: WeChat and Weibo ones pinned, mail and Qzone with their own icons,
     * the others sharing a shortened link.
     */
    public static List<ShareTarget> createTargets(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        List<ShareTarget> targets = new ArrayList<ShareTarget>();
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
        for (int i = 0; i < infos.size(); i++) {
            ResolveInfo info = infos.get(i);
            String packageName = info.activityInfo.packageName;
            String className = info.activityInfo.name;
            if (WEIXIN_PACKAGE.equals(packageName)) {
                targets.add(new WeixinShareTarget(context, info, BaseShareTarget.CATEGORY_PINNED));
            } else if (WEIBO_PACKAGE.equals(packageName)) {
                targets.add(new WeiboShareTarget(context, info, BaseShareTarget.CATEGORY_PINNED));
            } else if (isEmailTarget(className) || isQzoneTarget(className)) {
                targets.add(new SpecialIconResolveItem(context, info, BaseShareTarget.CATEGORY_NORMAL));
            } else {
                targets.add(new LinkShareTask(context, info, BaseShareTarget.CATEGORY_NORMAL));
            }
        }

        return targets;
    }
}
