/*
 * Yes-or-no check on a URL string, used by UrlGate to allow URLs.
 */
package unnamed;

public interface UrlFilter {
	boolean accepts(String str);
}
