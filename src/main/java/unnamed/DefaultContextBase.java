/*
 * Package-private ContextBase implementation that declares no fields or methods of its own.
 */
package unnamed;

final class DefaultContextBase implements ContextBase {}
