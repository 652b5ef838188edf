/*
 * Colors stay null until detected; layoutId stays 0 when no positive root id was found.
 */
package unnamed;

public final class NotificationLayoutInfo {
    public Integer titleColor;
    public Integer contentColor;
    public int layoutId;
}
