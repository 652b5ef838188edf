/*
 * Callback that receives each gesture together with the touched view and its item.
 */
package unnamed;

import android.view.View;

public interface ClickListener {
	void onAction(ClickAction action, View view, DisplayItem item);
}
