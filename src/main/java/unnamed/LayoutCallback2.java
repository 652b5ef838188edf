package unnamed;

/**
 * Run once on a view's next global layout (ViewUtils.addGlobalLayoutCallback).
 */
public interface LayoutCallback2 {
    void onLayout();
}
