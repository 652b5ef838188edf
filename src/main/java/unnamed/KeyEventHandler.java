/*
 * A single-method callback that receives a key event and returns a boolean.
 */
package unnamed;

import android.view.KeyEvent;

public interface KeyEventHandler {

	boolean onKeyEvent(KeyEvent event);
}
