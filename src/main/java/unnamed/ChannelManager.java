/*
 * Singleton that keeps the news flow's ordered list of live channels and the map from channel id
 * to config that the list is built from. init runs once: it loads the pushed configuration, or the
 * preinstalled one, fills channelMap through applyProfile, and takes channel ids from saved
 * settings, a legacy file or the profile. It then creates channels in rebuildChannels, replays
 * pending profile operations and saves the result. Later, setChannels swaps the list, reuses live
 * channels by id, and posts a ChannelGroup event. The class also validates pushed configuration
 * bytes and registers validators for two other pushed content types.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.opera.android.settings.SettingsManager;
import com.opera.newsflow.channel.impl.OupengMeituChannel;
import com.opera.newsflow.channelmanager.ChannelSettingsV1;
import com.opera.newsflow.channelmanager.ChannelSettingsV1$Channel;
import com.opera.newsflow.channelmanager.NewsConfigV2;
import com.opera.newsflow.channelmanager.NewsConfigV2$Channel;
import com.opera.newsflow.channelmanager.NewsConfigV2$Operation;
import com.opera.newsflow.channelmanager.NewsConfigV2$Profile;
import com.opera.newsflow.channelmanager.NewsConfigV2$Provider;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChannelManager implements ContentValidator {
    private static ChannelManager instance;
    /**
     * These are the types that isOupengType accepts. The list holds every ChannelType constant, so
     * with this enum only null fails the check.
     */
    private static final List<ChannelType> oupengChannelTypes = Arrays.asList(new ChannelType[]{ChannelType.OUPENG_NEWS, ChannelType.OUPENG_MEITU, ChannelType.OUPENG_JOKE, ChannelType.OUPENG_NOVEL_17K});
    /**
     * This is the live channel list. setChannels replaces the whole reference, while
     * rebuildChannels and applyOperations change the list in place.
     */
    public volatile ArrayList<Channel> channels;
    /**
     * Maps channel id to config and is filled by applyProfile. The LinkedHashMap keeps the order
     * of first insertion, so a later put for the same id replaces the config without moving it.
     */
    public volatile LinkedHashMap<String, ChannelConfig> channelMap;
    public String profileId;
    /**
     * This directory holds the legacy per-provider channel_list_v1 file, which init reads once and
     * then deletes.
     */
    private final File channelDir = new File(AppEnvironment2.getAppContext().getFilesDir(), "channel");
    /**
     * When configuration is parsed, Gson reads only fields marked with its Expose annotation.
     */
    private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    /**
     * Holds the highest operation id already applied; applyOperations skips any operation whose id
     * is at or below it.
     */
    private int lastOperation;
    /**
     * Guards init so that its setup runs only once per instance.
     */
    private boolean initialized;

    /**
     * Registration runs when getInstance first builds the instance. This class validates
     * NEWS_CONFIG_V2 itself, the two helper validators cover the other types, and all three are
     * parsed with JsonContentParser.
     */
    private ChannelManager() {
        ResourceManager.getInstance().register(PushedContentType.NEWS_CONFIG_V2, this, new JsonContentParser());
        ResourceManager.getInstance().register(PushedContentType.MEITU_CONFIG, new MeituConfigValidator(this), new JsonContentParser());
        ResourceManager.getInstance().register(PushedContentType.RECOMMEND_CARD_CONFIG, new ChannelGuideCardValidator(this), new JsonContentParser());
    }

    /**
     * Maps the config's channel type to a concrete channel and calls init on it before returning
     * it. A type with no case yields null, and every caller skips null channels.
     */
    private static Channel createChannel(ChannelConfig config) {
        Channel channel = null;
        switch (config.channelType) {
            case OUPENG_NEWS:
                channel = new RecommendDataSource(config);
                break;
            case OUPENG_MEITU:
                channel = OupengMeituChannel.create(config);
                break;
            case OUPENG_JOKE:
                channel = new ChannelDataSource(config);
                break;
            case OUPENG_NOVEL_17K:
                channel = new Novel17kChannel(config);
                break;
        }
        if (channel != null) {
            channel.init();
        }
        return channel;
    }

    /**
     * Builds the instance lazily under a class lock. The second null check inside the lock makes
     * sure that two racing callers construct only one instance.
     */
    public static ChannelManager getInstance() {
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new ChannelManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fills channelMap for a profile. It first adds every channel of the profile's own provider,
     * converted with that provider's type. Then each channelProviders entry, which maps a channel
     * id to a provider type, looks that id up in the named provider; if found, that config
     * replaces the map entry. A null profile changes nothing.
     */
    private void applyProfile(NewsConfigV2 config, NewsConfigV2$Profile profile) {
        if (profile != null) {
            NewsConfigV2$Provider provider = config.getProvider(profile.providerType);
            // The profile id is written to settings only when it differs, so reapplying the same
            // profile writes nothing.
            if (!TextUtils.equals(this.profileId, profile.id)) {
                this.profileId = profile.id;
                SettingsManager.getInstance().setStringValue("newsflow_channel_profile", this.profileId);
            }
            if (provider != null) {
                Iterator it = provider.channels.iterator();
                while (it.hasNext()) {
                    NewsConfigV2$Channel ch = (NewsConfigV2$Channel) it.next();
                    this.channelMap.put(ch.id, ch.toConfig(provider.type));
                }
            }
            // For example, an entry mapping id "video" to provider P2, where P2 lists a channel
            // "video", stores P2's config under "video" in place of the default provider's config.
            for (Map.Entry entry : profile.channelProviders.entrySet()) {
                NewsProviderType type = (NewsProviderType) entry.getValue();
                String channelId = (String) entry.getKey();
                NewsConfigV2$Provider provider2 = config.getProvider(type);
                ChannelConfig channelConfig = null;
                if (provider2 != null) {
                    NewsConfigV2$Channel targetCh = null;
                    Iterator it2 = provider2.channels.iterator();
                    while (it2.hasNext()) {
                        NewsConfigV2$Channel candidate = (NewsConfigV2$Channel) it2.next();
                        // An empty channel id never matches any candidate, so such an entry adds
                        // nothing.
                        if (!(TextUtils.isEmpty(channelId) || !channelId.equals(candidate.id))) {
                            targetCh = candidate;
                            break;
                        }
                    }
                    if (targetCh != null) {
                        channelConfig = targetCh.toConfig(type);
                    }
                }
                if (channelConfig != null) {
                    this.channelMap.put((String) entry.getKey(), channelConfig);
                }
            }
        }
    }

    /**
     * Clears channels and recreates them in the order of channelIds. An id missing from
     * channelMap, or a type that createChannel does not handle, is dropped without notice.
     */
    private void rebuildChannels(List<String> channelIds) {
        this.channels.clear();
        // An empty list falls back to the single id "tuijian". That id is added to the caller's
        // list, not to a copy.
        if (channelIds.isEmpty()) {
            channelIds.add("tuijian");
        }
        for (String id : channelIds) {
            ChannelConfig channelConfig = (ChannelConfig) this.channelMap.get(id);
            if (channelConfig != null) {
                Channel ch = createChannel(channelConfig);
                if (ch != null) {
                    // A channel whose category is video, ignoring case, has its source overwritten
                    // with a fixed value before it is listed.
                    if ("video".equalsIgnoreCase(ch.config.category)) {
                        ch.config.source = "toutiao";
                    }
                    this.channels.add(ch);
                }
            }
        }
    }

    /**
     * Replays the profile's operations in list order, but only those with an id greater than
     * lastOperation, then raises lastOperation to the highest id seen. Example: with lastOperation
     * 3 and ids 2, 4 and 6, it skips 2, applies 4 and 6, and stores 6. Any such operation counts
     * as a change even if it has no effect, so the caller saves the new mark and the operation is
     * not replayed. A null profile returns false.
     */
    private boolean applyOperations(NewsConfigV2$Profile profile) {
        if (profile == null) {
            return false;
        }
        boolean changed = false;
        int last = this.lastOperation;
        for (NewsConfigV2$Operation o : profile.operations) {
            if (o.id > this.lastOperation) {
                last = Math.max(o.id, last);
                switch (o.type) {
                    case append:
                        // An id that is already listed is not appended again. For example, with
                        // [a, b, c], position 0 or 1 gives [a, x, b, c], position 2 gives [a, b,
                        // x, c], and position 3 or 9 gives [a, b, c, x].
                        if (indexOfChannel(o.channelId) < 0) {
                            ChannelConfig channelConfig = (ChannelConfig) this.channelMap.get(o.channelId);
                            if (channelConfig != null) {
                                Channel ch = createChannel(channelConfig);
                                if (ch != null) {
                                    // Positions 0 and 1 both insert at index 1 and keep index 0
                                    // first when at least one channel is present. Positions 2
                                    // to size-1 insert at that index. Anything else appends.
                                    if ((o.position == 0 || o.position == 1) && !this.channels.isEmpty()) {
                                        this.channels.add(1, ch);
                                    } else if (!(o.position <= 1 || o.position >= this.channels.size())) {
                                        this.channels.add(o.position, ch);
                                    } else {
                                        this.channels.add(ch);
                                    }
                                }
                            }
                        }
                        break;
                    case remove:
                        int index = indexOfChannel(o.channelId);
                        // A missing id (-1) is ignored and index 0 is never removed, so these
                        // operations never remove the first channel.
                        if (index > 0) {
                            this.channels.remove(index);
                        }
                        break;
                }
                changed = true;
            }
        }
        if (changed) {
            this.lastOperation = last;
        }
        return changed;
    }

    public static boolean isOupengType(ChannelType type) {
        return oupengChannelTypes.contains(type);
    }

    /**
     * Searches linearly by config id and returns the first match, or -1.
     */
    private int indexOfChannel(String id) {
        for (int i = 0; i < this.channels.size(); i++) {
            if (TextUtils.equals(((Channel) this.channels.get(i)).config.id, id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Parses the JSON, prunes invalid providers and profiles, then aligns profileValues with the
     * surviving profile ids: unknown keys are dropped and missing keys get 0. Example: profiles A
     * and B with profileValues {A: 5, C: 2} become {A: 5, B: 0}. Returns null when nothing parses,
     * when no provider or no profile remains, or when any exception is thrown.
     */
    private NewsConfigV2 parseConfig(String content) {
        try {
            NewsConfigV2 config = (NewsConfigV2) this.gson.fromJson(content, NewsConfigV2.class);
            if (config == null) {
                return null;
            }
            config.removeInvalid(config.providers.iterator());
            config.removeInvalid(config.profiles.iterator());
            Set<String> profiles = new HashSet();
            Iterator it = config.profiles.iterator();
            while (it.hasNext()) {
                profiles.add(((NewsConfigV2$Profile) it.next()).id);
            }
            // Iterates over a copy of the keys, so removing entries from profileValues does not
            // disturb the iteration.
            for (String key : new HashSet<String>(config.profileValues.keySet())) {
                if (!profiles.contains(key)) {
                    config.profileValues.remove(key);
                }
            }
            it = profiles.iterator();
            while (it.hasNext()) {
                String prof = (String) it.next();
                if (!config.profileValues.containsKey(prof)) {
                    config.profileValues.put(prof, Integer.valueOf(0));
                }
            }
            if (config.providers.isEmpty() || config.profiles.isEmpty()) {
                return null;
            }
            return config;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Saves lastOperation and the channel ids, in list order, as one comma-joined string. init
     * splits that string on commas to restore the same order.
     */
    private void saveChannels() {
        SettingsManager.getInstance().setIntValue("newsflow_channel_last_operation", this.lastOperation);
        List<String> channelIds = new ArrayList(this.channels.size());
        Iterator it = this.channels.iterator();
        while (it.hasNext()) {
            channelIds.add(((Channel) it.next()).config.id);
        }
        SettingsManager.getInstance().setStringValue("newsflow_channels", TextUtils.join(",", channelIds));
    }

    public final Channel getChannel(int index) {
        // Any index outside 0 to size-1, negative values included, yields null instead of
        // throwing.
        if (index >= 0 && index < this.channels.size()) {
            return (Channel) this.channels.get(index);
        }
        return null;
    }

    /**
     * Returns the first channel whose config id equals id, or null for an empty id or when nothing
     * matches.
     */
    public final Channel getChannel(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        Iterator it = this.channels.iterator();
        while (it.hasNext()) {
            Channel channel = (Channel) it.next();
            if (channel.config.id.equals(id)) {
                return channel;
            }
        }
        return null;
    }

    /**
     * Rebuilds the list in the order of channelConfigs. A channel already live under the same id
     * is reused as is, so it keeps its state and is not initialized again. Other configs get new
     * channels, and configs that createChannel cannot handle are dropped. The new list is saved,
     * then channels no longer listed are deInit'd. A null channelConfigs changes nothing and posts
     * a ChannelGroup with a null list.
     */
    public final void setChannels(List<ChannelConfig> channelConfigs, int currentPosition) {
        ArrayList<Channel> newChannels = null;
        if (channelConfigs != null) {
            Map<String, Channel> oldChannelMap = new HashMap(this.channels.size());
            Iterator it = this.channels.iterator();
            while (it.hasNext()) {
                Channel c = (Channel) it.next();
                oldChannelMap.put(c.config.id, c);
            }
            newChannels = new ArrayList(channelConfigs.size());
            it = channelConfigs.iterator();
            while (it.hasNext()) {
                ChannelConfig c2 = (ChannelConfig) it.next();
                // The reused entry is removed from the map. A duplicate id later in channelConfigs
                // therefore gets a fresh channel, and whatever is left in the map is the set of
                // channels to release.
                if (oldChannelMap.containsKey(c2.id)) {
                    newChannels.add(oldChannelMap.get(c2.id));
                    oldChannelMap.remove(c2.id);
                } else {
                    Channel channel = createChannel(c2);
                    if (channel != null) {
                        newChannels.add(channel);
                    }
                }
            }
            this.channels = newChannels;
            saveChannels();
            // Old channels are released only after the new list has been published and saved.
            it = oldChannelMap.values().iterator();
            while (it.hasNext()) {
                ((Channel) it.next()).deInit();
            }
        }
        EventDispatcher.post(new ChannelGroup(newChannels, currentPosition));
    }

    @Override
    public final boolean validate(byte[] content) {
        // Null content is rejected. Other bytes are decoded with the platform default charset and
        // accepted only when they parse into a usable configuration.
        return content != null && parseConfig(new String(content)) != null;
    }

    /**
     * Later calls return at once. The order of steps matters: applyProfile must fill channelMap
     * before rebuildChannels looks ids up, and operations are replayed on the rebuilt list.
     */
    public final void init() {
        if (!this.initialized) {
            this.initialized = true;
            this.channels = new ArrayList();
            this.channelMap = new LinkedHashMap();
            ChannelSettingsV1 v1Settings = null;
            // The legacy path is channel/<provider type>/channel_list_v1, where the provider type
            // comes from stored preferences with a default. The file is read if present and
            // deleted whether or not parsing succeeded.
            File oldFile = new File(this.channelDir, NewsProviderType.fromValue(new PrefsWrapper("news_provider_type").getString("news_provider_type", NewsProviderType.OUPENG.toString())).toString() + "/channel_list_v1");
            if (oldFile.exists()) {
                FileReader reader = null;
                try {
                    reader = new FileReader(oldFile);
                    v1Settings = (ChannelSettingsV1) this.gson.fromJson(reader, ChannelSettingsV1.class);
                } catch (Exception e) {
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception e) {
                        }
                    }
                }
                oldFile.delete();
            }
            // The pushed configuration is preferred, and the preinstalled asset for the same
            // content type is the fallback. If both fail, init aborts with a RuntimeException.
            NewsConfigV2 config = parseConfig(FileUtils2.readFile(ResourceManager.getInstance().getConfigFile(PushedContentType.NEWS_CONFIG_V2)));
            if (config == null) {
                PushedContentType type = PushedContentType.NEWS_CONFIG_V2;
                config = parseConfig(FileUtils2.readAsset(AppEnvironment2.getAppContext(), "preinstall/" + type + "/" + type.getConfigFileName()));
            }
            if (config == null) {
                throw new RuntimeException("config is null!");
            }
            this.profileId = SettingsManager.getInstance().getStringValue("newsflow_channel_profile");
            this.lastOperation = SettingsManager.getInstance().getIntValue("newsflow_channel_last_operation");
            // When getProfile yields null, applyProfile adds nothing. channelMap then stays empty
            // and any saved ids resolve to no channels.
            NewsConfigV2$Profile profile = config.getProfile(this.profileId);
            applyProfile(config, profile);
            boolean changed = false;
            List<String> channelIds = new ArrayList();
            String ids = SettingsManager.getInstance().getStringValue("newsflow_channels");
            if (!TextUtils.isEmpty(ids)) {
                channelIds.addAll(Arrays.asList(ids.split(",")));
            }
            // Ids come from the first source that has any: saved ids, then legacy v1 ids (marked
            // changed so that they get saved), then the profile's channel ids, then its provider's
            // default ids. Reaching the profile step without a profile throws.
            if (channelIds.isEmpty()) {
                if (v1Settings == null || v1Settings.channels.isEmpty()) {
                    if (profile == null) {
                        throw new RuntimeException("profile is null!");
                    }
                    NewsConfigV2$Provider provider = config.getProvider(profile.providerType);
                    if (!profile.channelIds.isEmpty()) {
                        channelIds.addAll(profile.channelIds);
                    } else if (provider != null) {
                        channelIds.addAll(provider.defaultChannelIds);
                    }
                } else {
                    changed = true;
                    Iterator it = v1Settings.channels.iterator();
                    while (it.hasNext()) {
                        channelIds.add(((ChannelSettingsV1$Channel) it.next()).id);
                    }
                }
            }
            rebuildChannels(channelIds);
            // Operations run after the rebuild, so positions and removals apply to the restored
            // list. The list is saved only when the migration or an operation changed something.
            boolean profileChanged = applyOperations(profile);
            if (profileChanged || changed) {
                saveChannels();
            }
            FeatureToggles.getInstance().init(AppEnvironment2.getAppContext());
        }
    }
}
