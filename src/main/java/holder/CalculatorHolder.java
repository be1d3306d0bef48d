package holder;

/** Holds one value handed over at construction. */
public final class CalculatorHolder {
   public final Object value;

   public CalculatorHolder(Object value) {
      this.value = value;
   }
}
