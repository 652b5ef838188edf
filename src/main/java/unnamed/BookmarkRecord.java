/*
 * Plain mutable holder for one bookmark's fields plus a position.
 */
package unnamed;

public final class BookmarkRecord {

	public String uuid;
	public String title;
	public String url;
	public boolean enabled;
	public long timestamp;

	public int position;

}
