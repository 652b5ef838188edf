/*
 * One tokenized word and the offset of its first character in the lower-cased text.
 */
package unnamed;

final class WordToken {
	final TextMatcher owner;
	final String text;
	final int position;

	public WordToken(final TextMatcher owner, final String text, final int position) {
		this.owner = owner;
		this.text = text;
		this.position = position;
	}
}
