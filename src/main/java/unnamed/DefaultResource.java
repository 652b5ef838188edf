package unnamed;

/**
 * The resource a ResourceProvider supplies when no other is asked for.
 */
public class DefaultResource implements Resource {
}
