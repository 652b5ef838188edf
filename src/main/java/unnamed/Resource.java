package unnamed;

/**
 * A resource that a ResourceProvider finds by its type string.
 */
public interface Resource {
}
