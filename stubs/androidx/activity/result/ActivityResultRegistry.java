// Stand-in for AndroidX Activity's ActivityResultRegistry (launch bookkeeping is the host's).
package androidx.activity.result;

public class ActivityResultRegistry {
}
