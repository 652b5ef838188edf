package unnamed;

/**
 * What an album detail request returned: the album with its pictures.
 */
final class FetchResult {
    final AlbumDetailItem album;

    FetchResult(AlbumDetailItem album) {
        this.album = album;
    }
}
