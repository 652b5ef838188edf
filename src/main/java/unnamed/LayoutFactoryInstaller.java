package unnamed;

import android.view.LayoutInflater;

/** Sets a factory wrapping the given <code>creator</code> on the inflater
 *  (or null, if no creator is given).
 */
final class LayoutFactoryInstaller extends InflaterFactoryHook {

	@Override
	public void setFactory(final LayoutInflater inflater, final ViewCreator creator) {
		// Android accepts only one factory per inflater. A second call on the same inflater is
		// rejected.
		inflater.setFactory2(creator != null ? new ViewFactory2(creator) : null);
	}
}
