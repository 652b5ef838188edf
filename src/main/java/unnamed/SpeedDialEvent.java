package unnamed;

import java.util.Locale;

/**
 * The events that the speed-dial farm page hears from the app, each fired on the page's window
 * under its lower-case name with a JSON detail.
 */
public enum SpeedDialEvent {
    /** Speed dials were removed in the app; the detail holds "url" or, for a folder, "urls". */
    SPEEDDIAL_REMOVED,
    /** The page should show the speed dials again; the detail's "urls" lists them all. */
    SPEEDDIALS_UPDATED;

    final String eventName() {
        return name().toLowerCase(Locale.US);
    }
}
