/*
 * Receives an ad fetch's outcome: built ads, a failure, or cancellation.
 */
package unnamed;

import java.util.List;

public interface AdListener {
    void onSuccess(List<Ad> ads);

    void onFailure();

    void onCancel();
}
