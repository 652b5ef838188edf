/*
 * Dropdown popup window that shows the suggestions list. The constructor inflates the content,
 * wires its button and list to the adapter, and registers the visibility handler with the event
 * dispatcher. hide undoes that registration, releases the adapter and dismisses the window, so
 * after hide the list no longer reacts to adapter changes. create chooses between the search
 * variant and this base class.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.opera.android.custom_views.OperaListView;

public class SuggestionsPopup {
   private final PopupVisibilityHandler eventHandler = new PopupVisibilityHandler(this, (byte)0);
   public final SuggestionsAdapter adapter;
   protected final View contentView;
   public final OperaListView listView;
   protected final PopupWindow popupWindow;

   protected SuggestionsPopup(Context context, SuggestionsAdapter adapter, boolean wrapContent) {
      this.adapter = adapter;
      this.contentView = LayoutInflater.from(context).inflate(2130968768, null, false);
      this.contentView.findViewById(2131559165).setOnClickListener(new ActionBarClickListener(this));
      this.listView = (OperaListView)this.contentView.findViewById(2131558559);
      this.listView.setAdapter(this.adapter);
      this.listView.footerListener = new PopupCallback(this);
      // Full width; the height wraps content when wrapContent is set and fills otherwise (-2 is
      // WRAP_CONTENT, -1 is MATCH_PARENT).
      PopupWindow window = new PopupWindow(this.contentView, -1, wrapContent ? -2 : -1);
      this.popupWindow = window;
      this.popupWindow.setAnimationStyle(2131689559);
      // PopupWindow.INPUT_METHOD_NEEDED (1) and, for the soft input, adjust-resize combined with
      // state-unchanged (0x10 | 0x1 = 17).
      this.popupWindow.setInputMethodMode(1);
      this.popupWindow.setSoftInputMode(17);
      EventDispatcher.register(this.eventHandler);
   }

   public static SuggestionsPopup create(Context context, SuggestionsAdapter adapter, boolean wrapContent, boolean forSearch) {
      SuggestionsPopup popup;
      if(forSearch) {
         popup = new SearchSuggestionsPopup(context, adapter, wrapContent);
      } else {
         popup = new SuggestionsPopup(context, adapter, wrapContent);
      }

      return popup;
   }

   /**
    * The visibility handler registered in the constructor stops receiving events from here on.
    */
   public void hide() {
      EventDispatcher.unregister(this.eventHandler);
      this.adapter.release();
      this.popupWindow.dismiss();
   }

   public void onNightModeChanged(boolean nightMode) {}

   public final void setDismissListener(PopupWindow.OnDismissListener listener) {
      this.popupWindow.setOnDismissListener(listener);
   }

   /**
    * A window that is already showing is moved to the new anchor with its size kept (-1 leaves
    * width and height unchanged); otherwise it is shown below the anchor.
    */
   public final void showAt(View anchor) {
      if(this.popupWindow.isShowing()) {
         this.popupWindow.update(anchor, -1, -1);
      } else {
         // On API 23 and later, setOverlapAnchor(false) is called reflectively so the dropdown
         // sits below the anchor rather than over it, and update() is called after showing.
         if(Build.VERSION.SDK_INT >= 23) {
            Class[] parameterTypes = new Class[]{Boolean.TYPE};
            Object argument = Boolean.valueOf(false);
            ReflectionUtils.invokeMethod(this.popupWindow, "setOverlapAnchor", parameterTypes, argument);
         }

         this.popupWindow.showAsDropDown(anchor);
         if(Build.VERSION.SDK_INT >= 23) {
            this.popupWindow.update();
         }
      }

   }
}
