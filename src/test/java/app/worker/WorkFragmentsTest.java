/*
 * Checks three WorkManager-related helpers: moving the work database and its side files from the
 * database directory into the no-backup directory, naming pool threads through NamedThreadFactory,
 * and the failure runWorkerCoroutine raises for a worker that overrides nothing.
 */
package app.worker;

import android.content.Context;
import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import kotlin.coroutines.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import androidx.work.CoroutineWorker;
import app.support2.SharedHelper;
import static org.junit.Assert.*;

/** The work database move, the default executor and the foreground-info default. */
@RunWith(RobolectricTestRunner.class)
public class WorkFragmentsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void databaseAndItsFilesMoveToTheNoBackupDirectory() throws Exception {
        // An empty database file plus its -wal companion are enough, since the move is checked
        // only by whether the files exist.
        File db = context.getDatabasePath("androidx.work.workdb");
        db.getParentFile().mkdirs();
        assertTrue(db.createNewFile());
        assertTrue(new File(db.getPath() + "-wal").createNewFile());

        SharedHelper.migrateWorkDatabase(context);

        assertFalse(db.exists());
        assertTrue(new File(context.getNoBackupFilesDir(), "androidx.work.workdb").exists());
        assertTrue(new File(context.getNoBackupFilesDir(), "androidx.work.workdb-wal").exists());
    }

    @Test
    public void poolThreadsAreNamedByTheirFactory() throws Exception {
        ExecutorService pool = AppUtils.Companion.createThreadPool(true);
        // The pool's first thread is numbered 1. The boolean picks the name prefix: WM.task for
        // true, androidx.work for false.
        String name = pool.submit(() -> Thread.currentThread().getName()).get(5, TimeUnit.SECONDS);
        pool.shutdown();
        assertEquals("WM.task-1", name);
        assertEquals("androidx.work-1", new NamedThreadFactory(false).newThread(() -> { }).getName());
    }

    @Test
    public void foregroundInfoDefaultThrows() {
        // A do-nothing continuation, because the test looks only at the exception that comes out
        // of the call.
        Continuation<Object> none = new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
            }
        };
        // The anonymous CoroutineWorker overrides nothing, so the default it reaches throws
        // IllegalStateException with the text checked below.
        IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> WorkerCoroutineKt.runWorkerCoroutine(new WorkerOwner(), new CoroutineWorker(context, null) { }, none));
        assertEquals("Not implemented", e.getMessage());
    }
}
