package unnamed;

import java.io.Serializable;

/**
 * A statistics event the download service could not yet hand to the UI process. The service keeps
 * these, serialized in its preferences, until a client registers.
 */
public final class DownloadEvent implements Serializable {
    private static final long serialVersionUID = 1L;

    final EventScope scope;
    final boolean isDownload;
    /* The EventType name */
    final String name;
    final String value;

    public DownloadEvent(EventScope scope, boolean isDownload, String name, String value) {
        this.scope = scope;
        this.isDownload = isDownload;
        this.name = name;
        this.value = value;
    }
}
