/*
 * Each method mirrors the View.AccessibilityDelegate callback with the same name and arguments.
 * Only the node info and the node provider are typed Object, so implementers must cast them.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * The accessibility calls that AccessibilityDelegateAdapter2 forwards (API 16 set). Node info and
 * node providers pass as plain objects.
 */
interface AccessibilityHelper {
    boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event);

    /**
     * Together with performAccessibilityAction, this is one of the two calls beyond the API 14
     * set.
     */
    Object getAccessibilityNodeProvider(View host);

    void onInitializeAccessibilityEvent(View host, AccessibilityEvent event);

    /**
     * info arrives as Object, and an implementer casts it to the node info type it expects.
     */
    void onInitializeAccessibilityNodeInfo(View host, Object info);

    void onPopulateAccessibilityEvent(View host, AccessibilityEvent event);

    boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event);

    boolean performAccessibilityAction(View host, int action, Bundle args);

    void sendAccessibilityEvent(View host, int eventType);

    void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event);
}
