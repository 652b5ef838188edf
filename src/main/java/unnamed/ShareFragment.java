package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;


import java.util.List;

/**
 * The share screen: a grid of the places a page can be shared to, one ShareTarget per cell (each
 * cell view is tagged with its target). Its arguments ("title", "text", "linkUrl") come from
 * ShareConfig. A tap shares through the target, tells the listeners and closes the screen. This
 * base shows every target; subclasses pick another adapter and layout.
 */
public class ShareFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ShareTargetListener listener;
    ShareTargetListener shareTargetListener;
    private GridView gridView;
    private List<ShareTarget> targets;

    public String getPageName() {
        return "share";
    }

    /**
     * The back-stack name of the screen.
     */
    public final String getName() {
        return getPageName();
    }

    /**
     * A listener from outside, told of every share.
     */
    public final void setListener(ShareTargetListener shareListener) {
        this.listener = shareListener;
    }

    /**
     * The adapter's own listener, which records the targets used.
     */
    protected final void setShareTargetListener(ShareTargetListener shareListener) {
        this.shareTargetListener = shareListener;
    }

    protected BaseAdapter createAdapter(Context context, List<ShareTarget> allTargets) {
        return new ShareTargetAdapter(context, allTargets);
    }

    private List<ShareTarget> getTargets() {
        if (this.targets == null) {
            this.targets = ShareTargetUtils.createTargets(getActivity());
        }

        return this.targets;
    }

    protected final void setGridView(GridView grid) {
        this.gridView = grid;
        grid.setOnItemClickListener(this);
        grid.setAdapter(createAdapter(grid.getContext(), getTargets()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(4);
        // Opaque, as it opens over the page.
        grid.setBackgroundColor(android.graphics.Color.WHITE);
        setGridView(grid);
        return grid;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShareTarget target = (ShareTarget) view.getTag();
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        target.share(arguments);
        if (this.shareTargetListener != null) {
            this.shareTargetListener.recordUsage(target);
        }

        if (this.listener != null) {
            this.listener.recordUsage(target);
        }

        close();
    }

    /**
     * Shows every target instead of the current selection.
     */
    public final void onEditClicked() {
        if (this.gridView != null) {
            this.gridView.setAdapter(new ShareTargetAdapter(this.gridView.getContext(), getTargets()));
        }
    }
}
