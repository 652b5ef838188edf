/*
 * Adapts a ParcelCreator to Android's Parcelable.ClassLoaderCreator. Both createFromParcel forms
 * forward to the delegate's two-argument method, and the loader-less form passes a null loader;
 * newArray forwards as well.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelCreator2<T> implements Parcelable.ClassLoaderCreator<T> {
   private final ParcelCreator<T> delegate;

   public ParcelCreator2(ParcelCreator<T> delegate) {
      this.delegate = delegate;
   }

   @Override
   public final T createFromParcel(Parcel parcel) {
      return this.delegate.createFromParcel(parcel, (ClassLoader)null);
   }

   @Override
   public final T createFromParcel(Parcel parcel, ClassLoader loader) {
      return this.delegate.createFromParcel(parcel, loader);
   }

   @Override
   public final T[] newArray(int size) {
      return (T[]) this.delegate.newArray(size);
   }
}
