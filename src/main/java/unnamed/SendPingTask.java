/*
 * Runnable that GiftManager's handler posts for delayed pings. It calls sendPing, which still
 * checks the in-flight, emulator and connectivity conditions.
 */
package unnamed;

final class SendPingTask
  implements Runnable
{
  final GiftManager manager;
  
  SendPingTask(GiftManager paramManager)
  {
    this.manager = paramManager;
  }
  
  @Override
  public final void run()
  {
    this.manager.sendPing();
  }
}
