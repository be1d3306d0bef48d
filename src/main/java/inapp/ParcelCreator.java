/*
 * Parcelable creator that builds BeaconResult objects and arrays when kind is 1; for any other
 * kind both methods throw IllegalArgumentException.
 */
package inapp;

import android.os.Parcel;
import android.os.Parcelable;
import app.beacon.BeaconResult;

/** Parcel creator chosen by kind; kind 1 makes beacon results. */
@SuppressWarnings("rawtypes")
public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Fixed at construction, so an instance either always creates beacon results or always fails.
     */
    private final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        if (kind == 1) return new BeaconResult(parcel);
        throw new IllegalArgumentException("Unknown parcel kind " + kind);
    }

    @Override
    public Object[] newArray(int size) {
        if (kind == 1) return new BeaconResult[size];
        throw new IllegalArgumentException("Unknown parcel kind " + kind);
    }
}
