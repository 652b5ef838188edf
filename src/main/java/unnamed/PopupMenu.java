/*
 * Builds a popup list from the owner's item labels, with one extra inflated view between
 * neighbouring items. It measures the list once to learn its width and shows it near a touch
 * point, kept inside the screen horizontally. A tap on any item goes through ItemClickListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

final class PopupMenu
{

    final PopupController owner;
    PopupWindow menu;
    private int menuWidth;

    public PopupMenu(PopupController owner, Context context)
    {
        this.owner = owner;
        final LayoutInflater inflater = LayoutInflater.from(context);
        final LinearLayout layout = (LinearLayout) inflater.inflate(2130968804, null);

        for (int index = 0; index < owner.items.length; ++index)
        {
            TextView item = (TextView) inflater.inflate(2130968802, layout, false);
            item.setText(owner.items[index]);
            item.setOnClickListener(new ItemClickListener(this, owner, index));
            layout.addView(item);
            if (index != owner.items.length - 1)
            {
                inflater.inflate(2130968803, layout);
            }
        }

        // Unspecified measure specs give the natural width that show uses to keep the popup on
        // screen.
        layout.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        this.menuWidth = layout.getMeasuredWidth();
        // Wraps content in both dimensions and is not focusable; the transparent background goes
        // with the outside-touchable setting.
        this.menu = new PopupWindow(layout, -2, -2, false);
        this.menu.setClippingEnabled(false);
        this.menu.setBackgroundDrawable(new ColorDrawable(0));
        this.menu.setOutsideTouchable(true);
        this.menu.setTouchable(true);
    }

    public final void hide()
    {
        if (this.menu.isShowing())
        {
            this.menu.dismiss();
        }
    }

    /**
     * Shifts the touch point 30 px right and 300 px up, and moves x to 16 if it is not positive or
     * y to 16 if it is negative. If the menu would then overflow, it is placed to end 16 px before
     * the right edge: a touch at x 1000 with a 200 px menu on a 1080 px screen lands at 864.
     */
    public final void show(int x, int y)
    {
        int margin = 16;
        x += 30;
        y += -300;
        if (x <= 0)
        {
            x = margin;
        }

        if (y < 0)
        {
            y = margin;
        }

        int left = x;
        if (x + this.menuWidth > DeviceInfoUtils.getScreenWidth(this.owner.context))
        {
            left = DeviceInfoUtils.getScreenWidth(this.owner.context) - this.menuWidth - 16;
        }

        this.menu.showAtLocation(this.owner.anchor, 0, left, y);
    }

}
