/*
 * Shares a link by shortening it first. share keeps the arguments, builds the share intent, then
 * posts the encoded link as a form body with a ShortenCallback, which later adds the text and
 * starts the intent. If an UnsupportedEncodingException is thrown, nothing is posted and no share
 * happens.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class LinkShareTask extends BaseShareTarget {
    OpsUrlCallback callback;
    Intent shareIntent;
    Bundle linkArgs;

    public LinkShareTask(Context context, ResolveInfo resolveInfo, int shareTargetCategory) {
        super(context, resolveInfo, shareTargetCategory);
        callback = new ShortenCallback(this);
    }

    @Override
    protected void share(Bundle arguments) {
        // Both fields are set before the post because the callback reads linkArgs and shareIntent
        // when the reply arrives.
        linkArgs = arguments;
        shareIntent = createIntent(linkArgs);
        String linkUrl = linkArgs.getString("linkUrl");
        try {
            linkUrl = UrlUtils2.encodeUtf8(linkUrl);
            StringEntity entity = new StringEntity("url=" + linkUrl);
            entity.setContentType("application/x-www-form-urlencoded");
            HttpClient2.post(UrlFilter2.filter("http://shortener.example/api/short"), entity, "application/x-www-form-urlencoded", callback);
        } catch (UnsupportedEncodingException e) {
            // Intentionally blank
        }
    }
}
