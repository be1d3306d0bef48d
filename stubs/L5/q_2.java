// Stand-in for a library's result value handed to app.callback.Callback.
package L5;

public class q_2 {
}
