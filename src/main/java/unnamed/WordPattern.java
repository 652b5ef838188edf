/*
 * Leaf pattern for one query word, matched against tokens by equality or by prefix depending on
 * the mode.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class WordPattern implements TextPattern {

	final TextMatcher owner;
	public final String text;

	public WordPattern(final TextMatcher owner, final String text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public boolean isLeaf() {
		return true;
	}

	@Override
	public boolean matches(final String word, final MatchMode mode) {
		boolean ret = false;
		// Exact comparison for EXACT, and for PARTIAL_IF_LONG_ENOUGH when the text is below the
		// length threshold; otherwise the token must start with the text, so "yo" matches "york"
		// only in PARTIAL mode.
		if (mode == MatchMode.EXACT || (mode == MatchMode.PARTIAL_IF_LONG_ENOUGH &&
				!(TextMatcher.isLongEnough(text))))
			ret = word.equals(text);
		else if (word.length() >= text.length())
			ret = text.equals(word.substring(0, text.length()));
		return ret;
	}

	@Override
	public boolean findMatches(final List<WordToken> words, final List<MatchSpan> ret, final MatchMode mode) {
		boolean ok = false;
		for (final WordToken word: words) {
			if (matches(word.text, mode)) {
				ok = true;
				// Every matching token adds a span as long as the pattern text, not the whole
				// token.
				ret.add(new MatchSpan(word.position, word.position + text.length()));
			}
		}
		return ok;
	}

	@Override
	public List<String> toStringList() {
		final List<String> ret = new ArrayList<>(1);
		appendTo(ret);
		return ret;
	}

	@Override
	public void appendTo(final List<String> inList) {
		inList.add(text);
	}
}
