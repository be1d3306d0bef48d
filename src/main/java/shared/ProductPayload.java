package shared;

/** Monitoring data of a region: whether the device is inside it. */
public final class ProductPayload {
    public final int kind;
    public boolean inside;
    public Object region;

    public ProductPayload(int kind) {
        this.kind = kind;
    }
}
