package workdb;

import java.util.Arrays;
import java.util.List;

/** The work database's log tag and the files that go with the database file. */
public final class WorkDatabasePaths {
    public static final String tag = "WrkDbPathHelper";
    public static final List<String> extraFiles = Arrays.asList("-journal", "-shm", "-wal");

    private WorkDatabasePaths() {
    }
}
