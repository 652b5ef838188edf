package unnamed;

/**
 * A dotted version number, major.minor.micro, as sent in ad requests.
 */
final class AppVersion {
    final int major;
    final int minor;
    final int micro;

    AppVersion(int major, int minor, int micro) {
        this.major = major;
        this.minor = minor;
        this.micro = micro;
    }
}
