/*
 * Null check that throws NullPointerException carrying the argument's name, otherwise returns the
 * value.
 */
package guard;

/** Argument checks. */
public final class Require {
   private Require() {
   }

   public static <T> T nonNull(T value, String name) {
      if (value == null) {
         throw new NullPointerException(name);
      }
      return value;
   }
}
