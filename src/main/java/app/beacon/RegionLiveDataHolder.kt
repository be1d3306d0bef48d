package app.beacon

/** Latest ranging and monitoring values of one region, for its observers. */
class RegionLiveDataHolder {
    /** A value holder: setValue() posts a new value to the observers. */
    class Data {
        @Volatile var latest: Any? = null
        val observers = java.util.concurrent.CopyOnWriteArrayList<(Any?) -> Unit>()

        fun setValue(value: Any?) {
            latest = value
            for (observer in observers) observer(value)
        }
    }

    val ranging: Lazy<Data> = lazy { Data() }
    val monitoring: Lazy<Data> = lazy { Data() }
}
