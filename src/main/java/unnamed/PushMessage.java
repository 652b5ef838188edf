/*
 * Abstract base for a push notification's data: id, title, content, icon, picture type, link and
 * failure strategy. Each subclass names its NotificationType.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class PushMessage
{
  private boolean handled = false;
  public String id;
  public String title;
  public String content;
  public Drawable icon;
  public PicType picType;
  private String iconUrl;
  public String url;
  public FailureStrategy failureStrategy;
  
  /**
   * The argument order differs from the field order: the fourth string is the icon URL, the fifth
   * is the link URL, and the Drawable follows them.
   */
  public PushMessage(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, Drawable paramDrawable, PicType paramPicType, FailureStrategy paramFailureStrategy)
  {
    this.id = paramString1;
    this.title = paramString2;
    this.content = paramString3;
    this.icon = paramDrawable;
    this.picType = paramPicType;
    this.iconUrl = paramString4;
    this.url = paramString5;
    this.failureStrategy = paramFailureStrategy;
  }
  
  public abstract NotificationType getType();
}
