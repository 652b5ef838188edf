/*
 * Converts ChoiceItem arrays to Bundle arrays and back, writing one Bundle per item in the same
 * order under fixed keys. A null array maps to null in both directions, and an empty array maps to
 * an empty array.
 */
package unnamed;

import android.os.Bundle;

public final class PromptBundles {
    public static Bundle[] toBundles(ChoiceItem[] items) {
        if (items == null) {
            return null;
        }

        Bundle[] bundles = new Bundle[items.length];
        for (int i = 0; i < items.length; i++) {
            ChoiceItem item = items[i];

            Bundle bundle = new Bundle();
            bundle.putString("resultKey", item.getKey());
            bundle.putCharSequence("label", item.getLabel());
            bundle.putCharSequenceArray("choices", item.getOptions());
            // The item's selected flag is stored under allowFreeFormInput, and fromBundles reads
            // it back from that same key.
            bundle.putBoolean("allowFreeFormInput", item.isSelected());
            bundle.putBundle("extras", item.getExtras());
            bundles[i] = bundle;
        }

        return bundles;
    }

    public static ChoiceItem[] fromBundles(Bundle[] bundles) {
        if (bundles == null) {
            return null;
        }

        // Each item comes from ChoiceItems.create and is cast to PromptRequestImpl, so create has
        // to return that type or the cast throws ClassCastException.
        PromptRequestImpl[] items = new PromptRequestImpl[bundles.length];
        for (int i = 0; i < bundles.length; i++) {
            Bundle bundle = bundles[i];
            // Arguments are read in the order create expects: key, label, choices, flag and
            // extras; a missing boolean key reads back as false.
            items[i] = (PromptRequestImpl) ChoiceItems.create(
                    bundle.getString("resultKey"),
                    bundle.getCharSequence("label"),
                    bundle.getCharSequenceArray("choices"),
                    bundle.getBoolean("allowFreeFormInput"),
                    bundle.getBundle("extras"));
        }

        return items;
    }
}
