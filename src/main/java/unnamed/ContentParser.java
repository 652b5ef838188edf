/*
 * Turns a content type's downloaded config stream into a ConfigInfo; the shown implementations
 * return null on bad input.
 */
package unnamed;

import java.io.InputStream;

public interface ContentParser {
	ConfigInfo parse(PushedContentType type, InputStream stream);
}
