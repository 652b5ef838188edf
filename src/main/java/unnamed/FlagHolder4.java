/*
 * Holds one public boolean that is set at construction and can be changed afterwards.
 */
package unnamed;

public class FlagHolder4 {

	public boolean enabled;

	public FlagHolder4(boolean enabled) {
		this.enabled = enabled;
	}
}
