package callback;

/** Carries the distance calculator to the model download's completion. */
public final class CalculatorHolder {
   public final Object calculator;

   public CalculatorHolder(Object calculator) {
      this.calculator = calculator;
   }
}
