package unnamed;

/**
 * Marker type that DefaultContextBase implements; it declares no members.
 */
interface ContextBase {
}
