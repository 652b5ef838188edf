/*
 * Contract for receiving notification actions one at a time.
 */
package unnamed;

import android.support.v4.app.NotificationCompatBase;

public interface ActionAdder {
    void addAction(NotificationCompatBase.Action action);
}
