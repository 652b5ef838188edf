/*
 * Runs the controller's status query on a background thread because it can make a Binder call. The
 * result is discarded, and the byte constructor only forwards to the private one.
 */
package unnamed;

import android.os.AsyncTask;

final class QueryStatusTask extends AsyncTask {
  final TurboProxyController owner;

  private QueryStatusTask(TurboProxyController controller) {
    this.owner = controller;
  }

  QueryStatusTask(TurboProxyController controller, byte b) {
    this(controller);
  }

  protected final Object doInBackground(Object[] params) {
    return this.owner.queryTurboStatus();
  }

  protected final void onPostExecute(Object result) {
  }
}
