// Stand-in for WorkManager's NetworkType.
package K2;

public enum v_2 { NOT_REQUIRED, CONNECTED, UNMETERED, NOT_ROAMING, METERED }
