/*
 * Declares a package-visible subclass of ModifierState that adds no members of its own.
 */
package unnamed;

class MetaStateBase extends ModifierState {}
