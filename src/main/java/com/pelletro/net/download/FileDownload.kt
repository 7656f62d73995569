/*
 * Downloads a file over HTTP with OkHttp and can resume after an interruption, either as one
 * ranged request into a ".sm" file or as several parallel ranged requests into a preallocated ".m"
 * file. A HEAD request fixes the size and, when a chunk size was given, the chunk count;
 * download() then picks single or multi mode. In multi mode each chunk is an async Call whose
 * callback writes at the chunk's offset and stores its next offset in that chunk's 16-byte slot of
 * the ".mt" file. The calling thread waits on obj until every chunk has ended, the byte count
 * reaches the size, or cancel() is called, so start() blocks until the download ends. Results
 * reach the caller only through DownloadCallback.
 */
package com.pelletro.net.download

import android.text.TextUtils
import com.brarator.citicacademybase.utils.LogUtils
import com.pelletro.net.RestAdapterUtils
import com.pelletro.net.utils.Utils
import com.pelletro.security.Key
import com.pelletro.security.OrUtils
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.headersContentLength

/**
 * 封装支持断点续传的OkHttp文件下载操作，
 * 当taskCount>1,则启动多线程下载,
 * 当taskCount=1,则为单线程下载;
 */
public class FileDownload {
    public companion object {
        const val START: Int = 0x1001
        const val PROGRESS: Int = 0x1002
        const val PAUSE: Int = 0x1003
        const val RESUME: Int = 0x1004
        const val FINISH: Int = 0x1007
        const val ERROR: Int = 0x1008
        const val WAIT: Int = 0x1009
        const val CANCEL: Int = 0x1005
        const val RESTART: Int = 0x1006
        const val NONE: Int = 0x1000
        const val DESTROY: Int = 0x1010

        const val SingleTaskExtend: String = ".sm"  // 单线程临时文件后缀
        const val MutiTaskExtend:String = ".m"    // 多线程临时文件后缀
        /**
         * The ".mt" file holds one pair of longs (next start, inclusive end) per chunk, in chunk
         * order.
         */
        const val MutiTaskTempExtend:String = ".mt"   // 多线程临时文件临时文件后缀
    }
    private lateinit var url: String
    private lateinit var path: String
    private lateinit var name: String

    /**
     * 0 means the size is not known yet, so the fileSize getter sends its HEAD request again.
     */
    private var filesize: Long = 0    // 下载文件大小
    /**
     * Written by several OkHttp callback threads in multi mode, so increments go through the
     * synchronized addDownloadFileSize.
     */
    private var downloadFileSize: Long = 0 // 已下载数据大小,初始为0

    /**
     * 10 * 1024 * 1024 = 10485760 bytes; a smaller chunk size passed to the constructor is raised
     * to this.
     */
    private val SINGLETASKMINSIZE: Long = (10 * 1024 * 1024).toLong()       // 单线程下载最小分块大小 10M
    private var taskCount: Int = 1 //下载任务数量：为1， 则不采用分块下载功能；
    private  var singleTaskSize: Long = 0    //单线程下载分块大小
    /**
     * taskStart[i] is the next byte chunk i still has to fetch and moves forward as data is
     * written; taskEnd[i] is the chunk's inclusive last byte.
     */
    private  var taskStart: LongArray? = null
    private var taskEnd: LongArray? = null

    /**
     * Per-chunk failure counts, compared with TASKRUNMAXCOUNT before a chunk is retried.
     */
    private  var taskRunCount: IntArray? = null
    /**
     * Read and written under obj; the waiting thread compares it with taskCount.
     */
    private var tempChildTaskCount: Int = 0 // 已结束的子任务数，不管成功失败
    private var isError: Boolean = false
    private  var errorMessage: String? = null
    /**
     * Monitor shared by startMultiTaskDownload (wait), addTempTaskCount and cancel (notifyAll).
     */
    val obj = Object()
    /**
     * Volatile so that the download loops running on other threads see a cancel() promptly.
     */
    @Volatile
    var isCancel: Boolean = false // 用户主动取消下载

