/*
 * A suggestion row. bind stores the source and suggestion, fills the icon, title and go button,
 * and makes the go button and the whole row report clicks to this view. onClick tells a go-button
 * click from a row click by view id, and setText re-highlights the query within the stored
 * suggestion's title.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class SuggestionItemView extends SuggestionItemView2 implements View.OnClickListener {
   public SuggestionItemView(Context context) {
      super(context);
   }

   public SuggestionItemView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public SuggestionItemView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   @Override
   public final void bind(SuggestionSource listener, SearchResult suggestion, boolean highlighted) {
      this.listener = listener;
      this.suggestion = suggestion;
      ImageView iconView = (ImageView)this.findViewById(2131558653);
      ImageView goButton = (ImageView)this.findViewById(2131558657);
      TextView titleView = (TextView)this.findViewById(2131558656);
      iconView.setImageResource(this.getIconResource(suggestion, highlighted));
      titleView.setText(suggestion.getTitle());
      goButton.setImageResource(2130837539);
      goButton.setOnClickListener(this);
      this.setOnClickListener(this);
      this.setIconBackground(highlighted);
   }

   @Override
   public void onClick(View view) {
      // bind found the go button by this id; any other view, here the row itself, counts as a row
      // click.
      if (view.getId() == 2131558657) {
         this.listener.onSuggestionGo(this.suggestion);
      } else {
         this.listener.onSuggestionClick(this.suggestion);
      }

   }

   @Override
   public void setText(CharSequence query) {
      // Uses the suggestion set by bind, so bind has to run before setText.
      this.highlightMatch((TextView)this.findViewById(2131558656), query, this.suggestion.getTitle(), true);
   }

   private SuggestionSource listener;
   public SearchResult suggestion;
}
