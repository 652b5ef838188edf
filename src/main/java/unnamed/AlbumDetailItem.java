package unnamed;

import java.util.List;

/**
 * The detail of a photo album: its summary and its pictures in viewing order.
 */
public interface AlbumDetailItem extends DataItem {
    List<AlbumImage> getImages();

    String getSummary();
}
