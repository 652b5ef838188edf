/*
 * A read-only content provider that serves two kinds of files through openFile. One is pushed
 * search-engine resources, read straight from a directory under the app's data dir. The other is a
 * JavaScript snippet, built on demand, that assigns every engine's hot words to a variable. The
 * hot-word map is loaded lazily by HotWordsParser into a static cache shared by all callers. The
 * cache is cleared on create, on low memory, on trim levels above moderate and when the hot words
 * change, so the next read reloads it. Every write method throws UnsupportedOperationException,
 * while query and getType return null.
 */
package com.opera.android.search;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.opera.base.ThreadUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HotWord;
import unnamed.HotWordsParser;
import unnamed.PushedContentType;
import unnamed.SearchEngineHotWords;
import unnamed.StreamCopyThread;

public class SearchResourcesProvider extends ContentProvider {
    private static final Uri BASE_URI = Uri.parse("content://com.oupeng.browser.search/");
    /**
     * Lazily loaded cache guarded by the class lock. Null means it must be loaded on the next
     * read, either because it was cleared or because HotWordsParser.load returned null.
     */
    private static Map<String, SearchEngineHotWords> sHotWordsMap = null;

    /**
     * Takes the class lock, the same one the static synchronized getHotWordsMap holds, so clearing
     * never interleaves with a load.
     */
    private static void clearCache() {
        synchronized (SearchResourcesProvider.class) {
            sHotWordsMap = null;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException(); // readonly
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException(); // readonly
    }

    @Override
    public boolean onCreate() {
        clearCache();
        return true;
    }

    @Override
    public void onLowMemory() {
        clearCache();
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        // Only levels above TRIM_MEMORY_MODERATE, such as TRIM_MEMORY_COMPLETE, drop the cache;
        // lighter trims keep it.
        if (level > TRIM_MEMORY_MODERATE) {
            clearCache();
        }
        super.onTrimMemory(level);
    }

    private FileNotFoundException createFileNotFoundException(Uri uri) {
        return new FileNotFoundException("Could not open file for: " + uri.toString());
    }

    /**
     * Produces, for example, var
     * hotwordsObj=[{"searchEngineID":"e1","children":[{"url":"u1","label":"l1"}]}]; with one
     * object per engine. An engine with no hot words gets no children key. Returns null when the
     * map cannot be loaded or a JSON put throws.
     */
    private static String generateJs() {
        Map<String, SearchEngineHotWords> hotWordsMap = getHotWordsMap();
        if (hotWordsMap == null) return null;
        try {
            Collection<SearchEngineHotWords> values = hotWordsMap.values();
            if (values != null) {
                JSONArray seList = new JSONArray();
                // Engine order follows HashMap iteration over the copy and is unspecified.
                for (SearchEngineHotWords searchengine : values) {
                    JSONObject searchengineObj = new JSONObject();
                    searchengineObj.put("searchEngineID", searchengine.engineId);
                    JSONArray hwList = new JSONArray();
                    for (HotWord hotWord : searchengine.hotWords) {
                        JSONObject hwObj = new JSONObject();
                        hwObj.put("url", hotWord.url);
                        hwObj.put("label", hotWord.label);
                        hwList.put(hwObj);
                    }
                    if (hwList.length() > 0)
                        searchengineObj.put("children", hwList);
                    seList.put(searchengineObj);
                }
                return String.format("var hotwordsObj=%s;", seList.toString());
            }
        } catch (JSONException ignored) {
        }
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath();
        if (path == null)
            throw createFileNotFoundException(uri);
        // Any path with this prefix serves only its last segment, so /searchengines/res/a/b.png
        // opens b.png from the resource directory.
        if (path.startsWith("/searchengines/res")) {
            String filename = uri.getLastPathSegment();
            if (filename == null)
                throw createFileNotFoundException(uri);
            // Only plain file names inside the resource directory are served
            if (filename.contains(File.separator) || "..".equals(filename))
                throw createFileNotFoundException(uri);

            Context context = getContext();
            PushedContentType contentType = PushedContentType.SEARCH_ENGINES;
            // Resolves to <dataDir>/oupeng/pushedcontent/<contentType.toString()>/res.
            File resDir = new File(new File(context.getApplicationInfo().dataDir,
                    "oupeng/pushedcontent" + File.separatorChar + contentType.toString()), "res");
            File f = new File(resDir, filename);
            // The mode argument is ignored and files always open read-only. A missing file makes
            // open throw FileNotFoundException.
            return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
        } else if ("/hotwords/data.js".equals(path)) {
            String hotwords_json = generateJs();
            if (hotwords_json == null)
                throw createFileNotFoundException(uri);
            try {
                // The script is streamed through a pipe. A StreamCopyThread copies the bytes into
                // the write end, which is wrapped in AutoCloseOutputStream so closing the stream
                // closes that descriptor. The caller gets the read end.
                ParcelFileDescriptor[] pfds = ParcelFileDescriptor.createPipe();
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                ByteArrayInputStream bais = new ByteArrayInputStream(hotwords_json.getBytes());
                StreamCopyThread ctx = new StreamCopyThread(bais,
                        new ParcelFileDescriptor.AutoCloseOutputStream(pfds[1]));
                ctx.start();

                return pfds[0];
            } catch (IOException e) {
                // Wraps a pipe failure so callers see only the FileNotFoundException that openFile
                // declares, with the IOException kept as its cause.
                FileNotFoundException ex = createFileNotFoundException(uri);
                ex.initCause(e);
                throw ex;
            }
        } else {
            throw createFileNotFoundException(uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException(); // readonly
    }

    public static Uri getBaseUri() {
        return BASE_URI;
    }

    /**
     * Returns a fresh shallow copy, so callers can iterate after the lock is released even if
     * clearCache nulls the field meanwhile. A null load is retried on the next call.
     */
    private static synchronized Map<String, SearchEngineHotWords> getHotWordsMap() {
        if (sHotWordsMap == null) {
            sHotWordsMap = HotWordsParser.load();
        }
        return sHotWordsMap == null ? null : new HashMap<String, SearchEngineHotWords>(sHotWordsMap);
    }

    public static SearchEngineHotWords getHotWords(String engineId) {
        Map<String, SearchEngineHotWords> hotWordsMap = getHotWordsMap();
        return hotWordsMap == null ? null : hotWordsMap.get(engineId);
    }

    /**
     * Checks that it runs on the UI thread, then drops the cache so the next read loads the
     * changed hot words.
     */
    public static void onSearchHotWordsChanged() {
        ThreadUtils.checkUiThread("");
        clearCache();
    }

}
