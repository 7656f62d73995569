/*
 * Downloads a file into a sibling "_temp" file, decrypts it with the ebook key into the target,
 * and reports progress through an RxJava Observable of FileInfoBean. Work starts on subscription.
 * If the target already exists, the Observable completes without emitting.
 */
package com.pelletro.tob.reader

import com.pelletro.net.download.FileDownload
import com.pelletro.tob.model.FileInfoBean

import io.reactivex.Observable

import java.io.File

import com.pelletro.security.AesUtils
import com.pelletro.security.Key
import com.brarator.citicacademybase.utils.LogUtils

class DownloadEBookModelImpl {

    fun downloadFile(url: String, outFile: File): Observable<FileInfoBean> {
        return Observable.create<FileInfoBean> {
            if (outFile.exists()) {
                it.onComplete()
            } else {
                val fileUrl = url
                val path = outFile.parent
                val fileName = outFile.name
                // The download is written to name_temp in the target's directory. The temp name is
                // rebuilt in onFinish, so both places must agree.
                var download =
                    FileDownload(fileUrl, path, "${fileName}_temp", 1024 * 1024 * 25L, false)
                download.setCallback(object : FileDownload.DownloadCallback {
                    override fun onCancel() {
                    }

                    override fun onError(msg: String?) {
                        try {
                            if (!it.isDisposed)
                                it.onError(Throwable(msg))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onFinish() {
                        try {
                            // This path is derived from outFile rather than taken from the
                            // download, so it must match the "_temp" name passed to FileDownload.
                            val tempFile = File(outFile.parent, "${outFile.name}_temp")
                            AesUtils.decryptFile(Key.getEbookKey(), tempFile, outFile)

                            LogUtils.LOGD("tempFile=${tempFile.absolutePath}  OutFile=${outFile.absolutePath}")
                            tempFile.delete()

                            if (!it.isDisposed)
                                it.onComplete()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Partial output is removed so that a later call does not find the
                            // file and skip the download.
                            outFile.delete()
                            if (!it.isDisposed)
                                it.onError(e)
                        }
                    }

                    override fun onProgress(downloadSize: Long) {
                        try {
                            // The event is emitted before disposal is checked. The download is
                            // cancelled on the first progress callback after the subscriber
                            // disposes.
                            it.onNext(FileInfoBean(download.fileSize, downloadSize))
                            if (it.isDisposed) {
                                download.cancel()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onStart() {
                        try {
                            if (!it.isDisposed)
                                // Emits total 100 and 0 downloaded, so a subscriber computing
                                // downloaded/total sees 0% before any bytes arrive.
                                it.onNext(FileInfoBean(100, 0))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                }).start()
            }
        }
    }
}
