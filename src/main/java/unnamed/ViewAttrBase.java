package unnamed;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

/**
 * Reads the LazyLoadingView attributes of a view: the drawable it shows by default (src), and the
 * one it shows once its drawable state holds the required state (fullStateSrc). Subclasses put
 * either drawable on the view.
 */
abstract class ViewAttrBase<T extends View> {
    protected final T view;
    protected final int defaultDrawableId;
    protected final int altDrawableId;
    private final int requiredState;

    protected ViewAttrBase(T view, AttributeSet attrs) {
        this.view = view;
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, ResourceIds.LazyLoadingView);
        requiredState = a.getInteger(ResourceIds.LazyLoadingView_srcRequiredState, 0);
        defaultDrawableId = a.getResourceId(ResourceIds.LazyLoadingView_src, 0);
        altDrawableId = a.getResourceId(ResourceIds.LazyLoadingView_fullStateSrc, defaultDrawableId);
        a.recycle();
    }

    /**
     * Puts the drawable that matches the view's current drawable state on the view.
     */
    public final void update() {
        if (requiredState != 0) {
            for (int state : view.getDrawableState()) {
                if (state == requiredState) {
                    applyAltDrawable();
                    return;
                }
            }
        }
        applyDefaultDrawable();
    }

    protected abstract void applyDefaultDrawable();

    protected abstract void applyAltDrawable();
}
