package flatbuffer;

/** A flatbuffer table: its buffer, its position and the vtable that describes its fields. */
public final class MetadataTable {
    public Object buffer;
    public int position;
    public int vtableStart;
    public int vtableSize;
}
