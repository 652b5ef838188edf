/*
 * Holds one SettingsFragment reference, fixed at construction.
 */
package unnamed;

public class RefHolder
{
    public final SettingsFragment ref;

    public RefHolder(SettingsFragment ref)
    {
        this.ref = ref;
    }
}
