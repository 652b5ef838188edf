/*
 * Pairs one item with its selection weight for WeightedRandom; add has already rejected negative
 * weights.
 */
package unnamed;

final class WeightedEntry {
    final Object item;
    final WeightedRandom owner;
    final float weight;

    public WeightedEntry(WeightedRandom owner, Object item, float weight) {
        this.owner = owner;
        this.item = item;
        this.weight = weight;
    }
}
