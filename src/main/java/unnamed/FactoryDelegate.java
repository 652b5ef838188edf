package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

class FactoryDelegate implements LayoutInflater.Factory
{
    final ViewCreator delegate;

    FactoryDelegate(ViewCreator delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs)
    {
        return delegate.createView(null, name, context, attrs);
    }

    @Override
    public String toString()
    {
        return getClass().getName() + "{" + delegate + "}";
    }
}
