/*
 * A view-backed page that a PageBrowserView drives. It loads items directly or lazily, shows and
 * hides, pauses and resumes, zooms, and reports its title, tab id and progress.
 */
package unnamed;

import android.view.View;

public interface TabContent {
    View getView();
    void loadItem(LoadCallback callback, int id, LoadFlags flags);
    void setListener(PageListener listener);
    void setUrl(String url);
    boolean setActive(boolean active);
    void show();
    void loadItemLazily(LoadCallback callback, int id, LoadFlags flags);
    void hide();
    void resume();
    void pause();
    void zoomIn();
    void zoomOut();
    String getTitle();
    int getTabId();
    void enterFullscreen();
    int getProgress();
}
