/*
 * Compiles a single regular expression into a one-element Pattern array and rejects null or empty
 * input with an index-numbered message.
 */
package unnamed;

import java.util.regex.Pattern;

final class RegexHolder {
    Pattern[] patterns;

    public RegexHolder(String pattern) {
        String[] regexes = new String[]{pattern};
        this.patterns = new Pattern[regexes.length];
        // The array always has one element, so the loop runs once, for index 0.
        for (int i = 0; i <= 0; i++) {
            if (regexes[i] == null || regexes[i].length() == 0) {
                throw new IllegalArgumentException("Regular expression[" + i + "] is missing");
            }
            this.patterns[i] = Pattern.compile(regexes[i], 0);
        }
    }
}
