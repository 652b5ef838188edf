/*
 * Picks one item at random with probability proportional to its weight, summing the weights anew
 * on each call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class WeightedRandom<T> {
    private List<WeightedEntry> items = new ArrayList<>();

    public final WeightedRandom<T> add(T item, float weight) {
        // Negative weights are skipped while zero weights are kept, and a zero-weight item can be
        // picked only when every weight is zero.
        if (!(weight < 0.0f)) {
            this.items.add(new WeightedEntry(this, item, weight));
        }
        return this;
    }

    public final Object pick() {
        // An empty list yields null.
        if (this.items.isEmpty()) {
            return null;
        }
        float totalWeight = 0.0f;
        for (WeightedEntry entry : this.items) {
            totalWeight += entry.weight;
        }
        Random rng = new Random();
        if (totalWeight != 0.0f) {
            float rand = rng.nextFloat() * totalWeight;

            for (WeightedEntry entry : this.items) {
                // Walks the entries and subtracts each weight. With weights 1 and 3 (total 4), a
                // draw of 2.5 skips the first entry, leaving 1.5, and returns the second.
                if (rand < entry.weight) {
                    return entry.item;
                }
                rand -= entry.weight;
            }
        } else {
            // When every weight is zero, each item is equally likely.
            return this.items.get(rng.nextInt(this.items.size())).item;
        }

        return null;
    }
}
