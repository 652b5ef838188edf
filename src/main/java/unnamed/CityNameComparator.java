/*
 * Orders cities by their pinyin string with String.compareTo, which is case-sensitive.
 */
package unnamed;

import java.util.Comparator;

final class CityNameComparator implements Comparator {
    public final int compare(Object lhs, Object rhs) {
        City city1 = (City) lhs;
        City city2 = (City) rhs;
        return city1.pinyin.compareTo(city2.pinyin);
    }
}
