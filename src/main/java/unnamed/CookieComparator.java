/*
 * Orders cookies by name, then domain ignoring case, then path, so the TreeSet in
 * PersistentCookieStore treats cookies equal on all three as one cookie.
 */
package unnamed;

import java.io.Serializable;
import java.util.Comparator;

import org.apache.http.cookie.Cookie;

final class CookieComparator implements Comparator<Cookie>, Serializable {
	private static final long serialVersionUID = 4466565437490631532L;

	@Override
	public int compare(final Cookie lhs, final Cookie rhs) {
		int ret = lhs.getName().compareTo(rhs.getName());
		if (ret == 0) {
			String s0 = lhs.getDomain();
			// A null domain sorts as empty and a dotless host gains ".local", so "localhost" and
			// "localhost.local" compare equal.
			if (s0 == null)
				s0 = "";
			else if (s0.indexOf('.') == -1)
				s0 = s0 + ".local";

			String s1 = rhs.getDomain();
			if (s1 == null)
				s1 = "";
			else if (s1.indexOf('.') == -1)
				s1 = s1 + ".local";

			ret = s0.compareToIgnoreCase(s1);
		}
		if (ret == 0) {
			String s0 = lhs.getPath();
			if (s0 == null)
				s0 = "/";

			String s1 = rhs.getPath();
			if (s1 == null)
				s1 = "/";

			ret = s0.compareTo(s1);
		}
		return ret;
	}
}
