package unnamed;

/**
 * One picture of an album as a page of the photo viewer.
 */
final class PhotoFlowItem implements FlowItem {
    final AlbumImage image;

    PhotoFlowItem(AlbumImage image) {
        this.image = image;
    }

    @Override
    public final FlowItemType getType() {
        return FlowItemType.MEITU_PHOTO;
    }

    @Override
    public final boolean isVisible() {
        return true;
    }

    /**
     * Null: a picture is shown only as a page of the photo viewer, never as a feed row.
     */
    @Override
    public final FlowViewFactory createViewFactory() {
        return null;
    }
}
