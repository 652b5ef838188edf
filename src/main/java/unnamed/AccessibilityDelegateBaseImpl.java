/*
 * Adapts the compat accessibility-delegate calls to the platform View.AccessibilityDelegate. Each
 * forwarding method receives the delegate as an untyped Object and casts it. That Object must
 * therefore be one made by createAccessibilityDelegate, or the cast throws ClassCastException.
 * Apart from the cast and, for node info, unwrapping the compat object, the methods add no logic
 * of their own.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

class AccessibilityDelegateBaseImpl extends AccessibilityDelegateCompat2 {
    @Override
    public final Object createAccessibilityDelegate() {
        return new View.AccessibilityDelegate();
    }

    @Override
    public Object createNodeProviderBridge(AccessibilityDelegateCompat accessibilityDelegateCompat) {
        // The returned wrapper holds this implementation together with the compat delegate it was
        // built for.
        return new AccessibilityDelegateWrapper(new cy(this, accessibilityDelegateCompat));
    }

    @Override
    public final void sendAccessibilityEvent2(Object obj, View view, int i) {
        ((View.AccessibilityDelegate) obj).sendAccessibilityEvent(view, i);
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent2(Object obj, View view, AccessibilityEvent accessibilityEvent) {
        return ((View.AccessibilityDelegate) obj).dispatchPopulateAccessibilityEvent(view, accessibilityEvent);
    }

    @Override
    public final boolean onRequestSendAccessibilityEvent2(Object obj, ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
        return ((View.AccessibilityDelegate) obj).onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
    }

    @Override
    public final void onInitializeAccessibilityEvent2(Object obj, View view, AccessibilityEvent accessibilityEvent) {
        ((View.AccessibilityDelegate) obj).onInitializeAccessibilityEvent(view, accessibilityEvent);
    }

    @Override
    public final void onPopulateAccessibilityEvent2(Object obj, View view, AccessibilityEvent accessibilityEvent) {
        ((View.AccessibilityDelegate) obj).onPopulateAccessibilityEvent(view, accessibilityEvent);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo2(Object obj, View view, android.support.v4.view.accessibility.AccessibilityNodeInfoCompat nodeInfo) {
        ((View.AccessibilityDelegate) obj).onInitializeAccessibilityNodeInfo(view, (AccessibilityNodeInfo) nodeInfo.getInfo());
    }

    @Override
    public final void onSendAccessibilityEvent(Object obj, View view, AccessibilityEvent accessibilityEvent) {
        ((View.AccessibilityDelegate) obj).sendAccessibilityEventUnchecked(view, accessibilityEvent);
    }
}
