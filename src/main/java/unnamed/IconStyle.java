package unnamed;

/**
 * How generated site icons look. OUPENG_12: a tile in the site's colour with the site's favicon
 * when there is one, otherwise the bundled glyph (or the letter) of the host's first character.
 */
public enum IconStyle {
    OUPENG_12(false, true, true);

    private final boolean drawCircle;
    private final boolean favIconFirst;
    private final boolean bundledIcons;

    IconStyle(boolean drawCircle, boolean favIconFirst, boolean bundledIcons) {
        this.drawCircle = drawCircle;
        this.favIconFirst = favIconFirst;
        this.bundledIcons = bundledIcons;
    }

    /**
     * A white disc behind the favicon or letter.
     */
    public final boolean shouldDrawCircle() {
        return drawCircle;
    }

    public final boolean preferFavIcon() {
        return favIconFirst;
    }

    public final boolean useBundledIcon() {
        return bundledIcons;
    }
}
