/*
 * Holds one OupengMeituAlbumItem and returns a new MeituAlbumCard for it on each createViewBinder
 * call; it takes the album item directly, not a FlowItem.
 */
package unnamed;

import com.opera.newsflow.sourceadapter.meitu.OupengMeituAlbumItem;

public final class MeituAlbumViewFactory implements FlowViewFactory {
    private OupengMeituAlbumItem album;

    public MeituAlbumViewFactory(OupengMeituAlbumItem album) {
        this.album = album;
    }

    @Override
    public final FlowItemBinder createViewBinder() {
        return new MeituAlbumCard(this.album);
    }
}
