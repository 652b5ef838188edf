package unnamed;

/**
 * Clamping of ints and floats into a range.
 */
public final class MathUtils {

    /**
     * Keeps value between min and max. When max is below min, min wins, so an empty range such as
     * clamp(0, 3, -1) gives 0.
     */
    public static int clamp(int min, int value, int max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * Keeps value between 0 and max. For example clamp(1.2f, 1.0f) gives 1.0 and clamp(-0.1f, 1.0f)
     * gives 0.
     */
    public static float clamp(float value, float max) {
        return Math.max(0f, Math.min(value, max));
    }
}
