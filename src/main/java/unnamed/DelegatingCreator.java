/*
 * Adapts a ParcelCreator to the platform Parcelable.Creator interface, forwarding each call and
 * passing null as the second argument when reading from a parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class DelegatingCreator<T> implements Parcelable.Creator<T> {
	final ParcelCreator<T> delegate;

	public DelegatingCreator(ParcelCreator<T> creator) {
		delegate = creator;
	}

	@Override
	public final T createFromParcel(Parcel in) {
		return delegate.createFromParcel(in, null);
	}

	@Override
	public final T[] newArray(int size) {
		return (T[]) delegate.newArray(size);
	}
}
