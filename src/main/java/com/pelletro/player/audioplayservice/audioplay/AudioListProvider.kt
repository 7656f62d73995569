/*
 * Builds the player's queue from lists fetched from a "STORAGE" component through CC calls, then
 * tells an OnPrepareListener which goods and item to start, or why it cannot. setAudioList resets
 * the queue and picks a source from playAction: the recent-play record, one given goods, or a
 * queue refresh with no playback. It parses the JSON list with Gson, turns each entry into a
 * PlayAudioBean with translateAudio, and stores it, reversed or not, through setPlayItemList. Only
 * after that does it call playHistory, playGoodsHistory or playAudio. Those read
 * queueManager.mPlayItemList, so the list must be stored before an item is chosen. Results arrive
 * in CC's async callback, and the storage lookups nested inside it run synchronously on that same
 * thread.
 */
package com.pelletro.player.audioplayservice.audioplay

import com.billy.cc.core.component.CC
import com.brarator.citicacademybase.utils.LogUtils
import com.pelletro.bean.DownloadBean
import com.pelletro.player.modle.bean.PlayerAudioItem
import com.google.gson.Gson
import com.google.gson.JsonParser

/**
 * 描述：音频列表提供
 * */
object AudioListProvider {
    /**
     * @param goodsType  商品类型
     * @param goodsID    商品ID
     * @param itemID     音频ID
     */
    @JvmStatic
    fun setAudioList(
        queueManager: QueueManager,
        playAction:String,
        goodsID: String?,
        goodsType: Int?,
        itemID: String?,
        albumID:String?,
        sequenceFlag:Int,
        listener: OnPrepareListener
    ) {
        LogUtils.LOGE(
            "action=$playAction , goodsID=$goodsID , itemID=$itemID"
        )
        // Hands null to the queue before any lookup starts. Every list that this call stores later
        // comes from the branch chosen below.
        queueManager.setPlayItemList(null)
        // Of the branches, only ACTION_PLAY_RECENT, ACTION_PLAY_GOODS and the unknown-action
        // branch report to the listener. ACTION_UPDATE_PLAY_ITEM_LIST only rebuilds the queue and
        // never calls onPrepared or onPrepareError.
        when(playAction){
            "ACTION_PLAY_RECENT" ->{
                //最近播放列表
                CC.obtainBuilder("STORAGE")
                    .setActionName("recentGet")
                    .build()
                    .callAsync { cc, result ->
                        if (result.isSuccess) {
                            // goodsType in the recent record picks the source. -1 means an album
                            // list stored in content. -2 and -3 mean download lists stored in
                            // content. Any other value, null included, fetches the media list for
                            // goodsId from storage.
                            val ftype = result.getDataItem<Int>("goodsType")
                            val content = result.getDataItem<String>("content")
                            val fgid = result.getDataItem<String>("goodsId")
                            val fiid = result.getDataItem<String>("itemId")
                            val falbumid = result.getDataItem<String>("albumId")
                            // The stored order flag defaults to 0 when the record has none. Only
                            // the media-list branch reads it.
                            val fsequence = result.getDataItem<Int>("swquence")?:0
                            // 最近播放为专辑
                            if (ftype != null && ftype==-1){

                                // Blank or malformed content gives an empty list instead of
                                // throwing. playHistory then sees an empty queue and reports the
                                // error message passed to it.
                                val list = if (!content.isNullOrBlank()) {
                                    try {
                                        Gson().fromJson(
                                            JsonParser().parse(content).asJsonArray,
                                            Array<PlayerAudioItem>::class.java
                                        ).toList()
                                    } catch (e: Exception) {
                                        LogUtils.LOGE("Json转换错误", e)
                                        emptyList()
                                    }
                                } else emptyList()
                                val mlist = list.map { translateAudio(it) }
                                // Here any positive sequenceFlag reverses the list, and 0 or a
                                // negative value keeps the stored order. The media-list branch
                                // treats only 1 this way.
                                if (sequenceFlag>0) {
                                    queueManager.setPlayItemList(mlist.reversed())
                                }else{
                                    queueManager.setPlayItemList(mlist)
                                }

                                // The !! operators throw inside the callback if the record lacks
                                // goodsId or itemId. playHistory then resumes that item, moves to
                                // the next one, or falls back to the first playable one.
                                playHistory(queueManager,fgid!!,fiid!!,listener,"初始化播放列表出错")

                            }else if (ftype == -2){
                                // 最近播放为RC音频
                                val list = if (!content.isNullOrBlank()) {
                                    try {
                                        Gson().fromJson(
                                            JsonParser().parse(content).asJsonArray,
                                            Array<DownloadBean>::class.java
                                        ).toList()
                                    } catch (e: Exception) {
                                        LogUtils.LOGE("Json转换错误", e)
                                        emptyList()
                                    }
                                } else emptyList()
                                // Keeps entries whose outTime, compared with
                                // System.currentTimeMillis() as epoch milliseconds, is still
                                // ahead, plus entries with outTime <= 0, which never expire. For
                                // example, outTime 0 is kept and an outTime one second in the past
                                // is dropped. The DownloadBean translateAudio later clears the
                                // play URL of the kept outTime <= 0 entries.
                                val mlist = list.filter {
                                    it.outTime > System.currentTimeMillis()||
                                            it.outTime<=0
                                }.map { translateAudio(it) }
                                if (sequenceFlag>0) {
                                    queueManager.setPlayItemList(mlist.reversed())
                                }else{
                                    queueManager.setPlayItemList(mlist)
                                }

                                // The expiry message is reported only when no item at all can be
                                // chosen from the filtered list.
                                playHistory(queueManager,fgid!!,fiid!!,listener,"商品已经过期")

                            }else if (ftype == -3){
                                // 最近播放为下载音频，根据商品ID筛选出列表
                                val list = if (!content.isNullOrBlank()) {
                                    try {
                                        Gson().fromJson(
                                            JsonParser().parse(content).asJsonArray,
                                            Array<DownloadBean>::class.java
                                        ).toList()
                                    } catch (e: Exception) {
                                        LogUtils.LOGE("Json转换错误", e)
                                        emptyList()
                                    }
                                } else emptyList()
                                // Unlike -2, this keeps only downloads whose goodsId equals the
                                // recent record's goodsId, with the same expiry rule.
                                val mlist = list.filter { it.goodsId==fgid&&(it.outTime > System.currentTimeMillis()||
                                        it.outTime<=0) }.map {
                                    translateAudio(
                                        it
                                    )
                                }
                                if (sequenceFlag>0) {
                                    queueManager.setPlayItemList(mlist.reversed())
                                }else{
                                    queueManager.setPlayItemList(mlist)
                                }

                                playHistory(queueManager,fgid!!,fiid!!,listener,"商品已经过期")

                            }else{
                                //播放历史，获取商品列表
                                LogUtils.LOGE("获取播放历史：播放商品goodsID=$fgid")
                                // A blocking call() made inside the async callback. The callback
                                // thread waits for storage before the queue is set and the
                                // listener is told.
                                val call= CC.obtainBuilder("STORAGE")
                                    .setActionName("STORAGEACTION_GET_MEDIA_LIST")
                                    .addParam("goodsId", fgid)
                                    .addParam("goodsType", ftype)
                                    .addParam("albumId", falbumid)
                                    .build()
                                    .call()
                                LogUtils.LOGE("call=$call")
                                if (call.isSuccess) {
                                    // The media list comes back as a JSON array string under
                                    // KEY_JSON, and each entry is parsed as a PlayerAudioItem.
                                    val json = call.getDataItem<String?>("KEY_JSON")
                                    val slist = if (!json.isNullOrBlank()) {
                                        try {
                                            Gson().fromJson(
                                                JsonParser().parse(json).asJsonArray,
                                                Array<PlayerAudioItem>::class.java
                                            ).toList()
                                        } catch (e: Exception) {
                                            LogUtils.LOGE("Json转换错误", e)
                                            emptyList()
                                        }
                                    } else emptyList()
                                    // Drops entries with an empty playUrl before translation, even
                                    // if they have a url that translateAudio could fall back to.
                                    // Expired entries are dropped as well.
                                    val mlist = slist.filter {it.playUrl.isNullOrEmpty().not()&&
                                            (it.outTime > System.currentTimeMillis()||
                                                    it.outTime<=0)
                                    }.map { translateAudio(it) }
                                    // Worked cases: sequenceFlag 0 keeps the stored order, and 1
                                    // reverses it. Any other value, such as 2, defers to the
                                    // record. With fsequence 0 the order is kept, with fsequence 1
                                    // it is reversed, and with any other fsequence the getsequence
                                    // lookup decides.
                                    if (sequenceFlag!=0){
                                        if (sequenceFlag==1){
                                            queueManager.setPlayItemList(mlist.reversed())
                                        }else if (fsequence!=0){
                                            if (fsequence==1){
                                                queueManager.setPlayItemList(mlist.reversed())
                                            }else{
                                                CC.obtainBuilder("STORAGE")
                                                    .setActionName("getsequence")
                                                    .addParam("goodsId", fgid)
                                                    .build()
                                                    .call()
                                                    .also {  sres->
                                                        if (sres.isSuccess) {
                                                            // Read as Number with default 0 and then converted
                                                            // with toInt(), so an integer, a long or a missing
                                                            // value all work. A positive result reverses the
                                                            // list, while 0, a negative value or a failed lookup
                                                            // keeps the stored order.
                                                            val swq = sres.getDataItem<Number>("swquence", 0)
                                                                .toInt()
                                                            if (swq>0){
                                                                queueManager.setPlayItemList(mlist.reversed())
                                                            }else{
                                                                queueManager.setPlayItemList(mlist)
                                                            }
                                                        }else{
                                                            queueManager.setPlayItemList(mlist)
                                                        }


                                                    }
                                            }
                                        }else{
                                            queueManager.setPlayItemList(mlist)
                                        }
                                    }else{
                                        queueManager.setPlayItemList(mlist)
                                    }


                                    // The list is stored before this call, so playHistory searches
                                    // the rebuilt queue for the recent goods and item.
                                    playHistory(queueManager,fgid!!,fiid!!,listener,"初始化播放列表出错")

                                } else {
                                    // Runs even when the media-list lookup failed. No list was set
                                    // in this branch, so the result depends on what the queue
                                    // holds after the reset at the top.
                                    playHistory(queueManager,fgid!!,fiid!!,listener,"初始化播放列表出错")
                                }
                            }
                        } else {
                            // The ids are empty on purpose. If the queue is non-empty, playAudio
                            // reports that no audio was found. If it is empty, playAudio reports
                            // the storage error message.
                            playAudio(queueManager,"", "", listener,result.errorMessage)
                        }
                    }
            }
            "ACTION_PLAY_GOODS" ->{
                // A null or empty goods id ends the call before any storage request is made.
                if (goodsID.isNullOrEmpty()) {

                    playAudio(queueManager,"", "", listener,"播放的商品ID为空")
                    return
                }
                // Asynchronous fetch of the goods's media list. Unlike the recent branch, entries
                // here are not filtered by playUrl or expiry.
                CC.obtainBuilder("STORAGE")
                    .setActionName("STORAGEACTION_GET_MEDIA_LIST")
                    .addParam("goodsId", goodsID)
                    .addParam("goodsType", goodsType)
                    .addParam("albumId", albumID)
                    .build()
                    .callAsync { cc, result ->
                        if (result.isSuccess) {
                            val json = result.getDataItem<String?>("KEY_JSON")

                            LogUtils.LOGE("test result=$json")
                            val list = if (!json.isNullOrBlank()) {
                                try {

                                    Gson().fromJson(
                                        JsonParser().parse(json).asJsonArray,
                                        Array<PlayerAudioItem>::class.java
                                    ).toList()
                                } catch (e: Exception) {
                                    LogUtils.LOGE("Json转换错误", e)
                                    emptyList()
                                }
                            } else emptyList()
                            val mlist = list.map { translateAudio(it) }
                            // No recent record is read here, so for any sequenceFlag other than 0
                            // and 1 the stored order comes only from the getsequence lookup for
                            // goodsID.
                            if (sequenceFlag!=0){
                                if (sequenceFlag==1){
                                    queueManager.setPlayItemList(mlist.reversed())
                                }else{
                                    CC.obtainBuilder("STORAGE")
                                        .setActionName("getsequence")
                                        .addParam("goodsId", goodsID)
                                        .build()
                                        .call()
                                        .also {  result->
                                            if (result.isSuccess) {
                                                val swq = result.getDataItem<Number>("swquence", 0)
                                                    .toInt()
                                                if (swq>0){
                                                    queueManager.setPlayItemList(mlist.reversed())
                                                }else{
                                                    queueManager.setPlayItemList(mlist)
                                                }
                                            }else{
                                                queueManager.setPlayItemList(mlist)
                                            }

                                        }
                                }
                            }else{
                                queueManager.setPlayItemList(mlist)
                            }


                            // With an explicit item id, playAudio reports those ids without
                            // checking that the item is in the queue. Without one,
                            // playGoodsHistory asks storage for the last item played in this
                            // goods.
                            if (!itemID.isNullOrEmpty()){
                                playAudio(queueManager,goodsID,itemID,listener)
                            }else{
                                playGoodsHistory(queueManager,goodsID,listener)
                            }
                        } else {
                            playAudio(queueManager,"", "", listener,result.errorMessage)
                        }
                    }
            }

            "ACTION_UPDATE_PLAY_ITEM_LIST" ->{

                // Repeats the recent-play parsing to rebuild the queue only. A failed recentGet is
                // ignored and leaves the queue as the reset left it.
                CC.obtainBuilder("STORAGE")
                    .setActionName("recentGet")
                    .build()
                    .callAsync { cc, result ->
                        if (result.isSuccess) {
                            val ftype = result.getDataItem<Int>("goodsType")
                            val content = result.getDataItem<String>("content")
                            val fgid = result.getDataItem<String>("goodsId")
                            val fiid = result.getDataItem<String>("itemId")
                            val fbumId = result.getDataItem<String>("albumId")
                            val fsequence = result.getDataItem<Int>("swquence")?:0
                            // A null goodsType matches no listed value and takes the media-list
                            // branch, which passes null as the goodsType parameter.
                            when (ftype) {
                                -1 -> {
                                    // 最近播放为专辑
                                    val list = if (!content.isNullOrBlank()) {
                                        try {
                                            Gson().fromJson(
                                                JsonParser().parse(content).asJsonArray,
                                                Array<PlayerAudioItem>::class.java
                                            ).toList()
                                        } catch (e: Exception) {
                                            LogUtils.LOGE("Json转换错误", e)
                                            emptyList()
                                        }
                                    } else emptyList()
                                    val mlist = list.map { translateAudio(it) }
                                    if (sequenceFlag>0) {
                                        queueManager.setPlayItemList(mlist.reversed())
                                    }else{
                                        queueManager.setPlayItemList(mlist)
                                    }
                                }
                                -2 -> {
                                    // 最近播放为RC音频
                                    val list = if (!content.isNullOrBlank()) {
                                        try {
                                            Gson().fromJson(
                                                JsonParser().parse(content).asJsonArray,
                                                Array<DownloadBean>::class.java
                                            ).toList()
                                        } catch (e: Exception) {
                                            LogUtils.LOGE("Json转换错误", e)
                                            emptyList()
                                        }
                                    } else emptyList()


                                    val mlist = list.filter {
                                        it.outTime > System.currentTimeMillis()||
                                                it.outTime<=0
                                    }.map { translateAudio(it) }
                                    if (sequenceFlag>0) {
                                        queueManager.setPlayItemList(mlist.reversed())
                                    }else{
                                        queueManager.setPlayItemList(mlist)
                                    }
                                }
                                -3 -> {
                                    // 最近播放为下载音频，根据商品ID筛选出列表
                                    val list = if (!content.isNullOrBlank()) {
                                        try {
                                            Gson().fromJson(
                                                JsonParser().parse(content).asJsonArray,
                                                Array<DownloadBean>::class.java
                                            ).toList()
                                        } catch (e: Exception) {
                                            LogUtils.LOGE("Json转换错误", e)
                                            emptyList()
                                        }
                                    } else emptyList()
                                    val mlist = list.filter { it.goodsId==fgid&&(it.outTime > System.currentTimeMillis()||
                                            it.outTime<=0) }.map {
                                        translateAudio(
                                            it
                                        )
                                    }
                                    if (sequenceFlag>0) {
                                        queueManager.setPlayItemList(mlist.reversed())
                                    }else{
                                        queueManager.setPlayItemList(mlist)
                                    }
                                }
                                else -> {
                                    //播放历史，获取商品列表
                                    LogUtils.LOGE("获取播放历史：播放商品goodsID=$fgid")
                                    val call= CC.obtainBuilder("STORAGE")
                                        .setActionName("STORAGEACTION_GET_MEDIA_LIST")
                                        .addParam("goodsId", fgid)
                                        .addParam("goodsType", ftype)
                                        .addParam("albumId", fbumId)
                                        .build()
                                        .call()
                                    LogUtils.LOGE("call=$call")
                                    if (call.isSuccess) {
                                        val json = call.getDataItem<String?>("KEY_JSON")
                                        val list = if (!json.isNullOrBlank()) {
                                            try {
                                                Gson().fromJson(
                                                    JsonParser().parse(json).asJsonArray,
                                                    Array<PlayerAudioItem>::class.java
                                                ).toList()
                                            } catch (e: Exception) {
                                                LogUtils.LOGE("Json转换错误", e)
                                                emptyList()
                                            }
                                        } else emptyList()
                                        val mlist = list.filter {it.playUrl.isNullOrEmpty().not()&&
                                                (it.outTime > System.currentTimeMillis()||
                                                        it.outTime<=0)
                                        }.map { translateAudio(it) }
                                        // Same ordering rules as the recent-play media-list
                                        // branch: 0 keeps the order and 1 reverses it. Other
                                        // values defer to the recorded flag, then to the
                                        // getsequence lookup.
                                        if (sequenceFlag!=0){
                                            if (sequenceFlag==1){
                                                queueManager.setPlayItemList(mlist.reversed())
                                            }else{
                                                if (fsequence!=0){
                                                    if (fsequence==1){
                                                        queueManager.setPlayItemList(mlist.reversed())
                                                    }else{
                                                        CC.obtainBuilder("STORAGE")
                                                            .setActionName("getsequence")
                                                            .addParam("goodsId", fgid)
                                                            .build()
                                                            .call()
                                                            .also {  result->
                                                                if (result.isSuccess) {
                                                                    val swq = result.getDataItem<Number>("swquence", 0)
                                                                        .toInt()
                                                                    if (swq>0){
                                                                        queueManager.setPlayItemList(mlist.reversed())
                                                                    }else{
                                                                        queueManager.setPlayItemList(mlist)
                                                                    }
                                                                }else{
                                                                    queueManager.setPlayItemList(mlist)
                                                                }

                                                            }
                                                    }
                                                }else{
                                                    queueManager.setPlayItemList(mlist)
                                                }
                                            }
                                        }else{
                                            queueManager.setPlayItemList(mlist)
                                        }
                                    }
                                }
                            }
                        }
                    }
            }
            else -> {
                // Any other action string is reported as an unknown play type through playAudio.
                // This is the no-list case unless the queue is non-empty, in which case the empty
                // ids cause the "not found" error.
                playAudio(queueManager,"", "", listener,"未知的播放类型")
            }
        }
    }


