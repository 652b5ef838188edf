/*
 * Shows one favorite folder for editing: a paged grid of its items, a title field and a page
 * indicator. The folder is looked up by the id kept in the arguments or saved state, and the typed
 * title is written back when editing ends. While attached it announces itself on the event bus and
 * registers a FavoriteEventHandler that can close it. While resumed it owns two drag controllers,
 * one dragging items out through the drag source and one on the grid, which feed
 * FavoriteSwipeListener and FavoriteScrollListener; these helpers read its package-private fields
 * directly.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.opera.android.custom_views.PagableHorizontalScrollView;
import com.opera.android.custom_views.PageIndicatorView;

public final class FavoriteEditFragment extends Fragment implements TextView.OnEditorActionListener {
    DragPageScroller scrollSync;
    DragController dragHelperMain;
    private DragController dragHelperPopup;
    FavoriteFolder2 entry;
    BaseGridView cardPager;
    private FavoriteEventHandler eventSubscriber;
    boolean animated = true;
    private boolean folderVisible;

    public static FavoriteEditFragment newInstance(final long entryId) {
        final FavoriteEditFragment fragment = new FavoriteEditFragment();
        final Bundle args = new Bundle();
        // The id is stored under the same key onSaveInstanceState writes, so onCreateView reads it
        // from either bundle.
        args.putLong("entry_id", entryId);
        fragment.setArguments(args);
        return fragment;
    }

    public final void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putLong("entry_id", this.entry.getId());
    }

    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                   Bundle savedInstanceState) {
        View groupEdit = inflater.inflate(2130968642, container, false);
        // Saved state takes precedence over the arguments, so a recreated fragment reopens the
        // folder it last showed.
        if (savedInstanceState == null) {
            savedInstanceState = this.getArguments();
        }
        // The lookup result is cast straight to FavoriteFolder2, so the id must name a folder in
        // the tree.
        this.entry = (FavoriteFolder2) PushedFavoriteManager.getInstance().getRoot().findById(savedInstanceState.getLong("entry_id"));

        this.getActivity();
        SpeedDialAdapter adapter = new SpeedDialAdapter(this.entry);
        this.cardPager = (BaseGridView) groupEdit.findViewById(R.id.group_grid);
        this.cardPager.setAdapter(adapter);
        // Edit mode follows folderVisible, which setFolderVisible may have set before this view
        // existed.
        this.cardPager.setEditMode(this.folderVisible);
        EditText titleField = (EditText) groupEdit.findViewById(R.id.group_title_edit);
        titleField.setText(this.entry.getTitle());
        titleField.setEnabled(this.entry.isOpenable());
        titleField.setOnEditorActionListener(this);
        PageInfo scrollView = (PageInfo) groupEdit.findViewById(2131558762);
        // scrollSync ties the grid to the paging scroll view so drags reported by
        // FavoriteScrollListener can move between pages; it is destroyed in onDestroyView.
        this.scrollSync = new DragPageScroller(this.cardPager, scrollView);
        PageIndicatorView pageIndicator = (PageIndicatorView) groupEdit.findViewById(2131558764);
        pageIndicator.setPageSource((PagableHorizontalScrollView) scrollView);
        return groupEdit;
    }

    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Resources resources = this.getResources();
        int initialPadding = resources.getDimensionPixelSize(2131492933);
        int cardsPadding = resources.getDimensionPixelSize(2131492935);
        // The grid's top padding is two dimension resources plus the manager's thumbSize, e.g. 10
        // + 96 + 12 = 118 pixels.
        this.cardPager.setTopPadding(initialPadding + PushedFavoriteManager.getInstance().thumbSize + cardsPadding);
    }

    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Pairs with the hidden event posted in onDetach; the bus handler is registered only
        // between onAttach and onDetach.
        EventBus.post(new FavoriteFolderPopupShownEvent());
        this.eventSubscriber = new FavoriteEventHandler(this, (byte) 0);
        EventBus.register(this.eventSubscriber);
    }

    public final Animator onCreateAnimator(final int transition, final boolean enter, final int nextAnim) {
        final Animator animator;
        // Entering, or exiting while animated is true, uses the default transition. An exit after
        // a close event with animate false gets a zero-length set scaling the view to 0 on both
        // axes, so it vanishes at once.
        if (enter || this.animated) {
            animator = super.onCreateAnimator(transition, enter, nextAnim);
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            animator = animatorSet;
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(this.getView(), View.SCALE_X, 0, 0);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(this.getView(), View.SCALE_Y, 0, 0);
            animatorSet.setDuration(0);
            animatorSet.playTogether(animatorX, animatorY);
        }
        return animator;
    }

    public final void onResume() {
        super.onResume();
        // Both controllers and all three listeners are rebuilt on every resume and torn down in
        // onPause. The main controller drags from group_dragsource into the browser_root drag
        // layer; the second watches the grid itself.
        final View view = this.getView().findViewById(R.id.group_dragsource);
        final DragLayer root = (DragLayer) this.getActivity().findViewById(R.id.browser_root);
        this.dragHelperMain = DragController.create(view, root);
        this.cardPager.itemListener = new FavoriteCardListener(this);
        this.dragHelperMain.listener = new FavoriteSwipeListener(this);
        this.dragHelperPopup = DragController.create(this.cardPager, root);
        this.dragHelperPopup.listener = new FavoriteScrollListener(this);
    }

    public final void onPause() {
        super.onPause();
        final View view = this.getView().findViewById(R.id.group_dragsource);
        // The grid's item listener is cleared before the controllers are released and nulled, the
        // reverse of the setup in onResume.
        this.cardPager.itemListener = null;
        this.dragHelperMain.release(view);
        this.dragHelperMain = null;
        this.dragHelperPopup.release(this.cardPager);
        this.dragHelperPopup = null;
    }

    public final void onDetach() {
        super.onDetach();
        EventBus.post(new FavoriteFolderPopupHiddenEvent());
        EventBus.unregister(this.eventSubscriber);
        this.eventSubscriber = null;
    }

    public final void onDestroyView() {
        super.onDestroyView();
        // The scroller and adapter go with the view and are both recreated in onCreateView.
        this.scrollSync.destroy();
        this.cardPager.setAdapter(null);
    }

    final void commitFolderName() {
        // Skipped entirely while the fragment is being removed. With a view, the typed title goes
        // into the folder unless the folder was cleared to null after its removal, and the
        // keyboard is hidden; the popup event is posted even without a view.
        if (!this.isRemoving()) {
            if (this.getView() != null) {
                EditText titleEdit = (EditText) this.getView().findViewById(R.id.group_title_edit);
                if (this.entry != null) {
                    this.entry.setTitle(titleEdit.getText().toString());
                }
                KeyboardUtils.hideKeyboard(titleEdit);
            }
            EventBus.post(new OpenFragmentEvent("favorite_folder_popup", true));
        }
    }

    public final boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        // The title is stored here as well, so the typed text reaches the folder even when
        // commitFolderName returns early during removal. Returning true consumes every editor
        // action.
        this.entry.setTitle(textView.getText().toString());
        KeyboardUtils.hideKeyboard(textView);
        this.commitFolderName();
        return true;
    }

    /**
     * May be called before onCreateView; the flag is kept and applied when the grid is created.
     */
    public final void setFolderVisible(final boolean visible) {
        this.folderVisible = visible;
        if (this.cardPager != null) {
            this.cardPager.setEditMode(this.folderVisible);
        }
    }
}
