package unnamed;

/**
 * handleUrlFromSource asks shouldInterceptIntentUrl and handleUrl asks shouldIntercept. A true
 * result ends handling.
 */
public interface UrlInterceptor
{
    boolean shouldInterceptIntentUrl(final String p0);
    
    boolean shouldIntercept(final String p0);
}
