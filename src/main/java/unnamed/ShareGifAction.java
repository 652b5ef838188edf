/*
 * Save action for GIF jokes: passes the GIF URL and the fragment's scanner connection to
 * PathUtils.saveToGallery.
 */
package unnamed;

final class ShareGifAction implements ActionCallback {
    final JokeDetailFragment fragment;
    final JokeItem joke;

    ShareGifAction(final JokeDetailFragment f, final JokeItem joke) {
        fragment = f;
        this.joke = joke;
    }

    @Override
    public final void onAction() {
        PathUtils.saveToGallery(joke.item.getGifUrl(), fragment.mediaScanner);
    }
}
