/*
 * Handles a crash by logging the throwable and building a report of system info followed by the
 * stack trace. It saves the report to a time-named file in a ".crash" folder, but only while
 * external storage is mounted. It then hands the same thread and throwable to the handler it was
 * built with, so that handler's usual crash handling still runs.
 */
package com.brarator.citicacademybase.application

import android.content.Context
import android.os.Environment
import com.brarator.citicacademybase.utils.LogUtils
import com.brarator.citicacademybase.utils.Utils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintStream
import java.util.Calendar

class ZhaiUncaughtExceptionHandler(private val context: Context, private val defaultUncaughtExceptionHandler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, ex: Throwable) {
        //Write the crash log to a file, then pass the exception on to the default handler
        LogUtils.LOGE("APP\u5d29\u6e83", ex)
        val stringBuffer = StringBuffer()
        stringBuffer.append(Utils.printSystemInfo())
        // The stack trace is printed into an in-memory byte stream so it can be appended as text
        // after the system info.
        val writer = ByteArrayOutputStream()
        val printWriter = PrintStream(writer)
        ex.printStackTrace(printWriter)
        stringBuffer.append(writer.toString())
        val logName = "carsh-" + Calendar.getInstance().time + ".log"
        // When storage is not mounted, no file is written and the logcat entry is the only record.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val filePath = Utils.parentFilePath(context)
            val file = File(filePath, ".crash/")
            if (!file.exists()) {
                file.mkdirs()
            }
            var fileOutputStream: FileOutputStream
            try {
                val logFile = File(file, logName)
                if (!logFile.exists()) {
                    logFile.createNewFile()
                }
                fileOutputStream = FileOutputStream(logFile)
                fileOutputStream.write(stringBuffer.toString().toByteArray())
                fileOutputStream.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Delegation comes last, so the file is written before the previous handler takes over;
        // with a null handler, nothing further happens here.
        defaultUncaughtExceptionHandler?.uncaughtException(thread, ex)
    }

}
