/*
 * Holds the news channel index for the "meitu" key, which defaults to 4.
 */
package unnamed;

public final class NewsChannelConfig {

	public int meituIndex;

	public NewsChannelConfig() {
		this.meituIndex = 4;
	}
}
