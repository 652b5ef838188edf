package unnamed;

/**
 * The picture layout of a push message: a small icon, a big picture or a full-width banner.
 */
public enum PicType {
    SMALL_PIC,
    BIG_PIC,
    BANNER_PIC
}
