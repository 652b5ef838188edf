/*
 * Receives each loaded page, and a notice after an update finishes.
 */
package unnamed;

interface SavedPageListener {
	
	void onPageAdded(SavedPage item);
	void onChanged();
}
