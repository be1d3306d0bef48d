// Stand-in for a gRPC retriable-stream task: b the substream, c.c the stream (DispatchTask kind 13).
package G8;

public class Y1_2 {
    public final io.grpc.internal.RetriableStream.Substream b;
    public final Ref c;

    public Y1_2(Object stream, io.grpc.internal.RetriableStream.Substream substream) {
        c = new Ref(stream);
        b = substream;
    }

    public static final class Ref {
        public final Object c;

        public Ref(Object c) {
            this.c = c;
        }
    }
}
