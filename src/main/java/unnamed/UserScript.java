/*
 * Holds one user script read from a file and decides per URL whether it applies. readStream strips
 * leading blank lines and the @include/@exclude header directives, which parseDirective turns into
 * ordered rules, and keeps the rest as the script body. getScript then returns the body or an
 * empty string according to the first rule whose pattern matches the normalized URL.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

final class UserScript {
    private static final Pattern blankLinePattern = Pattern.compile("\\s*");
    /**
     * Each stored line ends with the platform separator, not the one used in the file.
     */
    private static final String lineSeparator = System.getProperty("line.separator");
    /**
     * Stays null until a read succeeds; a failed read keeps the previous value.
     */
    private String script = null;
    private final UrlPatternList rules = new UrlPatternList();

    UserScript() {
    }

    private boolean parseDirective(String line) {
        boolean handled = false;
        if (line.startsWith("// @")) {
            if (line.startsWith("include ", 4)) {
                rules.addPattern(PatternMode.INCLUDE, line.substring(12).trim());
                handled = true;
            } else if (line.startsWith("exclude ", 4)) {
                rules.addPattern(PatternMode.EXCLUDE, line.substring(12).trim());
                handled = true;
            }
        }
        return handled;
    }

    public final String getScript(String url) {
        String normalizedUrl = UrlPatternList.normalizeUrl(url);
        // The first matching rule decides; without any match the script applies.
        boolean included = true;
        for (UrlPattern rule : rules.patterns) {
            // A null normalized URL matches no rule, so the script then applies.
            if (normalizedUrl != null && rule.pattern.matcher(normalizedUrl).matches()) {
                included = PatternMode.INCLUDE == rule.mode;
                break;
            }
        }
        return included ? script : "";
    }

    private boolean readStream(InputStream stream) {
        BomDetectingInputStream bomStream = null;
        BufferedReader reader = null;
        try {
            String line;
            bomStream = new BomDetectingInputStream(stream, Charset.defaultCharset().displayName());
            reader = new BufferedReader(new InputStreamReader(bomStream, bomStream.charset));
            StringBuilder sb = new StringBuilder();
            // Leading blank lines and @include/@exclude directives are not part of the script body.
            boolean lookingForDirectives = true;
            while (true) {
                line = reader.readLine();
                if (line == null) {
                    break;
                }
                if (lookingForDirectives) {
                    if (!blankLinePattern.matcher(line).matches()) {
                        if (parseDirective(line)) {
                            lookingForDirectives = true;
                        } else {
                            // The first non-blank, non-directive line ends the header; from then
                            // on, blank lines and directive lines are kept as script text.
                            lookingForDirectives = false;
                        }
                        if (lookingForDirectives) {
                            continue;
                        }
                    } else {
                        continue;
                    }
                }
                sb.append(line).append(lineSeparator);
            }
            script = sb.toString();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            IoUtils2.closeQuietly(reader, bomStream);
        }
    }

    final boolean loadFile(File scriptFile) {
        FileInputStream is = null;
        try {
            is = new FileInputStream(scriptFile);
            return readStream(is);
        } catch (Exception e) {
            return false;
        } finally {
            IoUtils2.closeQuietly(is);
        }
    }
}
