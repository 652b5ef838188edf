/*
 * Template kinds whose values equal their ordinals; SuggestionFactory indexes values() with the
 * JSON template number.
 */
package unnamed;

enum SearchTemplate {
    NORMAL_SEARCH(0),
    LOTTERY(1),
    WEATHER(2),
    NOVEL(3),
    FAMOUS_WEBSITE(4),
    INVALID_VALUE(5);
    
    final int mValue;
    private SearchTemplate(int value) {
        mValue = value;
    }
    
    public final int getIntValue() {
        return mValue;
    }
}
