package unnamed;

import android.os.Bundle;
import android.support.v4.view.accessibility.AccessibilityNodeProviderCompat;
import android.view.View;
import android.view.accessibility.AccessibilityNodeProvider;

/**
 * Implementation for API 16 and later: adds node providers and accessibility actions to the API
 * 14 one, and bridges each AccessibilityDelegateCompat through AccessibilityDelegateBridge.
 */
final class AccessibilityDelegateJellyBean extends AccessibilityDelegateBaseImpl {
    @Override
    public final Object createNodeProviderBridge(AccessibilityDelegateCompat accessibilityDelegateCompat) {
        return new AccessibilityDelegateAdapter2(new AccessibilityDelegateBridge(this, accessibilityDelegateCompat));
    }

    /**
     * Null when the delegate has no provider for the view.
     */
    @Override
    public final AccessibilityNodeProviderCompat getAccessibilityNodeProvider(Object obj, View view) {
        AccessibilityNodeProvider provider = ((View.AccessibilityDelegate) obj).getAccessibilityNodeProvider(view);
        return provider != null ? new AccessibilityNodeProviderCompat(provider) : null;
    }

    @Override
    public final boolean performAccessibilityAction(Object obj, View view, int action, Bundle args) {
        return ((View.AccessibilityDelegate) obj).performAccessibilityAction(view, action, args);
    }
}