    /**
     * 获取播放历史
     */
    @JvmStatic
    private fun playHistory(
        queueManager: QueueManager,
        goodsID: String,
        itemID: String,
        listener: OnPrepareListener,
        errorMessage: String?
    ){
        // Chooses the item to start from the queue in three steps. It resumes the saved item if
        // that item is unfinished, otherwise starts the item after it from the beginning,
        // otherwise starts the first playable item. It reports errorMessage only when none of
        // these exists or the queue is empty.
        val playItemList = queueManager.mPlayItemList

        if (playItemList.isNotEmpty()) {

            queueManager.findMusicByID(goodsID,itemID)?.apply {
                // Resumes only when progress is below the item's length. For example, playTime 120
                // of 300 resumes at 120, while 300 of 300 counts as finished and moves on to the
                // next item.
                if (this.playTime<this.mediaLength){
                    listener.onPrepared(goodsID, itemID) //原进度
                    return
                }
            }


            // findNextByID is called twice, and the second result is the one used. Its playTime is
            // set to 0 on the queue's own object, so the next item starts from the beginning.
            if (queueManager.findNextByID(goodsID,itemID)!=null){
                // 下一首
                queueManager.findNextByID(goodsID,itemID)!!.apply {
                    this.playTime=0
                    listener.onPrepared(this.goodsID, this.audioID)
                }
            }else if (queueManager.getFirstCanPlay()!=null){
                // Reached when the saved item is finished or missing and nothing follows it. The
                // first playable item also restarts from 0.
                queueManager.getFirstCanPlay().apply {
                    this!!.playTime=0
                    listener.onPrepared(this.goodsID, this.audioID)
                }
            }else{
                // Passes through whatever message the caller gave, which may be null, for example
                // when it comes from a successful CC result.
                listener.onPrepareError(errorMessage)
            }
        } else {
            listener.onPrepareError(errorMessage) //内存的播放列表同步失败
        }
    }

