/*
 * Holds two timestamps that the animation listeners write on start and on each frame, next to the
 * manager and a name label.
 */
package unnamed;

import com.opera.android.SlidingMenuManager;

public final class AnimationProfiler
{
    long startTime;
    long lastTime;

    final SlidingMenuManager manager;
    private final String name;

    public AnimationProfiler(SlidingMenuManager manager, String name)
    {
        this.manager = manager;
        this.name = name;
    }
}
