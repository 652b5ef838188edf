/*
 * Holds one DownloadItem reference, fixed at construction.
 */
package unnamed;

public class TargetHolder
{
    public final DownloadItem target;

    public TargetHolder(DownloadItem target)
    {
        this.target = target;
    }
}
