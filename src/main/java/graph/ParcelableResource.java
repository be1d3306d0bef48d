package graph;

import android.net.Uri;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

/** A file handed to a graph API upload, as an open descriptor or a content Uri. */
public final class ParcelableResource implements Parcelable {
    public final ParcelFileDescriptor descriptor;
    public final Uri uri;

    public ParcelableResource(ParcelFileDescriptor descriptor) {
        this.descriptor = descriptor;
        this.uri = null;
    }

    public ParcelableResource(Uri uri) {
        this.descriptor = null;
        this.uri = uri;
    }

    @Override
    public int describeContents() {
        return descriptor != null ? CONTENTS_FILE_DESCRIPTOR : 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(descriptor, flags);
        out.writeParcelable(uri, flags);
    }
}
