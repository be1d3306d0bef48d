/*
 * Tests two TaggedWrapper roles from WorkManager: a dependency lookup over an SQLite table and a
 * launcher that passes start requests to a task executor. Both are checked through real
 * collaborators: rows inserted straight into the dependency table, and the runnable captured from
 * the executor.
 */
package app.bridge;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import androidx.work.impl.WorkDatabase_Impl;
import jobs.WorkTask;
import work.*;
import static org.junit.Assert.*;

/** Dependency query against SQLite and the start-work launcher. */
@RunWith(RobolectricTestRunner.class)
public class WorkLookupTest {
    @Test
    public void dependentWorkIdsFromTheDatabase() {
        // In-memory database whose rows say b and c depend on a, and d depends on b.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        TaggedWrapper dependencies = new TaggedWrapper(new WorkDatabase_Impl(db));
        for (String[] row : new String[][] {{"b", "a"}, {"c", "a"}, {"d", "b"}}) {
            ContentValues values = new ContentValues();
            values.put("work_spec_id", row[0]);
            values.put("prerequisite_id", row[1]);
            db.insertOrThrow("dependency", null, values);
        }
        // Sorted so the check does not depend on the order the query returns rows.
        List<String> ids = new ArrayList<>(dependencies.getDependentWorkIds("a"));
        Collections.sort(ids);
        assertEquals(Arrays.asList("b", "c"), ids);
        assertEquals(Collections.singletonList("d"), dependencies.getDependentWorkIds("b"));
        // A quote-laden id must match nothing, as it is expected to be treated as a literal value,
        // and a null id must give an empty list instead of throwing.
        assertTrue(dependencies.getDependentWorkIds("a' OR '1'='1").isEmpty());
        assertTrue(dependencies.getDependentWorkIds(null).isEmpty());
        db.close();
        // Once the database is closed, lookups must fail with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> dependencies.getDependentWorkIds("a"));
    }

    @Test
    public void launcherStartsWorkOnTheExecutor() {
        WorkProcessor processor = new WorkProcessor();
        List<Runnable> queued = new ArrayList<>();
        TaggedWrapper launcher = new TaggedWrapper(processor, (executor.TaskExecutor) queued::add);
        WorkToken token = new WorkToken(new WorkGenerationId("work-1", 0));
        // startWork must only queue a WorkTask with reason 3 and a false foreground flag; the
        // processor sees the work as running only after that task runs.
        launcher.startWork(token, 3);
        assertFalse(processor.isRunning(token));
        WorkTask task = (WorkTask) queued.get(0);
        assertEquals(3, task.reason);
        assertFalse(task.inForeground);
        task.run();
        assertTrue(processor.isRunning(token));
    }
}
