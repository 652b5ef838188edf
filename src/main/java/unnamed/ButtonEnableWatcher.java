/*
 * Enables the dialog's OK button only while the text just edited has non-whitespace content. Both
 * fields of the add-folder dialog share this watcher, so the most recently edited field decides.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class ButtonEnableWatcher implements TextWatcher
   {
      final BookmarkManager manager;
      final FolderEditDialog dialog;

      ButtonEnableWatcher(BookmarkManager manager, FolderEditDialog dialog)
      {
         this.manager = manager;
         this.dialog = dialog;
      }

      @Override
      public final void onTextChanged(CharSequence s, int start, int before, int count)
      {
         // Trimming keeps OK disabled for a name made only of spaces.
         dialog.setPositiveEnabled(!TextUtils.isEmpty(s.toString().trim()));
      }

      @Override
      public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

      @Override
      public final void afterTextChanged(Editable s) { }
}
