package app.dispatch2;

/** Supplies one flag value. */
public interface ProtoValueProvider {
    Object getProtoValue();
}
