// Stand-in for the beacon library's scan JobService: a job runs one scan cycle for the scan
// period (the radio is the BeaconService stand-in), then ends the cycle and schedules the next.
package org.altbeacon.beacon.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Handler;
import android.os.Looper;

import app.dispatch.DispatchTask;
import logging.BeaconLogger;

public class ScanJob extends JobService {
    public ScanState scanState;
    public final Handler stopHandler = new Handler(Looper.getMainLooper());
    public boolean scanning;
    public boolean passiveScanning;

    @Override
    public boolean onStartJob(JobParameters params) {
        scanState = ScanState.restore(this);
        scanning = true;
        passiveScanning = false;
        BeaconLogger.info("ScanJob", "Scan job running for %d ms", scanState.scanPeriod);
        stopHandler.postDelayed(new DispatchTask(new J.g_2(params, this), 1), scanState.scanPeriod);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        stopHandler.removeCallbacksAndMessages(null);
        stopScanning();
        if (scanState != null) {
            scanState.save();
        }
        return false;
    }

    /** Starts a passive scan that keeps receiving between background scan jobs. */
    public void startPassiveScanIfNeeded() {
        passiveScanning = true;
        BeaconLogger.debug("ScanJob", "In background mode, passive scan until the next job");
    }

    /** Stops the active scan and ends the scan cycle. */
    public void stopScanning() {
        if (scanning) {
            scanning = false;
            BeaconService.endCycle(this);
        }
    }
}
