/*
 * Callback that walk, and so traverse, runs once for each leaf.
 */
package unnamed;

public interface NodeVisitor {
    public void visit(DisplayItem item);
}
