/*
 * Holds a visible flag and an enabled flag, both true by default.
 */
package unnamed;

public class DisplayFlags
{
    public boolean visible = true;
    public boolean enabled = true;
}
