/*
 * Single-method contract for any object that can report its bounds as a Rect.
 */
package unnamed;

import android.graphics.Rect;

public interface BoundsProvider {

    Rect getBounds();

}
