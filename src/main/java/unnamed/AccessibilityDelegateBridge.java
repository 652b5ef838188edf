package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * Maps AccessibilityHelper calls onto cw. Some go through static cw methods and some through the
 * delegate instance.
 */
final class AccessibilityDelegateBridge implements AccessibilityHelper {
    final AccessibilityBridgeFactory owner;
	final cw delegate;

    AccessibilityDelegateBridge(AccessibilityBridgeFactory owner, final cw delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public final Object getNodeProvider(final View view) {
        final cw delegate = this.delegate;
        final NodeProvider accessibilityNodeProvider = cw.a(view);
        Object provider;
        if (accessibilityNodeProvider != null) {
            provider = accessibilityNodeProvider.provider;
        }
        else {
            provider = null;
        }
        return provider;
    }
    
    @Override
    public final void setImportantForAccessibility(final View view, final int n) {
        final cw delegate = this.delegate;
        cw.a(view, n);
    }
    
    @Override
    public final void onInitializeNodeInfo(final View view, final Object o) {
        // Wraps the raw node info object in NodeInfo before handing it on.
        this.delegate.a(view, new NodeInfo(o));
    }
    
    @Override
    public final boolean performAccessibilityAction(final View view, final int n, final Bundle bundle) {
        return this.delegate.a(view, n, bundle);
    }
    
    @Override
    public final boolean dispatchPopulateAccessibilityEvent(final View view, final AccessibilityEvent accessibilityEvent) {
        final cw delegate = this.delegate;
        return cw.b(view, accessibilityEvent);
    }
    
    @Override
    public final boolean onRequestSendAccessibilityEvent(final ViewGroup viewGroup, final View view, final AccessibilityEvent accessibilityEvent) {
        final cw delegate = this.delegate;
        return cw.a(viewGroup, view, accessibilityEvent);
    }
    
    @Override
    public final void onPopulateAccessibilityEvent(final View view, final AccessibilityEvent accessibilityEvent) {
        this.delegate.d(view, accessibilityEvent);
    }
    
    @Override
    public final void sendAccessibilityEventUnchecked(final View view, final AccessibilityEvent accessibilityEvent) {
        final cw delegate = this.delegate;
        cw.c(view, accessibilityEvent);
    }
    
    @Override
    public final void sendAccessibilityEvent(final View view, final AccessibilityEvent accessibilityEvent) {
        final cw delegate = this.delegate;
        cw.a(view, accessibilityEvent);
    }
}
