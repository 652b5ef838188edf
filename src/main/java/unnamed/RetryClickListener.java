/*
 * Click handler on image rows that starts a new load only when the adapter's last load failed or
 * was cancelled (loadState 3); other clicks are ignored.
 */
package unnamed;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final LongImageAdapter adapter;

    RetryClickListener(LongImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.loadState == 3) {
            adapter.startLoad();
        }
    }
}
