/*
 * Measures the time between start() and end() and reports it as a "boot_logout" event through the
 * shared Tracker. The object is itself the JSONObject that gets tracked. Its put overrides send
 * caller values into the nested kvJson, and upload() writes the top-level fields through super.
 * Call start() and then end() before uploadByPR(); otherwise no "duration" key is written.
 */
package recording

import kotlin.math.roundToInt
import org.json.JSONObject
import recording.utils.DateFormatUtils

class BootTrackerEvent : JSONObject() {

    private val bootType = "boot_logout"

    var startTime: Long = 0
    var endTime: Long = 0
    /**
     * This is the divisor for elapsed milliseconds: 1000.0 yields seconds, and 60000.0 would yield
     * minutes.
     */
    var second: Double = 1000.0
    private var kvJson = JSONObject()

    fun start() {
        startTime = System.currentTimeMillis()
    }

    fun end() {
        endTime = System.currentTimeMillis()
        createDuration()
    }

    // Stores the elapsed time in units of `second`, rounded to one decimal place.
    private fun createDuration() {
        // This skips the write when start() was never called (startTime still 0) or when the span
        // is zero or negative.
        if (startTime > 0 && endTime - startTime > 0) {
            // For example, a 2456 ms span gives 2.456, times 10 is 24.56, which rounds to 25 and
            // is stored as 2.5.
            kvJson.put("duration", ((endTime - startTime) / second * 10.0).roundToInt() / 10.0);
        }
    }

    fun uploadByPR() {
        // This always reports event_user "0", with an empty page and an empty name.
        upload("0")
    }

    private fun upload(eventUser: String) {
        super.put("event_page", "")
        super.put("event_type", bootType)
        super.put("event_name", "")
        super.put("event_user", eventUser)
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
