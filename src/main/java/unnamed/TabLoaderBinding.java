/*
 * Binds a page load result to a tab, calling acquire on the result when built and release when
 * disposed.
 */
package unnamed;

public class TabLoaderBinding extends TabHolder2 implements Disposable {
    public final PageLoadResult loader;

    public TabLoaderBinding(Tab tab, PageLoadResult pageLoadResult) {
        super(tab);
        this.loader = pageLoadResult;
        pageLoadResult.acquire();
    }

    @Override
    public final void dispose() {
        loader.release();
    }
}
