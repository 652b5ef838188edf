package unnamed;

/**
 * Save action for image jokes: passes the image URL and the fragment's scanner connection to
 * PathUtils.saveToGallery.
 */
final class ShareImageAction implements ActionCallback {
    final JokeDetailFragment fragment;
    final JokeItem joke;

    ShareImageAction(final JokeDetailFragment f, final JokeItem joke) {
        fragment = f;
        this.joke = joke;
    }

    @Override
    public final void onAction() {
        PathUtils.saveToGallery(joke.item.getImageUrl(), fragment.mediaScanner);
    }
}
