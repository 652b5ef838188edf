/*
 * Supplies a do-nothing base for accessibility delegate calls: each void method ignores its
 * arguments, each factory or getter returns null, and the boolean methods return fixed answers.
 * Every method takes an Object as its first argument, which none of these bodies reads.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

class AccessibilityDelegateCompat2 {
    public void onInitializeAccessibilityNodeInfo2(Object obj, View view, android.support.v4.view.accessibility.AccessibilityNodeInfoCompat nodeInfo) {
    }

    public void onPopulateAccessibilityEvent2(Object obj, View view, AccessibilityEvent accessibilityEvent) {
    }

    public boolean onRequestSendAccessibilityEvent2(Object obj, ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
        // Returning true tells the caller to keep sending the child's event, so this default never
        // blocks one.
        return true;
    }

    public Object createAccessibilityDelegate() {
        return null;
    }

    public Object createNodeProviderBridge(AccessibilityDelegateCompat delegate) {
        return null;
    }

    public android.support.v4.view.accessibility.AccessibilityNodeProviderCompat getAccessibilityNodeProvider(Object obj, View view) {
        return null;
    }

    public boolean performAccessibilityAction(Object obj, View view, int i, Bundle bundle) {
        // False reports that no action was handled, so the caller falls back to its own handling.
        return false;
    }

    public boolean dispatchPopulateAccessibilityEvent2(Object obj, View view, AccessibilityEvent accessibilityEvent) {
        // False reports that this delegate did not complete the event's population.
        return false;
    }

    public void onInitializeAccessibilityEvent2(Object obj, View view, AccessibilityEvent accessibilityEvent) {
    }

    public void onSendAccessibilityEvent(Object obj, View view, AccessibilityEvent accessibilityEvent) {
    }

    public void sendAccessibilityEvent2(Object obj, View view, int i) {
    }
}
