/*
 * Channel model for the novel tab that loads a bundled JSON config in play, keeps only complete
 * entries with unique ids, and builds a header item from them in loadInitial. items2 then holds
 * that header followed by the cached items for the channel, and front-loaded pages are inserted
 * right after the header. Until items2 holds more than the header, getCurrentChannel exposes the
 * base list instead, which initItems fills with the header and ten placeholders. loadInitial reads
 * the config field, so the header gets null entries if play has not loaded the config or parsing
 * failed.
 */
package com.opera.newsflow.ui.tab.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Closeable;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.IoUtils2;
import unnamed.AppEnvironment2;
import unnamed.Channel;
import unnamed.ItemCollection;
import unnamed.ChannelHost;
import unnamed.ChannelPage;
import unnamed.ResultList;
import unnamed.ListItemCollection;
import unnamed.CacheManager;
import unnamed.Novel17kChannel;
import unnamed.FlowItem;
import unnamed.DummyFlowItem;
import unnamed.Novel17kHeaderFlowItem;
import unnamed.ChannelBase;

public final class Novel17kFlowModel extends ChannelBase {

    /**
     * Shared by all instances and reads only fields marked Expose.
     */
    private static final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    private Novel17kChannel channel;
    /**
     * Header at index 0 after loadInitial, followed by cached and newly loaded items; this is
     * separate from the base class list filled by initItems.
     */
    private List<FlowItem> items2;
    /**
     * Null until loadInitial runs, so onLoaded's indexOf finds nothing and front pages are not
     * inserted before that.
     */
    private Novel17kHeaderFlowItem headerItem;
    private Novel17kFlowModel$Novel17kCfg config;

    public Novel17kFlowModel(Novel17kChannel channel) {
        this.channel = channel;
        items2 = new ArrayList<>();
    }

    // Drops incomplete and duplicate entries; returns null if none remain
    private static Novel17kFlowModel$Novel17kCfg parseConfig(String content) {
        // Any exception, including malformed JSON, is swallowed and yields null.
        try {
            Novel17kFlowModel$Novel17kCfg config = gson.fromJson(content, Novel17kFlowModel$Novel17kCfg.class);
            if (config != null) {
                Set<String> entries = new HashSet<>();
                // Removing through the iterator avoids a ConcurrentModificationException; ids "a",
                // "b", "a" keep the first two entries and drop the third.
                for (Iterator<Novel17kFlowModel$Novel17kEntry> it = config.entries.listIterator(); it.hasNext(); ) {
                    Novel17kFlowModel$Novel17kEntry entry = it.next();
                    if (TextUtils.isEmpty(entry.id) || TextUtils.isEmpty(entry.name)
                            || TextUtils.isEmpty(entry.url) || entries.contains(entry.id)) {
                        it.remove();
                    } else {
                        entries.add(entry.id);
                    }
                }
                if (config.entries.size() > 0) {
                    return config;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    private boolean loadConfig(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open("preinstall/Novel17kConfig/config.json");
            String content = IoUtils2.readString(in, Charset.defaultCharset());
            config = parseConfig(content);
            // If opening the asset throws, config keeps its previous value, whereas a parse
            // failure sets it to null.
            return config != null;
        } catch (Exception ignored) {
        } finally {
            IoUtils2.closeQuietly(new Closeable[]{in});
        }
        return false;
    }

    @Override
    public final void play() {
        // Loaded before super.play, and the result is ignored, so a failure only leaves the header
        // without entries.
        loadConfig(AppEnvironment2.getAppContext());
        super.play();
    }

    @Override
    public final void seekTo(int position) {
        // Out-of-range positions are ignored.
        if (position >= 0 && position < items2.size()) {
            items2.get(position);
            notifyItemInserted(position);
        }
    }

    @Override
    public final void onLoaded(boolean atFront, ChannelPage page) {
        // Page items go directly after the header; notifyPrepended runs even when the header is
        // missing and nothing was inserted.
        if (atFront) {
            int index = items2.indexOf(headerItem);
            if (index >= 0) {
                items2.addAll(index + 1, page.getItems());
            }
        }
        notifyPrepended(atFront, page);
    }

    @Override
    public final void setVolume(int position) {
        // Removes the item at that position and notifies; out-of-range positions are ignored.
        if (position >= 0 && position < items2.size()) {
            items2.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public final void onAppended(boolean inserted, ChannelPage page) {
        notifyAppended(inserted, page);
    }

    @Override
    public final ItemCollection getCurrentChannel() {
        // Shows items2 once it holds loaded content, otherwise the header and placeholders from
        // initItems.
        return new ListItemCollection(isBuffering() ? items2 : getItems());
    }

    @Override
    public final ItemCollection getNextChannel() {
        return new ListItemCollection(items2);
    }

    @Override
    public final boolean isBuffering() {
        // More than 1 because the header always sits first after loadInitial, so a list with only
        // the header counts as empty.
        return items2.size() > 1;
    }

    @Override
    public final Channel getDataSource() {
        return channel;
    }

    @Override
    public final long getPosition() {
        // Timestamp of the first cached page for this channel, or -1 when none is cached.
        ResultList pages = CacheManager.getInstance().getPages(channel.info.id);
        if (pages.isEmpty()) {
            return -1L;
        } else {
            return ((ChannelPage) pages.get(0)).timestamp;
        }
    }

    @Override
    public final void loadInitial() {
        // A missing config passes null entries to the header.
        headerItem = new Novel17kHeaderFlowItem(config != null ? config.entries : null);
        ChannelHost cm = CacheManager.getInstance();
        // Rebuilt from scratch on each call, so repeated calls do not duplicate the header or
        // cached items.
        items2.clear();
        items2.add(headerItem);
        items2.addAll(cm.getItems(channel.info.id));
    }

    @Override
    public final void clearItems() {
        items2.clear();
    }

    @Override
    public final void initItems() {
        // Header first, then ten DummyFlowItem placeholders; the header is still null if
        // loadInitial has not run yet.
        items.clear();
        items.add(headerItem);
        for (int i = 0; i < 10; ++i) {
            items.add(new DummyFlowItem());
        }
    }

    @Override
    public final void next() {
    }

    @Override
    public final void previous() {
    }

    @Override
    public final void release() {
    }

}
