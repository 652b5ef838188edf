package unnamed;

/**
 * One slot of an ad request: the slot id on the ad server and how many ads it asks for.
 */
public final class AdSlot {
    final String id;
    final int count;

    public AdSlot(String id, int count) {
        this.id = id;
        this.count = count;
    }
}
