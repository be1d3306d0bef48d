package app.values;

/** One entry of a ToStringHelper's value list. */
public final class ValueHolder {
   public final int kind;
   public ValueHolder next;
   public Object value;
   public String name;

   public ValueHolder(int kind) {
      this.kind = kind;
   }
}
