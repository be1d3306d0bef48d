/*
 * Declares one method through which a q_2 result is delivered.
 */
package app.callback;

import L5.q_2;

public interface Callback {

    void deliver(q_2 result);
}
