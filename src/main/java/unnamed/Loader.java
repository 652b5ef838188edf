/*
 * Holds a loader's id, its single completion listener and its lifecycle flags, with checked
 * removal of that listener.
 */
package unnamed;

public final class Loader<D> {
	public int id;
	public android.support.v4.content.Loader.OnLoadCompleteListener<D> listener;
	public boolean started;
	public boolean contentChanged;
	public boolean stopped;
	public boolean abandoned;
	public boolean reset;

	/**
	 * The listener passed in must be the very one registered (compared by reference); otherwise
	 * this throws, with IllegalStateException when none is registered.
	 */
	public final void unregisterListener(android.support.v4.content.Loader.OnLoadCompleteListener<D> listener) {
		if (this.listener == null) {
			throw new IllegalStateException("No listener register");
		}

		if (this.listener != listener) {
			throw new IllegalArgumentException("Attempting to unregister the wrong listener");
		}

		this.listener = null;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder(64);
		// The support library's class tag supplies the simple class name, "{" and an identity
		// hash, so the result reads like "Loader{1a2b3c id=5}".
		android.support.v4.util.DebugUtils.buildShortClassTag(this, sb);
		sb.append(" id=");
		sb.append(this.id);
		sb.append("}");
		return sb.toString();
	}
}
