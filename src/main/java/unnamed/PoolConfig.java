package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Settings of one source pool, read from its "content" object in the ad config. Values of 0 or
 * less make AdPool use its defaults; weight is the daily impression limit, negative for none.
 */
public final class PoolConfig {
    @SerializedName("slot_id")
    @Expose
    private String slotId;
    @SerializedName("capacity")
    @Expose
    private int capacity;
    @SerializedName("refresh_seconds")
    @Expose
    private long refreshSeconds;
    @SerializedName("expiry_seconds")
    @Expose
    private long expirySeconds;
    @SerializedName("cache")
    @Expose
    private boolean cacheEnabled;
    @SerializedName("weight")
    @Expose
    private int weight = -1;

    public String getSlotId() {
        return slotId;
    }

    public int getCapacity() {
        return capacity;
    }

    public long getRefreshSeconds() {
        return refreshSeconds;
    }

    public long getExpirySeconds() {
        return expirySeconds;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public int getWeight() {
        return weight;
    }
}
