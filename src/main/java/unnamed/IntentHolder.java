/*
 * Event that carries an intent, with a mutable flag for marking it handled.
 */
package unnamed;

import android.content.Intent;

@EventClass
public class IntentHolder {
   public final Intent intent;
   public boolean handled = false;

   public IntentHolder(Intent intent) {
      this.intent = intent;
   }
}
