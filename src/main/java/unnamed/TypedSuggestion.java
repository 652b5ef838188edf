/*
 * Suggestion wrapping a TypedEntry with a precomputed score; its title and url are both the
 * entry's key text, and it cannot be edited.
 */
package unnamed;

final class TypedSuggestion extends SearchResult {
    private final TypedEntry content;
    private final int score;

    public TypedSuggestion(TypedEntry content, int score) {
        super(false);
        this.content = content;
        this.score = score;
    }

    @Override
    public final SuggestionType getType() {
        return SuggestionType.TYPED;
    }

    @Override
    public final String getTitle() {
        // Concatenation turns a null key into the text "null" instead of returning null.
        return "" + this.content.key;
    }

    @Override
    public final String getUrl() {
        return this.content.key;
    }

    @Override
    public final boolean isEditable() {
        return false;
    }

    @Override
    public final int getScore() {
        return this.score;
    }
}
