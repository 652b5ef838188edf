/*
 * Thrown by ResourceManager.openContent while a fetch of that content type is running.
 */
package unnamed;

import java.io.IOException;

public final class ContentBusyException extends IOException {
	private static final long serialVersionUID = 2394203201749581333L;
}
