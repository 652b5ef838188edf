/*
 * Grid adapter listing every share target in the given order. When a favorite section is
 * configured, it leaves out the targets FavoriteShareAdapter counts as favorites. Each cell shows
 * the target's icon and label and keeps the target as its tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class ShareTargetAdapter extends BaseAdapter {
    protected final Context context;
    private final List<ShareTarget> items;

    public ShareTargetAdapter(Context context, List<ShareTarget> allTargets) {
        this.context = context;
        this.items = new ArrayList();
        // The list is filtered once here, so later changes to favorites are not reflected until a
        // new adapter is built.
        addVisibleItems(allTargets);
    }

    private void addVisibleItems(List<ShareTarget> allTargets) {
        for (ShareTarget target : allTargets) {
            // Without a favorite section every target is listed; otherwise pinned targets and
            // those in the shared recent history are skipped, since the favorites grid shows them.
            if ((ShareConfig.getInstance().favoriteSection == null) || !FavoriteShareAdapter.isFavorite(target)) {
                this.items.add(target);
            }
        }
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        // Returns null; the target is reached through the tag set in getView.
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }

    @Override
    public final View getView(int position, View target, ViewGroup parent) {
        View convertView;
        if (target == null) {
            // Inflating with a null parent drops the layout root's layout params.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.share_target_item, null);
        } else {
            convertView = target;
        }
        ShareTarget item = (ShareTarget) this.items.get(position);
        Drawable icon = item.getIcon();
        CharSequence label = item.getLabel();
        // The tag carries the target for whoever handles clicks on the cell.
        convertView.setTag(item);
        ((ImageView) convertView.findViewById(R.id.share_target_item_icon)).setImageDrawable(icon);
        ((TextView) convertView.findViewById(R.id.share_target_item_text)).setText(label);
        return convertView;
    }
}