    /**
     * 获取商品历史进度
     */
    @JvmStatic
    private fun playGoodsHistory(
        queueManager: QueueManager,
        goodsID: String,
        listener: OnPrepareListener
    ){
        // A synchronous goodsGet call. Its itemId is read whether or not the call succeeded. A
        // missing value becomes an empty id, so playHistory falls through to the next or first
        // playable item unless the queue matches an empty id.
        CC.obtainBuilder("STORAGE")
            .setActionName("goodsGet")
            .addParam("goodsId", goodsID)
            .build()
            .call()
            .also { result ->
                val fiid = result.getDataItem<String>("itemId")
                playHistory(queueManager,goodsID,fiid?:"",listener,result.errorMessage)
            }

    }

    /**
     * 根据goodsID和itemID查询并准备播放
     */
    @JvmStatic
    private fun playAudio(
        queueManager: QueueManager,
        goodsID: String?,
        itemID: String?,
        listener: OnPrepareListener,
        errorMessage: String?=null
    ) {
        // Checks only that the queue is non-empty and that both ids are non-empty. It does not
        // look the item up, so the caller's ids are reported as they are.
        val playItemList = queueManager.mPlayItemList
        if (playItemList.isNotEmpty()) {
            LogUtils.LOGE("playAudio:goodsID=$goodsID , itemID=$itemID")
            // An empty queue takes precedence over empty ids: with no items, the caller's
            // errorMessage is sent, not the "not found" text.
            if (itemID.isNullOrEmpty()||goodsID.isNullOrEmpty()){
                listener.onPrepareError("找不到要播放的音频")
                return
            }
            listener.onPrepared(goodsID, itemID)
        } else {
            listener.onPrepareError(errorMessage) //内存的播放列表同步失败
        }
    }


