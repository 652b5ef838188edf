/*
 * Predicate over flow items that AdInsertionProcessor counts between ad slots.
 */
package unnamed;

public interface AdFilter {
  boolean matches(FlowItem item);
}
