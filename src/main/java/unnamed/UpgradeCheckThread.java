/*
 * Worker thread that runs the blocking upgrade request off the calling thread and hands the
 * result, which may be null, to the checker's listener. The listener is read when the request
 * finishes, so a null listener means the result is discarded.
 */
package unnamed;

import android.content.Context;

final class UpgradeCheckThread extends Thread {
    final UpgradeChecker checker;
    final Context context;
    final String requestBody;

    UpgradeCheckThread(UpgradeChecker checker, Context context, String requestBody) {
        this.checker = checker;
        this.context = context;
        this.requestBody = requestBody;
    }

    @Override
    public final void run() {
        UpgradeInfo i = UpgradeChecker.requestUpgrade(context, requestBody);
        if (checker.listener != null) {
            checker.listener.onUpgradeResult(i);
        }
    }
}
