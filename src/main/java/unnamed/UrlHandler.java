package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import com.opera.base.ThreadUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handler for special URLs and interception.
 */
public final class UrlHandler {
    
    /**
     * List of registered URL interceptors.
     */
    private static ArrayList<UrlInterceptor> interceptors = new ArrayList<UrlInterceptor>();
    
    /**
     * Register a new URL interceptor.
     * @param interceptor The interceptor to add.
     */
    public static void addInterceptor(UrlInterceptor interceptor) {
        // Interceptors are kept in insertion order, and the first one to claim a URL wins.
        interceptors.add(interceptor);
    }
    
    /**
     * Try to dispatch an intent.
     * @param intent The intent to dispatch.
     * @return Whether the intent was handled.
     */
    private static boolean dispatchIntent(Intent intent) {
        IntentLaunchEvent event = new IntentLaunchEvent(intent);
        IntentLaunchDispatcher.dispatch(event);
        // The result is the event's handled flag as it stands once dispatch returns.
        return event.handled;
    }
    
    /**
     * Handle a URL that the user clicked or typed.
     * @param url The URL to handle.
     * @return Whether the URL was handled/intercepted.
     */
    public static boolean handleUrl(String url) {
        if (url == null) return false;
        url = url.trim();
        
        // The URL is percent-decoded before parsing. A URL without a scheme is not handled.
        Uri uri = Uri.parse(Uri.decode(url));
        if (uri == null || uri.getScheme() == null) return false;
        
        String scheme = uri.getScheme().toLowerCase(Locale.US);
        
        // MAILTO: always handled
        if ("mailto".equals(scheme)) {
            return true;
        }
        
        // WTAI: always handled
        if ("wtai".equals(scheme)) {
            return true;
        }
        
        // CALLTO: always handled
        if ("callto".equals(scheme)) {
            return true;
        }
        
        // Check with interceptors
        if (interceptors != null) {
            for (UrlInterceptor interceptor : interceptors) {
                // shouldIntercept is asked only after the scheme checks, unlike
                // handleUrlFromSource.
                if (interceptor.shouldIntercept(url)) return true;
            }
        }
        
        return false;
    }
    
    /**
     * Handle a URL from a specific source (link, favorite, home screen shortcut, etc.).
     * @param url The URL to handle.
     * @param source The source from which the URL was opened.
     * @return Whether the URL was handled/intercepted.
     */
    public static boolean handleUrlFromSource(String url, OpenSource source) {
        // url must be non-null, because it is trimmed before any check.
        url = url.trim();
        
        Uri uri = Uri.parse(url);
        if (uri == null || uri.getScheme() == null) return false;
        
        String scheme = uri.getScheme().toLowerCase(Locale.US);
        
        // Check interceptors
        for (UrlInterceptor interceptor : interceptors) {
            if (interceptor.shouldInterceptIntentUrl(url)) return true;
        }
        
        // MAILTO: dispatch intent with the URI
        if ("mailto".equals(scheme)) {
            return dispatchIntent(new Intent("android.intent.action.SENDTO", uri));
        }
        
        // WTAI: handle telephone and contacts entries
        if ("wtai".equals(scheme)) {
            if (!uri.isHierarchical()) return false;
            
            // Match: /type;params
            Pattern pattern = Pattern.compile("/(ap|mc)((?:;[^;]*)*)(!.*)?");
            Matcher matcher = pattern.matcher(uri.getPath());
            if (!matcher.matches()) return false;
            
            if (!"wp".equals(uri.getAuthority())) return false;
            
            String type = matcher.group(1);
            String[] params = null;
            String paramsStr = matcher.group(2);
            // With no params, such as "/mc", params stays null and the phone number is empty.
            if (paramsStr.length() > 0) {
                paramsStr = paramsStr.substring(1);
                params = paramsStr.split(";");
            }
            
            // mc - make phone call
            if ("mc".equals(type)) {
                String phone = params != null ? params[0] : "";
                // handleLink returns true for any non-null URL, so mc is always reported handled.
                return handleLink("tel:" + phone);
            }
            
            // ap - add a new contact
            if ("ap".equals(type)) {
                Intent intent = new Intent("android.intent.action.INSERT", ContactsContract.Contacts.CONTENT_URI);
                // Params fill phone, name and notes by position, and any extra params are ignored.
                if (params != null) {
                    if (params.length > 0) {
                        intent.putExtra("phone", params[0]);
                    }
                    if (params.length > 1) {
                        intent.putExtra("name", params[1]);
                    }
                    if (params.length > 2) {
                        intent.putExtra("notes", params[2]);
                    }
                }
                return dispatchIntent(intent);
            }
            
            return false;
        }
        
        // Handle "action://barcode" URIs
        boolean handled = false;
        if ("action".equals(scheme) && "barcode".equals(uri.getHost())) {
            String pageId = uri.getQueryParameter("pageId");
            // The action is posted to run later, but the URL is reported handled at once.
            ThreadUtils.post(new BarcodeActionRunnable(source, pageId));
            handled = true;
        }
        
        if (handled) return true;
        
        // CALLTO: convert to tel:
        if ("callto".equals(scheme)) {
            // The rewritten tel: URI goes through intent parsing and dispatch.
            return handleIntentUri(url.replaceAll("^callto:", "tel:"));
        }
        
        ThunderManager.getInstance();
        // Supported URLs are handled by showing a download dialog for that URL.
        if (ThunderManager.isSupportedUrl(url)) {
            new ThunderDownloadDialog(AppEnvironment2.getMainActivity(), url).show();
            return true;
        }
        
        // Otherwise do nothing - the app is unable to handle this kind of URL
        return false;
    }
    
    /**
     * Handle a link that was clicked.
     * @param url The link URL.
     * @return Whether the link was handled.
     */
    public static boolean handleLink(String url) {
        OpenSource source = OpenSource.Link;
        
        if (url == null) return false;
        
        // Unhandled links fall back to intent parsing. True is returned either way, unless the url
        // is null.
        if (!handleUrlFromSource(url, source)) {
            handleIntentUri(url);
        }
        
        return true;
    }
    
    /**
     * Handle a Play Store link by analyzing URL.
     * @param url The URL to check.
     * @return Whether the URL was handled as a Play Store link.
     */
    public static boolean handlePlayStoreLink(String url) {
        Uri uri = Uri.parse(url);
        // The host must match exactly, so subdomains do not count.
        if ("play.google.com".equals(uri.getHost())) {
            return handleLink(url);
        }
        return false;
    }
    
    /**
     * Try handling an intent URI.
     * @param intentUri The intent URI to parse.
     * @return Whether the intent URI was handled.
     */
    private static boolean handleIntentUri(String intentUri) {
        try {
            Intent intent = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME);
            // BROWSABLE plus a cleared component keeps a page from aiming the intent at a specific
            // or non-browsable component.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            Intent selector = intent.getSelector();
            // The selector gets the same limits because it can drive resolution in place of the
            // main intent.
            if (selector != null) {
                selector.addCategory(Intent.CATEGORY_BROWSABLE);
                selector.setComponent(null);
            }
            return dispatchIntent(intent);
        } catch (Exception e) {
            // Any parse or dispatch failure counts as not handled.
            return false;
        }
    }
}
