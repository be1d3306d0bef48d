/*
 * A callback interface that receives one value through accept.
 */
package app.function;

public interface ResultConsumer {
   void accept(Object value);
}
