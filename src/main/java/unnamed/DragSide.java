/*
 * Edges a menu drag may come from, plus the undefined and forbid-drag states.
 */
package unnamed;

public enum DragSide
{
    UNDEFINED,
    LEFT,
    RIGHT,
    LEFT_RIGHT,
    FORBID_DRAG,
    TOP,
    BOTTOM;
}
