/*
 * Holds the settings for opening a database: context, name, callback and migration flags.
 */
package app.db

import android.content.Context
import dbhelper.DbCallback

class DatabaseConfig(
    val context: Context?,
    val name: String?,
    val callback: DbCallback,
    val allowMigration: Boolean,
    val allowDestructiveMigration: Boolean
)
