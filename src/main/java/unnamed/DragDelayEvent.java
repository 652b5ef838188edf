package unnamed;

/**
 * Asks the sliding menu to hold off edge drags for a short while (800 ms).
 */
public class DragDelayEvent {
}