    data class DownloadDBItem(
        var goodsId: String,
        var itemId: String,
        var downloadStatus: String?,
        var downloadProgress: Float?
    )


    /**
     * Callback for setAudioList. onPrepared gets the goods and item ids of the item to start, and
     * onPrepareError gets a message that may be null. At most one of them is called per
     * setAudioList call, and none for a queue refresh.
     */
    interface OnPrepareListener {
        fun onPrepared(goodsID: String, itemID: String)
        fun onPrepareError(msg: String?)
    }

    /**
     * Converts a parsed PlayerAudioItem and modifies it in place. playUrl falls back to url, and
     * for an http or https address the goods and item ids are appended as query parameters.
     */
    @JvmStatic
    private fun translateAudio(f: PlayerAudioItem): PlayAudioBean {

        if (f.playUrl.isNullOrEmpty()) {
            f.playUrl = f.url
        }
        // The "http" prefix check ignores case. For goodsId G and itemId I, an address without "?"
        // gets "?goodsId=G&itemId=I" appended, and one that already has a query gets
        // "&goodsId=G&itemId=I".
        if (f.playUrl.isNullOrEmpty().not() && f.playUrl!!.startsWith(
                "http",
                true
            )
        ) {
            f.playUrl= if (f.playUrl!!.contains("?"))
                "${f.playUrl}&goodsId=${f.goodsId}&itemId=${f.itemId}"
            else
                "${f.playUrl}?goodsId=${f.goodsId}&itemId=${f.itemId}"
        }
        // Progress at or past the length is stored as 0. For example, playTime 250 with length 240
        // becomes 0, and playTime 250 with length 240 is the same as a finished item, which
        // restarts. Goods types 7 and 8 take the item's own cover, and all other types take the
        // goods cover.
        return PlayAudioBean(
            f.itemId,
            f.goodsId,
            f.title.toString(),
            (if(f.goodsType==7 || f.goodsType==8){
                f.itemCover.toString()
            }else
                f.cover.toString()),
            f.goodsName.toString(),
            if (f.playTime<f.length) f.playTime else 0, //??无语了,播放时间大于总长度
            f.goodsType,
            f.length,
            f.playUrl ?: "",
            f.url ?: "",
            f.outTime,
            f.resourceNum,
            f.orderNum,
            f.courseContentType
        )
    }

