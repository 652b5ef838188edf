package com.opera.android.favorites;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

import unnamed.BaseGridView;
import unnamed.DisplayItem;
import unnamed.EventBus;
import unnamed.GridEventHandler;
import unnamed.GridItemListener;
import unnamed.GridRefreshTask;
import unnamed.PushedFavoriteManager;

/**
 * The start page's speed-dial grid. When a url is announced on the bus (a StringEvent, e.g. a new
 * notification count), the badges of the favorites matching it are redrawn on the next main-loop
 * pass; a favorite without a cell of its own updates its folder's cell.
 */
public class OupengFavoriteGridView extends BaseGridView {
    private final GridEventHandler eventHandler = new GridEventHandler(this, (byte) 0);
    private final Set<String> pendingUrls = new LinkedHashSet<String>();

    public OupengFavoriteGridView(Context context) {
        super(context);
    }

    public OupengFavoriteGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OupengFavoriteGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.register(this.eventHandler);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.unregister(this.eventHandler);
        this.pendingUrls.clear();
        super.onDetachedFromWindow();
    }

    /**
     * Queues url; the first url queued posts the update.
     */
    public static void scheduleTitleUpdate(OupengFavoriteGridView view, String url) {
        if (view.pendingUrls.isEmpty()) {
            view.post(new GridRefreshTask(view));
        }

        view.pendingUrls.add(url);
    }

    /**
     * Updates the favorites of every queued url and empties the queue.
     */
    public static void clearPending(OupengFavoriteGridView view) {
        for (String url : view.pendingUrls) {
            PushedFavoriteManager.getInstance().traverse(new GridItemListener(view, url));
        }

        view.pendingUrls.clear();
    }

    /**
     * The cell that shows item, or null when it has none here.
     */
    public final View onDataSet(DisplayItem item) {
        return getCell(item);
    }
}
