/*
 * Mutable boolean flag that starts out true until a caller clears it.
 */
package unnamed;

public final class ToggleFlag
{
    public boolean enabled;

    public ToggleFlag()
    {
        this.enabled = true;
    }
}
