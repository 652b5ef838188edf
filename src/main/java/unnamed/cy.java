package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * Forwards every de call. Most go to static methods of cw; a(View, Object) wraps info in go for
 * the instance a, and b(View, event) calls a.d.
 */
final class cy implements de
{
	final cx b;
	final cw a;
	
	cy(cx accessibilityDelegateBaseImpl, cw accessibilityDelegateCompat)
	{
		b = accessibilityDelegateBaseImpl;
		a = accessibilityDelegateCompat;
	}
	
	@Override
	public final void a(View view, int importantForAccessibility)
	{
		cw.a(view, importantForAccessibility);
	}

	@Override
	public final void a(View view, Object info)
	{
		go nodeInfo = new go(info);
		a.a(view, nodeInfo);
	}

	@Override
	public final boolean a(View view, AccessibilityEvent event)
	{
		boolean flag = cw.b(view, event);
		return flag;
	}

	@Override
	public final boolean a(ViewGroup view, View isLongPressGroup, AccessibilityEvent event)
	{
		boolean flag = cw.a(view, isLongPressGroup, event);
		return flag;
	}

	@Override
	public final void b(View view, AccessibilityEvent event)
	{
		a.d(view, event);
	}
	
	@Override
	public final void c(View view, AccessibilityEvent event)
	{
		cw.c(view, event);
	}

	@Override
	public final void d(View view, AccessibilityEvent event)
	{
		cw.a(view, event);
	}
}
