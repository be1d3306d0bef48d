/*
 * Mutable holder for one beacon's identity and signal readings, filled through setters and mostly
 * read through getters; rssi and name have setters only, so toJSON is the only way they leave the
 * object. toJSON copies each field into a fresh JSONObject under a key equal to its field name.
 */
package tech.galvero.sdk.location.beacon;

import org.json.JSONException;
import org.json.JSONObject;

/** A beacon as the SDK hands it to its listeners. */
public class Beacon {
    private String uuid;
    private int major;
    private int minor;
    private int rssi;
    private double avgRssi;
    private String name;
    private int txPower;
    private double distance;
    private String macAddress;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getMajor() {
        return major;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public int getMinor() {
        return minor;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public double getAvgRssi() {
        return avgRssi;
    }

    public void setAvgRssi(double avgRssi) {
        this.avgRssi = avgRssi;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTxPower() {
        return txPower;
    }

    public void setTxPower(int txPower) {
        this.txPower = txPower;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /** The beacon as the page's onBeaconsFound receives it. */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        // JSONObject.put drops the key for a null value, so an unset uuid, name or macAddress is
        // simply absent. It throws JSONException for a NaN or infinite double, and the catch then
        // returns only the keys put before it: an infinite distance, for example, leaves out
        // distance and macAddress.
        try {
            json.put("uuid", uuid);
            json.put("major", major);
            json.put("minor", minor);
            json.put("rssi", rssi);
            json.put("avgRssi", avgRssi);
            json.put("name", name);
            json.put("txPower", txPower);
            json.put("distance", distance);
            json.put("macAddress", macAddress);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
