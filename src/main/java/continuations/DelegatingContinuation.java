package continuations;

import app.support2.SharedHelper;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/** Passes a task on; mode 4 first reports its failure to the target helper. */
public final class DelegatingContinuation implements Continuation<Object, Task<Object>> {
    public final int mode;
    public Object target;

    public DelegatingContinuation(int mode) {
        this.mode = mode;
    }

    @Override
    public Task<Object> then(Task<Object> task) {
        if (mode == 4 && !task.isSuccessful() && target instanceof SharedHelper) {
            ((SharedHelper) target).reportError(task.getException());
        }
        return task;
    }
}
