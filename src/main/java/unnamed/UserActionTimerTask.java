/*
 * TimerTask that runs UserActionStats.trySend on the Timer's thread each time it fires.
 */
package unnamed;

import java.util.TimerTask;

public final class UserActionTimerTask extends TimerTask {

    final UserActionStats owner;

    public UserActionTimerTask(UserActionStats userActionStats) {
        owner = userActionStats;
    }

    @Override
    public final void run() {
        owner.trySend();
    }
}
