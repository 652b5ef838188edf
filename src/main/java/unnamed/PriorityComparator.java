/*
 * Orders MatchSpan objects by ascending start offset.
 */
package unnamed;

import java.util.Comparator;

/**
 * 优先权比较器
 */
final public class PriorityComparator implements Comparator {
    @Override // java.util.Comparator
    final public int compare(Object obj, Object obj2) {
        MatchSpan matchSpan = (MatchSpan) obj;
        MatchSpan matchSpan2 = (MatchSpan) obj2;
        // Negative when the first span starts earlier: starts 3 and 7 give -4.
        return matchSpan.start - matchSpan2.start;
    }
}
