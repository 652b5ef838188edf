/*
 * Popup that holds item views in a LinearLayout and reports a click on any of them to a listener
 * by the item's tag. The container is null until bindViews has looked it up, so setItems and
 * getContainer depend on bindViews having run first. setItems routes each item's click through
 * onClick, which notifies the listener and then dismisses the popup.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Iterator;
import java.util.List;

/**
 * Popup menu that lets you pick one of the contained choices.
 */
public class ChoiceGroup extends Popup implements View.OnClickListener {

    public LinearLayout container;

    protected ChoiceListener2 listener;

    /**
     * Layout that setItems inflates between consecutive items; subclasses can override
     * getItemLayoutId to supply a different one.
     */
    private int itemLayoutId = 2130968783;

    public ChoiceGroup(Context c) {
        super(c);
    }

    public ChoiceGroup(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public ChoiceGroup(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
    }

    public static ChoiceGroup createWithLayout(Context c, int resId) {
        ChoiceGroup group = new ChoiceGroup(c);
        group.setContentLayout(resId);
        return group;
    }

    /**
     * Unlike createWithLayout, the popup itself comes from the given resource, whose root must be
     * a ChoiceGroup or the cast fails, and the content layout is fixed rather than taken from the
     * argument.
     */
    public static ChoiceGroup inflateWithLayout(Context c, int resId) {
        LayoutInflater inflater = LayoutInflater.from(c);
        ChoiceGroup popUpMenu = (ChoiceGroup) inflater.inflate(resId, null);
        popUpMenu.setContentLayout(2130968777);
        return popUpMenu;
    }

    private void addItem(View item) {
        // Registering this group as the click listener is what sends every item click through
        // onClick.
        item.setOnClickListener(this);
        container.addView(item);
    }

    public final void setListener(ChoiceListener2 eh) {
        this.listener = eh;
    }

    public final void setItems(List<View> items) {
        Iterator<View> iterator = items.iterator();

        // An empty list leaves the existing items in place, because the container is cleared only
        // when at least one new item exists.
        if (iterator.hasNext()) {
            container.removeAllViews();

            LayoutInflater inflater = LayoutInflater.from(getContext());

            // Add items to the group, inflating the item layout between consecutive items
            addItem(iterator.next());

            while (iterator.hasNext()) {
                // With attachToRoot true the inflated view is appended straight into the
                // container, so three items give five children: item, inflated layout, item,
                // inflated layout, item.
                inflater.inflate(getItemLayoutId(), container, true);
                addItem(iterator.next());
            }
        }
    }

    @Override
    public void bindViews() {
        container = (LinearLayout) findViewById(2131558942);
    }

    public final LinearLayout getContainer() {
        return container;
    }

    public int getItemLayoutId() {
        return itemLayoutId;
    }

    @Override
    public void onClick(View v) {
        // Pass the clicked item's tag to the listener, then dismiss the popup
        if(listener != null) {
            // With no listener set, a click only dismisses the popup.
            listener.onItemSelected(v.getTag());
        }

        dismiss();
    }

}
