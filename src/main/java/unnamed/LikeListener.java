/*
 * Callback that JokeItem invokes after it records a like or dislike vote.
 */
package unnamed;

public interface LikeListener {
    void onDislike();

    void onLike();
}
