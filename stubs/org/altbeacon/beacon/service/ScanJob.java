// Stand-in for the beacon library's scan JobService: a job runs one scan cycle for the scan
// period (the radio is the BeaconService stand-in), then ends the cycle and schedules the next.
package org.altbeacon.beacon.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Handler;
import android.os.Looper;

import app.dispatch.DispatchTask;
import logging.Logger2;

public class ScanJob extends JobService {
    /** The immediate scan job id. */
    public static int f = E9.m_2.IMMEDIATE_SCAN_JOB_ID;
    public E9.n_2 a;
    public final Handler b = new Handler(Looper.getMainLooper());
    public boolean scanning;
    public boolean passiveScanning;

    @Override
    public boolean onStartJob(JobParameters params) {
        a = E9.n_2.c(this);
        scanning = true;
        passiveScanning = false;
        Logger2.info("ScanJob", "Scan job running for %d ms", a.scanPeriod);
        b.postDelayed(new DispatchTask(new J.g_2(params, this), 1), a.scanPeriod);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        b.removeCallbacksAndMessages(null);
        e();
        if (a != null) {
            a.d();
        }
        return false;
    }

    /** Starts a passive scan that keeps receiving between background scan jobs. */
    public void d() {
        passiveScanning = true;
        Logger2.debug("ScanJob", "In background mode, passive scan until the next job");
    }

    /** Stops the active scan and ends the scan cycle. */
    public void e() {
        if (scanning) {
            scanning = false;
            BeaconService.endCycle(this);
        }
    }
}
