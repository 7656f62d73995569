/*
 * Runs one file download as an AsyncTask: the bean constructor clears old output, tags the URL and
 * builds a FileDownload, doInBackground attaches a callback and starts it, and cancel stops it
 * from outside. The task's status string and the bean's downloadStatus move together through
 * DOWNING, ERROR, PAUSE and DONE, and each change is passed to the optional callBack. callBack
 * must be set before execute for onStart to be reported. The no-argument constructor leaves
 * downloadBean unset, so onPreExecute, doInBackground and cancel throw if that instance runs.
 */
package com.pelletro.net.download

import android.os.AsyncTask

import com.brarator.citicacademybase.utils.DownLoadHelper

import java.io.File
import java.util.Locale

class DownloadTask : AsyncTask<String?, DownloadBean?, DownloadBean?> {
    lateinit var downloadBean: DownloadBean
    private var fileDownload: FileDownload? = null
    var callBack: DownloadInterface? = null
    /**
     * Mirrors downloadBean.downloadStatus; cancel reads it to leave a finished download alone.
     */
    var status = "DEFAULT"

    constructor() : super() {}
    constructor(bean: DownloadBean) {
        this.downloadBean = bean
        downloadBean.downloadStatus = "DOWNING"
        // type 2 downloads keep no side files and are not stored encrypted
        if (2 != bean.type) {
            // Looks up the path with the last flag false and deletes it along with its .sm, .m and
            // .mt siblings, so a new download leaves no stale companions beside it.
            val destFile = DownLoadHelper.getMediaDownloadFile(downloadBean.goodsId, downloadBean.itemId, downloadBean.url, false)
            var destMd5File = File(destFile.parent, destFile.name + ".sm")
            if (destMd5File.exists()) {
                destMd5File.delete()
            }
            destMd5File = File(destFile.parent, destFile.name + ".m")
            if (destMd5File.exists()) {
                destMd5File.delete()
            }
            destMd5File = File(destFile.parent, destFile.name + ".mt")
            if (destMd5File.exists()) {
                destMd5File.delete()
            }
            if (destFile.exists()) {
                destFile.delete()
            }
        }
        // Looks up the path again with the flag true for non-type-2 beans; this is the file
        // FileDownload writes to, and any old copy is removed so writing starts from empty.
        val destFile = DownLoadHelper.getMediaDownloadFile(downloadBean.goodsId, downloadBean.itemId, downloadBean.url, 2 != bean.type)

        // 删除文件
        if (destFile.exists()) {
            destFile.delete()
        }

        // Appends t=d only once and only to http(s) URLs, in any letter case: a URL ending in
        // v.mp4 gets ?t=d, while one ending in v.mp4?a=1 gets &t=d.
        if (!downloadBean.url.contains("t=d")) {
            if (downloadBean.url.lowercase(Locale.getDefault()).startsWith("http")) {
                if (downloadBean.url.contains("?")) {
                    downloadBean.url += "&t=d"
                } else {
                    downloadBean.url += "?t=d"
                }
            }
        }
        // The size argument is 30 MiB (1024 * 1024 * 30), and the last argument is true except for
        // type 2 beans, matching the flag used to look up destFile.
        fileDownload = FileDownload(downloadBean.url, destFile.parent,
                destFile.name, 1024 * 1024 * 30.toLong(), 2 != bean.type)
    }

    override fun doInBackground(vararg params: String?): DownloadBean? {
        status = "DOWNING"
        val download = fileDownload?.setCallback(object : FileDownload.DownloadCallback {
            override fun onStart() {}
            override fun onProgress(downloadSize: Long) {
                // Checked on each progress tick, so a cancelled task or any nonzero bean status
                // set elsewhere stops the transfer at the next tick.
                if (isCancelled || downloadBean.status != 0) {
                    fileDownload?.cancel()
                    return
                }
                // Progress is a fraction from 0 to 1, for example 15 MiB of 30 MiB gives 0.5; it
                // is skipped while the total size is unknown or zero, so no division by zero
                // occurs.
                if (fileDownload != null && fileDownload!!.fileSize > 0) {
                    downloadBean.downloadProgress = downloadSize.toFloat() / fileDownload!!.fileSize
                    if (callBack != null) {
                        callBack!!.onProgress(downloadBean, downloadBean.downloadProgress)
                    }
                }
            }

            override fun onError(msg: String?) {
                downloadBean.errorMsg = msg
                status = "ERROR"
                downloadBean.downloadStatus = "ERROR"
                // A null message reaches the callback as an empty string.
                if (msg == null) {
                    if (callBack != null) {
                        callBack!!.onError(downloadBean, "")
                    }
                } else {
                    if (callBack != null) {
                        callBack!!.onError(downloadBean, msg)
                    }
                }
            }

            override fun onCancel() {
                status = "PAUSE"
                downloadBean.downloadStatus = "PAUSE"
                if (callBack != null) {
                    callBack!!.onCancel(downloadBean)
                }
            }

            override fun onFinish() {
                status = "DONE"
                downloadBean.downloadStatus = "DONE"
                if (callBack != null) {
                    callBack!!.onFinish(downloadBean)
                }
            }
        })
        // With no FileDownload nothing starts and the bean comes back unchanged.
        if (download != null) {
            download.start()
        }
        return downloadBean
    }

    /**
     * Runs on the main thread before doInBackground, so onStart is reported before any progress.
     */
    override fun onPreExecute() {
        super.onPreExecute()
        status = "DOWNING"
        if (callBack != null) {
            callBack!!.onStart(downloadBean)
        }
    }

    /**
     * Adds nothing; completion is reported from FileDownload's onFinish, not from this result.
     */
    override fun onPostExecute(result: DownloadBean?) {
        super.onPostExecute(result)
    }

    override fun onCancelled() {
        super.onCancelled()
    }

    override fun onCancelled(result: DownloadBean?) {
        super.onCancelled(result)
    }

    /**
     * Synchronized so concurrent cancel calls run one at a time. The transfer is stopped before
     * the task, then the bean is marked PAUSE and the callback told.
     */
    @Synchronized
    fun cancel() {
        if (status == "DONE") {
            return
        }
        if (fileDownload != null) {
            fileDownload!!.cancel()
        }
        // cancel(true) also interrupts the worker thread; it returns false when the task has
        // already finished or been cancelled, and then it is called once more.
        if (!cancel(true)) {
            cancel(true)
        }
        status = "PAUSE"
        downloadBean.downloadStatus = "PAUSE"
        if (callBack != null) {
            callBack!!.onCancel(downloadBean)
        }
    }
}
