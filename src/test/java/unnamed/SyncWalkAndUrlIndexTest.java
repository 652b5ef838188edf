package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
public class SyncWalkAndUrlIndexTest {

    /** A sync reply is walked in document order, and an error element stops the walk. */
    @Test
    public void walkVisitsInOrderAndStopsAtError() throws Exception {
        String xml = "<link><data datatype='bookmark'/><bookmark><title>t</title></bookmark>"
                + "<error code='101'>bad session</error><data datatype='typed'/></link>";
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        final List<String> seen = new ArrayList<String>();
        int code = 0;
        try {
            new XmlWalker(new ElementParser() {
                @Override
                public void parse(Element e) throws LinkException {
                    seen.add(e.getNodeName());
                    if (e.getNodeName().equals("error")) {
                        throw new LinkException(Integer.parseInt(e.getAttribute("code")), e.getTextContent());
                    }
                }
            }).walk(doc.getDocumentElement());
        } catch (LinkException e) {
            code = e.code;
        }
        assertEquals(Arrays.asList("link", "data", "bookmark", "title", "error"), seen);
        assertEquals(101, code);
    }

    /** Address-bar URL lookups match after the scheme and "www.", one result per value. */
    @Test
    public void urlIndexMatchesHostPrefix() {
        TextIndex<String> index = new TextIndex<String>();
        index.add("http://www.example.com/", "a");
        index.add("https://example.org/x", "b");
        index.add("ftp://other.net/", "c");
        index.add("http://www.example.com/", "a");
        assertEquals(Arrays.asList("a", "b"), index.search("exa"));
        assertEquals(Arrays.asList("a"), index.search("http://www.ex"));
        index.remove("http://www.example.com/");
        assertTrue(index.search("www.").isEmpty());
    }
}
