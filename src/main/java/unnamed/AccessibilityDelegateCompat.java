/*
 * Holds one accessibility implementation picked by SDK level and one delegate object shared by all
 * calls, and forwards every method to that implementation with the shared delegate as the first
 * argument. The static block sets both fields when the class loads, so they are in place before
 * any constructor or static method runs. Each instance also keeps its own object, built by the
 * implementation from the instance itself.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

public class AccessibilityDelegateCompat {
    /**
     * Chosen once in the static block: SDK 16 and up, SDK 14 to 15, or anything lower.
     */
    private static final AccessibilityDelegateCompat2 impl;
    /**
     * Per-instance object that the implementation builds around this instance.
     */
    final Object delegate;
    /**
     * Created by the chosen implementation after it is assigned, then passed to every forwarded
     * call.
     */
    private static final Object nativeDelegate;

    public AccessibilityDelegateCompat() {
        // Uses impl, which class loading has already set in the static block.
        delegate = impl.createNodeProviderBridge(this);
    }

    public static android.support.v4.view.accessibility.AccessibilityNodeProviderCompat getAccessibilityNodeProvider(View host) {
        return impl.getAccessibilityNodeProvider(nativeDelegate, host);
    }

    public static void setImportantForAccessibility(View host, int nodeInfo) {
        impl.sendAccessibilityEvent2(nativeDelegate, host, nodeInfo);
    }

    public static void sendAccessibilityEvent(View host, AccessibilityEvent nodeInfo) {
        impl.onSendAccessibilityEvent(nativeDelegate, host, nodeInfo);
    }

    public static boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return impl.onRequestSendAccessibilityEvent2(nativeDelegate, host, child, event);
    }

    public static boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return impl.dispatchPopulateAccessibilityEvent2(nativeDelegate, host, event);
    }

    public static void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        impl.onSendAccessibilityEvent(nativeDelegate, host, event);
    }

    public void onInitializeNodeInfo(View host, android.support.v4.view.accessibility.AccessibilityNodeInfoCompat info) {
        impl.onInitializeAccessibilityNodeInfo2(nativeDelegate, host, info);
    }

    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return impl.performAccessibilityAction(nativeDelegate, host, action, args);
    }

    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        impl.onPopulateAccessibilityEvent2(nativeDelegate, host, event);
    }

    static {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Example: SDK_INT 15 fails the first test and passes the second, so the second branch is
        // used.
        if (sdkVersion >= 16) {
            impl = new AccessibilityDelegateJellyBean();
        } else if (sdkVersion >= 14) {
            impl = new AccessibilityDelegateBaseImpl();
        } else {
            impl = new AccessibilityDelegateCompat2();
        }
        // Must run after impl is assigned, since impl creates it.
        nativeDelegate = impl.createAccessibilityDelegate();
    }
}
