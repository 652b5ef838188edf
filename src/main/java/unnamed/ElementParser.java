/*
 * Parses one DOM element and reports problems as LinkException.
 */
package unnamed;

import org.w3c.dom.Element;

interface ElementParser {
    void parse(Element e) throws LinkException;
}
