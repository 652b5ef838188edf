/*
 * Adjusts the manager's drag state from subscribed events. A change in panel state or panel mode
 * disables dragging while a panel is open. A drag-delay event sets the delay time 800 ms ahead
 * unless a delay is already pending. A change to the tab_manager_open_mode setting refreshes the
 * drag area width.
 */
package unnamed;

import com.opera.android.SlidingMenuManager;

public final class MenuEventHandler
{
    final SlidingMenuManager manager;

    private MenuEventHandler(SlidingMenuManager manager)
    {
        this.manager = manager;
    }

    public MenuEventHandler(SlidingMenuManager manager, byte unused)
    {
        this(manager);
    }

    @Subscribe
    public final void deneme(DragDelayEvent event)
    {
        if (!SlidingMenuManager.isDelayPending(this.manager))
        {
            SlidingMenuManager.setDelayUntil(this.manager, System.currentTimeMillis() + 800L);
        }

    }

    @Subscribe
    public final void onPanelStateChanged(PanelStateEvent event)
    {
        SlidingMenuManager.setDragEnabled(this.manager, !event.open);
    }

    @Subscribe
    public final void onPanelModeChanged(PanelModeEvent event)
    {
        SlidingMenuManager.setDragEnabled(this.manager, !event.open);
    }

    @Subscribe
    public final void onSettingChanged(NamedEvent event)
    {
        if (event.name.equals("tab_manager_open_mode"))
        {
            SlidingMenuManager.refreshDragAreaWidth(this.manager);
        }

    }
}
