/*
 * Supplies a recommendation card that shows up to four channels from a pushed JSON config and lets
 * the user jump to or add one. ensureConfigLoaded must run first. It reads the config file,
 * installing the preinstalled copy when the app version changed or the read failed, and
 * parseConfig validates the result into the static cachedConfig. createView later gets items from
 * cachedConfig through getChannelItems, which fills unset positions at random and keeps the first
 * four after sorting, and hands them to the grid adapter. selectChannel either posts a jump to an
 * existing channel or appends a new one to ChannelManager.
 */
package com.opera.android.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.opera.android.R;
import com.opera.android.settings.SettingsManager;
import com.opera.android.statistics.OupengStatsReporter;

import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import unnamed.EventBus;
import unnamed.CardProvider;
import unnamed.ChannelGuideCloseListener;
import unnamed.ChannelGuideItemComparator;
import unnamed.ChannelGuideAdapter;
import unnamed.ResourceManager;
import unnamed.PushedContentType;
import unnamed.RecommendCardEvent;
import unnamed.IoUtils2;
import unnamed.AppEnvironment2;
import unnamed.Channel;
import unnamed.ChannelManager;
import unnamed.ChannelConfig;
import unnamed.ChannelGroup;

/**
 * 栏目引导卡片
 */
public final class ChannelGuideCard implements CardProvider {
    /**
     * Shared by every instance. Holds the last parse result from loadConfigFromFile, which is null
     * when that parse failed, and is read by getChannelItems.
     */
    private static ChannelGuideCard$ChannelGuideCardConfig cachedConfig;

    private static String TAG = "ChannelGuideCard";

    private final static Gson gson = new GsonBuilder()
	    .excludeFieldsWithoutExposeAnnotation()
	    .create();

    /**
     * Returns null for blank or malformed JSON, for a missing channel_guide_card object, or when
     * fewer than four items remain after filtering. Any exception is swallowed and also yields
     * null.
     */
    public static ChannelGuideCard$ChannelGuideCardConfig parseConfig(String s) {
        try {
            ChannelGuideCard$ChannelGuideCardConfig parsedConfig =
                    gson.fromJson(s, ChannelGuideCard$ChannelGuideCardConfig.class);
            if (parsedConfig == null || parsedConfig.channelGuideCard == null) {
                return null;
            }

            // 过滤掉Item数据
            ChannelGuideCard$ChannelGuideContent channelGuideContent = parsedConfig.channelGuideCard;
            // Items are checked in list order, so the first item with a given id or position is
            // kept and later repeats are removed.
            Set<String> nameCache = new HashSet<>();
            Set<Integer> positionCache = new HashSet<>();
            Iterator<ChannelGuideCard$ChannelGuideItem> iterator = channelGuideContent.items.listIterator();
            while (iterator.hasNext()) {
                ChannelGuideCard$ChannelGuideItem item = iterator.next();
                // Removes an item that lacks an id or either name, repeats an earlier kept id, or
                // reuses a positive position that is already taken.
                boolean shouldRemove = TextUtils.isEmpty(item.id)
                        || TextUtils.isEmpty(item.nameCn)
                        || TextUtils.isEmpty(item.nameEng)
                        // 过滤id重复的Item
                        || nameCache.contains(item.id)
                        // 过滤position重复的Item
                        || positionCache.contains(item.position);

                if (shouldRemove) {
                    iterator.remove();
                } else {
                    nameCache.add(item.id);
                    // Only positive positions are reserved, so several items may leave their
                    // position at zero or below. Each of those gets a random slot later in
                    // getChannelItems.
                    if (item.position > 0) {
                        positionCache.add(item.position);
                    }
                }
            }

            // Channel Guide至少需要4个item
            return channelGuideContent.items.size() >= 4 ? parsedConfig : null;
        } catch (Exception e) {
            return null;
        }
    }

    public Channel cardData;
    public ChannelGuideCard() {}

    /**
     * Static accessor for the channel last passed to createView on that instance. It is null
     * before createView runs.
     */
    public static Channel getCardData(ChannelGuideCard instance) {
        return instance.cardData;
    }

    /**
     * Builds the ordered list 1..count, then repeatedly removes a random element into the result,
     * giving a random ordering. For count 4 it might return [3, 1, 4, 2]. For a count of one or
     * less it returns null.
     */
    private static ArrayList<Integer> shuffledIndices(int count) {
        if (count <= 1) {
            return null;
        }
        ArrayList<Integer> tempArray = new ArrayList<>();
        for (int index = 1; index <= count; index++) {
            tempArray.add(index);
        }

        ArrayList<Integer> shuffledArray = new ArrayList<>();
        do {
            int shuffledIndex = Math.abs(new Random().nextInt(tempArray.size()));
            shuffledArray.add(tempArray.remove(shuffledIndex));
        } while (tempArray.size() > 0);
        return shuffledArray;
    }

    /*
     * 对外接口
     */

    public static boolean ensureConfigLoaded() {
        // Reads the file first only when the version name is unchanged. After an upgrade, or if
        // that read fails, the preinstalled config is installed and the file is read again. The
        // return value says whether cachedConfig now holds a valid config.
        SettingsManager sm = SettingsManager.getInstance();
        Context context = AppEnvironment2.getAppContext();
        boolean loaded = !sm.isVersionNameChanged(context) && loadConfigFromFile();
        if (loaded) {
            return true;
        }

        // 安装预置配置
        ResourceManager pushedContentManager = ResourceManager.getInstance();
        pushedContentManager.installPreinstalled(PushedContentType.RECOMMEND_CARD_CONFIG);

        // 再次读取文件中的数据
        loaded = loadConfigFromFile();
        return loaded;
    }

