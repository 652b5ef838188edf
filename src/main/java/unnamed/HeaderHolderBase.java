package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Header host over a RecyclerView; subclasses say whether the header is sticky.
 */
public abstract class HeaderHolderBase implements HeaderHost {
    private final RecyclerView recyclerView;

    protected HeaderHolderBase(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public final View getView() {
        return recyclerView;
    }
}
