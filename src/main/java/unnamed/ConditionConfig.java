/*
 * Gson holder for a "conditions" array of condition entries, read only when marked @Expose.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.opera.android.ads.pool.creator.ConditionalPoolCreator;

public class ConditionConfig {
    @SerializedName("conditions")
    @Expose
    public ConditionalPoolCreator.ConditionContent[] conditions;
}
