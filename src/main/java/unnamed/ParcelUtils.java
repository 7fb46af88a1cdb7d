/*
 * Typed Parcelable values in a Parcel: a null is written as int 0, any other value as int 1
 * followed by its fields; read takes them back through the type's creator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelUtils {
    public static void write(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static <T> T read(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
    }
}
