/*
 * Opens a joke's detail screen on click. It posts a FragmentSwitch that adds a JokeDetailFragment
 * with slide animations under the back-stack name NewsJokeDetailFragment.
 */
package unnamed;

import android.view.View;

final class JokeDetailClickListener implements View.OnClickListener {
    final JokeCard card;
    final NewsFlowChannelObserver observer;

    JokeDetailClickListener(JokeCard jokeCard, NewsFlowChannelObserver newsFlowChannelObserver) {
        this.card = jokeCard;
        this.observer = newsFlowChannelObserver;
    }

    @Override
    public final void onClick(View view) {
        JokeItem joke = this.card.joke;
        // Throws ClassCastException unless the observer's channel is a ChannelDataSource.
        Channel channel = (ChannelDataSource) this.observer.getChannel();
        // Nothing happens while a detail fragment is already active, so repeated taps do not stack
        // detail screens.
        if (!JokeDetailFragment.hasActiveFragments()) {
            JokeDetailFragment detailFragment = JokeDetailFragment.newInstance(channel.info.id, joke.item.getId(), joke.item.getDetailUrl());
            detailFragment.buttonPressManager = AppEnvironment2.getMainActivity();
            FragmentSwitch detailFragmentSwitch = new FragmentSwitch(detailFragment, TransitionMode.Add, -1);
            detailFragmentSwitch.backStackName = "NewsJokeDetailFragment";
            joke.onClick(channel);
            detailFragmentSwitch.setAnimations(R.anim.transition_slide_left_in, R.anim.transition_slide_right_out, R.anim.transition_slide_left_in, R.anim.transition_slide_right_out);
            EventDispatcher.post(detailFragmentSwitch);
        }
    }
}
