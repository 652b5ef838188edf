package unnamed;

import android.graphics.Bitmap;

/**
 * Captures the tab's visible page for the tab menu, cropping the top inset. TabMenuSize captures
 * at half size; no flags capture at full size. The callback gets null if no bitmap could be made.
 */
final class DelayedLoad implements Runnable {
    private static final float TAB_MENU_SCALE = 0.5f;
    final WebviewBrowserView view;
    final int inset;
    final LoadCallback callback;
    final LoadFlags flags;

    DelayedLoad(WebviewBrowserView view, int inset, LoadCallback callback, LoadFlags flags) {
        this.view = view;
        this.inset = inset;
        this.callback = callback;
        this.flags = flags;
    }

    @Override
    public final void run() {
        WebviewBrowserView.clearPendingLoad(view);
        final float scale = flags == LoadFlags.TabMenuSize ? TAB_MENU_SCALE : 1f;
        final int width = (int) (view.webView.getWidth() * scale);
        final int height = (int) ((view.webView.getHeight() - inset) * scale);
        PageLoadResult result = null;
        BitmapPool pool = null;
        if (width > 0 && height > 0) {
            pool = BitmapPool.obtain(width, height, Bitmap.Config.RGB_565);
        }
        if (pool != null) {
            result = WebviewBrowserView.takeSnapshot(view, pool, inset, scale);
        }
        callback.onResult(result);
        if (result != null) {
            result.release();
        }
        if (pool != null) {
            pool.release();
        }
    }
}
