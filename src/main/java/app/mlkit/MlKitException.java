/*
 * A checked exception built from a message and a cause.
 */
package app.mlkit;

public class MlKitException extends Exception {
   public MlKitException(String message, Throwable cause) {
      super(message, cause);
   }
}
