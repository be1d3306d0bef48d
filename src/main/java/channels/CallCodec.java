/*
 * Frames method calls and reply envelopes on top of a MessageCodecs instance. A call is two
 * consecutive values, the name and then the arguments. A reply is a flag byte followed by one
 * result or by three error values. Every decode reads an exact number of values and rejects
 * trailing bytes.
 */
package channels;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import channel.MessageCodecs;
import channel.MethodCall;

/**
 * Standard method codec over the standard message codec: a call is its method name then its
 * arguments; a reply envelope is 0 + result, or 1 + code, message and details.
 */
public final class CallCodec {
    public static final CallCodec shared = new CallCodec(MessageCodecs.DEFAULT);

    public final MessageCodecs messageCodec;

    public CallCodec(MessageCodecs messageCodec) {
        this.messageCodec = messageCodec;
    }

    /**
     * Little-endian to match the byte order MessageCodecs reads with.
     */
    private static ByteBuffer wrap(ByteArrayOutputStream out) {
        return ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
    }

    public ByteBuffer encodeMethodCall(MethodCall call) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        messageCodec.writeValue(out, call.method);
        messageCodec.writeValue(out, call.arguments);
        return wrap(out);
    }

    public MethodCall decodeMethodCall(ByteBuffer message) {
        // Reads exactly two values; a non-string first value means the buffer is not a method
        // call.
        Object[] parts = read(message, 2);
        if (parts[0] instanceof String) {
            return new MethodCall((String) parts[0], parts[1]);
        }
        throw new IllegalArgumentException("Method call corrupted");
    }

    public ByteBuffer encodeSuccessEnvelope(Object result) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Flag 0 is a raw byte rather than an encoded value, so it carries no type byte of its
        // own.
        out.write(0);
        messageCodec.writeValue(out, result);
        return wrap(out);
    }

    public ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1);
        messageCodec.writeValue(out, code);
        messageCodec.writeValue(out, message);
        messageCodec.writeValue(out, details);
        return wrap(out);
    }

    /** The result of a success envelope; an error envelope throws with its code, message and details. */
    public Object decodeEnvelope(ByteBuffer envelope) {
        // Reads the flag from a copy, and any nonzero flag is treated as an error envelope. read
        // then duplicates this advanced copy, so the values are read from after the flag.
        ByteBuffer in = envelope.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        byte flag = in.get();
        if (flag == 0) {
            Object[] result = read(in, 1);
            return result[0];
        }
        Object[] error = read(in, 3);
        // e.g. code "bad", message "no" and details null give the message "bad: no (null)".
        throw new IllegalStateException(error[0] + ": " + error[1] + " (" + error[2] + ")");
    }

    private Object[] read(ByteBuffer message, int count) {
        ByteBuffer in = message.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        Object[] values = new Object[count];
        for (int i = 0; i < count; i++) {
            values[i] = messageCodec.readValue(in);
        }
        if (in.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted");
        }
        return values;
    }
}
