/*
 * Callbacks fired by the drag controller from show, hide and each animation frame.
 */
package unnamed;

public interface MenuListener
{
    void onOpening();

    void onClosed(boolean notify);

    void onScrolled();

    void onDragStarted();
}
