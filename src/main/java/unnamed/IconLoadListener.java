/*
 * Result of an icon download: either the written file or a failure.
 */
package unnamed;

import java.io.File;

public interface IconLoadListener {

	void onSuccess(File file);

	void onFailure();
}
