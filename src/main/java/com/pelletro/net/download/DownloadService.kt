/*
 * Runs a download queue as a started service. It keeps a list of DownloadBean entries and at most
 * one DownloadTask, which is always for the head of the list. Intent actions add a single item or
 * a whole course to the queue, toggle or delete one item, or clear the whole queue. Items are
 * fetched as JSON through CC calls to the "STORAGE" component. prepare() starts the head whenever
 * no task is held, and the task callbacks drop finished or failed beans and call prepare() again,
 * which keeps the queue moving. Each change is saved back through STORAGE and posted on RxBus as
 * comma-separated status text.
 */
package com.pelletro.net.download

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.text.TextUtils
import com.billy.cc.core.component.CC
import com.brarator.citicacademybase.utils.LogUtils
import com.brarator.citicacademybase.utils.RxBus
import com.brarator.citicacademybase.utils.Utils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.Executors

/**
 * @Desc 下载服务
 */
class DownloadService : Service() {

    companion object {
        const val KEY_ACTION = "action"
        const val KEY_GOODSID = "goodsId"
        const val KEY_ITEMID = "itemId"
        const val ACTION_COMMON = "common"
        const val ACTION_DELETEALL = "deleteAll"
        const val ACTION_DELETE = "delete"
        const val ACTION_STOPALL = "stopAll"
        const val ACTION_DOWNLOADALL = "downloadAll"
    }

