/*
 * Screen rotation choices, each carrying its integer rotationValue.
 */
package unnamed;

public enum ScreenRotation {
    SCREEN_ROTATION_FOLLOW_SYSTEM(-1),
    SCREEN_ROTATION_FORCE_PORTRAIT(1),
    SCREEN_ROTATION_FORCE_LANDSCAPE(0);
    
    public final int rotationValue;

    private ScreenRotation(int rotationValue) {
        this.rotationValue = rotationValue;
    }
}
