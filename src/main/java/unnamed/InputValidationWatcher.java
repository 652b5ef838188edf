/*
 * Keeps the edit dialog's OK button enabled only while its inputs are filled: always the name, and
 * the URL too when the entry is a bookmark.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

final class InputValidationWatcher implements TextWatcher
   {
      final BookmarkManager manager;
      final EditText nameEdit;
      final BookmarkEntry item;
      final EditText urlEdit;
      final FolderEditDialog dialog;

      InputValidationWatcher(BookmarkManager manager, EditText titleEdit, BookmarkEntry modInput, EditText urlEdit, FolderEditDialog dialog)
      {
         this.manager = manager;
         this.nameEdit = titleEdit;
         this.item = modInput;
         this.urlEdit = urlEdit;
         this.dialog = dialog;
      }

      @Override
      public final void afterTextChanged(Editable s) { }

      @Override
      public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

      @Override
      public final void onTextChanged(CharSequence s, int start, int before, int count)
      {
         // Reads both fields instead of s, so an edit to either one rechecks the whole form;
         // unlike ButtonEnableWatcher it does not trim, so spaces count as input.
         final boolean hasName = !TextUtils.isEmpty(nameEdit.getText());
         // Folders have no URL, so the URL check passes for them.
         final boolean hasUrl = item instanceof Bookmark
            ? !TextUtils.isEmpty(urlEdit.getText()) : true;
         dialog.setPositiveEnabled(hasName & hasUrl);
      }
   }
