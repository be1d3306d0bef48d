// Stand-in for an AndroidX Lifecycle holder built by camera impl W_2's default mode; no member is read.
package androidx.lifecycle;

public final class F_2 {
}
