/*
 * Shows a plain white list of three tool names and routes each tap by its position: downloads and
 * bookmarks with history go through the hosting main activity, while saved pages open through a
 * fragment switch posted on the event bus.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.opera.android.OperaMainActivity;

/**
 * The toolbox: a list of the built-in tools (downloads, saved pages, bookmarks and history); a
 * tap opens the tool.
 */
public class ToolboxFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView view = new ListView(inflater.getContext());
        String[] tools = { "Downloads", "Saved pages", getString(R.string.bookmark_history_title) };
        view.setAdapter(new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, tools));
        view.setOnItemClickListener(this);
        view.setBackgroundColor(0xffffffff);
        return view;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires the fragment to be hosted by OperaMainActivity; any other host throws
        // ClassCastException.
        OperaMainActivity activity = (OperaMainActivity) getActivity();
        // Positions follow the array order built in onCreateView, and default catches position 2,
        // so a new list entry needs its own case here.
        switch (position) {
            case 0:
                activity.onShowDownloads();
                break;
            case 1:
                EventBus.post(new FragmentSwitch(SavedPageFragment.create(null)));
                break;
            default:
                activity.onShowBookmarkHistory();
                break;
        }
    }
}
