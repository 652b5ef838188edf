/*
 * Passes each favorite it visits to the owner's onAdded, which is how existing favorites get
 * indexed.
 */
package unnamed;

final class FavoriteChangeForwarder implements NodeVisitor {
    final FavoriteUrlSuggester owner;

    FavoriteChangeForwarder(FavoriteUrlSuggester owner) {
        this.owner = owner;
    }

    @Override
    public final void visit(DisplayItem favorite) {
        owner.onAdded(favorite);
    }
}
