package unnamed;

/**
 * A feed page's checked header sizes (see HeaderConfig), plus the offsets the header controller
 * animates to: refreshOffset (the hint strip height), homeOffset (offsetTop: how far down the list
 * sits while the page is home, below the start page's grid) and homeDuration, in ms.
 */
public final class HeaderLayoutConfig {
    static final int HOME_DURATION = 300;

    public final float offsetLeft;
    public final float offsetTop;
    public final float offsetRight;
    public final float offsetBottom;
    public final float headerHeight;
    public final float tipHeight;
    public final float tipMargin;
    public final float tipTopHeight;
    public final float pullTextSize;
    public final float refreshOffset;
    public final float homeOffset;
    public final int homeDuration;

    public HeaderLayoutConfig(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom,
            float headerHeight, float tipHeight, float tipMargin, float tipTopHeight,
            float pullTextSize) {
        this.offsetLeft = offsetLeft;
        this.offsetTop = offsetTop;
        this.offsetRight = offsetRight;
        this.offsetBottom = offsetBottom;
        this.headerHeight = headerHeight;
        this.tipHeight = tipHeight;
        this.tipMargin = tipMargin;
        this.tipTopHeight = tipTopHeight;
        this.pullTextSize = pullTextSize;
        this.refreshOffset = tipHeight;
        this.homeOffset = offsetTop;
        this.homeDuration = HOME_DURATION;
    }
}
