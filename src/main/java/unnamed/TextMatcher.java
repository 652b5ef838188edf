/*
 * Turns a query into pattern trees and finds where those patterns occur in a text. parse
 * lower-cases the query and builds a SequencePattern tree; the match methods lower-case the text,
 * split it into tokens, ask each top-level pattern for spans, and then merge overlapping spans.
 * The BreakIterator and regex Matcher are instance fields reused by every call, so calls on one
 * instance share them.
 */
package unnamed;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TextMatcher {


	private final static Pattern WORD_PATTERN = Pattern.compile("\\w+");
	private final BreakIterator wordIterator = BreakIterator.getWordInstance();
	private Matcher matcher;

	private static void mergeOverlaps(final List<MatchSpan> spans) {
		Collections.sort(spans, new PriorityComparator());
		for (int i = 0; i < spans.size(); i++) {
			final MatchSpan parent = spans.get(i);
			for (int j = i + 1; j < spans.size(); j++) {
				// Each span's end is extended over the spans after it that overlap it, stopping at
				// the first that does not; absorbed spans stay in the list. Example: parent 0..5
				// and next 3..8 overlap, so the parent becomes 0..8.
				final boolean overlaps = (spans.get(j).end > parent.start && parent.end > spans.get(j).start);
				if (!overlaps)
					break;
				parent.end = Math.max(parent.end, spans.get(j).end);
			}
		}
	}

	public static boolean isLongEnough(final String text) {
		int threshold = 3;
		final int codePoint = text.codePointAt(0);
		// Threshold drops to 2 when the first code point is a Hangul syllable or a CJK unified
		// ideograph; "ab" fails, a two-character Hangul word passes.
		if ((0xAC00 <= codePoint && codePoint <= 0xD7A3) ||
				(0x4E00 <= codePoint && codePoint <= 0x9FCC))
			threshold = 2;
		return (text.length() >= threshold);
	}

	private boolean isWord(final String str) {
		// A lone space is rejected before the regex; the matcher is created once and reset for
		// later chunks.
		if (str.equals(" "))
			return false;
		else if (matcher == null)
			matcher = WORD_PATTERN.matcher(str);
		else
			matcher.reset(str);
		return matcher.matches();
	}


	private BreakIterator prepareIterator(final String text) {
		wordIterator.setText(text);
		return wordIterator;
	}


	private List<WordToken> tokenize(final String text) {
		final List<WordToken> ret = new ArrayList<>();
		final BreakIterator it = prepareIterator(text);
		int start = it.first();
		for (int end = it.next(); end != BreakIterator.DONE; start = end, end = it.next()) {
			final String word = text.substring(start, end);
			if (isWord(word)) {
				// CJK chunks are split into one token per character at consecutive offsets, so a
				// three-character chunk at 10 gives tokens at 10, 11 and 12.
				if (DataUtils.isCjkCharacter(text.charAt(start))) {
					for (int i = 0; i < word.length(); i++)
						ret.add(new WordToken(this, String.valueOf(word.charAt(i)), start + i));
				} else
					ret.add(new WordToken(this, word, start));
			}
		}
		return ret;
	}


	/** Returns a list of {@link MatchSpan} mapping each pattern to the match in the
	 *  text only if each of the pattern has at least one corresponding match.
	 */
	public List<MatchSpan> matchPrefixes(final String text, final List<TextPattern> patterns) {
		List<MatchSpan> ret = null;
		if (!patterns.isEmpty()) {
			// Returns null when there are no patterns, no word tokens, or any pattern finds
			// nothing; PARTIAL_IF_LONG_ENOUGH lets words of threshold length match as prefixes.
			final List<WordToken> words = tokenize(text.toLowerCase(Locale.US));
			if (!words.isEmpty()) {
				ret = new ArrayList<>();
				for (final TextPattern pattern: patterns) {
					if (!pattern.findMatches(words, ret, MatchMode.PARTIAL_IF_LONG_ENOUGH)) {
						ret = null;
						break;
					}
				}
				if (ret != null)
					mergeOverlaps(ret);
			}
		}
		return ret;
	}


	SequencePattern buildTree(final String text) {
		final SequencePattern ret = new SequencePattern(this);
		final Stack<SequencePattern> exprStack = new Stack<>();
		final BreakIterator it = prepareIterator(text);
		exprStack.push(ret);

		boolean isCjkExpr = false;
		boolean isQuotedExpr = false;
		int start = it.first();
		for (int end = it.next(); end != BreakIterator.DONE; start = end, end = it.next()) {
			final String chunk = text.substring(start, end);
			if (isWord(chunk)) {
				if (!DataUtils.isCjkCharacter(text.charAt(start))) {
					if (isCjkExpr) {
						exprStack.pop();
						isCjkExpr = false;
					}
					exprStack.peek().addChild(new WordPattern(this, chunk));
				} else {
					if (!isCjkExpr) {
						isCjkExpr = true;
						final SequencePattern expr = new SequencePattern(this);
						exprStack.peek().addChild(expr);
						exprStack.push(expr);
					}
					for (int i = 0; i < chunk.length(); i++)
						exprStack.peek().addChild(new WordPattern(this, String.valueOf(chunk.charAt(i))));
				}
			} else {
				// Closing the CJK group first means a quote mark after a CJK run opens or closes
				// the quote group, not the CJK one.
				if (isCjkExpr) {
					exprStack.pop();
					isCjkExpr = false;
				}
				final char chr = text.charAt(start);
				final boolean isQuotation = (chr == '"' ||
						chr == '\u201C' ||	// left double quotation mark
						chr == '\u201D' ||	// right double quotation mark
						chr == '\u201E' ||	// double low-9 quotation mark
						chr == '\u00BB' ||	// right-pointing guillemet
						chr == '\u00AB');	// left-pointing guillemet
				if (isQuotation) {
					// Opening and closing marks are not told apart: the first mark of any kind
					// opens a group and the next one closes it; an unclosed group stays in the
					// tree.
					if (!isQuotedExpr) {
						isQuotedExpr = true;
						final SequencePattern expr = new SequencePattern(this);
						exprStack.peek().addChild(expr);
						exprStack.push(expr);
					} else {
						isQuotedExpr = false;
						exprStack.pop();
					}
				}
				// Non-word chunks longer than one character are kept as patterns as they are.
				if (chunk.length() > 1)
					exprStack.peek().addChild(new WordPattern(this, chunk));
			}
		}
		ret.prune();
		return ret;
	}


	// Partial matching the last item, exact match everything else
	public List<MatchSpan> matchWithPartialLast(final String text, final List<TextPattern> patterns) {
		List<MatchSpan> ret = null;
		if (!patterns.isEmpty()) {
			final List<WordToken> words = tokenize(text.toLowerCase(Locale.US));
			if (!words.isEmpty()) {
				ret = new ArrayList<>();
				for (int i = 0; i< patterns.size(); i++) {
					final TextPattern pattern = patterns.get(i);
					// Only the last pattern may match as a prefix of any length, e.g. a word still
					// being typed; a SequencePattern ignores the mode.
					final boolean success =
							(i == patterns.size() - 1 ? pattern.findMatches(words, ret, MatchMode.PARTIAL) :
								pattern.findMatches(words, ret, MatchMode.EXACT));
					if (!success) {
						ret = null;
						break;
					}
				}
				if (ret != null)
					mergeOverlaps(ret);
			}
		}
		return ret;
	}

	public List<TextPattern> parse(final String text) {
		final SequencePattern tree = buildTree(text.toLowerCase(Locale.US));
		// Returns the root's own child list, not a copy.
		return tree.children;
	}
}
