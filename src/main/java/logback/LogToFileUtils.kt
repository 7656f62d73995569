package logback

import com.billy.cc.core.component.CC
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The player's event log, one line an event in logback/events.log under the app's files folder.
 * startEventLink opens a link (numbered, with the device at its head), addUserEvent adds to the
 * open link, endEventLink closes it.
 */
object LogToFileUtils {
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
    private var link = 0

    @JvmStatic
    val logFile: File
        get() = File(CC.getApplication().filesDir, "logback/events.log")

    @JvmStatic
    @Synchronized
    fun startEventLink(event: String) {
        link++
        write("start $event | ${DeviceInfo.instance()}")
    }

    @JvmStatic
    fun addUserEvent(event: String) = write("event $event")

    @JvmStatic
    fun endEventLink(event: String) = write("end $event")

    @Synchronized
    private fun write(line: String) {
        try {
            val file = logFile
            file.parentFile?.mkdirs()
            file.appendText("${format.format(Date())} #$link $line\n")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
