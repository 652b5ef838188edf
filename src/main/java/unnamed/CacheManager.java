package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide cache of the pages each channel has loaded, keyed by channel id and kept newest
 * first. Refreshes add pages at the top, load-mores at the tail. A channel's pages are kept in
 * memory while its feed is shown and in files/newsflow/&lt;channel id&gt; (pages as PageJsonCodec
 * writes them) in between: they are read back on first use, and written by persist and before
 * clearPages drops them from memory.
 */
public final class CacheManager implements ChannelHost {
    private static CacheManager instance;
    private static final PageFactory pageFactory = new PageFactory();
    private final Map<String, List<ChannelPage>> pages = new HashMap<>();

    private CacheManager() {
    }

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public static PageFactory getPageFactory() {
        return pageFactory;
    }

    /**
     * The channel's pages in memory, read from its file the first time.
     */
    private List<ChannelPage> pagesOf(String id) {
        List<ChannelPage> list = pages.get(id);
        if (list == null) {
            list = new ArrayList<>();
            String text = FileUtils2.readFile(NewsFlowFileUtils.cacheFile(id));
            if (text != null) {
                try {
                    JSONArray array = new JSONArray(text);
                    for (int i = 0; i < array.length(); i++) {
                        ChannelPage page = PageJsonCodec.fromJson(array.getJSONObject(i));
                        if (page != null) {
                            list.add(page);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Collections.sort(list, Collections.reverseOrder(new PageTimeComparator(this)));
            }
            pages.put(id, list);
        }
        return list;
    }

    @Override
    public final synchronized ResultList getPages(String id) {
        return new ResultList(pagesOf(id));
    }

    @Override
    public final synchronized List<FlowItem> getItems(String id) {
        List<FlowItem> items = new ArrayList<>();
        for (ChannelPage page : pagesOf(id)) {
            items.addAll(page.getItems());
        }
        return items;
    }

    /**
     * Replaces every page cached for the id, ordering them newest first.
     */
    public final synchronized void putPages(String id, ResultList result) {
        List<ChannelPage> list = new ArrayList<>(result.getAll());
        Collections.sort(list, Collections.reverseOrder(new PageTimeComparator(this)));
        pages.put(id, list);
    }

    public final synchronized void addPage(String id, ChannelPage page, InsertPosition position) {
        List<ChannelPage> list = pagesOf(id);
        if (position == InsertPosition.TAIL) {
            list.add(page);
        } else {
            list.add(0, page);
        }
    }

    /**
     * Writes the channel's pages in memory to its file. Nothing is written for a channel whose
     * pages were never used.
     */
    public final synchronized void persist(String id) {
        List<ChannelPage> list = pages.get(id);
        if (list == null) {
            return;
        }
        JSONArray array = new JSONArray();
        for (ChannelPage page : list) {
            JSONObject json = PageJsonCodec.toJson(page);
            if (json != null) {
                array.put(json);
            }
        }
        File file = NewsFlowFileUtils.cacheFile(id);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(array.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils2.closeQuietly(out);
        }
    }

    /**
     * Drops the channel's pages from memory, after writing them to its file.
     */
    public final synchronized void clearPages(String id) {
        persist(id);
        pages.remove(id);
    }

    public final synchronized boolean hasCache(String id) {
        List<ChannelPage> list = pages.get(id);
        return list != null ? !list.isEmpty() : NewsFlowFileUtils.cacheFile(id).exists();
    }
}
