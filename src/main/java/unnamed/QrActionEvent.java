package unnamed;

/**
 * Posted when a QR code scan is started, with where it was started from and, when known, the
 * page it was started on.
 */
public final class QrActionEvent {
    public final QrSource source;
    public final String pageId;

    public QrActionEvent(QrSource source, String pageId) {
        this.source = source;
        this.pageId = pageId;
    }

    public QrActionEvent(QrSource source) {
        this(source, null);
    }
}
