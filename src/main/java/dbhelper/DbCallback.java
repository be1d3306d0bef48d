package dbhelper;

/** Creates and upgrades a database. */
public abstract class DbCallback {
}