    /**
     * Converts a DownloadBean into the same queue bean without modifying the source object, so the
     * URL is built in a local variable.
     */
    @JvmStatic
    private fun translateAudio(f: DownloadBean): PlayAudioBean {
        var mPlayUrl = if (f.playUrl.isNullOrEmpty())
            f.url
        else
            f.playUrl
        // The check uses the original playUrl, so only a non-empty http playUrl gets the ids
        // appended. When url is the fallback, it is used exactly as stored.
        if (f.playUrl.isNullOrEmpty().not() && f.playUrl!!.startsWith(
                "http",
                true
            )
        ) {
            mPlayUrl = if (f.playUrl!!.contains("?"))
                "${f.playUrl}&goodsId=${f.goodsId}&itemId=${f.itemId}"
            else
                "${f.playUrl}?goodsId=${f.goodsId}&itemId=${f.itemId}"
        }
        // Downloads with outTime <= 0 pass the expiry filters above but end up with an empty play
        // URL. url is still copied into the separate url field.
        if (f.outTime <=0){
            // 无过期时间时清空播放地址
            mPlayUrl=""
        }

        // Downloads supply itemName as the title and goodsCover as the cover. Progress is clamped
        // to 0 by the same rule as the PlayerAudioItem version.
        return PlayAudioBean(
            f.itemId,
            f.goodsId,
            f.itemName.toString(),
            f.goodsCover.toString(),
            f.goodsName.toString(),
            if (f.playTime<f.length) f.playTime else 0, //??无语了,播放时间大于总长度
            f.goodsType,
            f.length,
            mPlayUrl ?: "",
            f.url ?: "",
            f.outTime
        )
    }
}
