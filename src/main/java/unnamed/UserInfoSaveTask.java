/*
 * Posted by UserInfo.scheduleSave; when run, it calls save on the given instance.
 */
package unnamed;

final class UserInfoSaveTask
    implements Runnable
{

    final UserInfo manager;

    UserInfoSaveTask(UserInfo userinfo)
    {
        manager = userinfo;
    }

    public final void run()
    {
        manager.save();
    }
}
