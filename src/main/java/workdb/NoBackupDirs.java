/*
 * Single shared instance that returns the no-backup files directory by asking the given context
 * directly.
 */
package workdb;

import android.content.Context;
import java.io.File;

/** The app's no-backup files directory. */
public final class NoBackupDirs {
    public static final NoBackupDirs instance = new NoBackupDirs();

    public File noBackupFilesDir(Context context) {
        return context.getNoBackupFilesDir();
    }
}
