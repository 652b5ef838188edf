package unnamed;

/**
 * Extra flags passed along with a tab load request. TabMenuSize asks for a capture scaled to a
 * tab-menu thumbnail; null asks for a full-size capture.
 */
public enum LoadFlags {
    TabMenuSize
}
