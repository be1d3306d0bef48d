// Stand-in for an obfuscated merged class. WorkRequest-builder role (ctor(Class)): c is the WorkSpec,
// build() builds the request. Kind 9 holds the beacon SDK for its Flutter plugin: b the SDK, c the
// context, d the attached activity.
package m4;

import java.util.UUID;

public class k {
    public Object c;
    /** Handler-future role (DispatchTask kind 20): b the Handler, d the HandlerScheduledFuture posted to it. */
    public Object b;
    public Object d;

    public k(android.os.Handler handler, Object future) {
        b = handler;
        d = future;
    }

    public k(android.content.Context context, int kind) {
        b = tech.galvero.sdk.location.ZaptSDK.getInstance(context);
        c = context;
    }

    /** Kind 9: initializes the SDK for the visitable. */
    public void initializeSdk(String visitableId) {
        ((tech.galvero.sdk.location.ZaptSDK) b).initialize(visitableId);
    }

    public k(Class<?> workerClass) {
        c = new androidx.work.impl.model.WorkSpec(workerClass.getName());
    }

    public androidx.work.OneTimeWorkRequest build() {
        return new androidx.work.OneTimeWorkRequest(UUID.randomUUID(), (androidx.work.impl.model.WorkSpec) c);
    }
}
