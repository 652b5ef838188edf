package unnamed;

/**
 * Carries the target a share was exported to.
 */
public class ShareExportEvent {
    public final String target;

    public ShareExportEvent(String target) {
        this.target = target;
    }
}
