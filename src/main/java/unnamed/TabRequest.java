/*
 * Pairs a tab with a label for TabLoadTask; active is always true.
 */
package unnamed;

public final class TabRequest {

	public final Object tab;
	public final String label;
	public final boolean active;

	public TabRequest(Tab tab, String label) {
		this.tab = tab;
		this.label = label;
		this.active = true;
	}
}
