/*
 * Singleton that owns the search engine list, parses it from the engine config XML (stored file,
 * preinstalled copy or network push) and tracks the selected engine for each scope. A successful
 * parse posts an EnginesLoadedTask to the UI thread to swap in the list; a failed one posts a
 * ResetSelectionTask. Selections sit in an EnumMap and are saved under settings keys. The omnibar
 * also keeps a history of other engines, topped up to three and stored as a JSON array of ids.
 * Changes go to ScopeListeners and out as a ScopeChangedEvent, and a built-in engine serves as the
 * fallback.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.opera.android.settings.SettingsManager;
import com.opera.base.ThreadUtils;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class SearchEngineManager implements ContentValidator {
	/**
	 * Main-thread handler; EngineImpl posts its empty results through it.
	 */
	static final Handler mainHandler = new Handler(
			Looper.getMainLooper());
	/**
	 * Shared suggest source set by EnginesLoadedTask from the defaultSuggest engine;
	 * EngineImpl.search prefers it only when both this and the URL are set.
	 */
	static SuggestionProvider2 suggestParser = null;
	static String suggestUrl = null;
	private static SearchEngineManager instance;
	/**
	 * Each listener is called once when added and again on each notifyScopeChanged whose scope it
	 * applies to.
	 */
	public final List<ScopeListener> listeners = new ArrayList<ScopeListener>();
	/**
	 * A missing entry makes getSelectedEngine fall back to findEngineForScope.
	 */
	private final Map<SearchScope, SearchEngine> selectedEngines = new EnumMap<SearchScope, SearchEngine>(
			SearchScope.class);
	/**
	 * Settings keys for saved selections; only OMNI_BAR and SEARCH_VIEW have one.
	 */
	private final Map<SearchScope, String> selectedIdKeys = new EnumMap<SearchScope, String>(
			SearchScope.class);
	/**
	 * Set once a parse yields at least one engine.
	 */
	private boolean loaded;
	/**
	 * Other omnibar engines, most recently replaced first, saved by id.
	 */
	public final List<SearchEngine> omnibarHistory = new LinkedList<SearchEngine>();
	public final List<SearchEngine> engines;

	private SearchEngineManager(Context context) {
		// When the saved version is below 46, the stored engine config is deleted and its update
		// state reset before any load below.
		if (SettingsManager.getInstance().isVersionChanged(context)) {
			int version = SettingsManager.getInstance().savedVersionCode;
			if (version < 46) {
				ResourceManager contentManager = ResourceManager
						.getInstance();
				contentManager.getConfigFile(PushedContentType.SEARCH_ENGINES)
						.delete();
				contentManager
						.resetUpdateState(PushedContentType.SEARCH_ENGINES);
			}
		}
		engines = new LinkedList<SearchEngine>();

		selectedIdKeys.put(SearchScope.OMNI_BAR,
				"oupeng_search_engine_selected_id");
		selectedIdKeys.put(SearchScope.SEARCH_VIEW,
				"search_view_search_engine_selected_id");

		// Pushed engine configs come back through validate.
		ResourceManager.getInstance().register(
				PushedContentType.SEARCH_ENGINES, this, null);
		// Pushed hot words are checked by their own parser; a new set refreshes the provider.
		ResourceManager.getInstance().register(
				PushedContentType.SEARCH_HOT_WORDS, new ByteContentValidator(), null);

		// The built-in engine is added first, so the list has an entry before any config loads.
		engines.add(this.createBaiduEngine(SearchScope.ALL));

		// With only the built-in engine and no selection yet, the history is that one engine, and
		// it is saved.
		refreshOmnibarHistory(false);
		if (!loaded) {
			// If the stored file fails, the preinstalled config is installed and the load is tried
			// once more. Parsed engines are applied through ThreadUtils.runOnUiThread, not here.
			if (!loadEnginesFromFile() && ResourceManager.getInstance()
					.installPreinstalled(PushedContentType.SEARCH_ENGINES)) {
				loadEnginesFromFile();
			}
		}
	}

	/**
	 * Built lazily on first call; synchronized so that only one instance is created.
	 */
	public static synchronized SearchEngineManager getInstance() {
		if (instance == null) {
			instance = new SearchEngineManager(AppEnvironment2.getAppContext());
		}
		return instance;
	}

	/**
	 * OMNI_BAR gets its own provider; every other scope, including ALL, gets the search-view
	 * provider.
	 */
	public static final SearchEngineProvider getProvider(SearchScope scope) {
		return scope == SearchScope.OMNI_BAR ? DefaultSearchEngineProvider.OMNI_BAR_SEACH_ENGINE_PROVIDER
				: DefaultSearchEngineProvider.SEARCH_VIEW_SEACH_ENGINE_PROVIDER;
	}

	public static void preload() {

	}

	final SearchEngine getSelectedEngine(SearchScope scope) {
		SearchEngine selectedEngine = selectedEngines.get(scope);
		if (selectedEngine == null)
			return findEngineForScope(scope);
		else {
			return selectedEngine;
		}
	}

	/**
	 * Reads the SearchEngines root and collects each SearchEngine child until the root's end tag.
	 * A non-empty list is posted as an EnginesLoadedTask and sets loaded. An empty list or any
	 * exception posts a ResetSelectionTask instead and returns false.
	 */
	private boolean parseEngines(InputStream inStream, boolean fromNetwork) {
		try {
			List<SearchEngine> list = new ArrayList<SearchEngine>();
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(inStream, "UTF-8");
			// The document must open with a SearchEngines element, or require throws and the parse
			// fails.
			parser.require(XmlPullParser.START_DOCUMENT, null, null);
			parser.next();
			parser.require(XmlPullParser.START_TAG, null, "SearchEngines");
			// Other tags are skipped; parseEngine consumes everything up to its own end tag.
			do {
				parser.next();
				if (parser.getEventType() == XmlPullParser.START_TAG
						&& "SearchEngine".equals(parser.getName()))
					list.add(this.parseEngine(parser));
			} while (!("SearchEngines".equals(parser.getName())
					&& parser.getEventType() == XmlPullParser.END_TAG));
			if (!list.isEmpty()) {
				// The list is applied on the UI thread, while loaded is set right away.
				ThreadUtils.runOnUiThread(new EnginesLoadedTask(this, list, fromNetwork));
				loaded = true;
				return true;
			}
		} catch (Exception e) {
			//Do nothing.
		}
		ThreadUtils.runOnUiThread(new ResetSelectionTask(this));
		return false;
	}

	/**
	 * Parses the stored config as a non-network load; any failure gives false, and the stream is
	 * closed either way.
	 */
	private boolean loadEnginesFromFile() {
		boolean result = false;
		FileInputStream inputStream = null;
		try {
			inputStream = ResourceManager.getInstance().openContent(
					PushedContentType.SEARCH_ENGINES);
			result = parseEngines(inputStream, false);
		} catch (Exception e) {
			// Do nothing.
		} finally {
			IoUtils2.closeQuietly(new Closeable[] { inputStream });
		}

		return result;
	}

	/**
	 * The saved id for the scope wins when it matches an engine in the list; otherwise the given
	 * fallback engine is selected.
	 */
	void restoreSelection(SearchScope searchScope, SearchEngine engine) {
		String selectedId = SettingsManager.getInstance().getStringValue(
				selectedIdKeys.get(searchScope));
		if (!TextUtils.isEmpty(selectedId)) {
			for (SearchEngine tempEngine : engines) {
				if (selectedId.equals(tempEngine.getEngineId())) {
					setSelectedEngine(tempEngine, searchScope);
					return;
				}
			}
		}
		setSelectedEngine(engine, searchScope);
	}

	/**
	 * Reads the attributes of one SearchEngine, then collects Resource name and fileName pairs
	 * until its end tag. The scope is always ALL, and a missing default or defaultSuggest
	 * attribute parses as false.
	 */
	private SearchEngine parseEngine(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, null, "SearchEngine");
		String name = parser.getAttributeValue(null, "name");
		String urlTemplate = parser.getAttributeValue(null, "url");
		String engineId = parser.getAttributeValue(null, "id");
		String defaultValue = parser.getAttributeValue(null, "default");
		String defaultSuggestValue = parser.getAttributeValue(null,
				"defaultSuggest");
		String suggestUrl = parser.getAttributeValue(null, "suggest");
		SearchScope scope = SearchScope.ALL;
		Map<String, String> icons = new HashMap<String, String>();
		do {
			parser.next();
			if (parser.getEventType() == XmlPullParser.START_TAG
					&& "Resource".equals(parser.getName())) {
				String iconKey = parser.getAttributeValue(null, "name");
				String iconPath = parser.getAttributeValue(null, "fileName");
				icons.put(iconKey, iconPath);
			}
		} while (!("SearchEngine".equals(parser.getName()) && parser
				.getEventType() == XmlPullParser.END_TAG));

		return new EngineImpl(this, HostNormalizer.normalize(engineId), name,
				urlTemplate, suggestUrl, icons,
				Boolean.parseBoolean(defaultValue),
				Boolean.parseBoolean(defaultSuggestValue), scope);
	}

	/**
	 * Takes the first default engine that supports the scope, then any engine that does. If none
	 * qualifies, it creates and appends a built-in engine for the scope, so it never returns null
	 * but may grow the list. Example: an engine with scope ALL (mask 3) supports OMNI_BAR (mask
	 * 1).
	 */
	final SearchEngine findEngineForScope(SearchScope scope) {
		SearchEngine engine = null;
		for (SearchEngine searchEngine : engines) {
			if (searchEngine.isDefault()
					&& searchEngine.supportsScope(scope)) {
				engine = searchEngine;
				break;
			}
		}
		if (engine != null) {
			return engine;
		}
		for (SearchEngine searchEngine : engines) {
			if (searchEngine.supportsScope(scope)) {
				engine = searchEngine;
				break;
			}
		}
		if (engine != null) {
			return engine;
		}
		engine = createBaiduEngine(scope);
		engines.add(engine);
		return engine;
	}

	/**
	 * Matches ids without regard to case; an unknown id falls back to the omnibar selection.
	 */
	public final SearchEngine getEngineById(String engineId) {
		SearchEngine engineByDesignatedId = null;
		for (SearchEngine engine : engines) {
			if (!engine.getEngineId().equalsIgnoreCase(engineId)) {
				continue;
			}
			engineByDesignatedId = engine;
			break;
		}
		if (engineByDesignatedId == null) {
			engineByDesignatedId = getSelectedEngine(SearchScope.OMNI_BAR);
		}
		return engineByDesignatedId;
	}

	/**
	 * Selecting the engine already selected does nothing. For OMNI_BAR, the previous engine moves
	 * to the front of the history, which is then trimmed or filled toward three entries and saved.
	 * Every change is saved by id, sent to listeners and posted as a ScopeChangedEvent.
	 */
	public final void setSelectedEngine(SearchEngine engine, SearchScope scope) {
		if (engine == selectedEngines.get(scope)) {
			return;
		}
		if (scope == SearchScope.OMNI_BAR) {
			omnibarHistory.remove(engine);
			SearchEngine omniBar = selectedEngines.get(SearchScope.OMNI_BAR);
			// The previous engine is kept only if its id differs and it is still in the engine
			// list.
			if (omniBar != null && !(engine.getEngineId().equals(omniBar.getEngineId()))
					&& engines.contains(omniBar)) {
				omnibarHistory.add(0, omniBar);
			}
			int history = omnibarHistory.size();
			// Example: history [A,B,C] plus the old engine D at the front gives four entries, so
			// the last one, C, is removed.
			if (history > 3) {
				omnibarHistory.remove(--history);
			} else if (history < 3) {
				for (SearchEngine tempEngine : engines) {
					if (tempEngine != engine
							&& !omnibarHistory.contains(tempEngine)) {
						omnibarHistory.add(tempEngine);
						if (++history == 3) {
							break;
						}
					}
				}
			}
			saveOmnibarHistory();
		}
		selectedEngines.put(scope, engine);
		SettingsManager.getInstance().setStringValue(
				selectedIdKeys.get(scope), engine.getEngineId());
		this.notifyScopeChanged(scope);
		EventBus.post(new ScopeChangedEvent(scope));
	}

	/**
	 * Saves the history ids as a JSON array string, in list order.
	 */
	private void saveOmnibarHistory() {
		JSONArray omnibarHistoryJSONList = new JSONArray();
		for (SearchEngine tmpEngine : omnibarHistory) {
			omnibarHistoryJSONList.put(tmpEngine.getEngineId());
		}
		SettingsManager.getInstance().setStringValue(
				"oupeng_omnibar_active_search_engine_history_id",
				omnibarHistoryJSONList.toString());
	}

	final void notifyScopeChanged(SearchScope searchScope) {
		for (ScopeListener listener : listeners) {
			if (listener.appliesTo(searchScope)) {
				listener.onChanged();
			}
		}
	}

	/**
	 * Fallback engine with no suggest URL and no icons, marked as both default and defaultSuggest.
	 */
	private SearchEngine createBaiduEngine(SearchScope scope) {
		return new EngineImpl(this, "baidu", "百度一下",
				"http://m.baidu.com/s?from=PARTNER_ID&word=%s&bd_page_type=1",
				null,
				new HashMap<String, String>(), true,
				true,
				scope);
	}

	/**
	 * The new listener is called once right away, before any scope change.
	 */
	public final void addListener(ScopeListener listener) {
		listeners.add(listener);
		listener.onChanged();
	}

	/**
	 * Pushed bytes count as valid when they parse to at least one engine; the network parse also
	 * applies them. The lock makes concurrent pushes parse one at a time.
	 */
	@Override
	public final boolean validate(byte[] configBytes) {
		synchronized (this) {
			return parseEngines(new ByteArrayInputStream(
					configBytes), true);
		}
	}

	/**
	 * With fewer than three engines, the history is every engine except the omnibar selection;
	 * example: [A,B] with A selected gives [B]. Otherwise a non-network load restores the saved
	 * ids in order, keeping omnibar-capable engines only, and then tops the history up to three
	 * from the list. The history is saved only when an engine was added beyond the restored ids,
	 * or in the short-list case.
	 */
	void refreshOmnibarHistory(boolean fromNetwork) {
		boolean needSave = false;
		omnibarHistory.clear();
		SearchEngine omnibarSearchEngine = selectedEngines
				.get(SearchScope.OMNI_BAR);
		if (engines.size() < 3) {
			omnibarHistory.addAll(engines);
			omnibarHistory.remove(omnibarSearchEngine);
			needSave = true;
		} else {
			// A network load skips the saved ids and rebuilds from the new list.
			if (!fromNetwork) {
				try {
					JSONArray omnibarHistoryJSONList = new JSONArray(
							SettingsManager
									.getInstance()
									.getStringValue(
											"oupeng_omnibar_active_search_engine_history_id"));
					for (int i = 0; i < omnibarHistoryJSONList.length(); i++) {
						String tmpId = omnibarHistoryJSONList
								.optString(i);
						for (SearchEngine tmpEngine : engines) {
							if (tmpId
									.equals(tmpEngine.getEngineId())
									&& tmpEngine
											.supportsScope(SearchScope.OMNI_BAR)) {
								omnibarHistory.add(tmpEngine);
							}
						}
					}
				} catch (JSONException e) {
					// do nothing if there is no saved omnibar history
				}
			}
			if (omnibarHistory.size() < 3) {
				for (SearchEngine tmpEngine : engines) {
					if (tmpEngine != omnibarSearchEngine
							&& !omnibarHistory.contains(tmpEngine)) {
						omnibarHistory.add(tmpEngine);
						needSave = true;
						if (omnibarHistory.size() == 3)
							break;
					}
				}
			}
		}
		if (needSave)
			saveOmnibarHistory();
	}
}
