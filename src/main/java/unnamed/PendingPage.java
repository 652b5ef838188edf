/*
 * Pairs a tab with an optional label, which starts out null.
 */
package unnamed;

public class PendingPage{
	
	public Tab item;
	public String label;
	
	public PendingPage(Tab tabItem){
		this.item = tabItem;
		this.label = null;
	}
}
