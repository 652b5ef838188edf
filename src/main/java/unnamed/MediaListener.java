/*
 * Callbacks that suspend or resume the media of a given tab.
 */
package unnamed;

public interface MediaListener {
    void onResumeMedia(Tab tab);

    void onSuspendMedia(Tab tab);
}
