package app.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a list of Parcelable arrays (the rows of a matrix) to a Parcel and reads it back. A null
 * list or a null row comes back as null.
 */
public class ParcelableMatrix {

    public static <T extends Parcelable> void writeParcelableMatrix(Parcel dest, int flags, List<T[]> matrix) {
        if (matrix == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(matrix.size());
        for (T[] row : matrix) {
            dest.writeTypedArray(row, flags);
        }
    }

    public static <T extends Parcelable> ArrayList<T[]> readParcelableMatrix(Parcel in, Parcelable.Creator<T> creator) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        ArrayList<T[]> matrix = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            matrix.add(in.createTypedArray(creator));
        }
        return matrix;
    }
}
