/*
 * Carries one book's display, identity and download fields between Android components by
 * flattening them into a Parcel and rebuilding them through the CREATOR field that the platform
 * looks up.
 */
package com.pelletro.reader.model.bean

import android.os.Parcel
import android.os.Parcelable

data class Book(
    val name: String,
    val cover: String,
    /**
     * 书籍路径
     */
    val path: String,
    val goodsId: String,
    val bookExtNum: String,
    var bookAuthor: String?,
    /**
     * 下载地址
     */
    val downloadUrl: String,
    var storeFlag: Int = -1

) : Parcelable {

    /**
     * Write order must match the read order in createFromParcel, because reordering or inserting a
     * write shifts every later value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(cover)
        dest.writeString(path)
        dest.writeString(goodsId)
        dest.writeString(bookExtNum)
        dest.writeString(bookAuthor)
        dest.writeString(downloadUrl)
        dest.writeInt(storeFlag)
    }

    class Creator : Parcelable.Creator<Book> {


        /**
         * Reads fields back in write order. Only the author may be null, so a null in any other
         * slot fails at its !! assertion.
         */
        override fun createFromParcel(parcel: Parcel): Book {
            return Book(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Book?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Book> = Creator()
    }

    fun getBeginChapter(): Int = 0

}
