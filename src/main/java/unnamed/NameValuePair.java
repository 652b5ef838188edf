/*
 * Mutable holder for a name and its value as two public strings.
 */
package unnamed;

public class NameValuePair {
    public String name;
    public String value;
}
