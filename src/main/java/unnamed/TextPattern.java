package unnamed;

import java.util.List;

// Something is either a pattern or a word!
public interface TextPattern {
	boolean isLeaf();
	boolean matches(String word, MatchMode mode);
	/**
	 * Appends a span for each match to ret and returns true if anything matched. Leaves are single
	 * words; other patterns are groups.
	 */
	boolean findMatches(List<WordToken> words, List<MatchSpan> ret, MatchMode mode);
	List<String> toStringList();
	void appendTo(final List<String> inList);
}
