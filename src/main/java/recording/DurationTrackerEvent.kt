/*
 * Records a timed event whose type and user the caller chooses at upload time. The start, end and
 * duration methods return this so calls can be chained. The duration can be measured with
 * start()/end() or given directly in milliseconds through duration(). Whichever writes "duration"
 * last wins. Caller attributes added through put go into kvJson, which upload() nests under "kv".
 */
package recording

import kotlin.math.roundToInt
import org.json.JSONObject
import recording.utils.DateFormatUtils

class DurationTrackerEvent : JSONObject() {
    var startTime: Long = 0
    var endTime: Long = 0
    var second: Double = 1000.0
    /**
     * This is public, so callers can also write payload entries directly, bypassing the put
     * overrides.
     */
    var kvJson = JSONObject()

    fun start(): DurationTrackerEvent {
        startTime = System.currentTimeMillis()
        return this
    }

    fun end(): DurationTrackerEvent {
        endTime = System.currentTimeMillis()
        createDuration()
        return this
    }

    // Stores the elapsed time in units of `second`, rounded to one decimal place.
    private fun createDuration() {
        if (startTime > 0 && endTime - startTime > 0) {
            kvJson.put("duration", ((endTime - startTime) / second * 10.0).roundToInt() / 10.0);
        }
    }

    /**
     * The argument is in milliseconds. A value of zero or less leaves any earlier "duration" in
     * place.
     */
    fun duration(showTime: Long): DurationTrackerEvent {
        if (showTime > 0) {
            // For example, 2456 ms gives 2.456, times 10 is 24.56, which rounds to 25 and becomes
            // 2.5. This path stores a Float, while createDuration stores a Double.
            kvJson.put("duration", Math.round(showTime / second * 10).toFloat() / 10)
        }
        return this
    }

    /**
     * Only the timestamps are cleared. kvJson keeps its "duration" and other entries. Until
     * start() runs again, end() writes no new duration.
     */
    fun reset() {
        startTime = 0
        endTime = 0
    }

    /**
     * Unlike the other event classes, the event type comes from the caller rather than a fixed
     * key.
     */
    fun upload(event_page: String, event_type: String, event_name: String, event_user: String) {
        super.put("event_page", event_page)
        super.put("event_type", event_type)
        super.put("event_name", event_name)
        super.put("event_user", event_user)
        super.put("event_time", DateFormatUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"))
        super.put("kv", kvJson)
        Tracker.getInstance().track(this)
    }

    // Values put from outside go into the "kv" payload; the top-level fields are written via super in upload().
    override fun put(name: String, value: Int): JSONObject {
        return kvJson.put(name, value)
    }

    override fun put(name: String, value: Any?): JSONObject {
        return kvJson.put(name, value)
    }

    override fun put(name: String, value: Boolean): JSONObject {
        return kvJson.put(name, value)
    }

    override fun put(name: String, value: Double): JSONObject {
        return kvJson.put(name, value)
    }

    override fun put(name: String, value: Long): JSONObject {
        return kvJson.put(name, value)
    }

    override fun putOpt(name: String?, value: Any?): JSONObject {
        return kvJson.putOpt(name, value)
    }
}
