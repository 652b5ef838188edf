/*
 * A main-thread step that posts the video's title and URL as a StringPair2 event on the EventBus
 * for its subscribers.
 */
package unnamed;

final class PlayVideoTask implements Runnable {
    final JsBridge bridge;
    final String title;
    final String url;

    PlayVideoTask(JsBridge jsBridge, String str, String str2) {
        this.bridge = jsBridge;
        this.title = str;
        this.url = str2;
    }

    @Override
    public final void run() {
        EventBus.post(new StringPair2(this.title, this.url));
    }
}
