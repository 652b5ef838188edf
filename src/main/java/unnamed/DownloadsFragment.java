package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.opera.android.downloads.DownloadsFragmentContent;

/**
 * The downloads screen: hosts the downloads content (in-progress and finished lists) while the
 * fragment's view exists. Its title bar's edit button enters and leaves the content's edit mode,
 * in which "select all" and "clear" act on the entries.
 */
public class DownloadsFragment extends BaseFragment implements View.OnClickListener {
    private final DownloadsFragmentContent content = new DownloadsFragmentContent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = this.content.createView();
        view.setClickable(true);
        view.findViewById(R.id.downloads_edit_button).setOnClickListener(this);
        view.findViewById(R.id.downloads_select_all_button).setOnClickListener(this);
        view.findViewById(R.id.downloads_clear_button).setOnClickListener(this);
        EventBus.register(this);
        return view;
    }

    @Override
    public final void onClick(View button) {
        if (button.getId() == R.id.downloads_edit_button) {
            this.content.updateEditMode(!this.content.editMode);
        } else if (button.getId() == R.id.downloads_select_all_button) {
            this.content.setSelectAll(true);
        } else {
            this.content.showClearDialog();
        }
    }

    /** The edit controls follow the edit mode, which also ends when the entries are cleared. */
    @Subscribe
    public final void onEditModeChanged(EditModeEvent event) {
        View view = getView();
        ((TextView) view.findViewById(R.id.downloads_edit_button))
                .setText(event.enabled ? R.string.downloads_done : R.string.downloads_edit);
        int visibility = event.enabled ? View.VISIBLE : View.GONE;
        view.findViewById(R.id.downloads_select_all_button).setVisibility(visibility);
        view.findViewById(R.id.downloads_clear_button).setVisibility(visibility);
    }

    @Override
    public void onDestroyView() {
        // Edit mode is posted to every screen: leaving this one ends it.
        this.content.exitEditMode();
        EventBus.unregister(this);
        this.content.unregisterEvents();
        super.onDestroyView();
    }
}
