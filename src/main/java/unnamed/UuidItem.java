/*
 * Base class for flow items that each get a random UUID string when constructed, giving every
 * instance its own identity.
 */
package unnamed;

import java.util.UUID;

public abstract class UuidItem extends BaseFlowItem {
    public final String uuid = UUID.randomUUID().toString();
}
