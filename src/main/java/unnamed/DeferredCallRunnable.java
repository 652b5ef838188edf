/*
 * Runnable that passes its stored message string to JsonHttpSender.send on whichever thread runs
 * it.
 */
package unnamed;

final class DeferredCallRunnable implements Runnable {
   final DeferredCallOwner owner;
   final String message;

   DeferredCallRunnable(DeferredCallOwner owner, String message) {
      this.owner = owner;
      this.message = message;
   }

   @Override
   public final void run() {
      JsonHttpSender.send(this.message);
   }
}
