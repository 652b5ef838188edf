package unnamed;

/**
 * A news item's sort key, compared only with keys of items of the same provider.
 */
public interface ComparableItem extends Comparable<ComparableItem> {
}
