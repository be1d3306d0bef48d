// Stand-in for Firebase Performance's app start trace: i the first activity's start time, r set
// when the trace started too late.
package com.google.firebase.perf.metrics;

public class AppStartTrace {
    public Object i;
    public boolean r;
}
