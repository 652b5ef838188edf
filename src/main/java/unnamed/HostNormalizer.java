package unnamed;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Gives the canonical form of a host name (lower case, whatever the device locale) and tells
 * whether text is a host name: dot-separated labels of letters, digits and inner hyphens.
 */
final class HostNormalizer {
    private static final Pattern HOST_NAME = Pattern.compile(
            "^[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*$");

    private HostNormalizer() {
    }

    static String normalize(String host) {
        return host == null ? null : host.toLowerCase(Locale.US);
    }

    static boolean isHostName(String text) {
        return text != null && HOST_NAME.matcher(text).matches();
    }
}
