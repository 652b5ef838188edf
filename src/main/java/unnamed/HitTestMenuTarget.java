package unnamed;

import android.graphics.Rect;
import android.webkit.WebView;

/**
 * The link or image a long press in a tab's WebView hit, read from the WebView's hit test, at
 * the pressed point. Text and input fields keep the WebView's own long-press handling.
 */
final class HitTestMenuTarget implements MenuTarget {
    private final BrowserController controller;
    private final String linkUrl;
    private final String imageUrl;
    private final Rect bounds;

    private HitTestMenuTarget(BrowserController controller, String linkUrl, String imageUrl, int x, int y) {
        this.controller = controller;
        this.linkUrl = linkUrl;
        this.imageUrl = imageUrl;
        this.bounds = new Rect(x, y, x + 1, y + 1);
    }

    /**
     * Null when the press hit neither a link nor an image.
     */
    static HitTestMenuTarget fromHitTest(BrowserController controller, WebView.HitTestResult result, int x, int y) {
        if (result == null) {
            return null;
        }
        final String extra = result.getExtra();
        switch (result.getType()) {
            case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                return new HitTestMenuTarget(controller, extra, null, x, y);
            case WebView.HitTestResult.IMAGE_TYPE:
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                return new HitTestMenuTarget(controller, null, extra, x, y);
            default:
                return null;
        }
    }

    @Override
    public final String getLinkUrl() {
        return linkUrl;
    }

    @Override
    public final Rect getBounds() {
        return new Rect(bounds);
    }

    @Override
    public final String getImageUrl() {
        return imageUrl;
    }

    @Override
    public final boolean hasLink() {
        return linkUrl != null;
    }

    @Override
    public final boolean hasImage() {
        return imageUrl != null;
    }

    @Override
    public final boolean isEditable() {
        return false;
    }

    @Override
    public final boolean isSelectable() {
        return false;
    }

    @Override
    public final boolean isPassword() {
        return false;
    }

    @Override
    public final BrowserController getController() {
        return controller;
    }
}
