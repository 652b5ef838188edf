/*
 * Character range in matched text, end exclusive; mergeOverlaps widens end in place.
 */
package unnamed;

public final class MatchSpan {
	public int start;
	public int end;

	public MatchSpan(final int start, final int end) {
		this.start = start;
		this.end = end;
	}
}
