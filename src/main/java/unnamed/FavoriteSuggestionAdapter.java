/*
 * Holds the add-favorite suggestions and builds the grid from them. A JSON config, taken from the
 * cached config.json or else from the bundled asset, is parsed into per-channel suggestion lists,
 * fallback links and next-page numbers. rebuildList then fills one slot per placeholder channel
 * with the first suggestion whose URL is neither already a favorite nor on a host already shown,
 * and ends the list with the More item. Channels b and h are filled on the device from bookmarks
 * and history. A channel running low triggers a fetch of its next standby page, which
 * StandbyFetchCallback merges into the stored config.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.opera.android.custom_views.CheckableFrameLayout;
import com.opera.android.settings.SettingsManager;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FavoriteSuggestionAdapter extends BaseAdapter {

    /**
     * True when the config came from the bundled assets; icons are then opened from the assets
     * folder and not downloaded. ConfigUpdateCallback clears it once a server config is applied.
     */
    boolean iconsFromAssets;
    /**
     * Side length in pixels of the square icon drawables, taken from a dimension resource.
     */
    private final int iconSize;
    /**
     * Caps the placeholder channels read from a config. It also sets how close to the end of a
     * channel's list a scan must get before the next standby page is fetched.
     */
    private static final int DEFAULT_FETCH_THRESHOLD = 7;
    /**
     * Server-supplied suggestions per channel; only non-clientGen channels get entries.
     */
    private Map<SuggestionChannel, List<Suggestion>> suggestionsByChannel;
    /**
     * The channel to try when a channel yields no usable suggestion; pickSuggestion follows these
     * links as a chain.
     */
    private Map<SuggestionChannel, SuggestionChannel> fallbackChannels;
    /**
     * Next standby page per channel: a positive page number, or -1 when no further page is known.
     * saveConfig persists these under _next_page_index.
     */
    Map<SuggestionChannel, Integer> nextPageIndex;
    /**
     * Channels with a standby fetch in flight, so fetchStandby does not send a second request for
     * them.
     */
    Set<SuggestionChannel> pendingChannels;
    /**
     * Placeholder channels in grid order; each yields at most one visible suggestion.
     */
    private List<SuggestionChannel> channelOrder;
    /**
     * Items backing the grid; the More item is always last.
     */
    List<Suggestion> visibleSuggestions;
    private Context context;
    /**
     * Private app directory holding config.json and the downloaded icon files.
     */
    File cacheDir;
    /**
     * Cached notification icon, shared by all instances and reset by clearNotifyIcon.
     */
    private static Drawable notifyIcon;
    /**
     * Set when the page numbers could not be merged into a config being saved. While set,
     * rebuildList stops pickSuggestion from triggering standby fetches.
     */
    private boolean saveFailed;
    /**
     * Counts channel attempts, fallbacks included, within one pickSuggestion call; rebuildList
     * resets it before each slot.
     */
    private int retryCount;

    /**
     * Starts with just the More item, so the grid shows it even without a config. With
     * restoreRecentData, the stored or bundled config is applied, which rebuilds the list and
     * appends More again.
     */
    public FavoriteSuggestionAdapter(Context context, boolean restoreRecentData) {
        retryCount = 0;
        suggestionsByChannel = new HashMap();
        fallbackChannels = new HashMap();
        nextPageIndex = new HashMap(7);
        pendingChannels = new HashSet(7);
        channelOrder = new ArrayList(7);
        visibleSuggestions = new ArrayList(8);
        this.context = context;
        cacheDir = this.context.getDir("add_fav", 0);
        iconSize = context.getResources().getDimensionPixelSize(2131493026);
        addMoreItem(visibleSuggestions);
        if(restoreRecentData) {
            String configContent = readConfig();
            if(!TextUtils.isEmpty(configContent)) {
                applyConfig(configContent);
                return;
            }
        }
    }

    @Override
    public final int getCount() {
        return visibleSuggestions.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    /**
     * Binds one grid cell, reusing convertView when one is given, and puts the icon above the
     * title. A real suggestion loads its icon from the assets or from the cache file named by
     * getFileName. If that gives no drawable, a placeholder is used instead. The More item uses
     * its own drawable. The suggestion is stored as the view's tag.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        InputStream inputStream;
        Drawable draw;
        Context fragmentContext = parent.getContext();
        View itemView;
        if(convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(fragmentContext);
            itemView = inflater.inflate(2130968593, parent, false);
        } else {
            itemView = convertView;
        }
        TextView title = (TextView) itemView.findViewById(2131558553);
        Suggestion suggest = (Suggestion)visibleSuggestions.get(position);
        title.setText(suggest.title);
        boolean more = suggest.isMore();
        if(more) {
            draw = title.getResources().getDrawable(2130837527);
        } else {
            inputStream = null;
            if(iconsFromAssets) {
                try {
                    // Bundled icons sit under add_fav/ with the same file name used in the cache
                    // directory.
                    inputStream = fragmentContext.getAssets().open((new StringBuilder("add_fav")).append("/").append(suggest.getFileName()).toString());
                    draw = Drawable.createFromStream(inputStream, null);
                } catch(IOException ignored) {
                    draw = null;
                } finally {
                    IoUtils2.closeQuietly(new Closeable[] {
                        inputStream
                    });
                }
            } else {
                // A missing or undecodable cache file gives null here, and the check below swaps
                // in the placeholder.
                draw = BitmapDrawable.createFromPath(new File(cacheDir, suggest.getFileName()).getAbsolutePath());
            }
            if(draw == null) {
                draw = title.getResources().getDrawable(2130837640);
            }
        }
        // The "more" entry cannot be checked
        ((CheckableFrameLayout)itemView).checkDisabled = more;
        // Icons are drawn iconSize square, whatever the image's own size.
        draw.setBounds(0, 0, iconSize, iconSize);
        title.setCompoundDrawables(null, draw, null, null);
        // SuggestionItemClickListener reads the suggestion back from this tag.
        itemView.setTag(suggest);
        return itemView;
    }

    /**
     * Returns a suggestion for one slot, walking the fallback chain from channel until one yields
     * an entry or the chain ends. shouldFetchMore shuffles a copy of the server list so the pick
     * varies, but only for the first channel. allowStandby lets the scan call fetchStandby. At
     * most eight channels are tried, because retryCount is checked before each attempt; this also
     * stops a chain that loops back on itself.
     */
    private Suggestion pickSuggestion(SuggestionChannel channel, boolean shouldFetchMore, boolean allowStandby) {
        do {
            if(retryCount++ > 7) {
                break;
            }
            if(channel.clientGen) {
                if(channel == SuggestionChannel.b) {
                    Suggestion suggestion;
                    BookmarkManager bookmarkManager = BookmarkManager.getInstance();
                    // Bookmarks are gathered from the root folder and sorted with
                    // Bookmark.COMPARATOR. The first one with a title and URL that passes both
                    // duplicate checks is used.
                    LinkedList bookmarks = new LinkedList();
                    bookmarkManager.collectBookmarks(bookmarks, bookmarkManager.rootFolder);
                    Collections.sort(bookmarks, Bookmark.COMPARATOR);
                    Iterator iterator = bookmarks.iterator();
                    do {
                        if(!iterator.hasNext()) {
                            suggestion = null;
                            break;
                        }
                        Bookmark bookmark = (Bookmark)iterator.next();
                        String title = bookmark.title;
                        String url = bookmark.url;
                        if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
                            suggestion = new Suggestion(url, title, iconSize, SuggestionChannel.b);
                            if(!isAlreadyFavorite(suggestion) && !isDuplicateUrl(suggestion)) {
                                break;
                            }
                        }
                    } while(true);
                    if(suggestion != null) {
                        return suggestion;
                    }
                } else if(channel == SuggestionChannel.h) {
                    Suggestion suggestion1 = pickFallbackSuggestion();
                    if(suggestion1 != null) {
                        return suggestion1;
                    }
                }
            } else {
                List allSuggestions = suggestionsByChannel.get(channel);
                if(allSuggestions != null) {
                    if(shouldFetchMore) {
                        // Shuffling a copy leaves the stored order of the channel's list
                        // unchanged.
                        allSuggestions = new ArrayList(allSuggestions);
                        Collections.shuffle(allSuggestions);
                    }
                    boolean enableFetch = false;
                    try {
                        for(int i = 0; i < allSuggestions.size(); i++) {
                            // Once the scan reaches the last seven entries, the next page is
                            // requested. For example, with 10 entries the flag sets at i = 4,
                            // since 4 + 7 > 10; with seven or fewer entries it sets at i = 0.
                            if(allowStandby && !enableFetch && (i + DEFAULT_FETCH_THRESHOLD) > allSuggestions.size()) {
                                enableFetch = true;
                            }
                            Suggestion suggestion2 = (Suggestion)allSuggestions.get(i);
                            if(!isAlreadyFavorite(suggestion2) && !isDuplicateUrl(suggestion2)) {
                                return suggestion2;
                            }
                        }

                    } finally {
                        // This runs even when a suggestion is returned from inside the loop.
                        if(enableFetch) {
                            fetchStandby(channel);
                        }
                    }
                }
            }
            // No usable entry here, so the fallback channel is tried next, without shuffling.
            SuggestionChannel alternate = fallbackChannels.get(channel);
            if(alternate == null) {
                break;
            }
            shouldFetchMore = false;
            channel = alternate;
        } while(true);
        return null;
    }

    /**
     * Fills the given collections from a config and returns the parsed object, or null when result
     * is not 0. A missing payload, placeholder, standby, suggestions or more section throws
     * JSONException. The caller passes fresh collections so a partial fill can be thrown away.
     */
    private JSONObject parseResponse(String content, List<SuggestionChannel> channels, Map<SuggestionChannel, List<Suggestion>> suggestions, Map<SuggestionChannel, SuggestionChannel> fallback, Map<SuggestionChannel, Integer> pendingPages)
        throws JSONException {
        JSONObject jsonConfig = new JSONObject(content);
        if(jsonConfig.getInt("result") != 0) {
            jsonConfig = null;
        } else {
            JSONObject payload = jsonConfig.getJSONObject("payload");
            JSONArray placeholderChannels = payload.getJSONArray("placeholder");
            // Only the first seven placeholder entries are read, and names matching no channel are
            // dropped, so there are at most seven suggestion slots plus More.
            for(int i = 0; i < placeholderChannels.length() && i < DEFAULT_FETCH_THRESHOLD; i++) {
                SuggestionChannel safeChannel = SuggestionChannel.safeValueOf(placeholderChannels.getString(i));
                if(safeChannel != null) {
                    channels.add(safeChannel);
                }
            }

            // standby maps a channel name to its fallback channel's name; an empty or unknown name
            // adds no link.
            JSONObject fallbacks = payload.getJSONObject("standby");
            SuggestionChannel allChannels[] = SuggestionChannel.values();
            for(SuggestionChannel frontChannel : allChannels) {
                String fallbackChannelName = fallbacks.optString(frontChannel.toString(), null);
                if(!TextUtils.isEmpty(fallbackChannelName)) {
                    SuggestionChannel fallbackChannel = SuggestionChannel.safeValueOf(fallbackChannelName);
                    if(fallbackChannel != null) {
                        fallback.put(frontChannel, fallbackChannel);
                    }
                }
            }

            JSONObject allSuggestions = payload.getJSONObject("suggestions");
            SuggestionChannel allChannels2[] = SuggestionChannel.values();
            for(SuggestionChannel frontChannel : allChannels2) {
                // Suggestions are read only for server channels. Each entry's url and name become
                // the suggestion's URL and title.
                if(!frontChannel.clientGen) {
                    JSONArray channelSuggestions = allSuggestions.optJSONArray(frontChannel.toString());
                    if(channelSuggestions != null) {
                        List suggestionList = new ArrayList(channelSuggestions.length());
                        for(int i = 0; i < channelSuggestions.length(); i++) {
                            JSONObject suggestion = channelSuggestions.getJSONObject(i);
                            String iconUrl = suggestion.optString("url");
                            String iconName = suggestion.optString("name");
                            if(iconUrl != null && iconName != null) {
                                suggestionList.add(new Suggestion(iconUrl, iconName, iconSize, frontChannel));
                            }
                        }

                        suggestions.put(frontChannel, suggestionList);
                    }
                }
            }

            // A true flag under more means page 1 of the channel's standby pages can be fetched;
            // otherwise the page number is -1.
            JSONObject morePages = payload.getJSONObject("more");
            List channelsEnum = SuggestionChannel.allNonClientGenChannels();
            Iterator channelsIter = channelsEnum.iterator();
            do {
                if(!channelsIter.hasNext()) {
                    break;
                }
                SuggestionChannel frontChannel = (SuggestionChannel)channelsIter.next();
                pendingPages.put(frontChannel, morePages.optBoolean(frontChannel.toString(), false) ? Integer.valueOf(1) : Integer.valueOf(-1));
            } while(true);
            // A _next_page_index object written by saveConfig overrides those defaults, so paging
            // resumes where it stopped. Channels absent from it get -1.
            JSONObject fromServer = jsonConfig.optJSONObject("_next_page_index");
            if(fromServer != null) {
                List channels6 = SuggestionChannel.allNonClientGenChannels();
                Iterator iterator7 = channels6.iterator();
                do {
                    if(!iterator7.hasNext()) {
                        break;
                    }
                    SuggestionChannel frontChannel = (SuggestionChannel)iterator7.next();
                    pendingPages.put(frontChannel, fromServer.optInt(frontChannel.toString(), -1));
                } while(true);
            }
        }
        return jsonConfig;
    }

    /**
     * Requests a channel's next standby page when a positive page number is known and no request
     * for that channel is pending. The URL carries the channel and page number, formatted with
     * Locale.US so the digits stay ASCII, plus the user agent parameter. StandbyFetchCallback
     * later clears the pending mark and sets the next page number.
     */
    private void fetchStandby(SuggestionChannel channel) {
        Integer pageIndex = nextPageIndex.get(channel);
        if(pageIndex != null && pageIndex.intValue() > 0 && !pendingChannels.contains(channel)) {
            pendingChannels.add(channel);
            AppEnvironment2.getAppContext();
            HttpClient2.get(UrlFilter2.filter(buildUrlWithParams(String.format(Locale.US, "https://api.browser.example/sdf/standby/%s/%d.json", channel, pageIndex))), new StandbyFetchCallback(this, "utf-8", pageIndex, channel));
            return;
        }
    }

    /**
     * Appends the More entry, with its title taken from a string resource.
     */
    private void addMoreItem(List<Suggestion> list) {
        list.add(new MoreSuggestion(context.getResources().getString(2131427773), iconSize));
    }

    /**
     * Looks the suggestion's URL up with PushedFavoriteManager.findByTitle; any match means it is
     * already a favorite.
     */
    private static boolean isAlreadyFavorite(Suggestion suggestion) {
        return PushedFavoriteManager.getInstance().findByTitle(suggestion.url) != null;
    }

    /**
     * True when date is not today's yyyyMMdd string; for example, yesterday's date is stale.
     */
    public static boolean isDateStale(String date) {
        String epoch = DateFormatter.format("yyyyMMdd", new Date());
        return !epoch.equals(date);
    }

    /**
     * Adds the current page numbers to content under _next_page_index, then writes content to
     * config.json in cacheDir, so parseResponse can restore them later. content is changed in
     * place. If the page numbers cannot be added, saveFailed is set and the file is still written.
     * Returns whether the write succeeded.
     */
    boolean saveConfig(JSONObject content) {
        try {
            JSONObject pageIndexes = new JSONObject();
            Object channels[] = nextPageIndex.keySet().toArray();
            for(Object channel : channels) {
                SuggestionChannel sconfigDir = (SuggestionChannel)channel;
                pageIndexes.put(sconfigDir.toString(), nextPageIndex.get(sconfigDir).intValue());
            }

            content.put("_next_page_index", pageIndexes);
        } catch(JSONException _ex) {
            saveFailed = true;
        }
        File sconfigDir = new File(cacheDir, "config.json");
        return IoUtils.writeToFile(content.toString(), sconfigDir, java.nio.charset.Charset.defaultCharset());
    }

    /**
     * Returns the notification icon only while add_fav_notify_enabled is on. The drawable is
     * loaded from the stored path on first use and then cached; an empty path gives null.
     */
    static Drawable getNotifyIcon() {
        if(SettingsManager.getInstance().getBooleanValue("add_fav_notify_enabled")) {
            if(notifyIcon != null) {
                return notifyIcon;
            }
            String iconPath = getNotifyIconPath();
            if(!TextUtils.isEmpty(iconPath)) {
                Drawable draw = BitmapDrawable.createFromPath((new File(iconPath)).getAbsolutePath());
                notifyIcon = draw;
                return draw;
            }
        }
        return null;
    }

    /**
     * True when any visible suggestion has the same host as the candidate, as judged by
     * UrlUtils2.isSameHost. This keeps a rebuild from showing two suggestions from one host.
     */
    private boolean isDuplicateUrl(Suggestion suggestion) {
        boolean urlFound = false;
        Iterator visibleIter = visibleSuggestions.iterator();
        do {
            if(!visibleIter.hasNext()) {
                break;
            }
            Suggestion existingSuggestion = (Suggestion)visibleIter.next();
            if(UrlUtils2.isSameHost(suggestion.url, existingSuggestion.url)) {
                urlFound = true;
                break;
            }
        } while(true);
        return urlFound;
    }

    /**
     * Drops the cached icon and stores an empty path, so getNotifyIcon returns null until a new
     * path is set.
     */
    static void clearNotifyIcon() {
        notifyIcon = null;
        setNotifyIconPath("");
    }

    static void setNotifyIconPath(String path) {
        SettingsManager.getInstance().setStringValue("add_fav_notify_icon_path", path);
    }

    static String getNotifyIconPath() {
        return SettingsManager.getInstance().getStringValue("add_fav_notify_icon_path");
    }

    /**
     * Parses into fresh collections first, so a malformed config or a non-zero result leaves the
     * adapter untouched and returns null. On success, the fallback links, channel order,
     * suggestions and page numbers are replaced. The grid list is then rebuilt and observers are
     * notified. The parsed object is returned so callers can save it.
     */
    final JSONObject applyConfig(String configStr) {
        Map configChannelToSuggestionMap = new HashMap();
        Map configFallbackMap = new HashMap();
        Map configPageIndex = new HashMap();
        List configChannelOrder = new ArrayList(7);
        try {
            JSONObject now = parseResponse(configStr, configChannelOrder, configChannelToSuggestionMap, configFallbackMap, configPageIndex);
            if(now == null) {
                return null;
            }
            fallbackChannels.clear();
            fallbackChannels.putAll(configFallbackMap);
            channelOrder.clear();
            channelOrder.addAll(configChannelOrder);
            suggestionsByChannel.clear();
            suggestionsByChannel.putAll(configChannelToSuggestionMap);
            nextPageIndex.clear();
            nextPageIndex.putAll(configPageIndex);
            // Forgetting pending fetches lets fetchStandby request those channels again.
            pendingChannels.clear();
            rebuildList();
            notifyDataSetChanged();
            return now;
        } catch(JSONException _ex) {
            return null;
        }
    }

    /**
     * Tells listeners that the notification icon may have changed.
     */
    static void postRefreshEvent() {
        EventBus.post(new NotifyIconChangedEvent());
    }

    /**
     * Reads the stored config and saves it again, which writes the current page numbers into it.
     * When only the bundled asset exists, this copies it into cacheDir. Returns false when there
     * is no config or it does not parse.
     */
    final boolean persistConfig() {
        String configStr = readConfig();
        if(configStr != null) {
            try {
                return saveConfig(new JSONObject(configStr));
            } catch(JSONException _ex) {}
            return false;
        } else {
            return false;
        }
    }

    /**
     * Goes through the HistoryStore positions in the order getPositions returns them, skipping
     * position 0 and entries without a title or URL. Returns the first entry that passes both
     * duplicate checks, or null.
     */
    private Suggestion pickFallbackSuggestion() {
        int cloudBookmarks[] = HistoryStore.getPositions();
        for(int i : cloudBookmarks) {
            if(i != 0) {
                HistoryStore.getInstance();
                String name = HistoryStore.getTitle(i);
                HistoryStore.getInstance();
                String url = HistoryStore.getUrl(i);
                if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(url)) {
                    Suggestion suggestion = new Suggestion(url, name, iconSize, SuggestionChannel.h);
                    if(!isAlreadyFavorite(suggestion) && !isDuplicateUrl(suggestion)) {
                        return suggestion;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Refills visibleSuggestions with one pick per placeholder channel, then appends the More
     * item. When the stored update date is set and is not today, three random server channels get
     * a shuffled pick so the grid changes. Each new pick's icon is downloaded into cacheDir unless
     * a readable file is already there.
     */
    private void rebuildList() {
        SettingsManager settingsManager = SettingsManager.getInstance();
        String lastUpdateDate = settingsManager.getStringValue("add_fav_last_update_date");
        boolean configStale = !TextUtils.isEmpty(lastUpdateDate) && isDateStale(lastUpdateDate);
        List<SuggestionChannel> freshChannels;
        if(configStale) {
            freshChannels = SuggestionChannel.allNonClientGenChannels();
            // allNonClientGenChannels returns a new list of the five server channels, so shuffling
            // it and taking three changes no shared state.
            Collections.shuffle(freshChannels);
            freshChannels = freshChannels.subList(0, 3);
        } else {
            freshChannels = Collections.emptyList();
        }
        visibleSuggestions.clear();
        for(SuggestionChannel channel : channelOrder) {
        	// Each slot gets its own budget of eight channel attempts.
        	retryCount = 0;
            // Standby fetching stays off after a failed save.
            Suggestion suggestion = pickSuggestion(channel, freshChannels.contains(channel), !saveFailed);
            if(suggestion != null) {
                visibleSuggestions.add(suggestion);
                IconLoadListener listener = new SuggestionIconCallback(this, suggestion);
                File iconFile = new File(cacheDir, suggestion.getFileName());
                // An icon already in the cache needs no download.
                if(iconFile.canRead()) {
                    continue;
                }
                if(iconsFromAssets) {
                    // With bundled icons nothing is downloaded; the callback runs at once, so the
                    // grid refreshes.
                    listener.onSuccess(iconFile);
                } else {
                    FaviconDownloader.downloadFavicon(suggestion.url, iconFile, suggestion.iconSize, 2, listener);
                }
            }
        }
        addMoreItem(visibleSuggestions);
    }

    /**
     * Returns the cached config.json, or else add_fav/config.json from the assets; a non-empty
     * asset read sets iconsFromAssets. Returns null when neither can be read.
     */
    final String readConfig() {
        File configFile = new File(cacheDir, "config.json");
        String configContent = FileUtils2.readFile(configFile);
        if(configContent == null) {
            InputStream inputStream = null;
            try {
                inputStream = AppEnvironment2.getAppContext().getAssets().open((new StringBuilder("add_fav")).append("/config.json").toString());
                configContent = IoUtils2.readString(inputStream, java.nio.charset.Charset.defaultCharset());
                if(!TextUtils.isEmpty(configContent)) {
                    iconsFromAssets = true;
                }
            } catch(IOException ignore) {
            } finally {
                IoUtils2.closeQuietly(new Closeable[] {
                    inputStream
                });
            }
        }
        return configContent;
    }

    /**
     * Collects every server suggestion across channels, keeping only the first seen for each exact
     * URL string. Channel order follows the hash map, so it is unspecified.
     */
    final List<Suggestion> getAllSuggestions() {
        LinkedList suggestionsList = new LinkedList();
        Set uniqueUrl = new HashSet();
        Object channels[] = suggestionsByChannel.keySet().toArray();
        for(Object element : channels) {
            SuggestionChannel channel = (SuggestionChannel)element;
            if(!channel.clientGen) {
                List channelSuggestions = suggestionsByChannel.get(channel);
                Object channelSuggestionsArray[] = channelSuggestions.toArray();
                for(Object object : channelSuggestionsArray) {
                    Suggestion suggestion = (Suggestion)object;
                    if(uniqueUrl.add(suggestion.url)) {
                        suggestionsList.add(suggestion);
                    }
                }
            }
        }
        return suggestionsList;
    }

    /**
     * Adds the default user agent as query parameter _u when one is available; otherwise the URL
     * is rebuilt without it.
     */
    public final String buildUrlWithParams(String url) {
        android.net.Uri.Builder ub = Uri.parse(url).buildUpon();
        String userAgent = DeviceInfoUtils.getDefaultUserAgent(context);
        if(!TextUtils.isEmpty(userAgent)) {
            ub.appendQueryParameter("_u", userAgent);
        }
        return ub.build().toString();
    }
}
