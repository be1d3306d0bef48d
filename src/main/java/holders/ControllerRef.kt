package holders

/** Holds the controller a callback acts on. */
class ControllerRef(@JvmField var target: Any?)
