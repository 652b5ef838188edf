/*
 * Entry whose final fields pair a compiled pattern with its mode and the list that owns it.
 */
package unnamed;

import java.util.regex.Pattern;

final class UrlPattern {
    final UrlPatternList owner;
    final PatternMode mode;
    final Pattern pattern;

    public UrlPattern(UrlPatternList list, PatternMode patternMode, Pattern pattern) {
        this.owner = list;
        this.mode = patternMode;
        this.pattern = pattern;
    }
}
