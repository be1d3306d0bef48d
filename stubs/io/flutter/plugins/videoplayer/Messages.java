// Stand-in for the video_player plugin's generated Messages, here only its codec and the
// platform-view creation params.
package io.flutter.plugins.videoplayer;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

import channel.MessageCodecs;

public class Messages {
    private Messages() {
    }

    // Stand-in for the video_player plugin's message codec: the standard codec plus creation params
    // (type 129, a one-element list holding the player id).
    public static class PigeonCodec extends MessageCodecs {
        public static final PigeonCodec INSTANCE = new PigeonCodec();

        @Override
        public void writeValue(ByteArrayOutputStream out, Object value) {
            if (value instanceof PlatformVideoViewCreationParams) {
                out.write(129);
                writeValue(out, Collections.singletonList(((PlatformVideoViewCreationParams) value).playerId));
                return;
            }
            super.writeValue(out, value);
        }

        @Override
        protected Object readValueOfType(byte type, ByteBuffer in) {
            if ((type & 0xff) == 129) {
                Object id = ((List) readValue(in)).get(0);
                return new PlatformVideoViewCreationParams(id == null ? null : ((Number) id).longValue());
            }
            return super.readValueOfType(type, in);
        }
    }

    // Stand-in for the video_player plugin's platform-view creation params.
    public static final class PlatformVideoViewCreationParams {
        public final Long playerId;

        public PlatformVideoViewCreationParams(Long playerId) {
            this.playerId = playerId;
        }
    }
}
