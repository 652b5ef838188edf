/*
 * Adapts the platform accessibility delegate to an AccessibilityHelper. Each overridden callback
 * passes its arguments unchanged to the helper method of the same name and returns the helper's
 * result as is. The helper is fixed at construction and serves every call, so the adapter holds no
 * other state and needs no call order.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

/**
 * A {@link View.AccessibilityDelegate} that forwards all calls to an
 * {@link AccessibilityHelper}.
 */
final class AccessibilityDelegateAdapter2 extends View.AccessibilityDelegate {

    /* package */ final AccessibilityHelper helper;

    /* package */ AccessibilityDelegateAdapter2(AccessibilityHelper helper) {
        // Stored without a null check, so a null helper makes every later callback throw
        // NullPointerException.
        this.helper = helper;
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return helper.dispatchPopulateAccessibilityEvent(host, event);
    }

    @Override
    public final AccessibilityNodeProvider getAccessibilityNodeProvider(View host) {
        // The helper's result is cast, so a non-null object of another type throws
        // ClassCastException here, while null passes through.
        return (AccessibilityNodeProvider) helper.getAccessibilityNodeProvider(host);
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        helper.onInitializeAccessibilityEvent(host, event);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        helper.onInitializeAccessibilityNodeInfo(host, info);
    }

    @Override
    public final void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        helper.onPopulateAccessibilityEvent(host, event);
    }

    @Override
    public final boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        // Returning false from the helper stops the child's event from being sent further up.
        return helper.onRequestSendAccessibilityEvent(host, child, event);
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        return helper.performAccessibilityAction(host, action, args);
    }

    @Override
    public final void sendAccessibilityEvent(View host, int eventType) {
        helper.sendAccessibilityEvent(host, eventType);
    }

    @Override
    public final void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        helper.sendAccessibilityEventUnchecked(host, event);
    }
}
