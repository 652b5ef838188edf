/*
 * Shows the saved pages screen: a header, the list view and a sliding bottom bar, with header,
 * list action and hint clicks routed to the SavedPageManager2 singleton. In onCreateView the
 * fragment registers itself as the manager's fragment. The manager then calls back here to change
 * the title, subtitle, selection mode and enabled buttons, until closeFragment clears that link.
 * Back and menu presses work as a chain: hide the bar, then leave selection mode, then hide a
 * popup, then close the screen. The rename and delete dialogs are built on first use and reused;
 * attach and detach post FragmentHolder2 events.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.opera.android.savedpages.SavedPageView;

import java.util.List;

/**
 * The Saved Pages Fragment.
 */
public final class SavedPageFragment extends BaseFragment implements ButtonPressReceiver, View.OnClickListener {

    /**
     * Last enabled state of the remove and open buttons, so setActionsEnabled only touches the
     * views when the state changes. Starts false.
     */
    private boolean actionsEnabled;
    /**
     * Cached delete confirmation dialog. ConfirmClickListener3 sets it back to null after any
     * button, and the next remove click then builds a new one.
     */
    SettingsDialog confirmDialog;

    private Activity activity;

    /**
     * The rename dialog, its input, its click listener and its dismiss listener are created
     * together on the first thumbnail click and reused afterwards.
     */
    SettingsDialog renameDialog;
    EditText nameInput;
    private RenameClickListener2 renameListener;
    private SoftInputDismissListener dismissListener;

    /**
     * May be null. Its user agent reaches the list hint only when the tab is not loading and has
     * a valid title.
     */
    public final Tab pageSource;

    /**
     * Assigned in onCreateView, so click and back handling assume the view was created first.
     */
    SavedPageManager2 savedPages;
    /**
     * Mirrors the manager's selection mode; the manager's setSelectionMode sets it after switching
     * the header views. Back handling reads it.
     */
    boolean selectionMode;
    View rootView;
    public SavedPageView savedPageView;

    View bottomBar;

    /**
     * Creates a new instance of the Saved Page Fragment.
     *
     * @param source The Tab the page may be saved from. This may be null.
     * @return The completed Saved Page Fragment.
     */
    public static SavedPageFragment create(Tab source) {
        return new SavedPageFragment(source);
    }

    private SavedPageFragment(Tab tab) {
        this.pageSource = tab;
    }

    /**
     * Blocks clicks on the bar and makes it visible, so even a hiding animation is seen.
     * VisibilityAnimationListener applies the final visibility and restores clicks when the
     * animation ends. The duration from the integer resource overrides the animation's own.
     */
    final void animateBottomBar(boolean show) {
        bottomBar.setClickable(false);
        int animId = show ? 2131099669 : 2131099681;
        int visibility = show ? View.VISIBLE : View.GONE;
        int duration = getResources().getInteger(2131623957);
        Animation anim = AnimationUtils.loadAnimation(bottomBar.getContext(), animId);
        anim.setAnimationListener(new VisibilityAnimationListener(this, visibility));
        anim.setDuration(duration);
        bottomBar.setVisibility(View.VISIBLE);
        bottomBar.startAnimation(anim);
    }

    /**
     * Pops this screen off the back stack at once and detaches it from the manager, so later
     * manager updates skip the UI.
     */
    final void closeFragment() {
        getFragmentManager().popBackStackImmediate();
        savedPages.fragment = null;
    }

    final void setTitle(String title) {
        TextView titleView = (TextView) rootView.findViewById(R.id.title);
        titleView.setText(title);
    }

    /**
     * The manager calls this with true from refreshSavedPageView; the hint icon click calls it
     * with false.
     */
    final void setListEditMode(boolean editMode) {
        this.savedPageView.setHintEnabled(editMode);
    }

    @Override
    public final void onBackPressed() {
        handleBack();
    }

    final void setSubtitle(String title) {
        TextView titleView = (TextView) rootView.findViewById(R.id.subtitle);
        titleView.setText(title);
    }

    final void setActionsEnabled(boolean enabled) {
        if (actionsEnabled != enabled) {
            actionsEnabled = enabled;
            rootView.findViewById(R.id.saved_page_remove).setEnabled(actionsEnabled);
            rootView.findViewById(R.id.saved_page_open).setEnabled(actionsEnabled);
        }
    }

