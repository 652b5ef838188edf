/*
 * Mutable holder for one string; text is null until assigned.
 */
package unnamed;

public class StringHolder {

    public String text;

}