    /**
     * Reports a card event for the given param. createView reports with the same two leading
     * numbers but with 1 instead of 2 as the last argument.
     */
    public static void reportEvent(String param) {
        OupengStatsReporter.report(new RecommendCardEvent(param, 2, 2));
    }

    /*
     * 私有方法
     */

    // 从文件读取配置数据
    private static boolean loadConfigFromFile() {
        // Decodes with the platform default charset. If opening or reading throws, cachedConfig
        // keeps its earlier value and false is returned. If parsing fails, cachedConfig becomes
        // null. The stream is closed in every case.
        FileInputStream fis = null;
        try {
            ResourceManager pushedContentManager = ResourceManager.getInstance();
            fis = pushedContentManager.openContent(PushedContentType.RECOMMEND_CARD_CONFIG);
            String contentString = IoUtils2.readString(fis, Charset.defaultCharset());
            cachedConfig = parseConfig(contentString);
            return cachedConfig != null;
        } catch (Exception e) {
            return false;
        } finally {
            IoUtils2.closeQuietly(fis);
        }
    }

    /**
     * Works on copies, so cachedConfig itself is never changed.
     */
    private List<ChannelGuideCard$ChannelGuideItem> getChannelItems() {
        List<ChannelGuideCard$ChannelGuideItem> items = new ArrayList<>();
        if (cachedConfig == null || cachedConfig.channelGuideCard == null
                || cachedConfig.channelGuideCard.items == null) {
            return items;
        }

        // Example: five items, one fixed at position 2 and four unset. shuffledIndices(5) may give
        // [3, 5, 1, 2, 4]. Removing 2 leaves [3, 5, 1, 4], and the four unset items receive 3, 5,
        // 1 and 4 in list order.
        ArrayList<Integer> arrayOrder;
        arrayOrder = shuffledIndices(cachedConfig.channelGuideCard.items.size());
        if (arrayOrder.isEmpty()) {
            return items;
        }

        // 去掉已被Item占用的position
        for (ChannelGuideCard$ChannelGuideItem guideItem : cachedConfig.channelGuideCard.items) {
            if (guideItem.position > 0) {
                // The cast to Object makes this remove the matching value rather than the element
                // at that index.
                arrayOrder.remove((Object) guideItem.position);
            }
        }

        List<ChannelGuideCard$ChannelGuideItem> tempItems = new ArrayList<>();
        // 备份数据
        int index = 0;
        for (ChannelGuideCard$ChannelGuideItem item : cachedConfig.channelGuideCard.items) {
            ChannelGuideCard$ChannelGuideItem newItem = new ChannelGuideCard$ChannelGuideItem(
                    item.id, item.nameCn, item.nameEng, item.position, item.fileName);
            if (newItem.position <= 0) {
                // Enough slots are always left for the unset items, because each fixed item
                // removes at most one slot.
                newItem.position = arrayOrder.get(index);
                index++;
            }
            tempItems.add(newItem);
        }
        //给栏目排序
        Collections.sort(tempItems, new ChannelGuideItemComparator(this));
        // Only the first four items after sorting with ChannelGuideItemComparator are shown.
        // subList returns a view of tempItems.
        if (tempItems.size() > 4) {
            tempItems = tempItems.subList(0, 4);
        }
        return tempItems;
    }

    /**
     * An id already in the user's channel list posts a ChannelGroup with that list and index. An
     * id known only in channelMap is appended and saved through setChannels. An unknown id is
     * ignored.
     */
    public static void selectChannel(String objId) {
        //快速过滤
        if ("tuijian".equals(objId) || TextUtils.isEmpty(objId)) {
            return;
        }
        ChannelManager manager = ChannelManager.getInstance();
        List<Channel> oldChannels = manager.channels;
        int length = oldChannels.size();

        //如果是已经存在的栏目，直接选择并跳转
        for (int i = 0; i < length; i++) {
            Channel ci = oldChannels.get(i);
            if (ci.config.id.equals(objId)) {
                // The list is cast to ArrayList, so manager.channels must be one.
                EventBus.post(new ChannelGroup((ArrayList<Channel>) oldChannels, i));
                return;
            }
        }

        //如果是一个未收藏的栏目，进行收藏处理
        ChannelConfig config = manager.channelMap.get(objId);
        if (config == null) {
            return;
        }
        // The capacity covers the existing configs plus the one being added.
        List<ChannelConfig> channelInfoList = new ArrayList<>(length + 1);

        for (Channel channel : oldChannels) {
            channelInfoList.add(channel.config);
        }

        channelInfoList.add(config);

        // length is the index of the appended config. For example, with three channels the new one
        // sits at index 3.
        manager.setChannels(channelInfoList, length);
    }

    /**
     * cardData is set before the close listener and adapter receive this instance, so getCardData
     * already returns the channel to them. If no config is loaded, the adapter gets an empty list.
     */
    @Override
    public View createView(Context context, Channel channel, int cardIndex, ViewGroup grandFather) {
        // 数据赋值
        cardData = channel;
		// 视图加载
        View firstView = LayoutInflater.from(context).inflate(R.layout.channel_guide_card_layout,
			grandFather, false);
        // View控件初始化
	    GridView guideGridView = (GridView) firstView.findViewById(R.id.guide_gridview);
	    ImageView closeBtn = (ImageView) firstView.findViewById(R.id.close_btn);
        // 关闭按钮的点击事件
        closeBtn.setOnClickListener(new ChannelGuideCloseListener(this, cardIndex));
        // 配置Adapter
        ChannelGuideAdapter adapter = new ChannelGuideAdapter(this, context, getChannelItems());
        guideGridView.setAdapter(adapter);
        // 汇报
        String objId = cardData.config.id;
        OupengStatsReporter.report(new RecommendCardEvent(objId, 2, 1));
        return firstView;
    }
}
