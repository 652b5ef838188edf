package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

import com.opera.android.TabMenu;

import java.util.List;

/**
 * Writes the changed tab thumbnails and deletes the files of tabs that are gone, off the UI
 * thread; the tabs written stop being pending.
 */
public final class TabBitmapLoadTask extends AsyncTask<TabBitmapInfo, Integer, List<TabBitmapInfo>> {
    final TabMenu menu;
    final TabBitmapCache cache;
    private final Activity activity;

    public TabBitmapLoadTask(TabMenu menu, TabBitmapCache cache) {
        this.menu = menu;
        this.cache = cache;
        this.activity = TabMenu.getTabModel(menu).getActivity();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final List<TabBitmapInfo> doInBackground(TabBitmapInfo... infos) {
        List<TabBitmapInfo> saved = TabMenu.saveTabBitmaps(infos, cache, this, activity);
        TabMenu.deleteStaleTabBitmaps(infos, this, activity);
        return saved;
    }

    @Override
    protected final void onPostExecute(List<TabBitmapInfo> saved) {
        TabMenu.removeTabs(menu, saved);
        TabMenu.clearBitmapLoadTask(menu);
    }

    @Override
    protected final void onCancelled(List<TabBitmapInfo> saved) {
        TabMenu.clearBitmapLoadTask(menu);
    }
}
