/*
 * Declares one operation that merges two strings into one result.
 */
package app.dispatch2;

public interface StringResolver {
   String combine(String first, String second);
}
