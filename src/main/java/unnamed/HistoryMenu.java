package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.opera.android.bookmarkhistory.BookmarkHistoryView;

/**
 * Full-screen page with the bookmarks and history screen, opened on one of its pages: 0 the
 * bookmarks, 1 the history. A panel that closes itself (after opening a page) closes this screen;
 * leaving the screen destroys its panels.
 */
public final class HistoryMenu extends Fragment {
    private BookmarkHistoryView view;

    public HistoryMenu() {
    }

    /**
     * The page is kept in the arguments, so a recreated fragment opens on it again.
     */
    public HistoryMenu(int page) {
        Bundle arguments = new Bundle();
        arguments.putInt("page", page);
        setArguments(arguments);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = (BookmarkHistoryView) inflater.inflate(R.layout.bookmark_history, container, false);
        Runnable close = new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    getFragmentManager().popBackStack();
                }
            }
        };
        int count = view.viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            view.getTab(i).panel.onClose = close;
        }
        view.selectTab(getArguments() != null ? getArguments().getInt("page") : 0);
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        BookmarkHistoryView.destroy(view);
        view = null;
    }
}
