package extract;

import java.io.EOFException;

/**
 * Media bytes read by an extractor. peek reads ahead of the read position without moving it;
 * skip moves the read position (and the peek position with it).
 */
public final class MediaInput {
    private final byte[] data;
    private int position;
    private int peekPosition;

    public MediaInput(byte[] data) {
        this.data = data;
    }

    /** Peeks length bytes into target; at the end of input gives false when allowed, else throws. */
    public boolean peek(byte[] target, int offset, int length, boolean allowEndOfInput) throws EOFException {
        if (peekPosition + length > data.length) {
            if (allowEndOfInput && peekPosition == data.length) return false;
            throw new EOFException();
        }
        System.arraycopy(data, peekPosition, target, offset, length);
        peekPosition += length;
        return true;
    }

    public void skip(int length) throws EOFException {
        if (position + length > data.length) throw new EOFException();
        position += length;
        peekPosition = position;
    }

    public int getPosition() {
        return position;
    }
}
