/*
 * A coupon record that can be passed between Android components through a Parcel. writeToParcel
 * writes the fields in a fixed order, and Creator.createFromParcel reads them back in exactly that
 * order. Each nullable number, the Boolean and the list is preceded by a 0/1 presence flag, while
 * strings rely on writeString's own null handling. The read and write sequences must change
 * together at the same position, or every later field is read from the wrong offset. The CREATOR
 * companion field is what the Parcelable framework uses to rebuild instances.
 */
package com.pelletro.bean

import android.os.Parcel
import android.os.Parcelable

data class CouponItemBean(
    val id: String,
    val code: String?,
    val money: Int,
    val limitMoney: Int?,
    val time: String?,
    val type: Int,//(0，普通。1，优惠券任务。)
    var getNum: Int?,//优惠券剩余,-1 表示 无限张
    var getState: Int?,//1:点击 领取  2：已领取 3：查看商品 4:已预约（0.5元买手机优惠券使用）
    val name: String?,
    val useState: Int?,//已使用0,未使用1,已过期2
    val useType: Int?,//使用时的结果： 0：未使用 1：使用成功， 2：使用失败
    val goodsId: String?,
    val couponTypeStr: String?,// 优惠券的类行 (1 公司无门槛券  5 名人无门槛券 )
    val explain: String?,//0.5元买手机专属使用说明
    val showDesc: String?,//使用规则的描述
    val closeToExpire: Boolean?,//是否临期(false 未临期   ture 临期 )
    val goodsType: Int?,//商品类型
    val goodsTypes: List<Int>? = null
) : Parcelable{
    /**
     * Declared outside the constructor, so it takes no part in equals, hashCode or copy and is
     * never written to the parcel; a restored item always starts unselected.
     */
    var selected = false


    /**
     * A nullable Int becomes a flag then a value, so limitMoney = 50 writes 1, 50 and null writes
     * only 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(code)
        out.writeInt(money)
        if (limitMoney == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(limitMoney)
        }
        out.writeString(time)
        out.writeInt(type)
        if (getNum == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // getNum and getState are var properties, so Kotlin gives no smart cast after the null
            // check, hence the !!.
            out.writeInt(getNum!!)
        }
        if (getState == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(getState!!)
        }
        out.writeString(name)

        if (useState == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(useState)
        }
        if (useType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(useType)
        }
        out.writeString(goodsId)
        out.writeString(couponTypeStr)
        out.writeString(explain)
        out.writeString(showDesc)
        if (closeToExpire == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The three states map to 0 for null, 1, 0 for false and 1, 1 for true.
            out.writeInt(if (closeToExpire) 1 else 0)
        }
        if (goodsType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(goodsType)
        }

        // The list is written as flag, size, then elements, so [3, 5] becomes 1, 2, 3, 5; an empty
        // list writes 1, 0 and comes back empty rather than null.
        if (goodsTypes == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(goodsTypes.size)
            for (ele in goodsTypes) {
                out.writeInt(ele)
            }
        }
    }


    /**
     * 0 declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents() = 0

    class Creator : Parcelable.Creator<CouponItemBean> {
        /**
         * Mirrors writeToParcel step by step, reading each presence flag before deciding whether a
         * value follows.
         */
        override fun createFromParcel(parcel: Parcel): CouponItemBean {
            // id is read as nullable and forced with !! at construction, so a parcel carrying a
            // null id throws here.
            var id: String? = parcel.readString()
            var code: String? = parcel.readString()
            var money: Int = parcel.readInt()
            var limitMone: Int?
            var flag: Int = parcel.readInt()
            if (flag == 0) {
                limitMone = null
            } else {
                limitMone = parcel.readInt()
            }
            var timeStr: String? = parcel.readString()
            var type: Int = parcel.readInt()

            var getNumNull: Int?
            if (parcel.readInt() == 0) {
                //read null
                getNumNull = null
            } else {
                getNumNull = parcel.readInt()
            }

            var stateNull: Int?
            if (parcel.readInt() == 0) {
                stateNull = null
            } else {
                stateNull = parcel.readInt()
            }
            var name: String? = parcel.readString()

            var useState: Int?
            if (parcel.readInt() == 0) {
                useState = null
            } else {
                useState = parcel.readInt()
            }
            var useType: Int?
            if (parcel.readInt() == 0) {
                useType = null
            } else {
                useType = parcel.readInt()
            }
            var goodsId: String? = parcel.readString()
            var couponTypeStr: String? = parcel.readString()
            var explain: String? = parcel.readString()
            var showDesc: String? = parcel.readString()

            var closeToExpireBoolean: Boolean?
            if (parcel.readInt() == 0) {
                closeToExpireBoolean = null
            } else {
                closeToExpireBoolean = parcel.readInt() != 0
            }

            var modelNull: Int?
            if (parcel.readInt() == 0) {
                modelNull = null
            } else {
                modelNull = parcel.readInt()
            }

            var goodsTypes: List<Int>? = null
            // A nonzero flag means the list exists; the next int is the element count, and that
            // many ints follow.
            if (parcel.readInt() != 0) {
                val goodsTypesCount = parcel.readInt()
                goodsTypes = mutableListOf()
                for (i in 0 until goodsTypesCount) {
                    goodsTypes.add(parcel.readInt())
                }
            }
            return CouponItemBean(
                id!!,
                code,
                money,
                limitMone,
                timeStr, type,
                getNumNull,
                stateNull,
                name,
                useState,
                useType, goodsId, couponTypeStr, explain, showDesc, closeToExpireBoolean, modelNull, goodsTypes
            )
        }

        /**
         * Lets the framework build typed arrays of this class, with every slot starting as null.
         */
        override fun newArray(size: Int) = arrayOfNulls<CouponItemBean>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CouponItemBean> = Creator()

    }

}
