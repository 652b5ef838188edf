/*
 * Refreshes a joke card's like and dislike count views from the item's current counts and vote
 * state. Each count is selected only while the user has not voted that way, matching what
 * JokeCard.bind sets.
 */
package unnamed;

import android.widget.TextView;

final class JokeVoteListener implements LikeListener {
    final JokeCard card;
    final TextView upCount;
    final TextView downCount;

    JokeVoteListener(JokeCard jokeCard, TextView textView, TextView textView2) {
        this.card = jokeCard;
        this.upCount = textView;
        this.downCount = textView2;
    }

    @Override
    public final void onLike() {
        this.upCount.setText(String.valueOf(this.card.joke.item.getLikeCount()));
        this.upCount.setSelected(!this.card.joke.item.isLiked());
    }

    @Override
    public final void onDislike() {
        this.downCount.setText(String.valueOf(this.card.joke.item.getDislikeCount()));
        this.downCount.setSelected(!this.card.joke.item.isDisliked());
    }
}
