package unnamed;

/**
 * How far the header opens for a finger drag of the given distance, in pixels.
 */
public interface HeaderSpec {
    float getHeaderHeight(float dragDistance);
}
