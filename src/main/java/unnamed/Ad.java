/*
 * Copies one creative's fields into the AdResponse fields. Callers can then tag every tracking URL
 * with an extra query parameter.
 */
package unnamed;

import com.google.gson.JsonObject;

/**
 * An AdResponse built from one creative of a fetched slot, its tracking extra (may be null) and
 * the slot's metadata.
 */
public final class Ad extends AdResponse {
    public Ad(String slotId, AdMaterial material, AdMaterialExtra extra, JsonObject metadata) {
        // material and its data are dereferenced without checks, so neither may be null.
        AdMaterialData data = material.data;
        this.rawAd = material.rawJson;
        this.slotId = slotId;
        title = data.title;
        description = data.description;
        source = data.source;
        link = data.link;
        imageUrl = data.imageUrl;
        iconUrl = data.iconUrl;
        images = data.images;
        imageSize.width = data.imageWidth;
        imageSize.height = data.imageHeight;
        // Without an extra, the three tracking arrays keep whatever AdResponse starts them with.
        if (extra != null) {
            impressionUrls = extra.impressionUrls;
            clickUrls = extra.clickUrls;
            progressUrls = extra.progressUrls;
        }
        if (metadata != null) {
            if (metadata.has("platform")) {
                platform = metadata.get("platform").getAsString();
            }
            if (metadata.has("lifetime")) {
                // The value is scaled by 1000, so a metadata lifetime of 300 is stored as 300000.
                lifetime = metadata.get("lifetime").getAsLong() * 1000L;
            }
        }
    }

    /**
     * Adds query ("key=value") to each tracking URL; an empty query changes nothing.
     */
    public Ad appendQuery(String query) {
        if (query == null || query.isEmpty()) {
            return this;
        }
        // Each array is replaced by a new one, so arrays shared with the creative's extra are left
        // unchanged.
        impressionUrls = append(impressionUrls, query);
        clickUrls = append(clickUrls, query);
        progressUrls = append(progressUrls, query);
        return this;
    }

    private static String[] append(String[] urls, String query) {
        // A list that is absent stays null rather than becoming empty.
        if (urls == null) {
            return null;
        }
        String[] result = new String[urls.length];
        for (int i = 0; i < urls.length; i++) {
            // A URL that already has a '?' gets '&'. With query "k=v", "a?x=1" becomes "a?x=1&k=v"
            // and "a" becomes "a?k=v".
            result[i] = urls[i] + (urls[i].indexOf('?') >= 0 ? "&" : "?") + query;
        }
        return result;
    }
}
