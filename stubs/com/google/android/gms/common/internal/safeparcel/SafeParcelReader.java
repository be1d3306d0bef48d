// Stand-in for Play services' SafeParcelReader, here only its ParseException.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

public class SafeParcelReader {
    private SafeParcelReader() {
    }

    // Stand-in for Play services' SafeParcel parse exception.
    public static class ParseException extends RuntimeException {
        public ParseException(String message, Parcel parcel) {
            super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
        }
    }
}
