/*
 * Immutable pair whose equality and hash depend on both members, with null allowed in either. The
 * type parameters do not constrain the Object fields.
 */
package unnamed;

public final class Pair2<F, S> {
    public final Object first;
    public final Object second;

    public Pair2(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /**
     * True when both are the same reference, including both null; otherwise obj1.equals decides.
     */
    private static boolean equalsNullSafe(Object obj1, Object obj2) {
        return obj1 == obj2 || obj1 != null && obj1.equals(obj2);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Pair2) {
            Pair2 other = (Pair2) obj;
            if (equalsNullSafe(other.first, this.first) && equalsNullSafe(other.second, this.second)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // XORs the member hashes, with null counting as 0. Swapped pairs hash alike, and a pair of
        // two equal members hashes to 0.
        return (this.first == null ? 0 : this.first.hashCode()) ^ (this.second == null ? 0 : this.second.hashCode());
    }
}
