package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedCoreUtilsTest {
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    /** Typed addresses get a scheme, own sites are told apart by host, and a base URL keeps the port. */
    @Test
    public void urlRules() {
        assertTrue(UrlUtils.isOwnSiteUrl("https://gift.vendor.example/v2/login"));
        assertFalse(UrlUtils.isOwnSiteUrl("http://notbrowser.example/"));
        assertFalse(UrlUtils.isOwnSiteUrl(null));
        assertEquals("http://a.com:8080/", UrlUtils.getBaseUrl("http://a.com:8080/x/y?q=1"));
        assertEquals("http://a.com/", UrlUtils.fixUrl(" HTTP:/a.com/ ", false));
        assertEquals("http://a.com:8080/x", UrlUtils.fixUrl("a.com:8080/x", true));
        assertEquals("a.com", UrlUtils.fixUrl("a.com", false));
    }

    /** A downloaded file's CRC check, and an unzip that skips entries climbing out of its folder. */
    @Test
    public void checksumsAndArchives() throws IOException {
        File abc = tmp.newFile("abc.txt");
        assertTrue(IoUtils.writeToFile("abc", abc, Charset.forName("UTF-8")));
        // CRC-32 of "abc" is 0x352441c2.
        assertTrue(HashUtils.verifyFile(null, abc.getPath(), 0x352441c2));
        assertFalse(HashUtils.verifyFile(null, abc.getPath(), 0x352441c3));

        File apk = tmp.newFile("plugin.apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        zip.write(1);
        zip.putNextEntry(new ZipEntry("../escape.txt"));
        zip.write(2);
        zip.close();
        HashUtils.unzip(apk);
        assertTrue(new File(tmp.getRoot(), "AndroidManifest.xml").isFile());
        assertFalse(new File(tmp.getRoot().getParentFile(), "escape.txt").exists());
    }

    /** A download whose name is taken gets "(1)"; a name with a colon is refused. */
    @Test
    public void fileNames() throws IOException {
        tmp.newFile("News.mht");
        assertEquals("News(1).mht", PathUtils.resolveFile(tmp.getRoot().getPath(), "News.mht").getName());
        assertFalse(FileUtils2.isValidFileName("a:b"));
    }
}
