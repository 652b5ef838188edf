package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the login dialogs built for each title (the host asking).
 */
public final class AuthDialogs {
    public static final AuthDialogs instance = new AuthDialogs();
    private final Map<String, Integer> shown = new HashMap<String, Integer>();

    private AuthDialogs() {
    }

    public static void track(String title) {
        final Integer count = instance.shown.get(title);
        instance.shown.put(title, count == null ? 1 : count + 1);
    }
}
