package unnamed;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The data-saving statistics screen: how much page data went through the compression proxy and
 * how much of it was saved (the totals kept in UserInfo).
 */
public class TrafficStatisticFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        long used = UserInfo.getInstance().getLong("turbo_usage");
        long saved = UserInfo.getInstance().getLong("turbo_saved");
        view.setText(Formatter.formatShortFileSize(getActivity(), used) + "\n"
                + Formatter.formatShortFileSize(getActivity(), saved));
        view.setBackgroundColor(0xffffffff);
        view.setClickable(true);
        return view;
    }
}
