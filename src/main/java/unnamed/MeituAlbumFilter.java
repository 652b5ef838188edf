/*
 * Ad filter for MeituChannel's splitter; it matches only items of the imported album item type and
 * rejects everything else.
 */
package unnamed;

import com.opera.newsflow.sourceadapter.meitu.OupengMeituAlbumItem;

final class MeituAlbumFilter implements AdFilter {
    private final MeituChannel owner;

    MeituAlbumFilter(MeituChannel owner) {
        this.owner = owner;
    }

    @Override
    public final boolean matches(FlowItem item) {
        return item instanceof OupengMeituAlbumItem;
    }
}
