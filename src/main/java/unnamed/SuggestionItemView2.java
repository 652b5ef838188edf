/*
 * Base view for one row of the suggestions list. Static helpers sort a search result into one of
 * two row layouts and pick its icon. obtainView reuses a recycled row or inflates the layout for
 * that type, then lets the subclass bind the result. Subclasses show text through setText, and
 * highlightMatch bolds the typed query inside a result, adding filterText through a format string
 * when it is set.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.opera.android.nightmode.NightModeFrameLayout;

import java.util.Locale;

public abstract class SuggestionItemView2 extends NightModeFrameLayout {
   /**
    * Extra text that highlightMatch puts into the displayed string. It is null when unset, because
    * setFilterText turns empty text into null.
    */
   public CharSequence filterText;

   public SuggestionItemView2(Context context) {
      super(context);
   }

   public SuggestionItemView2(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public SuggestionItemView2(Context context, AttributeSet attrs, int defStyle) {
      this(context, attrs);
   }

   /**
    * Values 0 and 1 are the two view types the adapter reports through getViewTypeCount; any other
    * result type gets -1.
    */
   public static int getViewType(SearchResult result) {
      int viewType;
      switch(result.getType()) {
         case TYPED:
         case HISTORY:
         case FAVORITE:
         case OUPENG_BOOKMARK:
            viewType = 0;
            break;
         case SEARCH_SUGGESTION:
         case SEARCH:
         case SEARCH_HISTORY:
         case CLIPBOARD_SUGGESTION:
            viewType = 1;
            break;
         default:
            viewType = -1;
      }

      return viewType;
   }

   /**
    * Only the search-type results change icon with selection. Types that are not listed, including
    * TYPED and OUPENG_BOOKMARK, share one default icon.
    */
   public static int getIconResource(SearchResult result, boolean selected) {
      int icon;
      switch (result.getType()) {
         case HISTORY:
            icon = 2130837768;
            break;
         case FAVORITE:
            icon = 2130837696;
            break;
         case SEARCH_SUGGESTION:
         case SEARCH:
         case SEARCH_HISTORY:
            icon = selected ? 2130838025 : 2130838026;
            break;
         case CLIPBOARD_SUGGESTION:
            icon = 2130837598;
            break;
         default:
            icon = 2130838251;
      }

      return icon;
   }

   /**
    * A recycled convertView is reused as it is, so it must already be the right row type; ListView
    * recycling by the adapter's view types provides that. Without one, the layout for the result's
    * view type is inflated.
    */
   public static SuggestionItemView2 obtainView(SearchResult result, View convertView, ViewGroup group, SuggestionSource source, boolean favorite) {
      SuggestionItemView2 itemView = (SuggestionItemView2)convertView;
      if(itemView == null) {
         switch(getViewType(result)) {
            case 0:
               Context urlContext = group.getContext();
               itemView = (SuggestionItemView2)LayoutInflater.from(urlContext).inflate(2130968846, group, false);
               break;
            case 1:
               Context searchContext = group.getContext();
               itemView = (SuggestionItemView2)LayoutInflater.from(searchContext).inflate(2130968763, group, false);
               break;
            default:
         }
      }

      // The favorite argument is passed on unchanged; the adapter supplies its fromSearch flag
      // here.
      itemView.bind(source, result, favorite);
      return itemView;
   }

   public abstract void bind(SuggestionSource source, SearchResult result, boolean favorite);

   /**
    * Picks one of two colour state lists by selection; getTextColor does the same for the primary
    * text.
    */
   public final ColorStateList getSecondaryTextColor(boolean selected) {
      Resources resources = this.getResources();
      int colorRes;
      if(selected) {
         colorRes = 2131362201;
      } else {
         colorRes = 2131362202;
      }

      return resources.getColorStateList(colorRes);
   }

   public final ColorStateList getTextColor(boolean selected) {
      Resources resources = this.getResources();
      int colorRes;
      if(selected) {
         colorRes = 2131362199;
      } else {
         colorRes = 2131362200;
      }

      return resources.getColorStateList(colorRes);
   }

   public void highlight(TextView view, CharSequence query, CharSequence text) {
      this.highlightMatch(view, query, text, false);
   }

   // With invert set, everything around the match is bolded instead of the match itself
   @SuppressLint("DefaultLocale")
   public void highlightMatch(TextView view, CharSequence query, CharSequence text, boolean invert) {
      // Matching is case-insensitive, using Locale.US lowercasing, and looks for the query in
      // text, not in displayText. For example, query "ba" in "Foobar" matches at 3 and bolds "ba";
      // with invert set it bolds "Foo" and "r" instead.
      String lowerQuery = query.toString().toLowerCase(Locale.US);
      String displayText = text.toString();
      // With filterText set, displayText comes from a format string that holds both the text and
      // the filter text. The spans still use offsets found in text.
      if(this.filterText != null) {
         displayText = this.getResources().getString(2131427373, displayText, this.filterText);
      }

      int matchStart = text.toString().toLowerCase(Locale.US).indexOf(lowerQuery, 0);
      if(matchStart >= 0) {
         SpannableString spannable = new SpannableString(displayText);
         int matchEnd;
         if(invert) {
            // No leading span is added when the match starts the text, and no trailing span when
            // the match ends it.
            if(matchStart > 0) {
               StyleSpan leadingSpan = new StyleSpan(1);
               spannable.setSpan(leadingSpan, 0, matchStart, 0);
            }

            matchEnd = matchStart + query.length();
            int textLength = text.length();
            if(matchEnd < textLength) {
               StyleSpan trailingSpan = new StyleSpan(1);
               matchEnd = query.length() + matchStart;
               int end = text.length();
               spannable.setSpan(trailingSpan, matchEnd, end, 0);
            }
         } else {
            StyleSpan matchSpan = new StyleSpan(1);
            matchEnd = query.length() + matchStart;
            spannable.setSpan(matchSpan, matchStart, matchEnd, 0);
         }

         view.setText(spannable, TextView.BufferType.SPANNABLE);
      } else {
         // No match: displayText is shown plain, without bold.
         view.setText(displayText);
      }
   }

   /**
    * Empty or null text clears the filter.
    */
   public final void setFilterText(CharSequence text) {
      if(TextUtils.isEmpty(text)) {
         text = null;
      }

      this.filterText = text;
   }

   /**
    * The row background follows selection.
    */
   public final void setIconBackground(boolean selected) {
      int background;
      if(selected) {
         background = 2130838103;
      } else {
         background = 2130838104;
      }

      this.setBackgroundResource(background);
   }

   public abstract void setText(CharSequence text);
}
