/*
 * Holds the like, dislike and comment text views of the action row that LongImageAdapter shows
 * below a long image; the adapter sets their state and click listeners each time it binds the row.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

final class ActionViewHolder extends BaseViewHolder {
    final LongImageAdapter adapter;
    public final TextView commentView;
    public final TextView dislikeView;
    public final TextView likeView;

    public ActionViewHolder(final LongImageAdapter adapter, final View view) {
        super(view);
        this.adapter = adapter;
        likeView = (TextView) view.findViewById(R.id.jokedetail_like);
        dislikeView = (TextView) view.findViewById(R.id.jokedetail_dislike);
        commentView = (TextView) view.findViewById(R.id.jokedetail_comment);
    }
}
