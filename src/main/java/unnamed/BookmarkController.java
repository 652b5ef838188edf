package unnamed;

import android.os.Looper;
import android.os.Message;

/**
 * The bookmark store's worker: run() gives its thread a Looper, attaches itself to the presenter
 * so that changes reach the database on this thread, asks for the first load and then loops.
 */
final class BookmarkController implements Runnable {
    final BookmarkPresenter presenter;
    BookmarkHandler handler;

    BookmarkController(BookmarkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        Looper.prepare();
        handler = new BookmarkHandler(this);
        presenter.attach(this);
        Message load = handler.obtainMessage(1);
        handler.sendMessage(load);
        Looper.loop();
    }
}
