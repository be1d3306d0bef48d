/*
 * Builds Parcels by hand and reads them back through the AppUtils field readers and the
 * SharedHelper nullable helpers. Values must come out in the order they were written, and
 * malformed headers or wrong positions must raise SafeParcelReader.ParseException.
 */
package app.worker;

import android.os.Bundle;
import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import app.support2.SharedHelper;
import static org.junit.Assert.*;

/** SafeParcel field reading and the AIDL nullable helpers. */
@RunWith(RobolectricTestRunner.class)
public class ParcelHelpersTest {
    @Test
    public void objectFieldsAreReadByTheirHeaders() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(0xffff4f45);       // object header, size in the next int
        // The size slot is written as zero first and patched once the fields are in, because the
        // size counts only the bytes from start to end.
        int sizePosition = parcel.dataPosition();
        parcel.writeInt(0);
        int start = parcel.dataPosition();
        parcel.writeInt(0x00040002);       // field 2: int of size 4
        parcel.writeInt(42);
        parcel.writeInt(0x00000003);       // field 3: size 0, null
        parcel.writeInt(0x00040004);       // field 4: boolean
        parcel.writeInt(7);
        int end = parcel.dataPosition();
        parcel.setDataPosition(sizePosition);
        parcel.writeInt(end - start);
        parcel.setDataPosition(0);

        AppUtils.Companion c = AppUtils.Companion;
        // readObjectHeader returns the absolute end position, start plus the patched size.
        // checkReadEnd then passes only once all three fields have been consumed.
        int objectEnd = c.readObjectHeader(parcel);
        assertEquals(end, objectEnd);
        // Each reader takes the field header just read. Field 3's zero size is what makes
        // readNullableLong return null.
        assertEquals(42, c.readInt(parcel.readInt(), parcel));
        assertNull(c.readNullableLong(parcel.readInt(), parcel));
        assertEquals(true, c.readBoolean(parcel.readInt(), parcel));
        c.checkReadEnd(objectEnd, parcel);

        // After rewinding to the int field, readLong refuses that field's header. checkReadEnd
        // then fails because the position is no longer at objectEnd.
        parcel.setDataPosition(start);
        assertThrows(com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException.class, () -> c.readLong(parcel.readInt(), parcel));
        assertThrows(com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException.class, () -> c.checkReadEnd(objectEnd, parcel));
        parcel.setDataPosition(0);
        // Overwriting the object header with a different value makes readObjectHeader refuse the
        // parcel.
        parcel.writeInt(0x00001234);
        parcel.setDataPosition(0);
        assertThrows(com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException.class, () -> c.readObjectHeader(parcel));
        parcel.recycle();
    }

    @Test
    public void nullableParcelablesAndBundlesCarryAPresenceFlag() {
        Parcel parcel = Parcel.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        // Each nullable write puts a presence flag before the value. A null Bundle from
        // writeBundle leaves a lone 0, which the final readInt consumes.
        SharedHelper.writeNullableParcelable(parcel, bundle, 0);
        SharedHelper.writeNullableParcelable(parcel, null, 0);
        app.support2.AppUtils.INSTANCE.writeBundle(parcel, null);
        parcel.setDataPosition(0);
        assertEquals("v", ((Bundle) SharedHelper.readNullableParcelable(parcel, Bundle.CREATOR)).getString("k"));
        assertNull(SharedHelper.readNullableParcelable(parcel, Bundle.CREATOR));
        assertEquals(0, parcel.readInt());
        parcel.recycle();
    }
}
