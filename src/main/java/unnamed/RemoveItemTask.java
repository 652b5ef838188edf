/*
 * Posted by the pager adapter for an ad page with no controller: it removes that index from the
 * item list, refreshes the pager and clears the viewPager's updating flag.
 */
package unnamed;

final class RemoveItemTask implements Runnable {
    final PagerAdapter2 adapter;
    final int position;

    RemoveItemTask(PagerAdapter2 pagerAdapter2, int i) {
        this.adapter = pagerAdapter2;
        this.position = i;
    }

    @Override
    public final void run() {
        // position is an int, so remove deletes by index, not by value.
        adapter.owner.items.remove(position);
        adapter.notifyDataSetChanged();
        adapter.owner.viewPager.updating = false;
    }
}