    @Override
    public final void onMenuPressed() {
        // The menu key shows the bar when it is gone and hides it in any other state.
        boolean show = bottomBar.getVisibility() == View.GONE;
        animateBottomBar(show);
    }

    /**
     * Each back press undoes only the topmost state. Example: with the bar shown in selection
     * mode, the first press hides the bar and the second clears the selection.
     */
    public final void handleBack() {
        if (bottomBar.getVisibility() == View.VISIBLE) {
            animateBottomBar(false);
        } else if (selectionMode) {
            // clearSelection(false) also turns the manager's selection mode off, which updates
            // this fragment's header.
            savedPages.clearSelection(false);
        } else if (AppEnvironment2.getMainActivity().getPopup() != null) {
            AppEnvironment2.getMainActivity().hidePopupMenu();
        } else {
            closeFragment();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for building the dialogs and restoring the soft input mode in onClick.
        this.activity = activity;
        FragmentHolder2 holder = new FragmentHolder2(this);
        // Lets subscribers reach this fragment; onDetach posts a holder with null.
        EventBus.post(holder);
    }

    @Override
    public final void onClick(View view) {
        // Drops clicks that arrive while the fragment is detached, not added or being removed.
        if (!isDetached() && isAdded() && !isRemoving()) {
            switch (view.getId()) {

                // Header
                case R.id.button_back:
                    if (selectionMode) {
                        savedPages.clearSelection(false);
                    } else {
                        closeFragment();
                    }
                    break;
                case R.id.toggle_select:
                    // clearSelection(true) keeps selection mode on with nothing selected. The loop
                    // below selects only items not yet selected. That keeps duplicates out of the
                    // list, because allSelected compares counts.
                    if (savedPages.allSelected()) {
                        savedPages.clearSelection(true);
                    } else {
                        SavedPageManager2 manager = savedPages;
                        List<SavedPage> itemSet = manager.rootFolder.getAllChildren();
                        for (SavedPage item : itemSet) {
                            if (!manager.isSelected(item)) {
                                manager.addSelected(item);
                            }
                        }
                        // Each addSelected already enabled the buttons; this covers an item tree
                        // with nothing left to add.
                        if (manager.fragment != null) {
                            manager.fragment.setActionsEnabled(true);
                            SavedPageFragment fragment = manager.fragment;
                        }
                    }
                    break;

                // Bottom bar
                case R.id.button_menu:
                    // This button only shows the bar. Hiding it is left to back, the menu key or a
                    // footer click.
                    if (bottomBar.getVisibility() == View.GONE) {
                        animateBottomBar(true);
                    }
                    break;

                // Count bar folder view
                case R.id.thumbnail_content:
                    Activity activity = this.activity;
                    // The tag is a SavedPage, but the cast below to SavedPageFile means only files
                    // are expected here.
                    SavedPage item = (SavedPage) view.getTag();
                    if (item != null) {
                        // Remember the current soft input mode so it can be restored on dismiss
                        SoftInputMode prevMode = KeyboardUtils.saveWindowFlags();

                        if (renameDialog == null) {
                            renameDialog = new SettingsDialog(activity);
                            renameDialog.setTitle(2131427647);
                            View popupView = LayoutInflater.from(this.rootView.getContext())
                                    .inflate(2130968648, (ViewGroup) this.rootView, false);
                            this.nameInput = (EditText) popupView.findViewById(R.id.rename);
                            // The watcher disables the positive button while the name field is
                            // empty.
                            SearchTextWatcher2 textWatcher = new SearchTextWatcher2(this);
                            nameInput.setSingleLine();
                            nameInput.addTextChangedListener(textWatcher);
                            renameDialog.setCustomView(popupView);

                            // One listener serves both buttons; it acts only on the positive one
                            // and dismisses in the other cases.
                            renameListener = new RenameClickListener2(this, (byte) 0);
                            renameListener.input = nameInput;

                            renameDialog.setPositiveButton(2131427381, renameListener);
                            renameDialog.setNegativeButton(2131427382, renameListener);
                            dismissListener = new SoftInputDismissListener(this, activity);
                            renameDialog.setOnDismissListener(dismissListener);
                        }
                        // Prefills the field with the current title and selects all of it, so
                        // typing replaces it.
                        this.nameInput.setText(item.getTitle());
                        this.nameInput.setSelection(0, item.getTitle().length());
                        this.renameListener.item = (SavedPageFile) item;
                        // Refreshed on every show, so dismissing restores the mode that was in
                        // force before this particular show.
                        dismissListener.softInputState = prevMode;
                        // The window uses ADJUST_NOTHING while the dialog is up.
                        KeyboardUtils.restoreWindowFlags(activity.getWindow(), SoftInputMode.ADJUST_NOTHING);
                        this.renameDialog.show();
                    }
                    break;

                // Delete Selected or Open in background
                case R.id.saved_page_remove:
                    // A new callback is made on each click, but only the one given when the cached
                    // dialog was built is used.
                    DeleteSelectedCallback callback = new DeleteSelectedCallback(this);
                    // The dialog stays cached until one of its buttons clears it. The item count
                    // in its message is refreshed each time it is shown.
                    if (this.confirmDialog == null) {
                        ConfirmClickListener3 listener = new ConfirmClickListener3(this, callback);
                        SettingsDialog dialog = new SettingsDialog(this.activity);
                        dialog.setTitle(2131427641);
                        dialog.setPositiveButton(2131427381, listener);
                        dialog.setNegativeButton(2131427382, listener);
                        dialog.setCanceledOnTouchOutside(true);
                        this.confirmDialog = dialog;
                    }
                    // When the dialog is already showing, this click neither updates its message
                    // nor shows it again.
                    if (!this.confirmDialog.isShowing()) {
                        // The message is formatted with the current number of selected items.
                        this.confirmDialog.setMessage(rootView.getResources().getString(2131427642,
                            this.savedPages.selectedItems.size()));
                        this.confirmDialog.show();
                    }
                    break;

                case R.id.saved_page_open:
                    SavedPageManager2 manager = savedPages;
                    // Opens every selected file in background tabs and descends into selected
                    // folders. The selection is left unchanged.
                    manager.openAll(manager.selectedItems);
                    ToastUtils.makeText(AppEnvironment2.getMainActivity(), 2131427640, 0).show();
                    break;

                case R.id.saved_page_hint_icon:
                    setListEditMode(false);
                    // Turns the hint off and posts the source tab, which may be null.
                    EventBus.post(new PendingPage(this.pageSource));
                    break;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        savedPages = SavedPageManager2.getInstance();
        // Set before setTitle below, which reads the manager's title. rootView must also exist
        // first, because setTitle looks views up in it.
        this.savedPages.fragment = this;
        rootView = inflater.inflate(2130968787, container, false);
        rootView.findViewById(R.id.button_back).setOnClickListener(this);
        rootView.findViewById(R.id.toggle_select).setOnClickListener(this);
        rootView.findViewById(R.id.button_menu).setOnClickListener(this);
        setTitle(savedPages.getTitle());

        ViewGroup contentView = (ViewGroup) rootView.findViewById(R.id.content_parent);
        // Inflated without a parent and added to content_parent below.
        this.savedPageView = (SavedPageView) inflater.inflate(2130968790, null);

        String userAgent;
        // A user agent is passed only for a tab that exists, is not incognito and has a valid
        // title; otherwise updateHint gets null.
        if (pageSource != null && !pageSource.isIncognito() &&
            UrlUtils.isValidTitle(pageSource.getTitle())) {
            userAgent = pageSource.getUserAgent();
        } else {
            userAgent = null;
        }

        this.savedPageView.updateHint(userAgent);
        this.savedPageView.findViewById(R.id.saved_page_remove).setOnClickListener(this);
        this.savedPageView.findViewById(R.id.saved_page_open).setOnClickListener(this);
        contentView.addView(this.savedPageView);

        // The bottom bar goes into the same content_parent as the list and is added after it.
        ViewGroup bottomParent = (ViewGroup) rootView.findViewById(R.id.content_parent);
        this.bottomBar = inflater.inflate(2130968788, bottomParent, false);
        bottomParent.addView(this.bottomBar);
        FooterClickListener2 footerListener = new FooterClickListener2(this);
        // The bar and its download button share one listener, so a click on either hides the bar.
        this.bottomBar.setOnClickListener(footerListener);
        this.bottomBar.findViewById(R.id.button_download).setOnClickListener(footerListener);

        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Unregisters the list adapter's listener from the event bus when the views are torn down.
        EventBus.unregister(savedPageView.adapter.listener);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        FragmentHolder2 holder = new FragmentHolder2(null);
        // Subscribers holding the fragment receive null so they drop their reference.
        EventBus.post(holder);
    }
}
