/*
 * Handler that UrlSchemeRegistry asks whether it takes a URL string.
 */
package unnamed;

public interface UrlHandler3 {
	boolean handleUrl(String str);
}
