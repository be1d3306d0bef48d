package tasks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.firebase.auth.FirebaseAuth;

/** A step of a sign-in chain for one email and action; it hands the token task to the next step. */
public final class TaskChain implements Continuation<Object, Task<Object>> {
    public final int mode;
    public final boolean forceRefresh;
    public RecaptchaAction action;
    public FirebaseAuth auth;
    public String email;
    public Continuation<Object, Task<Object>> next;

    public TaskChain(int mode, boolean forceRefresh) {
        this.mode = mode;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public Task<Object> then(Task<Object> task) throws Exception {
        return next.then(task);
    }
}
