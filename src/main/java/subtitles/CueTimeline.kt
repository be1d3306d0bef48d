package subtitles

/** Cues over time: events at indexed times, and the cues showing at a time. */
interface CueTimeline {
    fun getCues(timeUs: Long): List<*>?
    fun getNextEventIndex(timeUs: Long): Int
    fun getEventTime(index: Int): Long
    fun getEventCount(): Int
}
