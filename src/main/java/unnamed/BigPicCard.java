/*
 * A lock-screen card that lays out a vertical column, a fixed-height cropped picture over a padded
 * title, once in its constructor; bind only swaps the content of those two views.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A lock-screen card with the message's big picture across the card and its title below.
 */
public final class BigPicCard extends MessageCard {
    private final ImageView picture;
    private final TextView title;

    public BigPicCard(Context context) {
        super(context);
        // Sizes are in dp turned to pixels and truncated, e.g. at density 2.0 the padding is 24 px
        // and the picture 264 px tall.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        int height = (int) (132 * getResources().getDisplayMetrics().density);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        picture = new ImageView(context);
        // Center crop fills the full width and fixed height, cutting off what overflows.
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        column.addView(picture, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
        title = newText(16, true, 2);
        title.setPadding(pad, pad, pad, pad);
        column.addView(title);
        addView(column);
    }

    @Override
    public final void bind(PushMessage message) {
        // Kept in the field inherited from MessageCard; the picture shown is the message's icon.
        this.message = message;
        picture.setImageDrawable(message.icon);
        title.setText(message.title);
    }
}
