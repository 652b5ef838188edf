/*
 * Feeds one page's slice of search engines into a grid. Each cell shows an engine's icon and name
 * and keeps the engine as the icon's tag, and icon taps go through EngineClickListener to the
 * owning pager adapter's listener.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

final class EngineGridAdapter extends BaseAdapter {
   public EngineGridAdapter(SearchEnginePagerAdapter owner, List<SearchEngine> engines) {
      this.owner = owner;
      this.engines = engines;
   }

   @Override
   public final int getCount() {
      return this.engines.size();
   }

   @Override
   public final Object getItem(int position) {
      return this.engines.get(position);
   }

   @Override
   public final long getItemId(int position) {
      // Every item reports id 0, so ids cannot tell items apart.
      return 0L;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      // Only a null convertView is inflated; a recycled cell is rebound by the steps below.
      if (convertView == null) {
         convertView = LayoutInflater.from(AppEnvironment2.getMainActivity()).inflate(2130968797, parent, false);
      }

      SearchEngine engine = this.engines.get(position);
      ImageView iconView = (ImageView)convertView.findViewById(2131559272);
      iconView.setTag(engine);
      iconView.setOnClickListener(new EngineClickListener(this));
      Drawable icon = engine.getIcon(convertView.getResources());
      // A null icon leaves the image view unchanged.
      if (icon != null) {
         iconView.setImageDrawable(icon);
      }

      ((TextView)convertView.findViewById(2131558573)).setText(engine.getName());
      return convertView;
   }

   private final List<SearchEngine> engines;
   final SearchEnginePagerAdapter owner;
}
