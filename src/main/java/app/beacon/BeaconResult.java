/*
 * Parcelable Beacon2 whose CREATOR is a ParcelCreator built with 1; the Parcel constructor leaves
 * all field reading to Beacon2.
 */
package app.beacon;

import inapp.ParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

public final class BeaconResult extends Beacon2 {
    public static final Parcelable.Creator<BeaconResult> CREATOR = new ParcelCreator(1);

    @Override
    public final int describeContents() {
        return 0;
    }

    public BeaconResult() {
    }

    public BeaconResult(Parcel parcel) {
        super(parcel);
    }
}
