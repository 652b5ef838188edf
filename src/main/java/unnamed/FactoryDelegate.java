/*
 * Adapts a support-library LayoutInflaterFactory to the platform LayoutInflater.Factory interface
 * and forwards each view-creation request to the wrapped delegate.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

class FactoryDelegate implements LayoutInflater.Factory
{
    final android.support.v4.view.LayoutInflaterFactory delegate;

    FactoryDelegate(android.support.v4.view.LayoutInflaterFactory delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs)
    {
        // The platform callback has no parent view, so null goes in as the parent argument.
        return delegate.onCreateView(null, name, context, attrs);
    }

    @Override
    public String toString()
    {
        return getClass().getName() + "{" + delegate + "}";
    }
}
