package unnamed;

/**
 * The owner of a speed dial farm web view, kept by the view while it is shown.
 */
public interface SpeedDialFarmCallback {
}
