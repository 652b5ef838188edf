package unnamed;

/**
 * One file offered by the update server: type 1 is the app APK, 2 the full core and 3 a core
 * diff.
 */
final class UpgradePart {
    /* The server's auto_download flag */
    final boolean forced;
    final int type;
    final String version;
    /* The core id the file is for */
    final String id;
    final String url;
    final String fileName;
    final String md5;
    final int size;

    UpgradePart(boolean forced, int type, String version, String id, String url, String fileName,
            String md5, int size) {
        this.forced = forced;
        this.type = type;
        this.version = version;
        this.id = id;
        this.url = url;
        this.fileName = fileName;
        this.md5 = md5;
        this.size = size;
    }
}
