/*
 * Immutable event carrying one string; ContentCardCache posts one with an entry's URL.
 */
package unnamed;

public class StringEvent {
  public final String value;

  public StringEvent(String value) {
    super();
    this.value = value;
  }
}
