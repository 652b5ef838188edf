/*
 * The starting path travels from create through the fragment arguments to onCreateDialog, which
 * prefers the path written by onSaveInstanceState, so a recreated dialog reopens at the folder the
 * user had browsed to. The fields current, adapter and dialog are shared by all the callbacks: a
 * row tap moves current and calls refresh, which rebuilds the rows and the title from it. refresh
 * touches adapter and dialog, so it can only run once onCreateDialog has built both.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A dialog for picking a folder. It lists the sub-folders of the current folder, with ".." to go
 * up; OK hands the current folder to the listener. It opens at the given path, or at external
 * storage when that is not a folder.
 */
public final class FileChooserRequest extends DialogFragment implements DialogInterface.OnClickListener, AdapterView.OnItemClickListener {
    private static final String PARENT = "..";

    public PathListener listener;
    private File current;
    private ArrayAdapter<String> adapter;
    private AlertDialog dialog;

    public static FileChooserRequest create(String path) {
        FileChooserRequest request = new FileChooserRequest();
        Bundle args = new Bundle();
        args.putString("path", path);
        request.setArguments(args);
        return request;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Saved state wins over the arguments; the path is null when neither has one.
        String path = savedInstanceState != null ? savedInstanceState.getString("path") : getArguments().getString("path");
        this.current = path != null ? new File(path) : null;
        // A null path, a path naming a plain file, or a missing folder all fall back to external
        // storage.
        if (this.current == null || !this.current.isDirectory()) {
            this.current = Environment.getExternalStorageDirectory();
        }

        ListView list = new ListView(getActivity());
        this.adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(this.adapter);
        list.setOnItemClickListener(this);
        this.dialog = new AlertDialog.Builder(getActivity())
                .setTitle(this.current.getPath())
                .setView(list)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // refresh must come after create, since it sets the title on this dialog and fills this
        // adapter.
        refresh();
        return this.dialog;
    }

    /**
     * Lists the current folder's visible sub-folders, sorted by name.
     */
    private void refresh() {
        List<String> names = new ArrayList<String>();
        // listFiles gives null for an unreadable folder, which then lists only "..".
        File[] files = this.current.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() && !file.isHidden()) {
                    names.add(file.getName());
                }
            }
        }

        Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
        this.adapter.clear();
        // At a root such as "/", getParentFile is null, so no ".." row is offered and the user
        // cannot climb higher.
        if (this.current.getParentFile() != null) {
            this.adapter.add(PARENT);
        }

        this.adapter.addAll(names);
        this.dialog.setTitle(this.current.getPath());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = this.adapter.getItem(position);
        // A tapped name is resolved against current only; it is not checked to be a readable
        // folder, and if it is not, refresh simply lists nothing below it.
        this.current = PARENT.equals(name) ? this.current.getParentFile() : new File(this.current, name);
        refresh();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Without a listener OK only closes the dialog; the positive button closes it in either
        // case.
        if (this.listener != null) {
            this.listener.onPathSelected(this.current.getAbsolutePath());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves current rather than the starting path, so browsing survives recreation.
        outState.putString("path", this.current.getPath());
    }
}
