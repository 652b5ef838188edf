/*
 * An event-bus subscriber that zeroes every slot of the frequent list when history is cleared,
 * then posts a change event so listeners reload.
 */
package unnamed;

final class ResetHandler {
    final FrequentList frequentList;

    private ResetHandler(FrequentList frequentList) {
        this.frequentList = frequentList;
    }

    @Subscribe
    public final void onReset(HistoryClearedEvent event) {
        for(int index = 0; index < this.frequentList.topIds.length; ++index) {
            this.frequentList.topIds[index] = 0;
        }

        FrequentList.postReload();
    }

    /**
     * The byte argument is unused; it only selects this package-level constructor.
     */
    ResetHandler(FrequentList frequentList, byte unused) {
        this(frequentList);
    }
}
