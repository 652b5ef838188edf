/*
 * Registers a like for the card's joke on click. This happens only when canVote finds it neither
 * liked nor disliked; otherwise canVote's toast is all the user sees.
 */
package unnamed;

import android.view.View;

final class JokeUpClickListener implements View.OnClickListener {
    final JokeCard card;
    final NewsFlowChannelObserver observer;

    JokeUpClickListener(JokeCard jokeCard, NewsFlowChannelObserver newsFlowChannelObserver) {
        this.card = jokeCard;
        this.observer = newsFlowChannelObserver;
    }

    @Override
    public final void onClick(View view) {
        if (JokeCard.canVote(this.card.joke)) {
            JokeItem jokeItem = this.card.joke;
            this.observer.getChannel();
            jokeItem.like();
        }
    }
}
