package app.beacon;

import java.io.Serializable;

/** A beacon seen in a scan: identifiers, data fields, signal and sender. */
public class Beacon2 implements Serializable, android.os.Parcelable {
    public final java.util.ArrayList<Identifier> identifiers = new java.util.ArrayList<>();
    public final java.util.ArrayList<Long> dataFields = new java.util.ArrayList<>();
    public int rssi;
    public int txPower;
    public String macAddress;
    public String name;
    /** The running average of the rssi, when one was taken. */
    public Double averageRssi;
    /** The distance model of this device, once one is downloaded or saved. */
    public static app.async.tasks.DistanceModelCalculator distanceCalculator;
    public int beaconTypeCode;
    public int manufacturer;
    public boolean extraBeaconData;
    public long firstCycleDetectionTimestamp;

    public Beacon2() {
    }

    public Beacon2(android.os.Parcel in) {
        int n = in.readInt();
        for (int i = 0; i < n; i++) identifiers.add(Identifier.parse(in.readString()));
        int d = in.readInt();
        for (int i = 0; i < d; i++) dataFields.add(in.readLong());
        rssi = in.readInt();
        txPower = in.readInt();
        macAddress = in.readString();
        name = in.readString();
        averageRssi = (Double) in.readValue(null);
        beaconTypeCode = in.readInt();
        manufacturer = in.readInt();
        extraBeaconData = in.readInt() != 0;
        firstCycleDetectionTimestamp = in.readLong();
    }

    @Override
    public void writeToParcel(android.os.Parcel out, int flags) {
        out.writeInt(identifiers.size());
        for (Object id : identifiers) out.writeString(id == null ? null : id.toString());
        out.writeInt(dataFields.size());
        for (Long v : dataFields) out.writeLong(v);
        out.writeInt(rssi);
        out.writeInt(txPower);
        out.writeString(macAddress);
        out.writeString(name);
        out.writeValue(averageRssi);
        out.writeInt(beaconTypeCode);
        out.writeInt(manufacturer);
        out.writeInt(extraBeaconData ? 1 : 0);
        out.writeLong(firstCycleDetectionTimestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Metres from the sender: by the device's distance model once one is loaded, else by the standard curve of rssi over tx power. */
    public double getDistance() {
        double signal = averageRssi != null ? averageRssi : rssi;
        double modelled = distanceCalculator != null ? distanceCalculator.calculateDistance(txPower, signal) : -1.0;
        return modelled >= 0 ? modelled : app.async.tasks.DistanceModelCalculator.STANDARD.distance(txPower, signal);
    }

    /** A frame that only carries extra data for a beacon seen in another frame. */
    public boolean isExtraBeaconData() {
        return extraBeaconData;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Beacon2 && String.valueOf(identifiers).equals(String.valueOf(((Beacon2) o).identifiers))
                && java.util.Objects.equals(macAddress, ((Beacon2) o).macAddress);
    }

    @Override
    public int hashCode() {
        return String.valueOf(identifiers).hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < identifiers.size(); i++) sb.append(i == 0 ? "" : " ").append("id").append(i + 1).append(": ").append(identifiers.get(i));
        return sb.toString();
    }
}
