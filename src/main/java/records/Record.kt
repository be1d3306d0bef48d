package records

/** A record of named fields. */
class Record(val fields: Map<String, Any?>)
