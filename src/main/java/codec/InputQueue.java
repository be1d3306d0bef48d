/*
 * Input-side codec operations, with start, flush and shutdown controlling the queue's lifetime.
 */
package codec;

import android.os.Bundle;

/** Queues input buffers into a codec. */
public interface InputQueue {
    void queueInput(int index, int size, long timeUs, int flags);

    void queueSecureInput(int index, crypto.CryptoData info, long timeUs, int flags);

    void setParameters(Bundle parameters);

    void start();

    void flush();

    void shutdown();
}
