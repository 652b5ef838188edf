package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * The accessibility calls that AccessibilityDelegateWrapper forwards (API 14 set), as cy
 * implements them: a(View, int) sends an event of a type, a(View, Object) initializes node info,
 * a(View, event) dispatches populate, a(ViewGroup, View, event) asks to send a child's event,
 * b populates, c sends unchecked and d initializes an event.
 */
interface de {
    void a(View view, int eventType);

    void a(View view, Object info);

    boolean a(View view, AccessibilityEvent event);

    boolean a(ViewGroup host, View child, AccessibilityEvent event);

    void b(View view, AccessibilityEvent event);

    void c(View view, AccessibilityEvent event);

    void d(View view, AccessibilityEvent event);
}
