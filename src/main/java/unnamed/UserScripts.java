/*
 * Manages pushed user script content. An XML index names resource files, each file is loaded as a
 * UserScript, and their texts are appended to the base manager's script for a URL. The object
 * registers itself for USERJS content, and validate parses new content and rebuilds the scripts.
 * When scripts are loaded, the preinstalled content is installed and parsed again if the
 * version-name flag is set or the stored index fails to load. Data flows from files through
 * rebuildScripts into scripts2, and from there into buildScript.
 */
package unnamed;

import android.content.Context;

import com.opera.android.settings.SettingsManager;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class UserScripts extends UserScriptManager implements ContentValidator {
    /**
     * Files named by the last index that parsed successfully; it stays null until one parses.
     */
    private List<File> files;
    /**
     * Successfully loaded scripts; each rebuild replaces the whole list.
     */
    private List<UserScript> scripts2;
    /**
     * Set from the version-name check in loadScripts(Context); when true, onScriptsLoaded always
     * reinstalls the preinstalled content.
     */
    private boolean enabled;

    public UserScripts() {
        ResourceManager.getInstance().register(PushedContentType.USERJS, this, null);
    }

    private boolean parseScripts(InputStream inputStream) {
        if (inputStream == null) {
            return false;
        }
        try {
            List<File> files = new ArrayList<File>();
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(inputStream, "UTF-8");
            // The document has to open with a UserJs root element, otherwise require throws and
            // the catch below turns that into a failed parse.
            parser.require(XmlPullParser.START_DOCUMENT, null, null);
            parser.next();
            parser.require(XmlPullParser.START_TAG, null, "UserJs");
            File resourceDir = ResourceManager.getInstance().getResourceDir(PushedContentType.USERJS);
            do {
                parser.next();
                if (parser.getEventType() == XmlPullParser.START_TAG && "Resource".equals(parser.getName())) {
                    String fileName = parser.getAttributeValue(null, "fileName");
                    // since defaults to 1, and a resource is taken only when the current USERJS
                    // version is at least since; for example, version 3 accepts since 2 but skips
                    // since 4.
                    int since = HashUtils.parseInt(parser.getAttributeValue(null, "since"), 1);
                    if (PushedContentType.USERJS.currentVersion() >= since) {
                        File file = new File(resourceDir, fileName);
                        // Listed files that are missing from the resource directory are skipped
                        // without error.
                        if (file.exists()) {
                            files.add(file);
                        }
                    }
                }
            } while (!"UserJs".equals(parser.getName()) || parser.getEventType() != XmlPullParser.END_TAG);
            // files is assigned only after a complete parse, so a failed parse keeps the previous
            // list.
            this.files = files;
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    private void rebuildScripts() {
        // Does nothing until an index has parsed; files whose loadFile fails are left out of the
        // new list.
        if (files != null) {
            ArrayList<UserScript> scripts = new ArrayList<UserScript>();
            for (File file : files) {
                UserScript userScript = new UserScript();
                if (userScript.loadFile(file)) {
                    scripts.add(userScript);
                }
            }
            scripts2 = scripts;
        }
    }

    private boolean loadScripts() {
        FileInputStream inputStream = null;
        try {
            // The stream is closed in finally whether parsing succeeds, fails or throws.
            inputStream = ResourceManager.getInstance().openContent(PushedContentType.USERJS);
            return parseScripts(inputStream);
        } catch (Exception e) {
            return false;
        } finally {
            IoUtils2.closeQuietly(new Closeable[]{inputStream});
        }
    }

    @Override
    public final UserScriptManager loadScripts(Context context) {
        // Recorded before the base load runs, which presumably leads to onScriptsLoaded reading
        // this flag.
        enabled = SettingsManager.getInstance().isVersionNameChanged(context);
        return super.loadScripts(context);
    }

    @Override
    protected final StringBuilder buildScript(String url) {
        StringBuilder builder = super.buildScript(url);
        // When the base class builds nothing, a fresh builder is started with room for 4096
        // characters.
        if (builder == null) {
            builder = new StringBuilder(4096);
        }
        if (scripts2 != null) {
            for (UserScript script : scripts2) {
                builder.append(script.getScript(url));
            }
        }
        return builder;
    }

    @Override
    public final boolean validate(byte[] bytes) {
        // Only a successful parse rebuilds the scripts; otherwise the previous files and scripts
        // are kept and false is returned.
        if (parseScripts(new ByteArrayInputStream(bytes))) {
            rebuildScripts();
            return true;
        }
        return false;
    }

    @Override
    protected final void onScriptsLoaded(Context context) {
        super.onScriptsLoaded(context);
        // Because of short-circuiting, the stored content is not read at all when enabled is true;
        // the preinstalled content is installed directly.
        if (enabled || !loadScripts()) {
            ResourceManager.getInstance().installPreinstalled(PushedContentType.USERJS);
            // The result is ignored, so if this load also fails, files keeps whatever it held
            // before.
            loadScripts();
        }
        // Runs in every case, and keeps the previous scripts only when no index has ever parsed.
        rebuildScripts();
    }
}
