/*
 * Turns a BLE scan record into a Beacon2 by a layout. setBeaconLayout splits the layout into byte
 * ranges; fromScanData walks the record's advertising structures and hands each manufacturer-data
 * block to fill, which checks the match bytes and bounds, then copies identifiers, data fields and
 * tx power into the beacon. The first block that fits wins.
 */
package app.beacon;

import android.bluetooth.BluetoothDevice;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Parses BLE manufacturer data by a layout such as "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24":
 * m = bytes that must match, i = identifier (suffix l: little endian), p = tx power, d = data
 * field, x = extra-data frame. Offsets count from the start of the manufacturer data (company id).
 */
public class BeaconParser implements Serializable {
    public String layout;
    private int matchStart = -1;
    private byte[] match;
    private final ArrayList<int[]> ids = new ArrayList<>();
    private final ArrayList<int[]> data = new ArrayList<>();
    private int powerStart = -1, powerEnd = -1;
    private boolean extraFrame;

    public BeaconParser setBeaconLayout(String layout) {
        this.layout = layout;
        for (String term : layout.split(",")) {
            String t = term.trim();
            if (t.equals("x")) {
                extraFrame = true;
                continue;
            }
            String kind = t.substring(0, 1);
            // Skips the kind letter and colon; what remains is "start-end", an optional l or v
            // suffix and, for m terms, "=hex". Example: "m:2-3=0215" gives matchStart 2 and match
            // bytes 02 15.
            String body = t.substring(2);
            String value = null;
            int eq = body.indexOf('=');
            if (eq >= 0) {
                value = body.substring(eq + 1);
                body = body.substring(0, eq);
            }
            boolean little = body.endsWith("l");
            // The v suffix is stripped but changes nothing; l marks the field little-endian.
            if (little || body.endsWith("v")) body = body.substring(0, body.length() - 1);
            String[] range = body.split("-");
            int start = Integer.parseInt(range[0]), end = Integer.parseInt(range[1]);
            switch (kind) {
                case "m":
                    matchStart = start;
                    match = hex(value);
                    break;
                case "i":
                    // Each id or data entry is {start, end, 1 when little-endian else 0}.
                    ids.add(new int[] {start, end, little ? 1 : 0});
                    break;
                case "d":
                    data.add(new int[] {start, end, little ? 1 : 0});
                    break;
                case "p":
                    powerStart = start;
                    powerEnd = end;
                    break;
                default:
                    throw new IllegalArgumentException("Cannot parse beacon layout term: " + t);
            }
        }
        return this;
    }

    private static byte[] hex(String s) {
        byte[] out = new byte[s.length() / 2];
        // Two hex digits per byte; an odd trailing digit is dropped.
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return out;
    }

    /** The beacon in this record, or null when no manufacturer data matches the layout. */
    public Beacon2 parse(int rssi, long timestamp, BluetoothDevice device, byte[] scanRecord) {
        return fromScanData(scanRecord, rssi, device, timestamp, new Beacon2());
    }

    protected Beacon2 fromScanData(byte[] scanRecord, int rssi, BluetoothDevice device, long timestamp, Beacon2 beacon) {
        // Without an m term match stays null, so this parser never yields a beacon.
        if (scanRecord == null || match == null) return null;
        int pos = 0;
        while (pos + 1 < scanRecord.length) {
            int len = scanRecord[pos] & 0xff;
            if (len == 0) break;
            int type = scanRecord[pos + 1] & 0xff;
            // Each structure is a length byte counting the type byte plus data; the data is
            // clipped to what is left of the record.
            int dataStart = pos + 2, dataLen = Math.min(len - 1, scanRecord.length - dataStart);
            // Type 0xff is manufacturer-specific data, whose first two bytes fill read as the
            // little-endian company id.
            if (type == 0xff && dataLen > 0) {
                byte[] md = new byte[dataLen];
                System.arraycopy(scanRecord, dataStart, md, 0, dataLen);
                // fill changes the beacon only after all its checks pass, so the same object can
                // be tried again on the next block.
                if (fill(md, beacon)) {
                    beacon.rssi = rssi;
                    beacon.macAddress = device == null ? null : device.getAddress();
                    beacon.firstCycleDetectionTimestamp = timestamp;
                    return beacon;
                }
            }
            // Skips the length byte plus len bytes to the next structure; a zero length ends the
            // walk.
            pos += len + 1;
        }
        return null;
    }

    private boolean fill(byte[] md, Beacon2 beacon) {
        if (matchStart + match.length > md.length) return false;
        for (int i = 0; i < match.length; i++) if (md[matchStart + i] != match[i]) return false;
        // An identifier past the end rejects the block, but data fields or tx power past the end
        // are only skipped.
        for (int[] id : ids) if (id[1] >= md.length) return false;
        beacon.manufacturer = md.length >= 2 ? (md[0] & 0xff) | (md[1] & 0xff) << 8 : 0;
        // Match bytes read big-endian, so "0215" gives 0x0215 = 533.
        beacon.beaconTypeCode = (int) number(md, matchStart, matchStart + match.length - 1, false);
        for (int[] id : ids) {
            int n = id[1] - id[0] + 1;
            // 16 big-endian bytes become a UUID string, up to 2 bytes a decimal number, other
            // sizes a "0x" hex string. Example: bytes 00 01 at i:20-21 pass "1" to
            // Identifier.parse.
            if (n == 16 && id[2] == 0) {
                beacon.identifiers.add(Identifier.parse(new UUID(number(md, id[0], id[0] + 7, false), number(md, id[0] + 8, id[1], false)).toString()));
            } else if (n <= 2) {
                beacon.identifiers.add(Identifier.parse(String.valueOf(number(md, id[0], id[1], id[2] == 1))));
            } else {
                StringBuilder sb = new StringBuilder("0x");
                for (int i = id[0]; i <= id[1]; i++) sb.append(String.format("%02x", md[i] & 0xff));
                beacon.identifiers.add(Identifier.parse(sb.toString()));
            }
        }
        for (int[] d : data) {
            if (d[1] < md.length) beacon.dataFields.add(number(md, d[0], d[1], d[2] == 1));
        }
        // Only the byte at powerStart is read, sign-extended, so 0xC5 gives -59; powerEnd serves
        // only the bounds check.
        if (powerStart >= 0 && powerEnd < md.length) beacon.txPower = md[powerStart];
        beacon.extraBeaconData = extraFrame;
        return true;
    }

    private static long number(byte[] b, int start, int end, boolean little) {
        long v = 0;
        // Shifts each byte in from the most significant end; little-endian reads from the end
        // backward, so bytes 34 12 give 0x1234 = 4660.
        for (int i = 0; i <= end - start; i++) v = v << 8 | (b[little ? end - i : start + i] & 0xff);
        return v;
    }

    @Override
    public boolean equals(Object o) {
        // Parsers are equal by layout string alone.
        return o instanceof BeaconParser && String.valueOf(layout).equals(((BeaconParser) o).layout);
    }

    @Override
    public int hashCode() {
        return String.valueOf(layout).hashCode();
    }
}
