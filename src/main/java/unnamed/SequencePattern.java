/*
 * Group pattern whose ordered children must match consecutive tokens; TextMatcher.buildTree uses
 * it as the query root and for quoted phrases and CJK runs, nesting groups inside groups.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SequencePattern implements TextPattern {

	final TextMatcher owner;
	final List<TextPattern> children;

	public SequencePattern(final TextMatcher owner) {
		this.owner = owner;
		children = new ArrayList<>();
	}

	public void addChild(final TextPattern child) {
		children.add(child);
	}

	@Override
	public boolean isLeaf() {
		return false;
	}

	@Override
	public boolean matches(final String word, final MatchMode mode) {
		return false;
	}

	@Override
	public boolean findMatches(final List<WordToken> words, final List<MatchSpan> ret, final MatchMode mode) {
		boolean ok = false;
		if (words.size() >= children.size()) {
			// Tries each start j where all children fit; only the first window that matches adds a
			// span, from the first token's start to the last token's end.
			for (int j = 0; j < words.size() - children.size() + 1; j++) {
				boolean isMatch = true;
				for (int i = 0; i < children.size(); i++) {
					final TextPattern pattern = children.get(i);
					final String word = words.get(j + i).text;
					// Children are always compared exactly, whatever mode is passed in.
					if (!pattern.matches(word, MatchMode.EXACT)) {
						isMatch = false;
						break;
					}
				}
				if (isMatch) {
					ok = true;
					// Example: children new, york over tokens in@0, new@3, york@7 match at j=1 and
					// add span 3 to 11.
					final WordToken lastToken = words.get(children.size() + j - 1);
					ret.add(new MatchSpan(words.get(j).position,
					 lastToken.position + lastToken.text.length()));
					break;
				}
			}
		}
		return ok;
	}

	@Override
	public List<String> toStringList() {
		final List<String> ret = new ArrayList<>(children.size());
		appendTo(ret);
		return ret;
	}

	@Override
	public void appendTo(final List<String> inList) {
		for (final TextPattern item: children)
			item.appendTo(inList);
	}

	// Removes empty groups
	void prune() {
		for (final Iterator<TextPattern> it = children.iterator(); it.hasNext();) {
			final TextPattern child = it.next();
			// Non-leaf children are cast to SequencePattern and pruned first, so a group holding
			// only empty groups is removed as well.
			if (!child.isLeaf()) {
				final SequencePattern sequence = (SequencePattern)child;
				sequence.prune();
				if (sequence.children.isEmpty())
					it.remove();
			}
		}
	}
}
