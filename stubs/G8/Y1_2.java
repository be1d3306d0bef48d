// Stand-in for a gRPC retriable-stream task: substream the substream, c.c the stream (DispatchTask kind 13).
package G8;

import io.grpc.internal.RetriableStream;

public class Y1_2 {
    public final RetriableStream.Substream substream;
    public final Ref c;

    public Y1_2(Object stream, RetriableStream.Substream substream) {
        c = new Ref(stream);
        this.substream = substream;
    }

    public static final class Ref {
        public final Object c;

        public Ref(Object c) {
            this.c = c;
        }
    }
}
