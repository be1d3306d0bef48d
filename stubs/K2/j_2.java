// Stand-in for WorkManager's ExistingWorkPolicy.
package K2;

public enum j_2 { REPLACE, KEEP, APPEND, APPEND_OR_REPLACE }
