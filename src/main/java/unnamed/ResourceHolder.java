package unnamed;

/**
 * Stores one resource id that cannot change.
 */
public class ResourceHolder
{
    public final int resourceId;

    public ResourceHolder(int resId)
    {
        this.resourceId = resId;
    }
}
