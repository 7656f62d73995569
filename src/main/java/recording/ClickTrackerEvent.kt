/*
 * Builds a "click" event with no timing and sends it through the shared Tracker. Callers first add
 * attributes with put, which land in kvJson. They then call uploadByPR, which sends event_user
 * "0", or techUploadByPR, which sends "1". Both take the page and the name to record.
 */
package recording

import org.json.JSONObject
import recording.utils.DateFormatUtils

class ClickTrackerEvent : JSONObject() {

    private val click_key = "click"

    private var kvJson = JSONObject()

    fun uploadByPR(event_page: String, event_name: String) {
        upload(event_page, event_name, "0")
    }

    fun techUploadByPR(event_page: String, event_name: String) {
        upload(event_page, event_name, "1")
    }

    /**
     * This fills the top-level fields on this object, nests kvJson under "kv", and hands this
     * object to the tracker. Uploading again rewrites the same keys with a fresh event_time.
     */
    private fun upload(event_page: String, event_name: String, event_user: String) {
        super.put("event_page", event_page)
        super.put("event_type", click_key)
        super.put("event_name", event_name)
        super.put("event_user", event_user)
        // The event time is the moment of upload, not the moment of the click.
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
