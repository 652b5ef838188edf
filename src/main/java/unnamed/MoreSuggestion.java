/*
 * The grid's More entry, with an empty URL, no channel and no icon file name.
 */
package unnamed;

final class MoreSuggestion extends Suggestion {

	MoreSuggestion(String title, int iconSize) {
		super("", title, iconSize, null);
	}

	@Override
	final boolean isMore() {
		return true;
	}

	@Override
	@CallbackMethod
	final String getFileName() {
		// getView checks isMore before asking for a file name.
		throw new UnsupportedOperationException();
	}
}