    private var securityFlag = false
    /**
     * 16 = two 8-byte longs, the start and end of one chunk.
     */
    private val EACH_TEMP_SIZE: Int = 16 // 每一个子任务在临时文件中占用的数据长度
    private val BUFFER_SIZE: Int = 1024 * 4
    private var tempFileTotalSize: Int = 1 * EACH_TEMP_SIZE
    /**
     * After 3 failures a chunk (or the whole single-mode download) is reported as an error.
     */
    private val TASKRUNMAXCOUNT: Int = 3  // 每一个子任务自动重新运行的最大次数

    /**
     * onProgress receives the total bytes downloaded so far, not the size of the latest block.
     */
    public interface DownloadCallback{
        fun onStart()
        fun onProgress(downloadSize: Long)
        fun onError(msg: String?)
        fun onFinish()
        fun onCancel()
    }
    private var callback: DownloadCallback? = null

    /**
     * @param url :下载地址
     * @param path ：文件存放地址
     * @param name ：文件存放名字
     * @param taskCount: 下载任务数量
     * @param securityFlag ：下载文件是否需要转码保存
     */
    public constructor(url: String, path: String, name: String, taskCount: Int,securityFlag: Boolean){
        this.url = url
        this.path = path
        this.name = name
        this.taskCount = 1
        this.taskCount = taskCount
        // Slot space for the progress file, e.g. taskCount 4 gives 64 bytes;
        // prepareMutiTaskDownload recomputes it once taskCount is final.
        tempFileTotalSize = taskCount * EACH_TEMP_SIZE
        this.securityFlag = securityFlag
    }

    /**
     * @param url :下载地址
     * @param path ：文件存放地址
     * @param name ：文件存放名字
     * @param singleTaskSize: 每个分块的长度
     * @param securityFlag ：下载文件是否需要转码保存
     */
    public constructor(url: String, path: String, name: String, singleTaskSize: Long, securityFlag: Boolean){
        this.url = url
        this.path = path
        this.name = name
        this.taskCount = 1
        // For example, 5 MiB is raised to 10 MiB, while 20 MiB is kept.
        if (singleTaskSize > SINGLETASKMINSIZE) {
            this.singleTaskSize = singleTaskSize
        } else {
            this.singleTaskSize = SINGLETASKMINSIZE
        }
        // taskCount is still 1 here; the fileSize getter derives the real count once the file size
        // is known.
        tempFileTotalSize = taskCount * EACH_TEMP_SIZE
        this.securityFlag = securityFlag
    }

    /**
     * 不允许使用多线程下载
     * @param url :下载地址
     * @param path ：文件存放地址
     * @param name ：文件存放名字
     */
    public constructor(url: String, path: String, name: String, securityFlag: Boolean){
        this.url = url
        this.path = path
        this.name = name
        this.taskCount = 1
        this.securityFlag = securityFlag
        tempFileTotalSize = taskCount * EACH_TEMP_SIZE
    }

