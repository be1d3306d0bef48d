/*
 * Robolectric tests of three beacon pieces. A BeaconResult written to a Parcel and rebuilt by its
 * CREATOR must match the original byte for byte. A DistanceModelCalculator downloads a JSON list
 * of models, picks the entry for this device and saves it to a file. A ScanJob started through
 * onStartJob stops scanning on a timer and queues the next job. The BeaconManager singleton is
 * cleared before each test so that settings made in one test do not reach the next.
 */
package app.beacon;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import org.altbeacon.beacon.service.ScanJob;
import org.altbeacon.beacon.service.ScanJobScheduler;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import app.async.tasks.DistanceModelCalculator;
import server.LocalServer;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** BeaconResult parcels, the distance model download (BackgroundTask k0), scan job expiry and rescheduling (DispatchTask k1, k0). */
@RunWith(RobolectricTestRunner.class)
public class BeaconLibraryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshManager() throws Exception {
        // Resets the static singleton by reflection. Without this, the between-scan period and
        // background mode set in scanJobExpiresAndSchedulesTheNextOne could carry over to later
        // tests in the same run.
        Field manager = BeaconManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    /**
     * Marshals a beacon to raw parcel bytes. Each call uses a fresh Parcel, so calling it twice
     * for the same beacon gives two independent arrays that can be compared.
     */
    private static byte[] bytes(BeaconResult beacon) {
        Parcel parcel = Parcel.obtain();
        beacon.writeToParcel(parcel, 0);
        return parcel.marshall();
    }

    @Test
    public void beaconResultRoundTripsThroughItsCreator() {
        BeaconResult beacon = new BeaconResult();
        beacon.identifiers.add(Identifier.parse("0428C59E-25B7-4E9D-B3CD-D126A46E6E9D"));
        beacon.identifiers.add(Identifier.parse("7"));
        beacon.dataFields.add(42L);
        beacon.rssi = -61;
        beacon.txPower = -59;
        beacon.macAddress = "00:11:22:33:44:55";
        beacon.averageRssi = -60.5;
        beacon.manufacturer = 0x004c;
        beacon.extraBeaconData = true;
        beacon.firstCycleDetectionTimestamp = 1234L;
        // a full beacon and a bare one (no average, no identifiers) read back field for field
        for (BeaconResult sent : new BeaconResult[] {beacon, new BeaconResult()}) {
            Parcel parcel = Parcel.obtain();
            // bytes(sent) is computed twice, once for the data and once for its length, so this
            // relies on marshalling being deterministic.
            parcel.unmarshall(bytes(sent), 0, bytes(sent).length);
            // unmarshall leaves the read position at the end of the data, so it must be rewound
            // before createFromParcel reads.
            parcel.setDataPosition(0);
            BeaconResult back = BeaconResult.CREATOR.createFromParcel(parcel);
            assertEquals(sent, back);
            // Comparing the re-marshalled bytes also catches fields that equals ignores but the
            // parcel carries.
            assertArrayEquals(bytes(sent), bytes(back));
            // The bare beacon never sets averageRssi, so this also checks that an unset average
            // comes back unchanged.
            assertEquals(sent.averageRssi, back.averageRssi);
        }
    }

    @Test
    public void distanceModelIsDownloadedSavedAndChosenForTheDevice() throws Exception {
        LocalServer server = LocalServer.start();
        server.reset();
        // Runs AsyncTask background work inline, so requestModelUpdate has finished before the
        // next assertion reads the model.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Deletes any model saved by an earlier run so the calculator starts with none. The -1.0
        // below is what calculateDistance returns without a model.
        new File(context.getFilesDir(), "model-distance-calculations.json").delete();
        String path = "/android-beacon-library/android-distance.json";
        // Requests for this path are answered by LocalServer, which replies per path through
        // answer() and records each request for await().
        DistanceModelCalculator calculator = new DistanceModelCalculator(context, "https://s3.amazonaws.com" + path);
        assertEquals(-1.0, calculator.calculateDistance(-59, -70), 0);

        // a failed download changes nothing
        server.answer(path, 404, "");
        calculator.requestModelUpdate("beacon-test");
        // await blocks for up to 5000 ms for the request. This proves a GET was made even though
        // the 404 leaves the model unset.
        assertEquals("GET", server.await(path, 5000).method);
        assertEquals(-1.0, calculator.calculateDistance(-59, -70), 0);

        // this device's model wins over the default one
        String model = "'coefficient1':%s,'coefficient2':%s,'coefficient3':%s,'model':'%s','manufacturer':'%s'";
        // There are two models: a default one whose model and manufacturer are other names, and
        // one matching this device's Build.MODEL and Build.MANUFACTURER. The single quotes are
        // then swapped for double quotes to make valid JSON.
        server.answer(path, 200, ("{'models':[{" + String.format(model, 1, 1, 0, "other", "other") + ",'default':true},{"
                + String.format(model, 2, 3, 0.5, Build.MODEL, Build.MANUFACTURER) + "}]}").replace('\'', '"'));
        calculator.requestModelUpdate("beacon-test");
        // The expected value uses c1·ratio^c2+c3 with the device model's 2, 3 and 0.5. The ratio
        // 70/59 is about 1.1864; cubed it is about 1.6701, doubled about 3.3402, plus 0.5 about
        // 3.8402. The default model's 1, 1, 0 would give about 1.186 instead.
        double expected = 2.0 * Math.pow(70 / 59.0, 3.0) + 0.5;
        assertEquals(expected, calculator.calculateDistance(-59, -70), 1e-9);
        // saved: a new calculator starts with the downloaded model
        assertEquals(expected, new DistanceModelCalculator(context, "unused").calculateDistance(-59, -70), 1e-9);
    }

    @Test
    public void scanJobExpiresAndSchedulesTheNextOne() {
        // Sets a 4000 ms pause between foreground scan cycles. It appears below as the minimum
        // latency of the next scheduled job.
        BeaconManager.getInstance(context).setForegroundBetweenScanPeriod(4000);
        ScanJob job = Robolectric.buildService(ScanJob.class).create().get();
        // JobParameters is null here. A true result means the job keeps running after onStartJob
        // returns.
        assertTrue(job.onStartJob(null));
        // Scanning lasts 1100 ms: at 1099 ms the job is still scanning, and one more millisecond
        // ends the scan.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1099));
        assertTrue(job.scanning);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(job.scanning);
        assertTrue(shadowOf(job).getIsJobFinished());
        // The job finishes without asking the system to reschedule it; instead it schedules its
        // successor itself.
        assertFalse(shadowOf(job).getIsRescheduleNeeded());
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        // There is exactly one pending job, under the immediate-scan id, delayed by the 4000 ms
        // between-scan period.
        assertEquals(ScanJobScheduler.IMMEDIATE_SCAN_JOB_ID, jobs.get(0).getId());
        assertEquals(4000, jobs.get(0).getMinLatencyMillis());

        // in background mode the job ends in a passive scan and schedules nothing itself
        scheduler.cancelAll();
        // The earlier pending job was cancelled just above, so the empty-queue check below
        // reflects only this background-mode job.
        BeaconManager.getInstance(context).setBackgroundMode(true);
        job = Robolectric.buildService(ScanJob.class).create().get();
        job.onStartJob(null);
        // Advances the main looper by 10000 ms so the background job's scan can run its course.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10000));
        assertTrue(job.passiveScanning);
        assertTrue(scheduler.getAllPendingJobs().isEmpty());
    }
}
