package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A full-screen panel such as bookmarks or history. getView builds it once, top to bottom: the
 * header (a title line unless the subclass gives another view or none), the panel's layout, and
 * the extra view that createLayout may give. Subclasses handle keys, clicks and destruction; the
 * panel is also the click listener of its views. close runs the host's onClose, or without one
 * removes the panel from its parent and destroys it.
 */
public abstract class BasePanel implements View.OnClickListener {
    protected final Context context;
    final int layoutId;
    final int titleId;
    final int iconId;
    private View view;
    /** Set by the screen showing the panel: what closing the panel does. */
    Runnable onClose;

    protected BasePanel(Context context, int layoutId, int titleId, int iconId) {
        this.context = context;
        this.layoutId = layoutId;
        this.titleId = titleId;
        this.iconId = iconId;
    }

    public View getView() {
        if (view == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            View header = getHeaderView();
            if (header != null) {
                layout.addView(header, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            View content = LayoutInflater.from(context).inflate(layoutId, layout, false);
            layout.addView(content, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            View footer = createLayout();
            if (footer != null) {
                layout.addView(footer, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view = layout;
        }
        return view;
    }

    /**
     * The title line with the panel's icon.
     */
    protected View getHeaderView() {
        TextView title = new TextView(context);
        title.setText(titleId);
        title.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
        return title;
    }

    protected View createLayout() {
        return null;
    }

    /**
     * Returns whether the key was handled.
     */
    public boolean onKeyDown(int keyCode) {
        return false;
    }

    public void onDestroy() {
    }

    public final void close() {
        if (onClose != null) {
            onClose.run();
            return;
        }
        ViewGroup parent = (ViewGroup) getView().getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        onDestroy();
    }

    @Override
    public void onClick(View view) {
    }
}