    /**
     * @return 文件大小
     */
    val fileSize: Long get() {
        // The size is cached, so only the first read sends a HEAD request.
        if (filesize > 0) {
            return filesize
        }
        try{
            // Same headers as getCall, but as a HEAD request, so only the headers (including
            // Content-Length) come back.
            val request = Request.Builder()
                                .addHeader("syepubversion", "1")
                                .addHeader("Connection","close")
                                .addHeader("token", RestAdapterUtils.getUserToken())
                                .addHeader("platform", "android")
                                .addHeader("version", "1.0.0")
                                .url(url)
                                .head()
                                .build()
            val response = RestAdapterUtils.getHttpsOkHttp().newCall(request).execute()
            if (response!=null && response.isSuccessful) {
                // headersContentLength yields -1 when there is no Content-Length header, which the
                // check below treats as an error.
                filesize = response.headersContentLength()
                response.close()

                if (filesize <= 0) {
                    isError = true
                    errorMessage = "获取文件大小出错"
                } else {
                    if (!Utils.isStorageAvailable(filesize, path)) {
                        isError = true
                        errorMessage = "存储空间读写错误：存储空间不足"
                    } else {
                        if (singleTaskSize > 0) {
                            if (singleTaskSize >= filesize) {
                                taskCount = 1
                            } else {
                                // Example: filesize 25 MiB with singleTaskSize 10 MiB gives 2 full
                                // chunks, and the 5 MiB remainder adds a third.
                                taskCount = (filesize / singleTaskSize).toInt()
                                if (0L != filesize % singleTaskSize) //存在不能整除的情况，
                                {
                                    taskCount++
                                }
                            }
                        }
                    }
                }
            } else {
                // errorMessage keeps its earlier value here, so onError may later receive null.
                isError = true
                response?.close()
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
            isError = true
            errorMessage = ex.toString()
        }
        // On failure this returns a value of 0 or less, which download() checks with 0 < fileSize.
        return filesize
    }

    /**
     * 回调对象，
     * @param callback: 回调对象
     * @return  FileDownload
     */
    public fun setCallback(callback: DownloadCallback):FileDownload {
        this.callback = callback
        return this
    }

    /**
     * 开启下载任务
     */
    public fun start() {
        onStart()
        // The scheme test ignores case; for any other URL only onStart is delivered.
        if (url.lowercase().startsWith("http")) {
            download()
        }
    }

    private fun download() {
        // 文件大小未获取时先获取，获取失败则回调
        if (0L < fileSize) {
            val file = File(path, name)
            if (file.exists()) {
                // A complete file already at the final name is reported as finished without any
                // network transfer.
                if (file.length() >= filesize) {       //文件大小相同，判断已存在么？
                    onFinish()
                    return
                }
                // A shorter file at the final name forces single mode, and singleTaskDownload
                // deletes that file before resuming from ".sm".
                taskCount = 1
            }
            if (1 == taskCount) {
                singleTaskDownload()
            } else {
                multiTaskDownload()
            }
        } else {
            // The size lookup failed, so the error it recorded (or the cancel) is reported.
            if (isCancel) {
                onCancel()
            } else {
                onError(errorMessage)
            }
        }
    }

    private fun multiTaskDownload() {
        prepareMutiTaskDownload()
        // A null taskStart means preparation failed and has already called onError.
        if (null != taskStart && null != taskEnd) {
            startMultiTaskDownload()
        } else if (isCancel) {
            onCancel()
        }
    }

    private fun prepareMutiTaskDownload() {
        val file = File(path, name + MutiTaskExtend)
        val tempFile = File(path, name + MutiTaskTempExtend)

        var raf: RandomAccessFile? = null
        var rafTemp: RandomAccessFile? = null
        downloadFileSize = 0
        // Both files exist, so the chunk ranges and progress are restored from the ".mt" slots.
        if (isFileExists(file) && isFileExists(tempFile)) { //整个文件所有断点续传文件都存在的情况
            readDownloadRange(tempFile)
        } else {
            try {
                // If only one of the pair exists they cannot match, so both are removed and the
                // download restarts from offset 0.
                if (isFileExists(file)) {  //run errors， 则强制清空续传文件
                    file.delete()
                }
                if (isFileExists(tempFile)) {  // run errors， 则强制清空断点在文件中的位置
                    tempFile.delete()
                }
                val downloadfile = createFile(file.parent, file.name)
                val downloadfileTemp = createFile(tempFile.parent, tempFile.name)

                raf = RandomAccessFile(downloadfile, "rws")
                // Preallocating the full length lets each chunk write at its own offset in any
                // order.
                raf!!.setLength(filesize) //创建与最终文件相等大小的空文件，即没有transcode的数据长度相等
                tempFileTotalSize = EACH_TEMP_SIZE * taskCount
                rafTemp = RandomAccessFile(downloadfileTemp, "rws")
                rafTemp!!.setLength(tempFileTotalSize.toLong()) //创建断点续传文件，保存每个分块的下载断点
                rafTemp!!.seek(0)

                //开辟每个分块断点
                taskStart = LongArray(taskCount)
                taskEnd = LongArray(taskCount)
                taskRunCount = IntArray(taskCount)
                // Example: filesize 1000 with 3 chunks gives taskUnit 333 and the ranges 0-332,
                // 333-665 and 666-999; the last chunk also takes the remainder.
                val taskUnit = (filesize / taskCount).toInt()

                for (i in 0..taskCount-1) {
                    if (i == taskCount - 1) {
                        taskStart!![i] = (i * taskUnit).toLong()
                        taskEnd!![i] = filesize - 1
                    } else {
                        taskStart!![i] = (i * taskUnit).toLong()
                        taskEnd!![i] = ((i + 1) * taskUnit - 1).toLong()
                    }
                    rafTemp!!.writeLong(taskStart!![i])  //每个long在临时文件中占8个字节，一对[taskStart[i]， taskEnd[i]]=16字节
                    rafTemp!!.writeLong(taskEnd!![i])
                }
            } catch (ex: Exception) {
                LogUtils.LOGE("多线程下载错误", ex)
                // Clearing taskStart tells multiTaskDownload not to start any chunk.
                taskStart = null
                onError(ex.toString())
            } finally {
                close(raf)
                close(rafTemp)
            }
        }
    }

    private fun startMultiTaskDownload() {
        // Each started Call is kept by index so that cancellation can abort the chunks still
        // running.
        callArray = arrayOfNulls<Call>(taskCount)
        var task: Int = 0
        tempChildTaskCount = 0
        if (!isCancel) {
            task = 0
            while (task < taskCount) {
                // A chunk whose saved start has reached its end sends no request but still counts
                // as ended, so the wait below can finish.
                if (taskStart!![task] < taskEnd!![task]) { // 未下载完的分块
                    excuseTask(task)
                } else {  // 已下载完的分块
                    addTempTaskCount()
                }
                task++
            }
        }

        try {
            // 控制最后的保存，防止线程的提前关闭，或没关闭完成
            if (!isCancel) {
                synchronized(obj){
                    // The condition is checked again after every wakeup, and the loop exits on
                    // cancel, on all chunks ended, or on all bytes received.
                    while (!isCancel && tempChildTaskCount < taskCount && downloadFileSize < filesize) {
                        obj.wait()
                    }
                }
            }
            // Having every byte overrides any late cancel or error flag, so the download finishes
            // normally.
            if (downloadFileSize >= filesize) {
                isCancel = false
                isError = false
            }
        } catch (e: InterruptedException) {
            errorMessage = "InterruptedException:下载线程调度出错"
            isError = true
        }

        // Each Call still running is cancelled so its callback stops writing.
        if (isCancel) { // 下载结束并取消
            task = 0
            while (task < taskCount) {
                if(callArray!![task]!=null) {
                    callArray!![task]!!.cancel()
                }
                task++
            }
            onCancel()
        } else if (isError) {  // 下载结束但出错
            onError(errorMessage)
        } else {  //下载成功，完成后的处理
            val file = File(path, name + MutiTaskExtend)
            val tempFile = File(path, name + MutiTaskTempExtend)
            // The ".m" file becomes the final file, and the progress file is no longer needed.
            file.renameTo(File(path, name))
            tempFile.delete()
            onFinish()
        }
    }

    private var callArray: Array<Call?>? = null
        /**
         * 真正开启每个分块的异步下载
         * */
    private fun excuseTask(index: Int) {
        // The range comes from the chunk's current saved start, so a retry only requests the bytes
        // that are still missing.
        LogUtils.LOGE("excuseTask=$index")
        val call = getCall(taskStart!![index], taskEnd!![index])
        if (callArray != null) {
            callArray!![index] = call
        }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A failure that is not caused by cancellation counts toward this chunk's retry
                // limit.
                if (!isCancel && !call.isCanceled()) //非主动打断，直接出错打断，最多重试TASKRUNMAXCOUNT次
                {
                    if (null != taskRunCount) {
                        taskRunCount!![index] = taskRunCount!![index] + 1
                    }
                    // Example: the third failure raises the count to 3, so the chunk ends with an
                    // error instead of being requested again.
                    if (taskRunCount!![index] >= TASKRUNMAXCOUNT) {
                        isError = true
                        errorMessage = "网络连接错误"
                        addTempTaskCount()  // 线程完成计算
                    } else {
                        excuseTask(index)
                    }
                } else {
                    addTempTaskCount()  // 线程完成计算
                }
            }

            override fun onResponse(call: Call, response: Response) {
                if (!isCancel && !call.isCanceled()) {
                    // Only 206 Partial Content is accepted, because a full-file 200 body would not
                    // match the chunk's offset.
                    if (206 == response.code) {
                        startSaveRangeFile(response, index)
                    } else {
                        response.close()
                        isError = true
                        errorMessage = "网络连接错误"
                        addTempTaskCount()  // 线程完成计算
                    }
                } else {
                    response.close()
                    addTempTaskCount()  // 线程完成计算
                }
            }
        })
    }

    private fun getCall(start: Long, end: Long): Call {
        // Range ends are inclusive, e.g. start 333 and end 665 ask for 333 bytes.
        val request = Request.Builder().addHeader("syepubversion", "1")
            .addHeader("Range", "bytes=" + start + "-" + end)
            .addHeader("Connection", "close")
            .addHeader("token", RestAdapterUtils.getUserToken())
            .addHeader("platform", "android")
            .addHeader("version", "1.0.0")
            .url(url).build()
        return RestAdapterUtils.getHttpsOkHttp().newCall(request)
    }

    //将返回的部分字节写入对应的分块文件
    private fun startSaveRangeFile(response: Response,  index: Int) {
        val file = File(path, name + MutiTaskExtend)
        val tmpFile = File(path, name + MutiTaskTempExtend)
        var inputStream: InputStream? = null
        var raf: RandomAccessFile? =null
        var rafTmp: RandomAccessFile? =null
        try {
            raf = RandomAccessFile(file, "rws")
            raf!!.seek(taskStart!![index])  //每一次的分块下载都应把RandomAccessFile指向新的分块开始位置
            rafTmp = RandomAccessFile(tmpFile, "rws")
            inputStream = response.body?.byteStream()
            var buf = ByteArray(BUFFER_SIZE)
            // When cancelled before the first read, len is -1 and the loop is skipped.
            var len = if (!isCancel && null != inputStream) inputStream.read(buf) else -1

            while (len != -1) {
                if (isCancel) {
                    if (callArray != null && null != callArray!![index]) {
                        callArray!![index]!!.cancel()  // 取消下载
                    }
                    break
                }

                if (securityFlag) {
                    // The transformed array replaces buf and its first len bytes are written, so
                    // the ".m" file holds the transformed data at the same offsets.
                    buf = OrUtils.encryptFix(Key.getOrKey().toByte(), buf)!!
                }
                raf!!.write(buf, 0, len)  //一次写入本次读入的Byte数据

                // 记录当前的断点位置
                rafTmp!!.seek((EACH_TEMP_SIZE * index).toLong())
                taskStart!![index] = taskStart!![index]+len   //指向写入位置断点
                rafTmp!!.writeLong(taskStart!![index])
                addDownloadFileSize(len)
                onProgress()

                // Once the saved start has passed the inclusive end, the chunk is complete.
                if (taskStart!![index] > taskEnd!![index]) {
                    break
                }
                if (isCancel) {
                    if (callArray != null && null != callArray!![index]) {
                        callArray!![index]!!.cancel()  // 取消下载
                    }
                    break
                }

                len = if (null != inputStream) inputStream!!.read(buf) else -1  //保持读写在一个线程，所以在读完之前是阻塞状态
            }

            // Marks this chunk as ended exactly once on the normal path.
            addTempTaskCount()  // 线程完成计算

        } catch (ex: Exception) {
            ex.printStackTrace()
            // A read or write failure counts toward the retry limit, and the retry resumes from
            // the start saved so far.
            if (!isCancel) {
                taskRunCount!![index] = taskRunCount!![index] + 1
                if (taskRunCount!![index] >= TASKRUNMAXCOUNT) {
                    isError = true
                    errorMessage = "网络连接错误"
                    addTempTaskCount()  // 线程完成计算
                } else {
                    excuseTask(index)
                }
            } else {  // 线程完成计算
                addTempTaskCount()
            }
        } finally {
            close(raf)
            close(inputStream)
            close(rafTmp)
            close(response)
            LogUtils.LOGE("download == saveRangeFile " + index + " " + isCancel + " " + tempChildTaskCount + "  " + taskCount)
        }
    }

    /**
     * Counts ended chunks under obj and wakes the waiting thread once all chunks have ended or the
     * byte total is reached.
     */
    @Synchronized
    private fun addTempTaskCount() {
        synchronized(obj){
            tempChildTaskCount++
            if(tempChildTaskCount>=taskCount||downloadFileSize>=filesize){
                obj.notifyAll()
            }
        }
    }

    /**
     * Runs on the calling thread: it resumes from the length of ".sm", fetches the rest with up to
     * TASKRUNMAXCOUNT blocking attempts, then renames ".sm" to the final name.
     */
    private fun singleTaskDownload() {
        val file = File(path, name)
        if (file.exists()) {
            file.delete()
        }

        // 创建单文件续传文件,记录当前的单文件的续传断点。
        val tempFile = File(path, name + SingleTaskExtend)
        if (tempFile.exists()) {
            // The length of the temp file is the number of bytes already saved, and it becomes the
            // resume offset.
            downloadFileSize = tempFile.length()

        } else {
            val filePanrent = tempFile.parentFile
            if (filePanrent != null && !filePanrent.exists()) {
                if (!filePanrent.mkdirs()) {
                    onError("存储空间读写错误");
                    return
                }
            }
            try {
                val ret = tempFile.createNewFile()
                if (!ret) {
                    onError("存储空间读写错误");
                    return
                }
            } catch (e: IOException) {
                e.printStackTrace()
                onError("存储空间读写错误");
                return
            }
            downloadFileSize = 0
        }

        // Each attempt restarts the range at the current downloadFileSize, so earlier progress is
        // kept.
        for (i in 0..TASKRUNMAXCOUNT - 1) {
            saveSingleFile()
            if (isCancel) { //在文件运行期间取消该任务。
                onCancel()
                break
            } else {
                // A transfer that ended without an exception but is still short also counts as a
                // failed attempt.
                if (!isError && downloadFileSize < filesize) {
                    isError = true
                    errorMessage = "网络连接错误"
                }
                if (isError) {        //发生断开错误，强制续传该文件；
                    // The error is cleared only while attempts remain, so after the last attempt
                    // isError stays set and is reported below.
                    if (i + 1 < TASKRUNMAXCOUNT) {
                        isError = false
                    }
                } else {     //文件已经完整下载，
                    if (tempFile.exists()) {
                        // The completed ".sm" file becomes the file at the final name.
                        tempFile.renameTo(File(path, name))
                    }
                    onFinish()
                    break
                }
            }
        }
        if (isError) {        //多次重试后仍出错
            onError(errorMessage)
        }
    }

    //根据分块的起始，终止位置从服务器获得部分Byte数组
    private fun saveSingleFile() {
        var inputStream: InputStream? = null

        val response: Response? = try {
            // Example: with 4096 of 10000 bytes saved, the request header is "bytes=4096-9999".
            getCall(downloadFileSize, filesize-1).execute()
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }

        if (response!=null && response!!.isSuccessful) {
            var raf: RandomAccessFile? = null
            try {
                val file = File(path, name + SingleTaskExtend)
                raf = RandomAccessFile(file, "rws")
                // A 200 reply carries the whole file, so the write restarts at offset 0 and the
                // count restarts at 0.
                if (206 != response.code) {  // 服务器未按范围返回，返回的是整个文件
                    downloadFileSize = 0
                }
                raf!!.seek(downloadFileSize)  //每一次的分块下载都应把RandomAccessFile指向新的分块开始位置
                inputStream = response!!.body?.byteStream()
                var buffer = ByteArray(BUFFER_SIZE)
                var len = if (null != inputStream) inputStream!!.read(buffer) else -1
                while (len != -1 && !isCancel) {
                    if (securityFlag) {
                        buffer = OrUtils.encryptFix(Key.getOrKey().toByte(), buffer)!!
                    }
                    raf!!.write(buffer, 0, len)  //一次写入本次读入的Byte数据
                    addDownloadFileSize(len)
                    onProgress()
                    if (isCancel) {
                        break
                    }
                    len = if (null != inputStream) inputStream!!.read(buffer) else -1  //保持读写在一个线程，所以在读完之前是阻塞状态
                }
            } catch (ex: Exception) {
                // The attempt is marked failed, and singleTaskDownload decides whether to retry.
                isError = true
                errorMessage = ex.toString()
            } finally {
                close(raf)
                close(inputStream)
                close(response)
            }
        } else {
            response?.close()
            isError = true
            errorMessage = "网络连接错误"
        }
    }

    /**
     * Restores the chunk ranges from ".mt": the chunk count is the file length divided by 16, e.g.
     * 64 bytes gives 4 chunks.
     */
    private fun readDownloadRange(tempFile: File) {
        var channel: FileChannel? = null
        var raf: RandomAccessFile? = null

        try {
            raf = RandomAccessFile(tempFile, "rws")
            channel = raf!!.getChannel()
            val buffer: MappedByteBuffer
            // 内存映射到临时文件。
            buffer = channel!!.map(FileChannel.MapMode.READ_WRITE, 0, tempFile.length())
            //每行16个字节
            taskCount = (tempFile.length() / EACH_TEMP_SIZE).toInt()

            // 首先读取整个tempFile文件，获取全部的下载点信息。
            taskStart = LongArray(taskCount)
            taskEnd = LongArray(taskCount)
            taskRunCount = IntArray(taskCount)

            for (i in 0..taskCount - 1) {  //计算所有分块剩余未下载的字节总数
                taskStart!![i] = buffer.getLong()
                taskEnd!![i] = buffer.getLong()
                if (taskEnd!![i] > taskStart!![i]) {  // 该分块还未下载完
                    // Adds the bytes this chunk still lacks, e.g. start 500 and end 665 leave 166
                    // bytes.
                    downloadFileSize += taskEnd!![i] - taskStart!![i] + 1
                }
            }
            // Before this line downloadFileSize held the bytes still missing; subtracting them
            // from the size gives the bytes already saved.
            downloadFileSize = filesize - downloadFileSize // 已下载的字节数
            onProgress()
        } catch (ex: Exception) {
            // cancel() sets isCancel first, so the following onError is not delivered to the
            // callback.
            cancel()
            onError(ex.toString())
        } finally {
            close(channel)
            close(raf)
        }
    }

    /**
     * Synchronized because chunk callbacks on different OkHttp threads add their block lengths at
     * the same time.
     */
    @Synchronized
    private fun addDownloadFileSize(len: Int) {
        downloadFileSize += len
    }

    /**
     * onStart, onProgress and onError are not delivered after a cancel, whereas onFinish and
     * onCancel always are.
     */
    private fun onStart() {
        if (!isCancel && null != callback) {
            callback!!.onStart()
        }
    }

    private fun onProgress() {
        if (!isCancel && null != callback) {
            callback!!.onProgress(downloadFileSize)
        }
    }

    private fun onError( msg: String?) {
        if (!isCancel && null != callback) {
            callback!!.onError(msg)
        }
    }

    private fun onFinish() {
        if (null != callback) {
            callback!!.onFinish()
        }
    }

    private fun onCancel() {
        if (null != callback) {
            callback!!.onCancel()
        }
    }

    /**
     * Sets the flag under obj and wakes the thread waiting in startMultiTaskDownload, so it can
     * cancel the chunk calls and report onCancel.
     */
    @Synchronized
    public fun cancel() {
        synchronized(obj){
            isCancel = true
            obj.notifyAll()
        }
    }

    /**
     * Close errors are only printed, so cleanup in finally blocks does not replace the real
     * result.
     */
    private fun close(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ex: IOException) {
            ex.printStackTrace()
        }

    }

    /**
     * Returns null for an empty path or name, creates missing parent directories, and ignores a
     * failed createNewFile.
     */
    @Synchronized
    private fun createFile(path: String?, name: String?): File? {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(name)) {
            return null
        }
        var file: File = File(path!!)
        if (!file.exists()) {
            file.mkdirs()
        }
        file = File(file, name!!)
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return file
    }

    /**
     * A null file counts as missing.
     */
    private fun isFileExists(file: File?): Boolean {
        return null != file && file.exists()
    }

}
