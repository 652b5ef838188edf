/*
 * Plain mutable holder for one boolean flag.
 */
package unnamed;

public class FlagHolder5 {

    public boolean enabled;
}
