/*
 * Adapter from the de callbacks to AccessibilityDelegateCompat, holding a delegate instance a for
 * the node-info and populate hooks. Each method makes exactly one forwarded call, adding no state
 * and no checks.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * Forwards every de call. Most go to static methods of AccessibilityDelegateCompat; a(View, Object) wraps info in AccessibilityNodeInfoCompat for
 * the instance a, and b(View, event) calls a.d.
 */
final class cy implements de
{
	final AccessibilityDelegateBaseImpl b;
	final AccessibilityDelegateCompat a;
	
	cy(AccessibilityDelegateBaseImpl accessibilityDelegateBaseImpl, AccessibilityDelegateCompat accessibilityDelegateCompat)
	{
		b = accessibilityDelegateBaseImpl;
		a = accessibilityDelegateCompat;
	}
	
	@Override
	public final void a(View view, int importantForAccessibility)
	{
		AccessibilityDelegateCompat.setImportantForAccessibility(view, importantForAccessibility);
	}

	/**
	 * The raw info object is wrapped in a new AccessibilityNodeInfoCompat on every call, so a
	 * receives the compat type instead of the platform object.
	 */
	@Override
	public final void a(View view, Object info)
	{
		android.support.v4.view.accessibility.AccessibilityNodeInfoCompat nodeInfo = new android.support.v4.view.accessibility.AccessibilityNodeInfoCompat(info);
		a.onInitializeNodeInfo(view, nodeInfo);
	}

	/**
	 * Returns the static helper's result unchanged.
	 */
	@Override
	public final boolean a(View view, AccessibilityEvent event)
	{
		boolean flag = AccessibilityDelegateCompat.dispatchPopulateAccessibilityEvent(view, event);
		return flag;
	}

	/**
	 * Returns the static helper's result unchanged.
	 */
	@Override
	public final boolean a(ViewGroup view, View isLongPressGroup, AccessibilityEvent event)
	{
		boolean flag = AccessibilityDelegateCompat.onRequestSendAccessibilityEvent(view, isLongPressGroup, event);
		return flag;
	}

	/**
	 * The populate call goes to the delegate instance a, not to a static helper.
	 */
	@Override
	public final void b(View view, AccessibilityEvent event)
	{
		a.onPopulateAccessibilityEvent(view, event);
	}
	
	@Override
	public final void c(View view, AccessibilityEvent event)
	{
		AccessibilityDelegateCompat.sendAccessibilityEventUnchecked(view, event);
	}

	@Override
	public final void d(View view, AccessibilityEvent event)
	{
		AccessibilityDelegateCompat.sendAccessibilityEvent(view, event);
	}
}
