package unnamed;

import android.os.Parcel;

/**
 * Creator whose createFromParcel also receives the class loader to use.
 */
public interface ParcelCreator<ParcelableType> {
    /**
     * Create a new instance of the Parcelable class from the given {@link Parcel Parcel},
     * using the given class loader.
     */
    ParcelableType createFromParcel(Parcel source, ClassLoader loader);

    /**
     * Create a new array of the Parcelable class with the given size.
     */
    Object[] newArray(int size);
}
