/*
 * Feeds a share grid of at most eight cells: pinned favorites first in comparator order, then
 * recently used targets, then a final "more" cell. The constructor fills the recent list from the
 * previous adapter's in-memory history, then from activity class names saved in preferences, then
 * from defaults. Each step stops once the grid is full. recordUsage updates both lists after a
 * share and saves the recent list as a JSON array of activity names. The static recentHistory is
 * shared by all instances, and isFavorite reads it so ShareTargetAdapter can leave favorites out
 * of its full list.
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
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;

import org.json.JSONArray;
import org.json.JSONException;

public final class FavoriteShareAdapter extends BaseAdapter implements ShareTargetListener {
    /**
     * The recent list of whichever adapter was last built or updated, shared across instances;
     * null until the first constructor finishes.
     */
    private static LinkedList<ShareTarget> recentHistory = null;
    private final Context context;
    /**
     * Pinned targets, ordered by FavoriteComparator; the capacity 5 is only the initial size, not
     * a limit.
     */
    private final PriorityQueue<ShareTarget> favorites;
    private LinkedList<ShareTarget> recent;
    /**
     * Always shown in the last visible cell, at getCount() - 1.
     */
    private ShareTarget moreItem;

    public FavoriteShareAdapter(Context context, List<ShareTarget> allTargets) {
        this.context = context;
        this.favorites = new PriorityQueue(5, new FavoriteComparator());
        addPinnedItems(allTargets);
        this.recent = new LinkedList();
        // Order matters: carried-over history comes first, then saved names, then defaults, so
        // earlier sources win the limited cells.
        addRecentIfPresent(allTargets);
        addFromActivityNames(parseStringList(new PrefsWrapper("favorite_share_adapter", this.context).getString("recent_handler_activities", "")), allTargets);
        // getCount includes the more cell, so defaults are added only while there are at most six
        // real items.
        if (getCount() <= 7) {
            addFromActivityNames(ShareTargetUtils.getDefaultActivityNames(), allTargets);
        }
        // The instance is not kept; only what its constructor does has any effect here.
        new ShareInitializer();
        this.moreItem = new MoreShareTarget(this.context);
        // Publishes this list so isFavorite and the next adapter see it.
        recentHistory = this.recent;
    }

    /**
     * Parses a JSON array of strings; an empty or malformed input throws JSONException, which is
     * swallowed, so the items read before the error are returned, e.g. "" gives an empty list.
     */
    private static List<String> parseStringList(String str) {
        List<String> stringArrayList = new ArrayList();
        try {
            JSONArray jSONArray = new JSONArray(str);
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                stringArrayList.add((String) jSONArray.get(i));
            }
        } catch (JSONException e) {
        }
        return stringArrayList;
    }

    /**
     * Adds every target whose activity class name equals a listed name, in list order, skipping
     * targets already in recent; the size check runs once per name, before its matches are added.
     */
    private void addFromActivityNames(Collection<String> activityNames, List<ShareTarget> allTargets) {
        for (String activityName : activityNames) {
            if (getCount() > 7) {
                return;
            }
            for (ShareTarget target : allTargets) {
                if (activityName.equals(target.getResolveInfo().activityInfo.name) && !this.recent.contains(target)) {
                    this.recent.add(target);
                }
            }
        }
    }

    /**
     * Carries over targets from the previous adapter's recent list that are still among the
     * available targets, stopping once the grid has more than seven cells.
     */
    private void addRecentIfPresent(List<ShareTarget> allTargets) {
        if (recentHistory != null) {
            for (ShareTarget target : recentHistory) {
                if (getCount() > 7) {
                    return;
                }
                if (allTargets.contains(target)) {
                    this.recent.add(target);
                }
            }
        }
    }

    /**
     * True when the target is pinned or in the shared recent history; false for everything before
     * any adapter has been built, unless pinned.
     */
    public static boolean isFavorite(ShareTarget target) {
        return (recentHistory != null && recentHistory.contains(target)) || target.isPinned();
    }

    private void addPinnedItems(List<ShareTarget> allTargets) {
        for (ShareTarget target : allTargets) {
            if (target.isPinned()) {
                this.favorites.add(target);
            }
        }
    }

    /**
     * Pinned targets join favorites, and non-pinned ones move to the front of recent; if the grid
     * is over seven cells, the last recent entry is dropped first. Example: 2 favorites and 5
     * recent give a count of 8, so a new non-pinned target evicts the last recent entry and recent
     * stays at 5.
     */
    @Override
    public final void recordUsage(ShareTarget shareTarget) {
        if (shareTarget.isPinned()) {
            boolean alreadyShown;
            // Only unique pinned targets are checked for an existing copy; non-unique ones are
            // always added again.
            if (!shareTarget.isUnique()) {
                alreadyShown = false;
            } else if (this.favorites.contains(shareTarget)) {
                alreadyShown = true;
            } else {
                alreadyShown = this.recent.contains(shareTarget);
            }
            if (!alreadyShown) {
                if (getCount() <= 7) {
                    this.favorites.add(shareTarget);
                } else {
                    if (this.recent.size() > 0) {
                        this.recent.removeLast();
                    }
                    this.favorites.add(shareTarget);
                }
            }
        } else {
            if (this.recent.contains(shareTarget)) {
                this.recent.remove(shareTarget);
            } else if (getCount() > 7 && this.recent.size() > 0) {
                this.recent.removeLast();
            }
            // A target that is already in recent is removed and re-added at the front without
            // evicting anything, since the size does not change.
            this.recent.addFirst(shareTarget);
        }
        // Shares the updated list with isFavorite and later adapters before saving it.
        recentHistory = this.recent;
        JSONArray jSONArray = new JSONArray();
        for (ShareTarget shareTarget2 : this.recent) {
            jSONArray.put(shareTarget2.getResolveInfo().activityInfo.name);
        }
        // Saves the activity class names under the same preferences file and key that the
        // constructor reads back.
        new PrefsWrapper("favorite_share_adapter", this.context).putString("recent_handler_activities", jSONArray.toString(), true);
    }

    @Override
    public final int getCount() {
        // Favorites plus recent plus one for the more cell, capped at 8; e.g. 3 favorites and 6
        // recent give 10, reported as 8, so seven real items and the more cell are shown.
        int count = (this.favorites.size() + this.recent.size()) + 1;
        if (count > 7) {
            return 8;
        }
        return count;
    }

    @Override
    public final Object getItem(int i) {
        // Returns null; getView stores the target as the cell view's tag instead.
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
            convertView = LayoutInflater.from(this.context).inflate(R.layout.share_target_item, null);
        } else {
            convertView = target;
        }
        ShareTarget item;
        int numFavorites = this.favorites.size();
        if (position < numFavorites) {
            // A PriorityQueue iterates in heap order, not sorted order, so a copy is polled in
            // full to get comparator order; the live queue is left untouched.
            PriorityQueue priorityQueue = new PriorityQueue(this.favorites);
            ArrayList arrayList = new ArrayList(numFavorites);
            for (int i = 0; i < numFavorites; i++) {
                arrayList.add((ShareTarget) priorityQueue.poll());
            }
            item = (ShareTarget) arrayList.get(position);
        } else if (position >= getCount() - 1) {
            item = this.moreItem;
        } else {
            // Recent cells follow the favorites, so position p maps to recent index p minus the
            // favorite count; e.g. 2 favorites make position 3 show recent[1].
            item = (ShareTarget) this.recent.get(position - this.favorites.size());
        }
        Drawable icon = item.getIcon();
        CharSequence label = item.getLabel();
        // The target is kept on the view so a click handler can find the chosen item.
        convertView.setTag(item);
        ((ImageView) convertView.findViewById(R.id.share_target_item_icon)).setImageDrawable(icon);
        ((TextView) convertView.findViewById(R.id.share_target_item_text)).setText(label);
        return convertView;
    }
}
