/*
 * Channel view contract: listener registration, show and hide, channel access, binding a flow
 * item, and setting title, subtitle, scroll offset and selected index.
 */
package unnamed;

public interface NewsFlowChannelObserver extends ListenerRegistry2 {
    void show();
    void hide();
    Channel getChannel();
    void bindData(FlowItem item);
    void setTitle(String title);
    void setSubtitle(String subtitle);
    void setScrollOffset(int offset);
    void setSelectedIndex(int index);
}
