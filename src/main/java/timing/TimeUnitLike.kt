package timing

import java.util.concurrent.TimeUnit

/** A duration unit that converts to a TimeUnit. */
enum class TimeUnitLike(private val unit: TimeUnit) {
    NANOSECONDS(TimeUnit.NANOSECONDS),
    MICROSECONDS(TimeUnit.MICROSECONDS),
    MILLISECONDS(TimeUnit.MILLISECONDS),
    SECONDS(TimeUnit.SECONDS),
    MINUTES(TimeUnit.MINUTES),
    HOURS(TimeUnit.HOURS),
    DAYS(TimeUnit.DAYS);

    fun toTimeUnit(): TimeUnit = unit
}
