/*
 * Restyles one button inside a settings dialog at the moment the dialog appears, using a color
 * state list and a background drawable from the owning panel's resources.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.widget.Button;

final class DialogShowListener implements DialogInterface.OnShowListener {
   final UpgradePanel owner;
   final SettingsDialog dialog;


   DialogShowListener(UpgradePanel owner, SettingsDialog dialog) {
      this.owner = owner;
      this.dialog = dialog;
   }

   @Override
   public final void onShow(DialogInterface dialogInterface) {
      // The dialog may not contain this view, so the styling runs only when the lookup finds it.
      Button button = (Button)this.dialog.findViewById(2131559047);
      if(button != null) {
         ColorStateList textColors = this.owner.context.getResources().getColorStateList(2131362104);
         button.setTextColor(textColors);
         button.setBackgroundResource(2130837557);
      }
   }
}
