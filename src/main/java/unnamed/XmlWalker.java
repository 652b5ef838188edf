package unnamed;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Hands an element and then each of its descendant elements, in document order, to a parser. A
 * LinkException from the parser ends the walk.
 */
final class XmlWalker {
    private final ElementParser parser;

    XmlWalker(ElementParser parser) {
        this.parser = parser;
    }

    final void walk(Element element) throws LinkException {
        parser.parse(element);
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                walk((Element) child);
            }
        }
    }
}
