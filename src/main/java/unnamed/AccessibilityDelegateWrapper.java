/*
 * Adapts the platform View.AccessibilityDelegate to a de. Each of the seven API 14 callbacks is
 * passed, with the same host and arguments, to the bridge given at construction, and any boolean
 * the bridge returns goes back to the platform unchanged.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * A platform View.AccessibilityDelegate that forwards the API 14 calls to a de.
 */
final class AccessibilityDelegateWrapper extends View.AccessibilityDelegate {
    /**
     * Set once in the constructor, and every callback goes to it, so the wrapper keeps no
     * accessibility state of its own.
     */
    final de bridge;

    AccessibilityDelegateWrapper(de bridge) {
        this.bridge = bridge;
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return bridge.a(host, event);
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        bridge.d(host, event);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        // The cast to Object picks the overload of a that takes the node info as a plain object.
        bridge.a(host, (Object) info);
    }

    @Override
    public final void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        bridge.b(host, event);
    }

    @Override
    public final boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        // The a overloads are told apart only by their parameter types, so keep these argument
        // types when changing a call.
        return bridge.a(host, child, event);
    }

    @Override
    public final void sendAccessibilityEvent(View host, int eventType) {
        bridge.a(host, eventType);
    }

    @Override
    public final void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        bridge.c(host, event);
    }
}
