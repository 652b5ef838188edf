package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

    @Test
    public void urlRules() {
        // Icon keys: one lowercased host per site; URLs without a host stay as they are.
        assertEquals("www.example.com", UrlUtils.normalize("HTTP://WWW.Example.com/a?b=1"));
        assertEquals("www.example.com", UrlUtils.normalize("www.example.com/news"));
        assertEquals("", UrlUtils.normalize(null));
        String file = "file:///sdcard/SavedPages/News.mht";
        assertEquals(file, UrlUtils.normalize(file));
        assertTrue(UrlUtils.isLocalUrl(UrlUtils.normalize(file)));
        assertFalse(UrlUtils.isLocalUrl(UrlUtils.normalize("http://a.com/x.html")));

        assertTrue(UrlUtils.isOwnSiteUrl("https://gift.vendor.example/v2/login"));
        assertTrue(UrlUtils.isOwnSiteUrl("http://browser.example/"));
        assertFalse(UrlUtils.isOwnSiteUrl("http://notbrowser.example/"));
        assertFalse(UrlUtils.isOwnSiteUrl(null));

        assertTrue(UrlUtils.isInvalidHost(""));
        assertTrue(UrlUtils.isInvalidHost("a/b"));
        assertFalse(UrlUtils.isInvalidHost("www.example.com"));
        assertTrue(UrlUtils.isInternalUrl("operaui://startpage"));
        assertFalse(UrlUtils.isInternalUrl(null));

        assertEquals("http://a.com:8080/", UrlUtils.getBaseUrl("http://a.com:8080/x/y?q=1"));
        assertEquals("http://a.com/", UrlUtils.fixUrl(" HTTP:/a.com/ ", false));
        assertEquals("http://a.com:8080/x", UrlUtils.fixUrl("a.com:8080/x", true));
        assertEquals("a.com", UrlUtils.fixUrl("a.com", false));
    }

    @Test
    public void digestsAndArchives() throws IOException {
        File abc = tmp.newFile("abc.txt");
        assertTrue(IoUtils.writeToFile("abc", abc, Charset.forName("UTF-8")));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", FileUtils2.md5(abc));
        assertTrue(FileUtils2.verifyMd5(abc, "900150983CD24FB0D6963F7D28E17F72"));
        assertFalse(FileUtils2.verifyMd5(abc, "00000000000000000000000000000000"));
        assertNull(FileUtils2.md5(new File(tmp.getRoot(), "missing")));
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
        assertTrue(PathUtils.isApkFile(apk) && PathUtils.isValidApk(apk));
        assertFalse(PathUtils.isValidApk(abc));

        // Unzipping extracts next to the archive and skips entries that climb out of it.
        HashUtils.unzip(apk);
        assertTrue(new File(tmp.getRoot(), "AndroidManifest.xml").isFile());
        assertFalse(new File(tmp.getRoot().getParentFile(), "escape.txt").exists());
    }

    @Test
    public void numbersAndPaths() throws IOException {
        assertEquals(42, HashUtils.parseInt(" 42 ", -1));
        assertEquals(-1, HashUtils.parseInt("4x", -1));
        assertEquals(7L, HashUtils.parseLong(null, 7L));
        assertEquals(0, MathUtils.clamp(0, 5, -1));
        assertEquals(2, MathUtils.clamp(0, 5, 2));
        assertEquals(1f, MathUtils.clamp(1.2f, 1f), 0f);
        assertEquals(0f, MathUtils.clamp(-0.1f, 1f), 0f);

        assertEquals("/sdcard/Download/a.apk", PathUtils.buildPath(null, "/sdcard/Download/", "/a.apk"));
        tmp.newFile("News.mht");
        assertEquals("News(1).mht", PathUtils.resolveFile(tmp.getRoot().getPath(), "News.mht").getName());
        assertFalse(FileUtils2.isValidFileName("a:b"));
        assertEquals("mp3", FileUtils2.getExtension(new File("/x/Song.MP3")));
    }
}