    /**
     * The queue in download order; prepare() always takes index 0. Single calls on the list are
     * synchronized, and the bus handlers also lock the list while they loop over it.
     */
    private val mDownList: MutableList<DownloadBean> = Collections.synchronizedList(ArrayList())//下载列表
    /**
     * The one task in flight. Null means idle, and prepare() only starts a new task then.
     */
    private var mDownloadTask: DownloadTask? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        RxBus.getDefault().register(this)
    }

    /**
     * Synchronized so commands cannot interleave with onDownload, prepare or the bus handlers
     * while they change the queue and task together. START_STICKY asks the system to restart the
     * service after it is killed.
     */
    @Synchronized override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            val extras = intent.extras
            val action = extras?.getString(KEY_ACTION)
            if (action != null) {
                when (action) {
                    ACTION_DOWNLOADALL -> {
                        //全部下载
                        val goodsId = extras.getString(KEY_GOODSID)
                        val itemId = extras.getString(KEY_ITEMID)
                        // The check passes on null or non-blank ids and rejects only blank ones.
                        // With goodsId null, null != true is true and the call goes ahead; with ""
                        // it is true != true, so it is skipped.
                        if (goodsId?.isBlank() != true && itemId?.isBlank() != true) onDownloadAll(goodsId, itemId)
                    }
                    ACTION_COMMON -> {
                        //普通下载
                        val goodsId = extras.getString(KEY_GOODSID)
                        val itemId = extras.getString(KEY_ITEMID)
                        if (goodsId?.isBlank() != true && itemId?.isBlank() != true) onDownload(goodsId, itemId)
                    }
                    // Status 2 makes onError, onCancel and onFinish ignore the cancelled task.
                    // Nothing is saved or posted here, unlike stop-all.
                    ACTION_DELETEALL -> { //删除全部下载列表
                        for (downloadBean in mDownList) {
                            downloadBean.downloadStatus = "PAUSE"
                            downloadBean.status = 2
                        }
                        mDownList.clear()
                        mDownloadTask?.cancel()
                        mDownloadTask = null
                    }
                    ACTION_DELETE -> {
                        val goodsId = extras.getString(KEY_GOODSID)
                        val itemId = extras.getString(KEY_ITEMID)
                        // A bean is matched on both ids. Status 2 is set before the cancel so the
                        // callbacks skip it. Only the running bean needs prepare() to move on; a
                        // waiting bean just leaves the list.
                        val downloadBean = mDownList.firstOrNull { it.goodsId == goodsId && it.itemId == itemId }
                        if (downloadBean != null) {
                            mDownList.remove(downloadBean)
                            downloadBean.status = 2
                            if (mDownloadTask?.downloadBean == downloadBean) {
                                mDownloadTask?.cancel()
                                mDownloadTask = null
                                prepare()
                            }
                        }
                    }
                    // Status 1 is a pause: unlike delete-all, every queued bean is stored and
                    // posted as PAUSE, and onCancel still does so for the running one.
                    ACTION_STOPALL -> { // 暂停所有
                        for (downloadBean in mDownList) {
                            downloadBean.downloadStatus = "PAUSE"
                            downloadBean.status = 1
                            updateDB(downloadBean)
                            updateProgress(downloadBean)
                        }
                        mDownList.clear()
                        mDownloadTask?.cancel()
                        mDownloadTask = null
                    }
                }
            }
        }
        return Service.START_STICKY
    }

    override fun onUnbind(intent: Intent?): Boolean {
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        mDownloadTask?.cancel()
        mDownloadTask = null
        RxBus.getDefault().unregister(this)
    }

    // 课程全部下载
    private fun onDownloadAll(goodsId: String?, itemId: String?) {
        // Asks STORAGE to get, or create, the stored list for this course. The result is handled
        // on the main thread.
        CC.obtainBuilder("STORAGE")
                .setContext(this@DownloadService)
                .setActionName("downloadLISTGetIfNullSet")
                .addParam("goodsId", goodsId)
                .addParam("itemId", itemId)
                .build()
                .callAsyncCallbackOnMainThread { _, result ->
                    if (result.isSuccess) {
                        val json = result.getDataItem("KEY_JSON") as String? ?: ""
                        // Blank or unparsable JSON gives an empty list, so nothing is queued.
                        val downList = if (!json.isBlank()) {
                            try {
                                val gson = Gson()
                                val jsonArray = JsonParser().parse(json).asJsonArray
                                jsonArray.map { gson.fromJson(it, DownloadBean::class.java) }
                            } catch (e: Exception) {
                                LogUtils.LOGE("Json转换错误", e)
                                emptyList<DownloadBean>()
                            }
                        } else emptyList<DownloadBean>()
                        var downloadList: MutableList<DownloadBean> = mutableListOf()
                        for (downloadBean in downList) {
                            // Beans with no url are skipped, and so are beans already queued under
                            // the same goodsId and itemId. Example: of 3 returned beans, one has
                            // no url and one is already queued, so 1 is added and a repeated
                            // download-all adds no duplicates.
                            if (!TextUtils.isEmpty(downloadBean.url)) {
                                val download = mDownList.find {
                                    it.goodsId == downloadBean.goodsId && it.itemId == downloadBean.itemId
                                }
                                //下载列表是否存在此课程 不存在添加进下载列表
                                if (download == null) {
                                    downloadBean.downloadStatus = "PREPARE"
                                    downloadList.add(downloadBean)
                                }
                            }
                        }
                        // The new beans are saved and posted before they join the queue. prepare()
                        // starts one only if the service is idle.
                        if (downloadList.isNotEmpty()) {
                            updateDBList(goodsId, downloadList)
                            updateListProgress(downloadList)
                            mDownList.addAll(downloadList)
                            prepare()
                        }
                    }
                }
    }

    // 课程普通下载
    @Synchronized
    private fun onDownload(goodsId: String?, itemId: String?) {
        // Tapping the item that is downloading toggles it off. Status 1 is set before cancel so
        // onCancel saves it and posts it as PAUSE. A task reporting DONE is not cancelled, but it
        // is still dequeued and the next item started.
        if (mDownloadTask != null
                && mDownloadTask?.downloadBean?.goodsId == goodsId
                && mDownloadTask?.downloadBean?.itemId == itemId) {
            //点击的是正在下载的课程
            if (mDownloadTask?.status != "DONE") {
                mDownloadTask?.downloadBean?.status = 1
                mDownloadTask?.cancel()
                mDownloadTask?.downloadBean?.downloadStatus = "PAUSE"
                updateProgress(mDownloadTask?.downloadBean)
            }
            mDownList.remove(mDownloadTask!!.downloadBean)
            mDownloadTask = null
            prepare()
        } else {
            //下载列表是否存在此课程
            var download: DownloadBean? = null
            for (bean in mDownList) {
                if (TextUtils.equals(goodsId, bean.goodsId)
                        && TextUtils.equals(itemId, bean.itemId)) {
                    download = bean
                    break
                }
            }
            // The item is not queued, so its stored record is fetched. It is queued only if the
            // parsed bean has a non-empty url; a parse failure leaves download null, so nothing is
            // queued.
            if (download == null) { //点击的是DB中的数据
                CC.obtainBuilder("STORAGE")
                        .setContext(this@DownloadService)
                        .setActionName("downloadGetIfNullSet")
                        .addParam("goodsId", goodsId)
                        .addParam("itemId", itemId)
                        .build()
                        .callAsyncCallbackOnMainThread { _, result ->
                            if (result.isSuccess) {
                                val json = result.getDataItem("KEY_JSON") as String? ?: ""
                                download = if (!json.isBlank()) {
                                    val gson = Gson()
                                    try {
                                        gson.fromJson(json, DownloadBean::class.java)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        null
                                    }
                                } else null
                                if (!TextUtils.isEmpty(download?.url)) {
                                    download!!.downloadStatus = "PREPARE"
                                    updateDB(download)
                                    updateProgress(download)
                                    mDownList.add(download!!)
                                    prepare()
                                }
                            }
                        }
            } else {//点击的是列表中的数据
                // The item is queued but waiting, so tapping it dequeues it as PAUSE without
                // touching its numeric status.
                download!!.downloadStatus = "PAUSE"
                updateDB(download)
                updateProgress(download)
                mDownList.remove(download!!)
            }
        }
    }

    @Synchronized private fun prepare() {
        if (mDownloadTask == null) {
            if (mDownList.isNotEmpty()) {
                val downloadBean = mDownList.first()
                mDownloadTask = DownloadTask(downloadBean)
                mDownloadTask?.callBack = callBackInterface
                // Each task gets a new cached thread pool, and the bean's url is the task's only
                // argument.
                mDownloadTask?.executeOnExecutor(Executors.newCachedThreadPool(),
                        downloadBean.url)
                // DOWNING is posted only after the task has been started.
                downloadBean.downloadStatus = "DOWNING"
                updateProgress(downloadBean)
            }
        }
    }

    private val callBackInterface = object : DownloadInterface {
        override fun onStart(downloadBean: DownloadBean) {
            if (downloadBean.status == 0) updateProgress(downloadBean)
        }

        override fun onProgress(downloadBean: DownloadBean, progress: Float) {
            // The callback's bean is no longer the current task's bean, which means it was
            // removed. It is marked 2 so its later error, cancel or finish callbacks do nothing.
            if (mDownloadTask != null && mDownloadTask?.downloadBean != downloadBean) {
                //如果将要下载中 被移除列表则停止下载
                downloadBean.status = 2
            }
            // Status 0 posts every progress tick. Status 1 posts PAUSE once, because the first
            // post sets downloadStatus and later ticks see it already equal.
            if (downloadBean.status == 0) {
                updateProgress(downloadBean)
            } else if (1 == downloadBean.status) {
                if (downloadBean.downloadStatus != "PAUSE") {
                    downloadBean.downloadStatus = "PAUSE"
                    updateProgress(downloadBean)
                }
            }
        }

        // A failed bean is saved, dropped from the queue and followed by the next one. Its
        // progress is posted only while status is still 0.
        override fun onError(downloadBean: DownloadBean, msg: String) {
            if (2 != downloadBean.status) {
                if (downloadBean.status == 0) updateProgress(downloadBean)
                updateDB(downloadBean)
                mDownList.remove(downloadBean)
                mDownloadTask = null
                prepare()
            }
        }

        // Cancel only saves and posts. Whoever cancelled the task clears mDownloadTask and calls
        // prepare() if needed.
        override fun onCancel(downloadBean: DownloadBean) {
            if (2 != downloadBean.status) {
                updateDB(downloadBean)
                updateProgress(downloadBean)
            }
        }

        // Finishing saves, posts, dequeues and starts the next bean, unless the bean was marked
        // removed with status 2.
        override fun onFinish(downloadBean: DownloadBean) {
            if (2 != downloadBean.status) {
                updateDB(downloadBean)
                updateProgress(downloadBean)
                mDownList.remove(downloadBean)
                mDownloadTask = null
                prepare()
            }
        }
    }

    /**
     * Fire-and-forget save of one bean under its goodsId and itemId. A null bean is sent with
     * empty ids.
     */
    private fun updateDB(bean: DownloadBean?) {
        CC.obtainBuilder("STORAGE")
                .setActionName("downloadSet")
                .addParam("goodsId", bean?.goodsId ?: "")
                .addParam("itemId", bean?.itemId ?: "")
                .addParam("content", Utils.toJSONString(bean))
                .build().callAsync()
    }

    /**
     * Saves a whole batch under the course goodsId. It is used only by onDownloadAll.
     */
    private fun updateDBList(goodsId: String?, list: List<DownloadBean>) {
        CC.obtainBuilder("STORAGE")
                .setActionName("downloadListSet")
                .addParam("goodsId", goodsId ?: "")
                .addParam("content", Utils.toJSONString(list))
                .build().callAsync()
    }

    /**
     * The payload is "goodsId,itemId,downloadStatus,downloadProgress,errorMsg". String templates
     * turn null fields, or a null bean, into "null".
     */
    private fun updateProgress(bean: DownloadBean?) {
        RxBus.getDefault().post("TAG_RXBUX_DOWNLOAD_STATUS", "${bean?.goodsId},${bean?.itemId},${bean?.downloadStatus},${bean?.downloadProgress},${bean?.errorMsg}")
    }

    // 更新下载中列表进度
    private fun updateListProgress(list: List<DownloadBean>) {
        // Records are joined with "&" and no separator goes before the first, so two beans give
        // "g,a,PREPARE,p,e&g,b,PREPARE,p,e". An empty list posts "".
        var goodsProgress = ""
        list.forEach {
            goodsProgress += if (!TextUtils.isEmpty(goodsProgress)) "&" else ""
            goodsProgress += "${it.goodsId},${it.itemId},${it.downloadStatus},${it.downloadProgress},${it.errorMsg}"
        }
        RxBus.getDefault().post("TAG_RXBUX_DOWNLOAD_STATUS", goodsProgress)
    }

    /**
     * Handles app exit and user exit. Every queued bean is saved as PAUSE but its numeric status
     * is left unchanged and no status is posted. The queue is then cleared and the service stops
     * itself.
     */
    @Subscribe(tags = arrayOf(Tag("EXIT_APP"), Tag("TAG_RXBUS_EXIT_USER")))
    @Synchronized
    fun onAppExit(exit: String) {
        mDownloadTask?.cancel(true)
        synchronized(mDownList) {
            for (list in mDownList) {
                list.downloadStatus = "PAUSE"
                updateDB(list)
            }
        }
        mDownList.clear()
        mDownloadTask = null
        stopSelf()
    }

    /**
     * A switch to 4G pauses the whole queue like stop-all: status 1 and PAUSE, saved and posted.
     * The service stays alive for new commands.
     */
    @Subscribe(tags = arrayOf(Tag("netChange4G")))
    @Synchronized
    fun onNetChange4G(event: String) {
        mDownloadTask?.cancel(true)
        synchronized(mDownList) {
            for (list in mDownList) {
                list.downloadStatus = "PAUSE"
                list.status = 1
                updateDB(list)
                updateProgress(list)
            }
        }
        mDownList.clear()
        mDownloadTask = null
    }
}
