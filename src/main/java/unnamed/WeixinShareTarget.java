package unnamed;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WeixinShareTarget extends BaseShareTarget {
    public WeixinShareTarget(Context context, ResolveInfo resolveInfo, int type) {
        super(context, resolveInfo, type);
    }

    @Override
    public final Drawable getIcon() {
        if ("com.tencent.mm.ui.tools.ShareToTimeLineUI".equals(activityName)) {
            return context.getResources().getDrawable(R.drawable.share_icon_weixin_global_latest);
        } else if ("com.tencent.mm.ui.tools.ShareImgUI".equals(activityName)) {
            return context.getResources().getDrawable(R.drawable.share_icon_weixin_global);
        }
        return super.getIcon();
    }

    @Override
    protected final void share(Bundle arguments) {
        if (DeviceInfoUtils.getWifiState(context) == NetworkState.DISCONNECTED) {
            ToastUtils.makeText(context, R.string.pop_text_network_disconnect_tips, Toast.LENGTH_SHORT).show();
        } else {
            String mContent = arguments.getString("text");
            String realUrl = arguments.getString("linkUrl");
            // The caller's bundle is changed in place: it gains the activity name and, when one is
            // found below, the extracted linkUrl.
            arguments.putString("activity", activityName);
            if (TextUtils.isEmpty(realUrl)) {
                realUrl = "";
                // Matches an http or https URL whose host of letters, digits, dots and hyphens
                // ends in a 2 to 4 letter suffix, with an optional port and path. The match stops
                // at a space or any other character outside the path set, and only the first match
                // is used.
                Pattern p = Pattern.compile("https?://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&amp;*+?:_/=<>]*)?");
                Matcher m = p.matcher(mContent);
                if (m.find()) {
                    realUrl = m.group();
                    arguments.putString("linkUrl", realUrl);
                }
            }
            // If no link was given or found, the share ends without any message.
            if (!TextUtils.isEmpty(realUrl)) {
                PluginHost.getInstance().launch("action://sharer", arguments);
            }
        }
    }

    @Override
    protected final String getLabel() {
        if ("com.tencent.mm.ui.tools.ShareToTimeLineUI".equals(activityName)) {
            return "weicircle";
        } else if ("com.tencent.mm.ui.tools.ShareImgUI".equals(activityName)) {
            return "weichat";
        }
        return super.getLabel();
    }
}
