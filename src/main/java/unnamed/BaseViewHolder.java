package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the view holders of the feed's recycler adapters.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
