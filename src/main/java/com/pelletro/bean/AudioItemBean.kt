/*
 * Holds one audio item's metadata, playback progress, like and purchase flags, and download state,
 * and lets it travel through Android Parcels. writeToParcel and CREATOR.createFromParcel walk the
 * same fields in the same order, so they must change together: a field added to one but not the
 * other shifts every later read. equals and hashCode cover every constructor field, including the
 * three private status fields, so two items are equal only when their progress and download state
 * also match.
 */
package com.pelletro.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * playStatus, downloadStatus and downloadProgress are private, so code outside the class cannot
 * read them, yet they are still parceled and compared.
 */
data class AudioItemBean(
    val id: String,
    val title: String,
    val duration: Int = 0,// 时长
    val playUrl: String?,// 播放地址
    val url: String?,// 封面图
    var startTime: Long = 0L, // 最后播放时间
    val wordUrl: String?,// 文章地址
    var goodsType: Int,
    var playTime: Int = 0,// 播放进度
    val onLineTime: Long = 0L, // 上架时间
    var isLike: Boolean = false, // 是否点赞
    var likeNum: Long = 0, // 点赞数
    val share: ShareBean? = null,
    val size: Long = 0, // 文件大小
    var outTime: Long, // 发布时间
    var saleType: Int = 0, // 销售类型
    var isSingleBought: Boolean = false, //是否已单课购买
    var isEnjoyedForVip: Boolean = false, //是否是享受的vip增益
    private var playStatus: Int = 0, // 播放状态
    private var downloadStatus: String = "DEFAULT",// 下载状态
    private var downloadProgress: Float = 0F, //下载进度
) : Parcelable {

    /**
     * Writes fields in constructor order. Nullable strings go through writeString, which accepts
     * null, and booleans are stored as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeInt(duration)
        parcel.writeString(playUrl)
        parcel.writeString(url)
        parcel.writeLong(startTime)
        parcel.writeString(wordUrl)
        parcel.writeInt(goodsType)
        parcel.writeInt(playTime)
        parcel.writeLong(onLineTime)
        parcel.writeInt(if (isLike) 1 else 0)
        parcel.writeLong(likeNum)
        // A leading 0 or 1 flag tells the reader whether a ShareBean body follows, so a null share
        // cannot be mistaken for the next field's data.
        if (share == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            share.writeToParcel(parcel, flags)
        }
        parcel.writeLong(size)
        parcel.writeLong(outTime)
        parcel.writeInt(saleType)
        parcel.writeInt(if (isSingleBought) 1 else 0)
        parcel.writeInt(if (isEnjoyedForVip) 1 else 0)
        parcel.writeInt(playStatus)
        parcel.writeString(downloadStatus)
        parcel.writeFloat(downloadProgress)
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudioItemBean) return false
        if (id != other.id) return false
        if (title != other.title) return false
        if (duration != other.duration) return false
        if (playUrl != other.playUrl) return false
        if (url != other.url) return false
        if (startTime != other.startTime) return false
        if (wordUrl != other.wordUrl) return false
        if (goodsType != other.goodsType) return false
        if (playTime != other.playTime) return false
        if (onLineTime != other.onLineTime) return false
        if (isLike != other.isLike) return false
        if (likeNum != other.likeNum) return false
        if (share != other.share) return false
        if (size != other.size) return false
        if (outTime != other.outTime) return false
        if (saleType != other.saleType) return false
        if (isSingleBought != other.isSingleBought) return false
        if (isEnjoyedForVip != other.isEnjoyedForVip) return false
        if (playStatus != other.playStatus) return false
        if (downloadStatus != other.downloadStatus) return false
        // compareTo is used instead of != so that two NaN values count as equal and 0.0F and -0.0F
        // do not, which matches Float.hashCode.
        if (downloadProgress.compareTo(other.downloadProgress) != 0) return false

        return true
    }

    /**
     * Each step multiplies by 31 and adds the next field's hash, and null fields add 0. With id
     * hash 1 and title hash 2, the first step gives 31 * 1 + 2 = 33. Overflow wraps silently.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + (playUrl?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + startTime.hashCode()
        result = 31 * result + (wordUrl?.hashCode() ?: 0)
        result = 31 * result + goodsType.hashCode()
        result = 31 * result + playTime.hashCode()
        result = 31 * result + onLineTime.hashCode()
        result = 31 * result + isLike.hashCode()
        result = 31 * result + likeNum.hashCode()
        result = 31 * result + (share?.hashCode() ?: 0)
        result = 31 * result + size.hashCode()
        result = 31 * result + outTime.hashCode()
        result = 31 * result + saleType.hashCode()
        result = 31 * result + isSingleBought.hashCode()
        result = 31 * result + isEnjoyedForVip.hashCode()
        result = 31 * result + playStatus.hashCode()
        result = 31 * result + downloadStatus.hashCode()
        result = 31 * result + downloadProgress.hashCode()

        return result
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
     * when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<AudioItemBean> {
        /**
         * Reads fields in exactly writeToParcel's order. id, title and downloadStatus are asserted
         * with !!, so a null in those slots throws NullPointerException.
         */
        override fun createFromParcel(p: Parcel): AudioItemBean {
            return AudioItemBean(
                id = p.readString()!!,
                title = p.readString()!!,
                duration = p.readInt(),
                playUrl = p.readString(),
                url = p.readString(),
                startTime = p.readLong(),
                wordUrl = p.readString(),
                goodsType = p.readInt(),
                playTime = p.readInt(),
                onLineTime = p.readLong(),
                isLike = p.readInt() != 0,
                likeNum = p.readLong(),
                share = if (p.readInt() == 0) null else ShareBean.CREATOR.createFromParcel(p),
                size = p.readLong(),
                outTime = p.readLong(),
                saleType = p.readInt(),
                isSingleBought = p.readInt() != 0,
                isEnjoyedForVip = p.readInt() != 0,
                playStatus = p.readInt(),
                downloadStatus = p.readString()!!,
                downloadProgress = p.readFloat()
            )
        }

        /**
         * Returns an array of nulls for the caller to fill; size 3 gives [null, null, null].
         */
        override fun newArray(size: Int): Array<AudioItemBean?> {
            return arrayOfNulls(size)
        }
    }
}
