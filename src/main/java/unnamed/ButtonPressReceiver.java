package unnamed;

/**
 * A screen (fragment) that handles the device's Back, Menu and Home keys itself while it is on top.
 * The dispatcher calls onBackPressed, onMenuPressed and onHomePressed; a screen overrides what it
 * needs. Back by default runs handleBack, which by default does nothing. onSettled tells a screen
 * that its opening animation has finished.
 */
public interface ButtonPressReceiver {
    default void onBackPressed() {
        handleBack();
    }

    default void handleBack() {
    }

    default void onMenuPressed() {
    }

    default void onHomePressed() {
    }

    default void onSettled() {
    }
}
