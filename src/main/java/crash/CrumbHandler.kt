package crash

/** Takes breadcrumbs into the crash reporter core. */
class CrumbHandler(@JvmField val core: CrashCore)
