/*
 * Applies a newly parsed engine list on the UI thread. It replaces the manager's engines, picks
 * the shared suggest source and rebuilds the omnibar history. It then restores the per-scope
 * selections, reports a changed default engine on network loads, and stores the default engine id.
 */
package unnamed;

import android.text.TextUtils;

import com.opera.android.settings.SettingsManager;
import com.opera.android.statistics.OupengStatsReporter;
import com.opera.base.ThreadUtils;

import java.util.List;

final class EnginesLoadedTask implements Runnable {
    final SearchEngineManager owner;
    final List engines;
    final boolean fromNetwork;

    EnginesLoadedTask(SearchEngineManager owner, List list, boolean fromNetwork) {
        this.owner = owner;
        this.engines = list;
        this.fromNetwork = fromNetwork;
    }

    @Override
    public final void run() {
        owner.engines.clear();
        owner.engines.addAll(this.engines);

        // Only the URL is reset here; while it is null, EngineImpl.search ignores the shared
        // parser. The first defaultSuggest engine wins.
        SearchEngineManager.suggestUrl = null;
        for (SearchEngine tempEngine : owner.engines) {
            EngineImpl searchEngine = (EngineImpl) tempEngine;
            if (searchEngine.defaultSuggest) {
                SearchEngineManager.suggestUrl = searchEngine.suggestUrl;
                SearchEngineManager.suggestParser = searchEngine.getSuggestParser();
                break;
            }
        }

        // History is rebuilt from the new list first; the setSelectedEngine calls below then
        // adjust it for OMNI_BAR.
        owner.refreshOmnibarHistory(this.fromNetwork);

        owner.restoreSelection(SearchScope.SEARCH_VIEW, owner.findEngineForScope(SearchScope.SEARCH_VIEW));
        // The omnibar falls back to whatever the search view has just selected, so SEARCH_VIEW
        // must be restored first.
        owner.restoreSelection(SearchScope.OMNI_BAR, owner.getSelectedEngine(SearchScope.SEARCH_VIEW));

        if (this.fromNetwork) {
            String oldEngineId = SettingsManager.getInstance().getStringValue("search_dseid");
            String newEngineId = owner.findEngineForScope(SearchScope.ALL).getEngineId();
            // Reported only when a network load changes the stored id, compared without regard to
            // case.
            if (!TextUtils.isEmpty(newEngineId) && !newEngineId.equalsIgnoreCase(oldEngineId)){
                OupengStatsReporter.report(new DefaultSearchEngineChangedEvent(oldEngineId, newEngineId));
            }
        }

        final String newEngineId = owner.findEngineForScope(SearchScope.ALL).getEngineId();
        ThreadUtils.checkUiThread("");

        // Stored so the next network load compares against it.
        SettingsManager.getInstance().setStringValueOptionally("search_dseid", newEngineId, false);

        owner.notifyScopeChanged(SearchScope.ALL);
    }
}
