/*
 * Mutable box for a package-visible int, zero until set.
 */
package unnamed;

public class IntHolder
{
    int value;
}
