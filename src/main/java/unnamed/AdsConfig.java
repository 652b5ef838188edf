/*
 * Holds advertising tunables with built-in defaults, each of which an online "ads" section may
 * override key by key.
 */
package unnamed;

public final class AdsConfig {

	public int pauseDuration;
	public int allowAdStartPos;
	public int fillRatio;
	public int minFillRatio;
	public int meituDetailFillRatio;

	public AdsConfig() {
		this.pauseDuration = 60;
		this.allowAdStartPos = 3;
		this.fillRatio = 8;
		this.minFillRatio = 6;
		this.meituDetailFillRatio = 6;
	}
}
