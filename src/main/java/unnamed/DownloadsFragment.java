package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.opera.android.downloads.DownloadsFragmentContent;

/**
 * The downloads screen: hosts the downloads content (in-progress and finished lists) while the
 * fragment's view exists.
 */
public class DownloadsFragment extends BaseFragment {
    private final DownloadsContent content = new DownloadsFragmentContent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = this.content.createView();
        view.setClickable(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        this.content.unregisterEvents();
        super.onDestroyView();
    }
}
