/*
 * Push message with a start and end time that reports CNM_PUSH_MSG and has no link URL, since it
 * passes null to the base.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class TimedPushMessage
  extends PushMessage
{
  private long startTime;
  private long endTime;
  
  public TimedPushMessage(String paramString1, String paramString2, String paramString3, String paramString4, Drawable paramDrawable, PicType paramPicType, long paramLong1, long paramLong2, FailureStrategy paramFailureStrategy)
  {
    super(paramString1, paramString2, paramString3, paramString4, null, paramDrawable, paramPicType, paramFailureStrategy);
    this.startTime = paramLong1;
    this.endTime = paramLong2;
  }
  
  @Override
  public final NotificationType getType()
  {
    return NotificationType.CNM_PUSH_MSG;
  }
  
  // Start and end times are in seconds
  public final boolean isActive()
  {
    long l = System.currentTimeMillis() / 1000L;
    // Both bounds are inclusive and the milliseconds are truncated, so with endTime 200 a clock of
    // 200999 ms gives 200 and the message is still active.
    return (l >= this.startTime) && (l <= this.endTime);
  }
}
