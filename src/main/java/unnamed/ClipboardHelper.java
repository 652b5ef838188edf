package unnamed;

import android.text.ClipboardManager;

/**
 * Static access to the clipboard service.
 */
public final class ClipboardHelper {

    /**
     * Must hold a ClipboardManager before any method here is called, since every method casts it
     * directly.
     */
    public static Object clipboardService;

    /**
     * Sets clipboard text string.
     *
     * @param text string to set
     */
    public static void setClipboardText(String text) {
        ((ClipboardManager) clipboardService).setText(text);
    }

    /**
     * Checks whether there is clipboard text.
     */
    public static boolean hasClipboardText() {
        return ((ClipboardManager) clipboardService).hasText();
    }

    /**
     * Gets current the clipboard string.
     *
     * @return the clipboard string, or an empty string if not present.
     */
    public static String getClipboardText() {
        CharSequence text = ((ClipboardManager) clipboardService).getText();
        // A missing clip is returned as an empty string, never as null.
        return (text != null) ? text.toString() : "";
    }
}
