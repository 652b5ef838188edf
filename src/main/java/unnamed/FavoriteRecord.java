package unnamed;

/**
 * What FavoriteStore keeps of a removed persistent (pushed) favorite while recording: the url and
 * the pushed details that setDetails had given it.
 */
final class FavoriteRecord {
    final String url;
    final int status;
    final int favoriteId;
    final int rank;
    final int position;
    final String note;

    FavoriteRecord(String url, int status, int favoriteId, int rank, int position, String note) {
        this.url = url;
        this.status = status;
        this.favoriteId = favoriteId;
        this.rank = rank;
        this.position = position;
        this.note = note;
    }
}
