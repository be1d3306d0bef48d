package result;

import channel.MethodResult;
import channels.CallCodec;
import channels.Reply;

/** Answers one incoming method call: encodes the result envelope and hands it to the reply. */
public class MethodResultImpl implements MethodResult {
    public final CallCodec codec;
    public final Reply reply;

    public MethodResultImpl(CallCodec codec, Reply reply) {
        this.codec = codec;
        this.reply = reply;
    }

    @Override
    public void success(Object result) {
        reply.reply(codec.encodeSuccessEnvelope(result));
    }

    @Override
    public void error(String code, String message, Object details) {
        reply.reply(codec.encodeErrorEnvelope(code, message, details));
    }

    @Override
    public void notImplemented() {
        reply.reply(null);
    }
}
