package breadcrumbs

import crash.CrumbHandler

/** A source of breadcrumbs that forwards them to one registered handler. */
interface CrumbSource {
    fun registerHandler(handler: CrumbHandler?)
}
