/*
 * Maps sync type names to channel slots of the LinkClient singleton and turns those channels on,
 * off or queries them. A name missing from typeIds yields null, and unboxing it throws
 * NullPointerException. A slot with no channel counts as disabled and ignores setSyncEnabled.
 */
package unnamed;

import java.util.HashMap;

final class SyncSettings {

    static HashMap<String, Integer> typeIds = new HashMap<>();

    static {
        // The numbers index LinkClient.channels; bookmark uses 4, the id BookmarkSyncManager.getId
        // returns.
        typeIds.put("favorite", 1);
        typeIds.put("search_engine", 0);
        typeIds.put("history", 3);
        typeIds.put("bookmark", 4);
    }

    static String getPassportUrl() {
        return "https://passport.vendor.example/";
    }

    static void setSyncEnabled(String type, boolean enabled) {
        LinkClient linkClient = LinkClient.getInstance();
        int id = typeIds.get(type);
        if (linkClient.channels[id] != null) {
            linkClient.channels[id].setEnabled(enabled);
        }
    }

    static boolean isSyncEnabled(String type) {
        LinkClient linkClient = LinkClient.getInstance();
        int id = typeIds.get(type);
        return linkClient.channels[id] != null && linkClient.channels[id].enabled;
    }

    static void resetAllSync() {
        LinkClient.getInstance().notifyDone(0);
    }

    static String getOperaLinkUrl() {
        return "https://ops.vendor.example/operalink";
    }
}
