// Stand-in for the video_player plugin's message codec: the standard codec plus creation params
// (type 129, a one-element list holding the player id).
package io.flutter.plugins.videoplayer;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

import channel.MessageCodecs;

public class h_2 extends MessageCodecs {
    public static final h_2 d = new h_2();

    @Override
    public void writeValue(ByteArrayOutputStream out, Object value) {
        if (value instanceof i_2) {
            out.write(129);
            writeValue(out, Collections.singletonList(((i_2) value).a));
            return;
        }
        super.writeValue(out, value);
    }

    @Override
    protected Object readValueOfType(byte type, ByteBuffer in) {
        if ((type & 0xff) == 129) {
            Object id = ((List) readValue(in)).get(0);
            return new i_2(id == null ? null : ((Number) id).longValue());
        }
        return super.readValueOfType(type, in);
    }
}
