/*
 * Chains after a protected call: a successful task is returned unchanged, while a failed one
 * starts a fresh verification for the stored email and action, and the result of that verification
 * then runs through the callback continuation.
 */
package session;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.firebase.auth.FirebaseAuth;
import continuations.DelegatingContinuation;

/** After a protected call: a failed call is verified again with a fresh token and passed to the callback. */
public final class RecaptchaContinuation implements Continuation<Object, Task<Object>> {
    public final String email;
    public final FirebaseAuth.Recaptcha helper;
    public final RecaptchaAction action;
    public final DelegatingContinuation callback;
    public final int mode;

    public RecaptchaContinuation(String email, FirebaseAuth.Recaptcha helper, RecaptchaAction action, DelegatingContinuation callback, int mode) {
        this.email = email;
        this.helper = helper;
        this.action = action;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public Task<Object> then(Task<Object> task) {
        if (task.isSuccessful()) return task;
        // The returned task completes with whatever callback produces from the verification task,
        // so the original failure is not passed on.
        return helper.verify(email, true, action).continueWithTask(callback);
    }
}
