/*
 * LayoutInflater that resolves unqualified view tags by trying each package prefix in turn before
 * falling back to the default lookup.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Inflater for views using a list of package prefixes.
 */
public final class PrefixedLayoutInflater extends LayoutInflater {
  private static final String[] prefixes = { "android.widget.", "android.webkit." };

  public PrefixedLayoutInflater(Context context) { super(context); }

  private PrefixedLayoutInflater(LayoutInflater original, Context newContext) {
    super(original, newContext);
  }

  @Override
  public final LayoutInflater cloneInContext(Context newContext) {
    // Clones keep the prefix lookup, so inflaters obtained through cloneInContext resolve tags the
    // same way.
    return new PrefixedLayoutInflater(this, newContext);
  }

  @Override
  protected final View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
    // For a tag such as "TextView" it tries android.widget.TextView and then
    // android.webkit.TextView; a ClassNotFoundException moves on to the next prefix, and the base
    // method handles the rest.
    for (String prefix : prefixes)
      try {
        View view = createView(name, prefix, attrs);
        if (view != null) return view;
      } catch (ClassNotFoundException ignored) { /* Ignored */ }
    return super.onCreateView(name, attrs);
  }
}
