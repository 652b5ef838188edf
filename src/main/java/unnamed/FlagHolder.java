/*
 * Holds one boolean that the public constructor path sets to false.
 */
package unnamed;

public class FlagHolder
{
    public final boolean flag;

    public FlagHolder()
    {
        this((byte) 0);
    }

    private FlagHolder(byte ignored)
    {
        this.flag = false;
    }
}
