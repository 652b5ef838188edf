/*
 * A search engine built from the engine config or the built-in fallback. It builds result URLs
 * from a template, fetches query suggestions and loads its icon. search chooses a suggest URL and
 * parser in order of precedence: the engine's own, then the manager's shared pair, then a settings
 * override. Without a usable query, URL or parser it posts an empty result to the main thread. The
 * parser is created lazily and cached.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.opera.android.settings.SettingsManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

final class EngineImpl implements SearchEngine {
    final SearchEngineManager owner;
    private final String engineId;
    private final String name;
    private final String urlTemplate;
    /**
     * Suggest URL with a #{query} placeholder; may be null, in which case only a shared or
     * settings source can produce suggestions.
     */
    final String suggestUrl;
    /**
     * Maps Resource names to file names from the config; only the "icon" key is read.
     */
    private final Map<String, String> iconMap;
    private final boolean isDefault;
    /**
     * When true, EnginesLoadedTask makes this engine's suggest URL and parser the shared source.
     */
    final boolean defaultSuggest;
    private final SearchScope scope;
    /**
     * Filled by getSuggestParser; while it stays null the check is run again on each call.
     */
    private SuggestionProvider2 suggestParser;

    EngineImpl(SearchEngineManager owner, String engineId, String name, String urlTemplate, String suggestUrl, Map icons, boolean isDefault, boolean suggestDefault, SearchScope scope) {
        this.owner = owner;
        this.engineId = engineId;
        this.name = name;
        this.urlTemplate = urlTemplate;
        this.suggestUrl = suggestUrl;
        this.iconMap = icons;
        this.isDefault = isDefault;
        this.defaultSuggest = suggestDefault;
        this.scope = scope;
    }

    @Override
    public final boolean isDefault() {
        return this.isDefault;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final String getEngineId() {
        return this.engineId;
    }

    @Override
    public final boolean supportsScope(SearchScope searchScope) {
        return this.scope.support(searchScope);
    }

    @Override
    public final void search(String query, SearchCallback2 callback) {
        String suggestUrl = this.suggestUrl;
        SuggestionProvider2 suggestProvider = getSuggestParser();
        // The shared pair replaces this engine's own only when the URL is non-empty and the parser
        // is present.
        if (!TextUtils.isEmpty(SearchEngineManager.suggestUrl) && SearchEngineManager.suggestParser != null) {
            suggestUrl = SearchEngineManager.suggestUrl;
            suggestProvider = SearchEngineManager.suggestParser;
        }
        // The "search_suggest_server" setting (a suggest URL with #{query} answering {"s":[...]}, e.g. a
        // local stand-in server) replaces both.
        String serverUrl = SettingsManager.getInstance().getStringValue("search_suggest_server");
        if (!TextUtils.isEmpty(serverUrl)) {
            suggestUrl = serverUrl;
            suggestProvider = new SuggestionJsonParser();
        }
        // An empty query, a missing URL or a missing parser calls SuggestionManager.cancel and
        // then posts an empty result through the main handler instead of calling back inline.
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(suggestUrl) || suggestProvider == null) {
            SuggestionManager.cancel();
            SearchEngineManager.mainHandler.post(new EmptyResultTask(this, callback));
            return;
        }
        // Example: query "a b" turns ".../su?wd=#{query}" into ".../su?wd=a%20b", since Uri.encode
        // escapes a space as %20.
        String url = suggestUrl.replace("#{query}", Uri.encode(query));
        SuggestionManager.requestSuggestions(url, suggestProvider, callback);
    }

    @Override
    public final String buildSearchUrl(String query, boolean sourceUrl) {
        String url = "";
        try {
            // History is loaded, then the query is added, and only when sourceUrl is true and the
            // query is not blank.
            if (sourceUrl && !TextUtils.isEmpty(query.trim())) {
                SearchManager.getInstance().load();
                SearchManager.getInstance().add(query);
            }
            // Form encoding makes "a b" into "a+b", and String.replace fills every %s in the
            // template.
            url = urlTemplate.replace("%s", URLEncoder.encode(query, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // On this path the method returns the empty string set above.
            Logger.log("SearchEngineManager", "Exception occur when encoding search string " + query + ", e = " + e);
        }
        return url;
    }

    /**
     * The pushed engine config carries no filter text.
     */
    @Override
    public final CharSequence getFilterText() {
        return null;
    }

    @Override
    public final Drawable getIcon(Resources resources) {
        return this.loadIcon(resources);
    }

    public final SuggestionProvider2 getSuggestParser() {
        final String host;
        // Runs only while no parser is cached and both the template and the suggest URL are
        // non-empty.
        if (this.suggestParser == null && !TextUtils.isEmpty(urlTemplate) && !TextUtils.isEmpty(suggestUrl)) {
            Uri parse = Uri.parse(urlTemplate);
            host = parse.getHost();
            // Only a template host that contains "baidu" in any case gets a JSON parser; for
            // example "m.baidu.com" matches, and any other host leaves the field null.
            suggestParser = !TextUtils.isEmpty(host) && host.toLowerCase(
                    Locale.US).indexOf("baidu") >= 0 ? new SuggestionJsonParser() : null;
        }
        return this.suggestParser;
    }

    @Override
    public final Drawable loadIcon(Resources resources) {
        String fileName =  this.iconMap.get("icon");
        String filePath = null;
        if (fileName != null) {
            filePath = ResourceManager.getInstance().getResourcePath(PushedContentType.SEARCH_ENGINES, fileName);
        }
        // With no "icon" entry the path stays null; if nothing loads, a bundled drawable resource
        // is returned.
        Drawable drawable = ResourceManager.loadDrawable(filePath, resources, filePath);
        return drawable != null ? drawable : resources.getDrawable(2130837637);
    }
}
