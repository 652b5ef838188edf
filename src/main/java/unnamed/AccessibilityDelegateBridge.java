/*
 * Adapts an accessibility helper interface that passes raw framework objects onto an
 * AccessibilityDelegateCompat. Each method forwards its arguments and returns whatever the compat
 * call returns. The class holds only two final references and keeps no state between calls, so the
 * calls need no particular order.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * Maps AccessibilityHelper calls onto AccessibilityDelegateCompat. Some go through static AccessibilityDelegateCompat methods and some through the
 * delegate instance.
 */
final class AccessibilityDelegateBridge implements AccessibilityHelper {
    final AccessibilityDelegateJellyBean owner;
	/**
	 * Compat delegate that receives the per-instance calls: node info, actions and event
	 * population.
	 */
	final AccessibilityDelegateCompat delegate;

    AccessibilityDelegateBridge(AccessibilityDelegateJellyBean owner, final AccessibilityDelegateCompat delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public final Object getAccessibilityNodeProvider(final View view) {
        final AccessibilityDelegateCompat delegate = this.delegate;
        // Unwraps the compat provider into the framework object the caller expects.
        final android.support.v4.view.accessibility.AccessibilityNodeProviderCompat accessibilityNodeProvider = AccessibilityDelegateCompat.getAccessibilityNodeProvider(view);
        Object provider;
        // A null compat provider yields null rather than a wrapper around nothing.
        if (accessibilityNodeProvider != null) {
            provider = accessibilityNodeProvider.getProvider();
        }
        else {
            provider = null;
        }
        return provider;
    }
    
    @Override
    public final void sendAccessibilityEvent(final View view, final int n) {
        final AccessibilityDelegateCompat delegate = this.delegate;
        AccessibilityDelegateCompat.setImportantForAccessibility(view, n);
    }
    
    @Override
    public final void onInitializeAccessibilityNodeInfo(final View view, final Object o) {
        // The raw framework node-info object gets a fresh AccessibilityNodeInfoCompat wrapper on
        // each call, so the delegate can fill it through the compat API.
        this.delegate.onInitializeNodeInfo(view, new android.support.v4.view.accessibility.AccessibilityNodeInfoCompat(o));
    }
    
    @Override
    public final boolean performAccessibilityAction(final View view, final int n, final Bundle bundle) {
        // The result is passed straight back, so true means the delegate handled the action.
        return this.delegate.performAccessibilityAction(view, n, bundle);
    }
    
    @Override
    public final boolean dispatchPopulateAccessibilityEvent(final View view, final AccessibilityEvent accessibilityEvent) {
        final AccessibilityDelegateCompat delegate = this.delegate;
        // Returns the static compat result, which tells the framework whether event population was
        // completed.
        return AccessibilityDelegateCompat.dispatchPopulateAccessibilityEvent(view, accessibilityEvent);
    }
    
    @Override
    public final boolean onRequestSendAccessibilityEvent(final ViewGroup viewGroup, final View view, final AccessibilityEvent accessibilityEvent) {
        final AccessibilityDelegateCompat delegate = this.delegate;
        // A true result lets the framework keep propagating the child's event request upward.
        return AccessibilityDelegateCompat.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
    }
    
    @Override
    public final void onPopulateAccessibilityEvent(final View view, final AccessibilityEvent accessibilityEvent) {
        this.delegate.onPopulateAccessibilityEvent(view, accessibilityEvent);
    }
    
    @Override
    public final void sendAccessibilityEventUnchecked(final View view, final AccessibilityEvent accessibilityEvent) {
        final AccessibilityDelegateCompat delegate = this.delegate;
        AccessibilityDelegateCompat.sendAccessibilityEventUnchecked(view, accessibilityEvent);
    }
    
    @Override
    public final void onInitializeAccessibilityEvent(final View view, final AccessibilityEvent accessibilityEvent) {
        final AccessibilityDelegateCompat delegate = this.delegate;
        // Initializes the event through a newly created framework View.AccessibilityDelegate,
        // which applies the platform's default behaviour for the view.
        new View.AccessibilityDelegate().onInitializeAccessibilityEvent(view, accessibilityEvent);
    }
}
