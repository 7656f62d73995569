package com.pelletro.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 分享信息. The app only carries it with a goods item (JSON from the backend, and parcels of
 * AudioItemBean); no field of it is read.
 */
class ShareBean : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean = other is ShareBean

    override fun hashCode(): Int = 0

    companion object CREATOR : Parcelable.Creator<ShareBean> {
        override fun createFromParcel(p: Parcel): ShareBean = ShareBean()

        override fun newArray(size: Int): Array<ShareBean?> = arrayOfNulls(size)
    }
}
