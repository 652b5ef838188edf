/*
 * Decides whether two neighbouring items need a separator; DividerDecoration and SpaceDecoration
 * both use this test, with opposite effects.
 */
package unnamed;

final class DividerHelper {
    private DividerHelper() {
    }

    DividerHelper(byte unused) {
        this();
    }

    static boolean needsSeparator(FlowItem pre, FlowItem cur) {
        // Example: two items of the same class give false; a card before a LastPositionTipFlowItem
        // gives false; a HistoryFlowItem before anything of another class gives true; two
        // unrelated classes that are neither card, history nor tip give false.
        boolean result = false;
        if (pre == null || cur == null) return false;

        if (pre.getClass().equals(cur.getClass())) {
            result = false;
        } else if (pre instanceof CardFlowItem) {
            result = !(cur instanceof LastPositionTipFlowItem);
        } else if (pre instanceof HistoryFlowItem) {
            result = true;
        } else if ((pre instanceof LastPositionTipFlowItem)) {
            result = true;
        } else if (cur instanceof LastPositionTipFlowItem) {
            result = true;
        } else if (cur instanceof CardFlowItem) {
            result = true;
        } else if (cur instanceof HistoryFlowItem) {
            result = true;
        }

        return result;
    }
}
