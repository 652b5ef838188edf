package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The domains of the URLs the user typed (TypedHistoryManager), for completing a typed address.
 */
public final class DomainManager {
    private static final DomainManager instance = new DomainManager();

    private DomainManager() {
    }

    public static DomainManager getInstance() {
        return instance;
    }

    /**
     * Domains that start with the prefix, with or without a leading "www.", most recently typed
     * first, each once.
     */
    public final List<DomainEntry> findByPrefix(String prefix) {
        String wanted = prefix.toLowerCase(Locale.US);
        TypedHistoryManager typed = TypedHistoryManager.getInstance();
        List<TypedEntry> entries = new ArrayList<TypedEntry>();
        for (int i = 0; i < typed.entries.size(); i++) {
            entries.add(typed.entries.valueAt(i));
        }
        Collections.sort(entries, new Comparator<TypedEntry>() {
            @Override
            public int compare(TypedEntry left, TypedEntry right) {
                return Integer.compare(right.hits, left.hits);
            }
        });
        Set<String> seen = new HashSet<String>();
        List<DomainEntry> result = new ArrayList<DomainEntry>();
        for (TypedEntry entry : entries) {
            String domain = domainOf(entry.key);
            boolean matches = domain.startsWith(wanted)
                    || (domain.startsWith("www.") && domain.startsWith(wanted, 4));
            if (matches && seen.add(domain)) {
                result.add(new DomainEntry(domain));
            }
        }
        return result;
    }

    /**
     * The host part of a typed URL (stored without "http://"), lowercased.
     */
    private static String domainOf(String url) {
        int scheme = url.indexOf("://");
        String rest = scheme >= 0 ? url.substring(scheme + 3) : url;
        int end = rest.length();
        for (char c : new char[] { '/', '?', '#', ':' }) {
            int i = rest.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        return rest.substring(0, end).toLowerCase(Locale.US);
    }
}
